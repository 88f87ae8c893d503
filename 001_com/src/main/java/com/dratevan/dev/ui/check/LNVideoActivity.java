/*
 * Plays a challenge demonstration video from a remote URI in a VideoView, starting as soon as it
 * is prepared, with a cancel view that closes the screen. onPause records the position of a
 * playing video and onResume seeks back to it; onDestroy suspends the view to release its player.
 */
package com.dratevan.dev.ui.check;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseActivity;

public class LNVideoActivity extends BaseActivity {
    private VideoView videoView;
    /**
     * Milliseconds into the video; stays 0 until a pause happens during playback.
     */
    private int savedPosition;

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_video);
        videoView = findViewById(R.id.check_video_view);
        findViewById(R.id.check_cancel_video).setOnClickListener(v -> finish());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });

        Uri uri = Uri.parse("http://app.sample-host.example/challenge_task_demonstration.mp4");
        videoView.setVideoURI(uri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.seekTo(savedPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            // Position is read after pausing so the value matches where playback stopped.
            savedPosition = videoView.getCurrentPosition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.suspend();
        }
    }

    /**
     * White status bar with dark icons, fitted to system windows, with keyboard handling enabled.
     */
    @Override
    public void setupImmersionBar() {
        getImmersionBar()
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }
}
