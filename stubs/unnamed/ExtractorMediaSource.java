/* Stand-in for the media library that ExoPlayerService plays through (see README): a media source that keeps its uri and data-source factory. */
package unnamed;

import android.net.Uri;
import android.os.Handler;

public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * The extractor factory, handler and listener are ignored here. The library parses with the
     * extractors and reports load events to the listener.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorFactory extractorFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
