/* Stand-in for the media library that ExoPlayerService plays through (see README): the platform player extracts by itself. */
package unnamed;

public class ExtractorFactory {
}
