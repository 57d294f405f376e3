/* Stand-in for the media library that ExoPlayerService plays through (see README): the platform player buffers by itself. */
package unnamed;

public class PlaybackLoadControl {
}
