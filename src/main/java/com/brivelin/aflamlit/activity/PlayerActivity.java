/*
 * Plays the video whose address arrives in the launching intent, using a VideoView with the
 * standard media controls. App.openPlayer is the caller that sets this extra.
 */
package com.brivelin.aflamlit.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brivelin.aflamlit.R;

/**
 * The app's own player: plays the url of the extra EXTRA_URL (see App.openPlayer).
 */
public class PlayerActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        VideoView videoView = findViewById(R.id.video_view);
        // The controller is attached before the video is set, so the user can pause and seek once
        // playback begins.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        videoView.start();
    }
}
