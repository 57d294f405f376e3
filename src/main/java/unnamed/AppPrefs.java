/*
 * Stores app settings as typed values in one private SharedPreferences file named by APP_PREF.
 * Every accessor opens that file on each call, so the class caches nothing and any Context of the
 * app reaches the same values. Setters write through commit(), which blocks until the write is
 * persisted and returns whether it succeeded. Getters return a fixed default when a key has never
 * been written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs
{
    /**
     * Every method passes this as the file name together with MODE_PRIVATE, so the values are
     * readable only by this app.
     */
    private final static String APP_PREF = "com.dallalio.kpopmusiklengkapterpopulermp3";

    /**
     * Writes the flag under save_LoadingMp3 and returns false if commit() fails to persist it, as
     * every setter here does.
     */
    public static boolean setLoadingMp3(Context context, boolean isLoadingMp3){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean("save_LoadingMp3", isLoadingMp3);
        return editor.commit();
    }
    public static boolean setShufflePlay(Context context, boolean isShufflePlay){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_shuffle_play", isShufflePlay);
        return editor.commit();
    }

    /**
     * Reads the key setShufflePlay writes and is false until that key has been set.
     */
    public static boolean isShufflePlay(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean("is_shuffle_play", false);
    }

    /**
     * The key starts with "is_" but holds an int, so it must be read with getInt, as
     * getReplayingPlay does.
     */
    public static boolean setReplayingPlay(Context context, int replayingPlay){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt("is_replaying_play", replayingPlay);
        return editor.commit();
    }

    /**
     * Defaults to 1, not 0, when nothing has been stored yet.
     */
    public static int getReplayingPlay(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getInt("is_replaying_play", 1);
    }

    /**
     * Stores whatever int the caller passes as a day, with no range check.
     */
    public static boolean setLastPlayedDate(Context context, int day){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt("last_played_date", day);
        return editor.commit();
    }

    /**
     * Returns 0 until setLastPlayedDate has been called.
     */
    public static int getLastPlayedDate(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getInt("last_played_date", 0);
    }
    public static boolean setTagFragment(Context context, int tagFragment){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt("tag_fragment", tagFragment);
        return editor.commit();
    }

    /**
     * Stores the count exactly as given; nothing here increments it, so a caller must read
     * getNumLaunch, add one and write the result back.
     */
    public static boolean setNumLaunch(Context context, int numLaunch){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt("num_launch", numLaunch);
        return editor.commit();
    }

    /**
     * Returns 0 before any launch count is stored.
     */
    public static int getNumLaunch(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getInt("num_launch", 0);
    }


    public static boolean setIs5Stars(Context context, boolean is5Stars){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_5_stars", is5Stars);
        return editor.commit();
    }

    /**
     * Returns false until setIs5Stars(true) has been committed.
     */
    public static boolean isIs5Stars(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean("is_5_stars", false);
    }

    /**
     * Under SharedPreferences.Editor, a null api removes the key, after which
     * getApiPlayerSoundcloud returns null again.
     */
    public static boolean setApiPlayerSoundcloud(Context context, String api) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putString("api_player_soundcloud", api);

        return editor.commit();
    }

    /**
     * Returns null when unset, so callers must check for null before use.
     */
    public static String getApiPlayerSoundcloud(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getString("api_player_soundcloud", null);
    }

    /**
     * The setter and getNumberOfExistsDownload share the key NeumberOfExistsDownload; both must
     * keep that exact spelling to see the same value.
     */
    public static boolean setNumberOfExistsDownload(Context context, int numOfExists) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putInt("NeumberOfExistsDownload", numOfExists);

        return editor.commit();
    }

    /**
     * Returns 10 when no count has been stored.
     */
    public static int getNumberOfExistsDownload(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getInt("NeumberOfExistsDownload", 10);
    }

    /**
     * Returns null when StartAppID is absent.
     */
    public static String getStartAppId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getString("StartAppID", null);
    }

    /**
     * Returns false when StartAppID_IsUse is absent.
     */
    public static boolean isStartAppIdUse(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean("StartAppID_IsUse", false);
    }

    public static boolean setShowMessageToApp(Context context, boolean showMessageToApp){
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE).edit();
        editor.putBoolean("showMessageToAPP", showMessageToApp);
        return editor.commit();
    }

    /**
     * Reads the showMessageToAPP key that setShowMessageToApp writes, and is false if it was never
     * written.
     */
    public static boolean isShowMessageToApp(Context context){
        SharedPreferences prefs = context.getSharedPreferences(APP_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean("showMessageToAPP", false);
    }
}
