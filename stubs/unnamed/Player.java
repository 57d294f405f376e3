/* Stand-in for the media library that ExoPlayerService plays through (see README): the listener of the changes of a player; states are 1 idle, 2 buffering, 3 ready, 4 ended. */
package unnamed;

public interface Player {
    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(PlayerError error);

        void b(int value);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void h();
    }
}
