/* Stand-in for the media library that ExoPlayerService plays through (see README): the player. It
 * hands decoding and playing to android.media.MediaPlayer, the platform player. */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MediaPlayer implements Player {
    private static final int STATE_IDLE = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_ENDED = 4;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private android.media.MediaPlayer platformPlayer;
    private File streamFile;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;

    public MediaPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Reports buffering, then hands the source to the platform player: an http(s) source is first
     * read through its data source, off the main thread, into a file in the cache folder.
     */
    public void prepare(MediaSource source) {
        changeState(STATE_BUFFERING);
        Uri uri = source.getUri();
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            mainHandler.post(() -> startPlatformPlayer(uri));
            return;
        }
        // Downloads the whole body before playback starts, unlike the library's player, which
        // streams and starts while loading.
        new Thread(() -> {
            try {
                File file = File.createTempFile("stream", null, context.getCacheDir());
                streamFile = file;
                DataSource dataSource = source.getDataSourceFactory().createDataSource();
                try (OutputStream output = new FileOutputStream(file)) {
                    dataSource.open(new DataSpec(uri));
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = dataSource.read(buffer, 0, buffer.length)) != -1) {
                        output.write(buffer, 0, count);
                    }
                } finally {
                    dataSource.close();
                }
                mainHandler.post(() -> startPlatformPlayer(Uri.fromFile(file)));
            } catch (IOException e) {
                mainHandler.post(() -> fail(e));
            }
        }).start();
    }

    private void startPlatformPlayer(Uri uri) {
        if (released) {
            return;
        }
        platformPlayer = new android.media.MediaPlayer();
        platformPlayer.setOnPreparedListener(mp -> {
            changeState(STATE_READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        platformPlayer.setOnCompletionListener(mp -> changeState(STATE_ENDED));
        platformPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("platform player error " + what + ", " + extra));
            return true;
        });
        try {
            platformPlayer.setDataSource(context, uri);
            platformPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    private boolean isPrepared() {
        return !released && (state == STATE_READY || state == STATE_ENDED);
    }

    private void changeState(int newState) {
        state = newState;
        notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, newState));
    }

    private void fail(Exception cause) {
        state = STATE_IDLE;
        PlayerError error = new PlayerError(cause);
        notifyListeners(listener -> listener.onPlayerError(error));
    }

    /** Calls the listeners later on the main looper, unless the player is released by then. */
    private void notifyListeners(Consumer<EventListener> call) {
        mainHandler.post(() -> {
            for (EventListener listener : listeners) {
                if (!released) {
                    call.accept(listener);
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (isPrepared()) {
            if (playWhenReady) {
                platformPlayer.start();
            } else if (platformPlayer.isPlaying()) {
                platformPlayer.pause();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** A seek after the end makes the player ready again. */
    public void seekTo(long positionMs) {
        // A seek before preparation is dropped here, unlike the library's player, which applies it
        // once prepared.
        if (isPrepared()) {
            platformPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                changeState(STATE_READY);
            }
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? platformPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // Gives 0 while unprepared, unlike the library's player, which reports an unset time.
        return isPrepared() ? platformPlayer.getDuration() : 0;
    }

    public void stop() {
        if (isPrepared()) {
            platformPlayer.stop();
        }
        // Going idle here tells no listener, unlike the library's player, which reports the state
        // change.
        state = STATE_IDLE;
    }

    public void release() {
        released = true;
        if (platformPlayer != null) {
            platformPlayer.release();
            platformPlayer = null;
        }
        if (streamFile != null) {
            streamFile.delete();
        }
    }
}
