/*
 * An immutable id, title and url that playlists, both databases and Intents pass around; it is
 * Serializable so that an ArrayList of tracks fits in an Intent extra.
 */
package unnamed;

import java.io.Serializable;

/**
 * A track to play. Serializable, so that an Intent can carry a playlist.
 */
public class Track implements Serializable {
    private final long id;
    private final String title;
    private final String url;

    /**
     * @param id the track's numeric id, or -111 when it has none
     */
    public Track(long id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
