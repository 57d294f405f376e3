/* Stand-in for the media library that ExoPlayerService plays through (see README): data sources that read http(s) uris with HttpURLConnection. */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContextDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    /**
     * The context and bandwidth meter are ignored here, and only http(s) uris open. The library's
     * factory also reports transfers to the meter and reads local uris.
     */
    public ContextDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream input;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new UriDataSource.DataSourceException("HTTP " + code + " for " + dataSpec.uri);
                }
                input = connection.getInputStream();
                return connection.getContentLengthLong();
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return input.read(buffer, offset, length);
            }

            @Override
            public Uri getUri() {
                return connection == null ? null : Uri.parse(connection.getURL().toString());
            }

            @Override
            public void close() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
