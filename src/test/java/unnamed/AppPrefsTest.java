/*
 * Checks each AppPrefs setting's default on a fresh application, writes new values, and reads them
 * back. Each setter must return true. The start-app id and its flag get no setter call here, so
 * the test writes them straight into the shared preferences file by their keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings written with commit() are read back; defaults when unset. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsWhenUnsetAndCommittedSettingsReadBack() {
        assertFalse(AppPrefs.isShufflePlay(context));
        // Two defaults are not zero: replaying mode 1 and, further down, a download count of 10.
        // The rest default to false, 0 or null.
        assertEquals(1, AppPrefs.getReplayingPlay(context));
        assertEquals(0, AppPrefs.getLastPlayedDate(context));
        assertEquals(0, AppPrefs.getNumLaunch(context));
        assertFalse(AppPrefs.isIs5Stars(context));
        assertNull(AppPrefs.getApiPlayerSoundcloud(context));
        assertEquals(10, AppPrefs.getNumberOfExistsDownload(context));
        assertNull(AppPrefs.getStartAppId(context));
        assertFalse(AppPrefs.isStartAppIdUse(context));
        assertFalse(AppPrefs.isShowMessageToApp(context));

        // Every new value differs from its default, so a getter that ignored the stored value
        // would fail.
        assertTrue(AppPrefs.setShufflePlay(context, true));
        assertTrue(AppPrefs.setReplayingPlay(context, 2));
        assertTrue(AppPrefs.setLastPlayedDate(context, 15));
        assertTrue(AppPrefs.setNumLaunch(context, 3));
        assertTrue(AppPrefs.setIs5Stars(context, true));
        assertTrue(AppPrefs.setApiPlayerSoundcloud(context, "client"));
        assertTrue(AppPrefs.setNumberOfExistsDownload(context, 4));
        assertTrue(AppPrefs.setShowMessageToApp(context, true));
        // StartAppID and StartAppID_IsUse are the keys that getStartAppId and isStartAppIdUse are
        // expected to read. commit() writes them before the reads below.
        context.getSharedPreferences("com.dallalio.kpopmusiklengkapterpopulermp3", Context.MODE_PRIVATE).edit()
                .putString("StartAppID", "app").putBoolean("StartAppID_IsUse", true).commit();

        assertTrue(AppPrefs.isShufflePlay(context));
        assertEquals(2, AppPrefs.getReplayingPlay(context));
        assertEquals(15, AppPrefs.getLastPlayedDate(context));
        assertEquals(3, AppPrefs.getNumLaunch(context));
        assertTrue(AppPrefs.isIs5Stars(context));
        assertEquals("client", AppPrefs.getApiPlayerSoundcloud(context));
        assertEquals(4, AppPrefs.getNumberOfExistsDownload(context));
        assertEquals("app", AppPrefs.getStartAppId(context));
        assertTrue(AppPrefs.isStartAppIdUse(context));
        assertTrue(AppPrefs.isShowMessageToApp(context));
    }
}
