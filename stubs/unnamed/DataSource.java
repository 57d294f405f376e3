/* Stand-in for the media library that ExoPlayerService plays through (see README): a stream of the bytes of a media source. */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /** Returns the length in bytes, or -1 when it is unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the count of bytes read, or -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
