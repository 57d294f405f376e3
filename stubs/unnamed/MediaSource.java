/* Stand-in for the media library that ExoPlayerService plays through (see README): what the player prepares: a uri and the factory of the data sources that read it. */
package unnamed;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();

    DataSource.Factory getDataSourceFactory();
}
