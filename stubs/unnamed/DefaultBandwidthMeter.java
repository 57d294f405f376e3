/* Stand-in for the media library that ExoPlayerService plays through (see README): the platform player meters by itself. */
package unnamed;

/**
 * Empty here; the library's meter measures transfer bandwidth.
 */
public class DefaultBandwidthMeter {
}
