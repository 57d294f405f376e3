/* Stand-in for the media library that ExoPlayerService plays through (see README): a playback failure, carrying its cause. */
package unnamed;

public class PlayerError extends Exception {
    public PlayerError(Throwable cause) {
        super(cause);
    }
}
