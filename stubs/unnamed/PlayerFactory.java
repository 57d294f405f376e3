/* Stand-in for the media library that ExoPlayerService plays through (see README): builds the player. */
package unnamed;

import android.content.Context;

public class PlayerFactory {
    public static MediaPlayer createPlayer(Context context, DefaultTrackSelector trackSelector,
                                           PlaybackLoadControl loadControl) {
        return new MediaPlayer(context);
    }
}
