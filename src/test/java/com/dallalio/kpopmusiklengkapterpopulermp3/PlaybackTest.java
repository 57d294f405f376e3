/*
 * Robolectric tests drive ExoPlayerService and PlayerActivity against a local HTTP server. The
 * server answers every path with five bytes, or 404 for paths starting with /missing, and records
 * each request's path and User-Agent. ShadowMediaPlayer gives every source a 5000 ms duration and
 * no preparation delay, so position and end of track are checked by advancing the main looper's
 * clock. setUp builds a fresh service for each test. Downloads run on a background thread while
 * player events arrive as posted main-looper tasks, so tests wait with await.
 */
package com.dallalio.kpopmusiklengkapterpopulermp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dallalio.kpopmusiklengkapterpopulermp3.service.ExoPlayerService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppPrefs;
import unnamed.StreamUrlCache;
import unnamed.Track;
import unnamed.TrackDatabase;

/** Playback, the notification and the start, through ExoPlayerService and PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private static final int DURATION = 5000;
    /**
     * Prefix of the service's intent actions; the tests append next, prev, play, stopforeground,
     * startforeground or main to it.
     */
    private static final String ACTION = "com.dallalio.kpopmusiklengkapterpopulermp3.service.";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList, because the server's handler thread appends while the test thread
     * reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private IBinder binder;
    private ExoPlayerService service;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        // Port 0 lets the system pick a free port; track() reads it back to build URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            // The length 5 matches the five-byte body written next. A 404 makes the download fail,
            // which the failing-source test relies on.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, 5);
            exchange.getResponseBody().write("audio".getBytes());
            exchange.close();
        });
        server.start();
        // Only create() and onBind run, not onStartCommand. The binder is kept so that launch()
        // can hand this same service to PlayerActivity.
        binder = Robolectric.buildService(ExoPlayerService.class).create().get().onBind(null);
        service = ((ExoPlayerService.LocalBinder) binder).getService();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // playing is static, so it would carry over into the next test.
        ExoPlayerService.playing = false;
    }

    private Track track(String name) {
        // The id is name.hashCode(), so a name always maps to the same id; the database check
        // looks up "one".hashCode().
        return new Track(name.hashCode(), name, "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
    }

    private ArrayList<Track> playlist(String... names) {
        ArrayList<Track> tracks = new ArrayList<>();
        for (String name : names) {
            tracks.add(track(name));
        }
        return tracks;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), running due main-looper tasks each
     * round so that posted player events get delivered. It fails if the condition is still false
     * at the end.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Advances the paused main looper's clock and runs the tasks that fall due.
     * ShadowMediaPlayer's position moves with this clock.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void playAndAwait(ArrayList<Track> tracks, int index) throws InterruptedException {
        service.playPlaylist(tracks, index);
        await(service::isPlaying);
    }

    private String notificationTitle(RemoteViews views) {
        // Inflates the RemoteViews into a throwaway parent to read the text the notification would
        // show.
        return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(R.id.status_bar_track_name))
                .getText().toString();
    }

    private PlayerActivity launch(Intent intent) {
        // Routes PlayerActivity's bindService to the binder of the service built in setUp.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExoPlayerService.class), binder);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Runs the posted onServiceConnected, so the activity holds the service before the test
        // reads its title.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String shownTitle(PlayerActivity activity) {
        return ((TextView) activity.findViewById(R.id.track_title)).getText().toString();
    }

    @Test
    public void launchWithPlaylistPlaysTheIndexedTrack() throws Exception {
        PlayerActivity activity = launch(new Intent(app, PlayerActivity.class)
                .putExtra(PlayerActivity.EXTRA_PLAYLIST, playlist("one", "two"))
                .putExtra(PlayerActivity.EXTRA_INDEX, 1));
        // Index 1 selects "two". The screen shows it because onServiceConnected refreshes the
        // title.
        await(service::isPlaying);
        assertEquals("two", service.getCurrentTrack().getTitle());
        assertEquals("two", shownTitle(activity));
    }

    @Test
    public void playsPlaylistAndTrackFromTheServer() throws Exception {
        service.playPlaylist(playlist("one"), 0);
        // Runs only the first posted task, the buffering state change, so buffering is seen before
        // the download completes.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(service.isBuffering());
        await(service::isPlaying);
        assertFalse(service.isBuffering());
        // The check stops at the Android version, which varies between runs.
        assertTrue(requests.get(0).startsWith("/one AndroidPlayerStream/1.0 (Linux;Android "));
        assertEquals("one", notificationTitle(shadowOf(service).getLastForegroundNotification().contentView));

        // Playing the same track again is expected to make a second request, yet to leave only one
        // row in tracks for its id.
        service.playTrack(track("one"));
        await(service::isPlaying);
        assertEquals(2, requests.size());
        try (TrackDatabase database = new TrackDatabase(app)) {
            assertEquals(1, database.getReadableDatabase().rawQuery("SELECT * FROM tracks WHERE id = ?",
                    new String[]{String.valueOf("one".hashCode())}).getCount());
        }
    }

    @Test
    public void nextAndPreviousWrapAndShufflePicksAnother() throws Exception {
        // Starting at the last of three tracks, next wraps to 0 and previous wraps back to 2.
        service.playPlaylist(playlist("a", "b", "c"), 2);
        service.playNext();
        assertEquals(0, service.getCurrentIndex());
        service.playPrevious();
        assertEquals(2, service.getCurrentIndex());
        assertEquals("c", service.getCurrentTrack().getTitle());
        // With shuffle on, each of ten nexts must land on an index other than the current one.
        service.setShuffle(true);
        for (int i = 0; i < 10; i++) {
            int before = service.getCurrentIndex();
            service.playNext();
            assertNotEquals(before, service.getCurrentIndex());
        }
    }

    @Test
    public void togglePauseResumeAndSeek() throws Exception {
        service.playPlaylist(playlist("a"), 0);
        // Expects two toggles made before the source is prepared to leave playback paused once
        // preparation ends, as the next assertions check.
        service.togglePlayPause();
        service.togglePlayPause();
        await(() -> service.getDuration() > 0);
        idleFor(100);
        assertFalse(service.isPlaying());
        service.togglePlayPause();
        assertTrue(service.isPlaying());
        assertEquals(DURATION, service.getDuration());
        service.seekTo(1000);
        // idleFor(0) runs the seek's posted work without moving the clock, so the position is
        // exactly 1000.
        idleFor(0);
        assertEquals(1000, service.getPosition());
        service.togglePlayPause();
        assertFalse(service.isPlaying());
        // While paused, 100 ms pass and the position stays at 1000; after the toggle, 100 ms of
        // play move it to 1100.
        idleFor(100);
        assertEquals(1000, service.getPosition());
        service.togglePlayPause();
        assertTrue(service.isPlaying());
        idleFor(100);
        assertEquals(1100, service.getPosition());
        // pause also stops foreground and resume restarts it. Only the 100 ms after resume count,
        // so 1100 becomes 1200.
        service.pause();
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        idleFor(100);
        service.resume();
        assertFalse(shadowOf(service).isForegroundStopped());
        idleFor(100);
        assertEquals(1200, service.getPosition());
    }

    @Test
    public void endOfTrackRepeatsOrPlaysNext() throws Exception {
        // With repeat mode 2, the end replays the same track: the index stays 0, there is no new
        // request and the position is back near 0. Mode 1 then moves to index 1 with a second
        // request.
        service.setRepeatMode(2);
        playAndAwait(playlist("a", "b"), 0);
        idleFor(DURATION);
        assertTrue(service.isPlaying());
        assertEquals(0, service.getCurrentIndex());
        assertEquals(1, requests.size());
        assertTrue(service.getPosition() < 100);

        service.setRepeatMode(1);
        idleFor(DURATION);
        await(service::isPlaying);
        assertEquals(1, service.getCurrentIndex());
        assertEquals(2, requests.size());
    }

    @Test
    public void notificationButtonsDriveTheService() throws Exception {
        playAndAwait(playlist("a", "b", "c"), 0);
        // The action intents go straight to onStartCommand, with start ids 1 to 6.
        service.onStartCommand(new Intent(ACTION + "next"), 0, 1);
        assertEquals(1, service.getCurrentIndex());
        service.onStartCommand(new Intent(ACTION + "prev"), 0, 2);
        assertEquals(0, service.getCurrentIndex());
        // Skipping between tracks must not make the service stop itself.
        assertFalse(shadowOf(service).isStoppedBySelf());
        await(service::isPlaying);
        // play toggles: the first intent pauses, the second resumes.
        service.onStartCommand(new Intent(ACTION + "play"), 0, 3);
        assertFalse(service.isPlaying());
        service.onStartCommand(new Intent(ACTION + "play"), 0, 4);
        assertTrue(service.isPlaying());
        service.onStartCommand(new Intent(ACTION + "stopforeground"), 0, 5);
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        service.onStartCommand(new Intent(ACTION + "startforeground"), 0, 6);
        assertFalse(shadowOf(service).isForegroundStopped());
        // Plays the current track again by its resolved stream URL after foreground was restarted.
        service.playUrl(service.getStreamUrl(service.getCurrentTrack()));
        await(service::isPlaying);
    }

    @Test
    public void callOrFocusLossPausesAndResumesWhatItPaused() throws Exception {
        playAndAwait(playlist("a"), 0);
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Ringing pauses playback and stops foreground, and idle resumes it. Only the 100 ms after
        // the resume move the position, hence position + 100.
        app.sendBroadcast(call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        idleFor(100);
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        int position = service.getPosition();
        app.sendBroadcast(call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idleFor(100);
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals(position + 100, service.getPosition());

        // A transient focus loss pauses and a gain resumes, adding another 100 ms of play, so the
        // position becomes position + 200.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idleFor(100);
        assertFalse(service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idleFor(100);
        assertTrue(service.isPlaying());
        assertEquals(position + 200, service.getPosition());

        // This time the user paused first, so a call and its end must not resume playback, and the
        // position stays put.
        service.togglePlayPause();
        app.sendBroadcast(call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        app.sendBroadcast(call.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        idleFor(100);
        assertFalse(service.isPlaying());
        assertEquals(position + 200, service.getPosition());
    }

    /**
     * The id is a Long so that null can be stored for a row found only by url. Rows go straight
     * into the stream_urls table that StreamUrlCache reads.
     */
    private void cacheStreamUrl(Long trackId, String trackUrl, String streamUrl) {
        try (StreamUrlCache cache = new StreamUrlCache(app)) {
            cache.getWritableDatabase().execSQL("INSERT INTO stream_urls (track_id, track_url, stream_url) VALUES (?, ?, ?)",
                    new Object[]{trackId, trackUrl, streamUrl});
        }
    }

    @Test
    public void streamUrlFromCacheOrTrackOrApi() {
        cacheStreamUrl(7L, "seven", "https://cache/7");
        cacheStreamUrl(null, "by-url", "https://cache/by-url");
        AppPrefs.setApiPlayerSoundcloud(app, "client");
        // Each case exercises one rule. Id 7 is found in the cache by id, and id -111 is found by
        // url. An http URL or an archive.org path comes back as given. A bare number builds the
        // API URL with the client id set above.
        assertEquals("https://cache/7", service.getStreamUrl(new Track(7, "t", "seven")));
        assertEquals("https://cache/by-url", service.getStreamUrl(new Track(-111, "t", "by-url")));
        assertEquals("http://host/a.mp3", service.getStreamUrl(new Track(8, "t", "http://host/a.mp3")));
        assertEquals("archive.org/a.mp3", service.getStreamUrl(new Track(8, "t", "archive.org/a.mp3")));
        assertEquals("https://api.soundcloud.com/tracks/12345/stream?client_id=client",
                service.getStreamUrl(new Track(9, "t", "12345")));
    }

    @Test
    public void localFilePlaysAndMissingPathPreparesNothing() throws Exception {
        File file = new File(app.getFilesDir(), "song.mp3");
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write("audio".getBytes());
        }
        // Maps track urls "1" and "2" to a real local file and to a path that does not exist.
        cacheStreamUrl(1L, "1", file.getPath());
        cacheStreamUrl(2L, "2", new File(app.getFilesDir(), "gone.mp3").getPath());
        service.playTrack(new Track(1, "local", "1"));
        await(service::isPlaying);

        // With the missing path nothing prepares and the duration stays 0. No request reaches the
        // server, since neither path is http.
        service.playTrack(new Track(2, "gone", "2"));
        idleFor(100);
        assertFalse(service.isPlaying());
        assertFalse(service.isBuffering());
        assertEquals(0, service.getDuration());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void failingSourceSetsErrorAndNextPlayBuildsNewPlayer() throws Exception {
        service.playTrack(track("missing"));
        // Keeps the failing player object, to check after the error that it was released and that
        // the service dropped it.
        Object failed = ReflectionHelpers.getField(service, "player");
        await(() -> ReflectionHelpers.getField(service, "hasError"));
        assertTrue(ReflectionHelpers.<Boolean>getField(failed, "released"));
        assertFalse(service.isPlaying());
        assertNull(ReflectionHelpers.getField(service, "player"));
        service.playTrack(track("good"));
        await(service::isPlaying);
        // The good track plays on a newly built player; the two requests are the 404 and the good
        // one.
        assertEquals(2, requests.size());
    }

    @Test
    public void notificationOpensThePlayerScreen() throws Exception {
        playAndAwait(playlist("a"), 0);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                app.getSystemService(NotificationManager.class).getNotificationChannel("channel_01").getImportance());
        assertEquals("a", notificationTitle(notification.contentView));
        assertEquals("a", notificationTitle(notification.bigContentView));
        // The saved Intent of the notification's PendingIntent must carry action main, target
        // PlayerActivity, and show the playing track's title when launched.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ACTION + "main", click.getAction());
        assertEquals(PlayerActivity.class.getName(), click.getComponent().getClassName());
        assertEquals("a", shownTitle(launch(click)));
    }
}
