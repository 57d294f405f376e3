/* Stand-in for the media library that ExoPlayerService plays through (see README): a type of a listener callback. */
package unnamed;

public class Timeline {
}
