/*
 * Shows the player screen for a bound ExoPlayerService. onCreate binds, and once
 * onServiceConnected delivers the service, the activity pushes the saved shuffle and repeat
 * settings. It then starts the launch Intent's playlist at its index and shows the current title.
 * The three buttons call the service's previous, play/pause and next, then refresh the title. The
 * service field is null before the connection and after a disconnect, and both methods that read
 * it check for that.
 */
package com.dallalio.kpopmusiklengkapterpopulermp3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.dallalio.kpopmusiklengkapterpopulermp3.service.ExoPlayerService;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.Track;

/**
 * The app's start and the screen that the notification opens: binds ExoPlayerService, plays the
 * playlist it was launched with and shows the current track's title.
 */
public class PlayerActivity extends Activity implements ServiceConnection, View.OnClickListener {
    /** An ArrayList of Track. */
    public static final String EXTRA_PLAYLIST = "playlist";
    /** The index in the playlist of the track to play first. */
    public static final String EXTRA_INDEX = "index";

    private ExoPlayerService service;
    private TextView trackTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        trackTitle = findViewById(R.id.track_title);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.play_pause).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        // The connection arrives later on the main thread, so the first showTitle from onResume
        // finds no service and shows an empty title.
        bindService(new Intent(this, ExoPlayerService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTitle();
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate.
        unbindService(this);
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((ExoPlayerService.LocalBinder) binder).getService();
        // These are read on every connect, so settings saved in AppPrefs take effect whenever the
        // screen binds again.
        service.setShuffle(AppPrefs.isShufflePlay(this));
        service.setRepeatMode(AppPrefs.getReplayingPlay(this));
        ArrayList<Track> playlist = (ArrayList<Track>) getIntent().getSerializableExtra(EXTRA_PLAYLIST);
        // Both extras are needed; a launch lacking either one leaves whatever the service is
        // playing untouched.
        if (playlist != null && getIntent().hasExtra(EXTRA_INDEX)) {
            service.playPlaylist(playlist, getIntent().getIntExtra(EXTRA_INDEX, 0));
        }
        showTitle();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onClick(View view) {
        // The service's playlist calls need a playlist to move in.
        if (service == null || service.getPlaylist() == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.previous) {
            service.playPrevious();
        } else if (id == R.id.play_pause) {
            service.togglePlayPause();
        } else if (id == R.id.next) {
            service.playNext();
        }
        showTitle();
    }

    private void showTitle() {
        Track track = service == null ? null : service.getCurrentTrack();
        trackTitle.setText(track == null ? "" : track.getTitle());
    }
}
