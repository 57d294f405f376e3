/* Stand-in for the media library that ExoPlayerService plays through (see README): the platform player selects its own tracks. */
package unnamed;

public class AdaptiveTrackSelection {
    public static class Factory {
        /**
         * The bandwidth meter is ignored here; the library's factory adapts selections to it.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
