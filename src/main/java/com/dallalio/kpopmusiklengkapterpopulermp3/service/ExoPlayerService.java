/*
 * Runs a background Android service that plays a playlist or a single track from a stream URL or a
 * local file, and keeps an ongoing foreground notification with previous, play/pause, next and
 * close buttons in step with playback. Clients bind through LocalBinder and call playPlaylist or
 * playTrack. Both stop the old player, resolve the address with getStreamUrl and call playUrl,
 * which saves the track, requests audio focus and builds a fresh player in initPlayer before
 * preparing a media source. The player listener, audio focus changes, phone-state broadcasts and
 * notification button intents arriving in onStartCommand all feed the same pause, resume and skip
 * methods. The static playing flag and the buffering flag are shared state that updateNotification
 * reads, and it needs currentTrack to be set first.
 */
package com.dallalio.kpopmusiklengkapterpopulermp3.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.dallalio.kpopmusiklengkapterpopulermp3.PlayerActivity;
import com.dallalio.kpopmusiklengkapterpopulermp3.R;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AdaptiveTrackSelection;
import unnamed.AlbumArtLoader;
import unnamed.AppPrefs;
import unnamed.ContextDataSourceFactory;
import unnamed.DataSource;
import unnamed.DataSpec;
import unnamed.DefaultBandwidthMeter;
import unnamed.DefaultTrackSelector;
import unnamed.ExtractorFactory;
import unnamed.ExtractorMediaSource;
import unnamed.MediaPlayer;
import unnamed.MediaSource;
import unnamed.PlaybackLoadControl;
import unnamed.PlaybackParameters;
import unnamed.Player;
import unnamed.PlayerError;
import unnamed.PlayerFactory;
import unnamed.PlayerUtil;
import unnamed.StreamUrlCache;
import unnamed.Timeline;
import unnamed.Track;
import unnamed.TrackDatabase;
import unnamed.TrackGroups;
import unnamed.TrackSelections;
import unnamed.UriDataSource;

/**
 * Implements the focus listener so that initPlayer can pass this instance to requestAudioFocus.
 * Focus changes then arrive in onAudioFocusChange.
 */
public class ExoPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so it is shared by every instance of the service and outlives it. The control
     * methods set it right away, and the player state callbacks overwrite it later.
     */
    public static boolean playing;
    /**
     * Installed in onCreate as the process-wide default CookieHandler, which java.net URL
     * connections consult. ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the
     * server that sent them.
     */
    private static final CookieManager cookieManager;

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    NotificationManager notificationManager;
    /**
     * Static and empty until the first play. It holds the last address resolved by getStreamUrl.
     */
    private static String currentUrl = "";
    /**
     * Null between tracks. stopPlayback, the error listener and the failure path of playUrl clear
     * it, and playUrl builds and prepares a new player only while it is null.
     */
    private MediaPlayer player;
    private ArrayList<Track> playlist;
    /**
     * Null until playPlaylist sets it. getCurrentIndex and the skip methods unbox it, so they need
     * a playlist to have been set first.
     */
    private Integer currentIndex;
    private AudioManager audioManager;
    private Track currentTrack;
    /**
     * Set when focus is lost while playback was requested, and cleared once the regained focus
     * resumes playback.
     */
    private boolean resumeOnFocus;
    /**
     * Kept separate from resumeOnFocus so that a call ending resumes only playback that the call
     * paused.
     */
    private boolean resumeAfterCall;
    /**
     * Read only when a track ends. Any value other than 1 or 2 lets playback stop there.
     */
    private int repeatMode;
    boolean shuffle;
    private MediaSession mediaSession;
    private MediaController mediaController;
    boolean buffering = false;
    boolean active = true;
    private boolean hasError;
    private int retryCount;
    private final String logTag = "NotificationService";

    Intent initIntent;

    /**
     * Handed to every bound client. All clients get the same LocalBinder, which points back at
     * this service.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Undoes the setup of onCreate and initPlayer. The receiver registered in onCreate is
     * unregistered here, and the focus request is abandoned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        if (player != null) {
            player.release();
        }
        unregisterReceiver(phoneStateReceiver);
    }

    /**
     * Lets clients in the same process get the service object itself and call its public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public ExoPlayerService getService() {
            return ExoPlayerService.this;
        }
    }

    public Track getCurrentTrack() {
        return currentTrack;
    }

    public ArrayList<Track> getPlaylist() {
        return playlist;
    }

    /**
     * Returns the index of the currently playing track in the playlist.
     */

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Sets the repeat mode.
     */
    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    Notification notification;

    /**
     * Plays a playlist of tracks.
     */
    public void playPlaylist(ArrayList<Track> playlist, Integer index) {
        currentIndex = index;
        this.playlist = playlist;
        hasError = false;
        // The index must lie inside the playlist, or get throws IndexOutOfBoundsException before
        // any playback changes. currentTrack is set before stopPlayback because the notification
        // it posts reads the title.
        currentTrack = playlist.get(currentIndex);
        stopPlayback();
        currentUrl = getStreamUrl(currentTrack);
        playUrl(currentUrl);
    }


    public void playTrack(Track track) {
        hasError = false;
        currentTrack = track;
        stopPlayback();
        currentUrl = getStreamUrl(currentTrack);
        stopPlayback();
        playUrl(currentUrl);
    }

    /**
     * Opens and closes the database on every call. It looks up currentTrack's id and adds the
     * given track when none is found. playUrl passes currentTrack, so the two are the same there.
     */
    public void saveTrackIfAbsent(Track track) {
        TrackDatabase trackDatabase = new TrackDatabase(this);
        trackDatabase.open();
        if (trackDatabase.getTrack(currentTrack.getId()) == null) {
            trackDatabase.addTrack(track);
        }
        trackDatabase.close();
    }

    public void playUrl(String url) {
        saveTrackIfAbsent(currentTrack);
        // Captured before initPlayer, because initPlayer creates the player. Afterwards the check
        // could no longer tell a fresh player from an existing one.
        Boolean newPlayer = player == null;
        initPlayer();

        // If focus is not granted, initPlayer leaves player null. The prepare call inside the try
        // then throws a NullPointerException, which the catch turns into hasError and stopSelf.
        if (newPlayer) {
            try {
                // Remote addresses go through a network data source with a user agent and a
                // bandwidth meter. Existing local paths go through createMediaSource. If neither
                // matches, the new player is left unprepared.
                if (URLUtil.isValidUrl(url)) {
                    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                    ContextDataSourceFactory dataSourceFactory = new ContextDataSourceFactory(this,
                            PlayerUtil.getUserAgent(this, "AndroidPlayerStream"), bandwidthMeter);
                    ExtractorFactory ef = new ExtractorFactory();
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, ef, null, null);

                    player.prepare(mediaSource);
                    player.setPlayWhenReady(true);

                } else if (new File(url).exists()) {
                    player.prepare(createMediaSource(Uri.parse(url)));
                    player.setPlayWhenReady(true);
                }

            } catch (Exception e) {
                // Posts the notification, drops the player so the next play starts fresh, marks
                // the error and stops the service.
                e.printStackTrace();
                updateNotification();
                player = null;
                hasError = true;
                stopSelf();
            }
        } else {
            // Reached only when a player already exists. The skip and play methods call
            // stopPlayback first, so this happens only on a direct call, which just resumes the
            // current media.
            player.setPlayWhenReady(true);
        }
    }

    public int getPosition() {
        if (player != null) {
            // Narrows the player's millisecond position to int. The value is 0 when there is no
            // player.
            return (int) player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public int getDuration() {
        if (player != null) {
            return (int) player.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * True from the buffering callback until the ready state or an error clears it.
     */
    public boolean isBuffering() {
        return buffering;
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Reports the shared static flag, not a query to the player, so it follows the last flag
     * change.
     */
    public boolean isPlaying() {
        if (playing) {
            return true;
        } else {
            return false;
        }
    }

    public void togglePlayPause() {
        if (player != null) {
            // The shared flag is flipped at once without waiting for the player. The state
            // callbacks overwrite it later: ready sets it to whether playback is requested, while
            // buffering and ended set it false.
            if (playing) {
                player.setPlayWhenReady(false);
                playing = false;
            } else {
                player.setPlayWhenReady(true);
                playing = true;
            }
            updateNotification();
        }
    }

    public void pause() {
        if (player != null) {
            try {
                // Acts only when the flag says playing. It also removes the foreground
                // notification; resume posts it again through updateNotification.
                if (playing == true) {
                    player.setPlayWhenReady(false);
                    playing = false;
                    stopForegroundService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resume() {
        if (player != null) {
            try {
                // Does not check the playing flag, so calling it while already playing just posts
                // the notification again.
                player.setPlayWhenReady(true);
                playing = true;
                updateNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playNext() {
        stopPlayback();

        if (!shuffle) {
            // Wraps to the start after the last track. For example, with 3 tracks at index 2 the
            // index becomes 3, which is at least the size, so it becomes 0.
            currentIndex += 1;
            hasError = false;
            if (currentIndex >= playlist.size()) {
                currentIndex = 0;
            }
        } else {
            Random random = new Random();
            int index = random.nextInt(playlist.size());
            // Rerolls a pick of the current track unless it is the only one, which then repeats.
            // An empty playlist makes nextInt throw IllegalArgumentException.
            while (index == currentIndex && playlist.size() > 1) {
                index = random.nextInt(playlist.size());
            }
            currentIndex = index;
        }

        // The track is set before the second stopPlayback for the same reason as in playPlaylist:
        // the notification reads its title.
        currentTrack = playlist.get(currentIndex);
        stopPlayback();
        currentUrl = getStreamUrl(currentTrack);
        playUrl(currentUrl);
    }

    public void playPrevious() {
        stopPlayback();
        hasError = false;
        // Wraps to the end. For example, with 5 tracks at index 0 the index becomes -1, so it
        // becomes 4.
        currentIndex -= 1;
        if (currentIndex < 0) {
            currentIndex = playlist.size() - 1;
        }
        currentTrack = playlist.get(currentIndex);
        stopPlayback();
        currentUrl = getStreamUrl(currentTrack);
        playUrl(currentUrl);
    }

    /**
     * Nulls the player so the next playUrl creates a new one. It then posts the notification, which
     * reads currentTrack's title, so currentTrack must be set first.
     */
    public void stopPlayback() {
        // With no player, only the notification is refreshed.
        if (player != null) {
            player.stop();
            player.seekTo(1L);
            playing = false;
            player.release();
            player = null;
        }
        updateNotification();
    }

    public void setShuffle(boolean shuffle) {
        // Checked in playNext, which covers both the next button and a track ending in repeat mode
        // 1.
        this.shuffle = shuffle;
    }

    /**
     * Removes the notification of the foreground service.
     */
    public void stopForegroundService() {
        // Passing true also removes the notification that startForeground posted in
        // updateNotification.
        stopForeground(true);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        try {
            if (focusChange > 0) {
                // Focus regained: resumes what the loss paused
                if (resumeOnFocus) {
                    resumeOnFocus = false;
                    resume();
                }
            } else {
                // Loss codes are negative and gain codes positive. On any loss this records
                // whether playback was requested at that moment, then pauses.
                resumeOnFocus = player != null && player.getPlayWhenReady();
                pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reports the same flag as isBuffering, boxed as a Boolean.
     */
    public Boolean getBufferingState() {
        return buffering;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Starts with no player. The first playUrl goes through the new-player branch.
        player = null;

        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the id used by the builder in updateNotification on
            // Android O and later. Low importance posts the notification without sound, and
            // VISIBILITY_SECRET hides it on the lock screen.
            NotificationChannel channel = new NotificationChannel("channel_01", "default", NotificationManager.IMPORTANCE_LOW);

            channel.setLightColor(Color.TRANSPARENT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationManager.createNotificationChannel(channel);
        }


        // Skips the reset when this manager is already the default, for example after the service
        // is created again in the same process.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        initIntent = new Intent("com.dallalio.kpopmusiklengkapterpopulermp3.service.init");

        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(phoneStateReceiver, filter);
    }

    BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Ringing or off-hook pauses. Returning to idle resumes only what the call paused.
            if (extraState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Call ended
                if (resumeAfterCall) {
                    resume();
                }
                resumeAfterCall = false;
            } else {
                // The OR keeps an earlier true value. For example, ringing while playing sets it
                // and pauses; going off-hook then sees playing false, but the flag stays true, so
                // idle resumes.
                resumeAfterCall |= playing;
                pause();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Creates the session lazily. onUnbind releases it and sets it to null, so a later start
        // creates it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession == null) {
            initMediaSession();
        }

        // START_STICKY lets the system restart the service with a null intent, so the action
        // dispatch is skipped in that case.
        if (intent != null) {
            // Each notification button sends one of these actions through a PendingIntent built in
            // updateNotification.
            if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.startforeground")) {
                updateNotification();
            } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.prev")) {

                playPrevious();

            } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.play")) {

                togglePlayPause();

            } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.next")) {

                playNext();

            } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.stopforeground")) {

                // Tears down the player like stopPlayback does, but without posting a
                // notification, because the service is leaving the foreground and stopping.
                if (player != null) {
                    player.stop();
                    player.seekTo(1L);
                    playing = false;
                    player.release();
                    player = null;
                }
                stopForeground(true);
                stopSelf();

            }

            // Also forwards the action to the session's transport controls. The callbacks set in
            // initMediaSession only call the base implementations, so this does not change
            // playback here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.startforeground")) {
                    if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.prev")) {
                        mediaController.getTransportControls().skipToPrevious();
                    } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.play")) {
                        mediaController.getTransportControls().play();
                    } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.next")) {
                        mediaController.getTransportControls().skipToNext();
                    } else if (intent.getAction().equals("com.dallalio.kpopmusiklengkapterpopulermp3.service.stopforeground")) {
                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                        notificationManager.cancel(7953);
                    }
                }
            }

        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Initialize the player and register a listener
     */

    public void initPlayer() {
        // Request audio focus
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The player is created only when focus is granted. If the request is refused, player
        // stays null.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            retryCount = 0;
            // The listener is attached once, to each new player, so a player never carries two
            // listeners.
            if (player == null) {
                DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                player = PlayerFactory.createPlayer(this, trackSelector, new PlaybackLoadControl());
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest) {
                        // Preparing new media resets the flag until the ready state reports
                        // whether playback is requested.
                        playing = false;
                        updateNotification();
                    }

                    @Override
                    public void onTracksChanged(TrackGroups trackGroups, TrackSelections trackSelections) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // 4: ended, 2: buffering, 3: ready
                        if (playbackState == 4) {
                            playing = false;
                            // 2: repeat the current track, 1: continue with the next one
                            if (repeatMode == 2)
                            {
                                hasError=false;
                                // Restarts the same media from near its start instead of building
                                // a new source.
                                player.seekTo(1L);
                                player.setPlayWhenReady(true);
                            } else if (repeatMode == 1)
                            {
                                // Releases this player and builds a new one for the next track
                                // through stopPlayback and playUrl.
                                playNext();
                            }
                            updateNotification();
                        } else if (playbackState == 2) {
                            playing = false;
                            buffering = true;
                            updateNotification();
                        } else if (playbackState == 3) {
                            playing = playWhenReady;
                            buffering = false;
                            hasError = false;
                            updateNotification();
                        }
                    }

                    @Override
                    public void onPlayerError(PlayerError error) {
                        // Releases and clears the player and stops the service. The next play call
                        // builds a fresh player.
                        error.printStackTrace();
                        hasError = true;
                        buffering = false;
                        player.release();
                        player = null;
                        playing = false;
                        updateNotification();
                        stopSelf();
                    }

                    @Override
                    public void b(int value) {
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    }

                    @Override
                    public void h() {
                    }
                });
            }
        }
    }

    /**
     * Creates a session and a controller bound to its token. onStartCommand uses the controller to
     * forward button actions.
     */
    private void initMediaSession() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        mediaSession = new MediaSession(getApplicationContext(), "Player Session");
        mediaController = new MediaController(getApplicationContext(), mediaSession.getSessionToken());
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the session when a client unbinds. A later onStartCommand creates a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mediaSession != null) {
                mediaSession.release();
                mediaSession = null;
            }
        }
        return super.onUnbind(intent);
    }

    private MediaSource createMediaSource(Uri fileUri) {
        // Opens the source right away. A failure is only logged, and the source is still used. The
        // factory returns this same instance on every request.
        final UriDataSource uriDataSource = new UriDataSource();
        DataSpec spec = new DataSpec(fileUri);
        try {
            uriDataSource.open(spec);
        } catch (UriDataSource.DataSourceException e) {
            e.printStackTrace();
        }
        DataSource.Factory dataSourceFactory = new DataSource.Factory() {

            @Override
            public DataSource createDataSource() {
                return uriDataSource;
            }
        };
        // Uses the URI reported by the opened source, not the argument.
        return new ExtractorMediaSource(uriDataSource.getUri(), dataSourceFactory, new ExtractorFactory(), null, null);
    }

    /**
     * Looks in the cache by track id, or by URL when the id is -111. The database is opened and
     * closed on every call, and the resolved value is not written back.
     */
    public String getStreamUrl(Track track) {
        StreamUrlCache streamUrlCache = new StreamUrlCache(this);
        streamUrlCache.open();
        String streamUrl = null;
        // -111 marks a track without a numeric id
        if (track.getId() != -111) {
            streamUrl = streamUrlCache.getStreamUrl(track.getId());
        } else {
            streamUrl = streamUrlCache.getStreamUrl(track.getUrl());
        }
        if (streamUrl == null) {
            String file_url_start = "https://api.soundcloud.com/tracks/";
            streamUrl = track.getUrl();

            // An address containing one of the listed hosts or an http or https scheme is used as
            // it is. Anything else is taken as a track id for the API base.
            if (streamUrl.contains("archive.org") || streamUrl.contains("mediafire.com") || streamUrl.contains("google.com") || streamUrl.contains("dropbox.com") || streamUrl.contains("http://") || streamUrl.contains("https://")) {
            } else {
                // For example, the URL 12345 becomes the base followed by 12345/stream?client_id=
                // and the client id read from the app preferences.
                streamUrl = file_url_start + track.getUrl() + "/stream?client_id=" + AppPrefs.getApiPlayerSoundcloud(this);
            }
        }

        streamUrlCache.close();
        return streamUrl;
    }

    public Integer getIndex() {
        return currentIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Rebuilds both the compact and the expanded views on every call and posts them with
     * startForeground, which also keeps the service in the foreground. currentTrack must not be
     * null here.
     */
    private void updateNotification() {
        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.status_bar);
        RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.status_bar_expanded);
        contentView.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
        contentView.setViewVisibility(R.id.status_bar_album_art, View.GONE);
        bigContentView.setImageViewBitmap(R.id.status_bar_album_art, AlbumArtLoader.load(this));
        // With no player, or while buffering, the play button keeps the icon from the layout.
        if (player == null || buffering) {}
        else if (playing) {
            contentView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
            bigContentView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_pause);
        } else {
            contentView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
            bigContentView.setImageViewResource(R.id.status_bar_play, R.drawable.apollo_holo_dark_play);
        }
        contentView.setTextViewText(R.id.status_bar_track_name, currentTrack.getTitle());
        bigContentView.setTextViewText(R.id.status_bar_track_name, currentTrack.getTitle());
        // listener
        Intent initClickIntent = new Intent(this, PlayerActivity.class);
        initClickIntent.setAction("com.dallalio.kpopmusiklengkapterpopulermp3.service.main");
        initClickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Every PendingIntent uses request code 0. They stay distinct because each Intent has its
        // own action, and the action counts when intents are compared.
        PendingIntent initPendingIntent = PendingIntent.getActivity(this, 0, initClickIntent, 0);

        Intent previousIntent = new Intent(this, ExoPlayerService.class);
        previousIntent.setAction("com.dallalio.kpopmusiklengkapterpopulermp3.service.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0, previousIntent, 0);

        Intent playIntent = new Intent(this, ExoPlayerService.class);
        playIntent.setAction("com.dallalio.kpopmusiklengkapterpopulermp3.service.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0, playIntent, 0);

        Intent nextIntent = new Intent(this, ExoPlayerService.class);
        nextIntent.setAction("com.dallalio.kpopmusiklengkapterpopulermp3.service.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0, nextIntent, 0);

        Intent closeIntent = new Intent(this, ExoPlayerService.class);
        closeIntent.setAction("com.dallalio.kpopmusiklengkapterpopulermp3.service.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0, closeIntent, 0);

        contentView.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        bigContentView.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

        contentView.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        bigContentView.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

        contentView.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        bigContentView.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);

        contentView.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        bigContentView.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        // Both branches set the same fields. Only Android O and later pass the channel id created
        // in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, "channel_01")
                    .build();

            notification.contentView = contentView;
            notification.bigContentView = bigContentView;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.ic_launcher;
            notification.contentIntent = initPendingIntent;

        } else {
            notification = new Notification.Builder(this)
                    .build();
            notification.contentView = contentView;
            notification.bigContentView = bigContentView;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.ic_launcher;
            notification.contentIntent = initPendingIntent;

        }
        // Id 111 is reused on every call, so each update replaces the earlier notification instead
        // of adding another one.
        startForeground(111, notification);
    }
}
