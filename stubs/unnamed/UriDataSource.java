/* Stand-in for the media library that ExoPlayerService plays through (see README): reads a local file. */
package unnamed;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;

public class UriDataSource implements DataSource {
    private Uri uri;
    private FileInputStream input;

    @Override
    public long open(DataSpec dataSpec) throws DataSourceException {
        try {
            input = new FileInputStream(dataSpec.uri.getPath());
            uri = dataSpec.uri;
            return input.getChannel().size();
        } catch (IOException e) {
            throw new DataSourceException(e.toString());
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return input.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
    }

    public static class DataSourceException extends IOException {
        public DataSourceException(String message) {
            super(message);
        }
    }
}
