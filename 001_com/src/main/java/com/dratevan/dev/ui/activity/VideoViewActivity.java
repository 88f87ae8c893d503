/*
 * Plays a video from the "url" intent extra with the action bar hidden. onCreate gathers the
 * surface, button, progress bar and layout into a VideoViewHolder and passes it with the URL to
 * VideoPlayer.getInstance; onDestroy calls destory on the player before the base class tears the
 * activity down.
 */
package com.dratevan.dev.ui.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.audio.VideoPlayer;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class VideoViewActivity extends BaseSwipeActivity {


    public class VideoViewHolder {
        public SurfaceView surfaceView;
        public ImageView videoButton;
        public SmoothProgressBar smoothProgressBar;
        public RelativeLayout videoLayout;
        public VideoViewHolder(SurfaceView surfaceView, ImageView videoButton, SmoothProgressBar smoothProgressBar) {
            this.surfaceView = surfaceView;
            this.videoButton = videoButton;
            this.smoothProgressBar = smoothProgressBar;
        }
        public VideoViewHolder() {
        }
    }

    /** 视频宽度 */
    public static int videoWidth;

    /** 播放器 */
    private VideoPlayer videoPlayer;

    /** 视频地址 */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.videoview_activity);

        VideoViewHolder holder = new VideoViewHolder();
        holder.surfaceView = (SurfaceView) findViewById(R.id.video_surfview);
        holder.videoButton = (ImageView) findViewById(R.id.video_button);
        holder.smoothProgressBar = (SmoothProgressBar) findViewById(R.id.video_progress);
        holder.videoLayout = (RelativeLayout) findViewById(R.id.video_layout);

        // videoWidth is static, so each onCreate overwrites one shared value; for instance,
        // deviceWidth 1080 with PxtoDp 3 gives 1080 - 150 = 930, and the cast drops any fraction
        // left after the subtraction.
        videoWidth = (int) (GlobalInfo.getInstance(this).deviceWidth - 50  * GlobalInfo.PxtoDp);

        // getStringExtra returns null when the extra is missing, and that null is passed on to the
        // player unchanged.
        url = getIntent().getStringExtra("url");

        videoPlayer = VideoPlayer.getInstance(holder, url);

    }

    @Override
    protected void onDestroy() {
        // Releases the player only when one was obtained, and does so before super.onDestroy.
        if(null != videoPlayer){
            videoPlayer.destory();
        }
        super.onDestroy();
    }
}
