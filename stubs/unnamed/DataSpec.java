/* Stand-in for the media library that ExoPlayerService plays through (see README): the uri that a data source opens. */
package unnamed;

import android.net.Uri;

public class DataSpec {
    /**
     * Only the uri is kept here; the library's spec also carries position and length.
     */
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
