/*
 * Plays the video at the intent's data Uri with a button that toggles play and pause and hides
 * while playing. When the player is ready, onPrepared starts playback, checks the length, and
 * resizes the view to the clip's aspect ratio at full screen width. Playback stopped by onPause is
 * restarted in onResume through the mNeedResume flag.
 */
package com.dratevan.dev.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.widget.VideoView;
import com.dratevan.dev.util.GlobalInfo;

/**
 * Plays the clip whose address is the intent's data once and rejects clips shorter than 3 seconds.
 */
public class VideoClipActivity extends BaseSwipActivity implements VideoView.OnPlayStateListener, MediaPlayer.OnPreparedListener {

    public static final String PathExtra = "Path";
    public static final String WidthExtra = "Width";
    public static final String HeightExtra = "Height";

    VideoView mVideoView;
    ImageView mVideoButton;
    boolean mNeedResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_videoclip);
        Uri videoUri = getIntent().getData();

        RelativeLayout videoLayout = (RelativeLayout) findViewById(R.id.viclip_videolayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        int videoWidth = (int) GlobalInfo.getInstance(this).deviceWidth;
        // The container starts as a square, device width by device width. The video view inside it
        // is resized later in onPrepared.
        layoutParams.height = videoWidth;

        mVideoView = (VideoView) findViewById(R.id.viclip_video);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setVideoURI(videoUri);

        //previewbtn
        mVideoButton = (ImageView) findViewById(R.id.viclip_button);
        mVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();

                } else {
                    mVideoView.start();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Only playback that onPause actually interrupted is restarted, so a clip the user
            // paused stays paused.
            if (mNeedResume) {
                mNeedResume = false;
                mVideoView.start();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mNeedResume = true;
            }
        }
    }

    @Override
    public void onStateChanged(boolean isPlaying) {
        // The button becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (isPlaying)
            mVideoButton.setVisibility(View.INVISIBLE);
        else
            mVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare callback that arrives while the activity is closing is ignored.
        if (!this.isFinishing()) {
            mVideoView.start();
            mVideoView.setLooping(false);
            // Playback has already started when a short clip is detected. finish closes the screen
            // and return skips the resize.
            if (mVideoView.getDuration() < 3000) {
                ToastHelper.ShowToast("请选择至少3s的视频");
                finish();
                return;
            }

            int videoWidth = (int) GlobalInfo.getInstance(this).deviceWidth;
            // The height follows the clip's aspect ratio using integer math. A 1920 by 1080 clip
            // on a 1080-pixel-wide screen gives 1080 * 1080 / 1920 = 607.
            int videoHeight = videoWidth * mVideoView.getVideoHeight() / mVideoView.getVideoWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.height = videoHeight;
            mVideoView.setLayoutParams(layoutParams);
        }
    }
}
