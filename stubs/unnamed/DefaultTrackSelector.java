/* Stand-in for the media library that ExoPlayerService plays through (see README): the platform player selects its own tracks. */
package unnamed;

public class DefaultTrackSelector {
    /**
     * The factory is ignored here; the library's selector builds track selections with it.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
