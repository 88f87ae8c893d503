/*
 * Plays a Baidu preroll video ad inside a caller-supplied container, then moves on to a main
 * video. absReward stores the container and slot id and builds a BDVideoView with a hidden
 * MediaController. buildVideoData records the video duration once prepared, and initBaiduAdSDK
 * configures an ad context and submits the request. When the request completes, the player is
 * added to the container and the preroll slot starts with the player hidden. An error event or the
 * slot ending calls playMainVideo, which reveals the player and starts playback; fields set in
 * absReward feed every later step, and each step swallows its own exceptions.
 */
package com.talnobex.bd;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.baidu.mobad.video.XAdManager;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContext;
import com.baidu.mobads.interfaces.IXAdManager;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.talnobex.common.AbsRewardOradinaryVideoProcesser;
import com.talnobex.common.WmRewardOrdinaryListener;

public class BaiduWMOrdinaryVideoSDKProcesser extends AbsRewardOradinaryVideoProcesser {

    /**
     * Host for both the ad and the player; initBaiduAdSDK casts it to RelativeLayout, so any other
     * ViewGroup type makes setup throw silently and no request is sent.
     */
    private ViewGroup viewGroup;
    private BDVideoView videoPlayer = null;
    private android.widget.MediaController mediaController = null;
    /**
     * Length of the prepared video in whole seconds, truncated.
     */
    private double videoDuration = 0d;
    private IXAdManager mBaiduAdManager = null;
    private IXAdContext mBaiduAdContext = null;
    /**
     * Preroll slot id, used both to create the slot and to look it up again when starting it.
     */
    private String abSolId;

    public BaiduWMOrdinaryVideoSDKProcesser(Activity activity) {
        super(activity);
    }

    /**
     * Creates the player and controller before buildVideoData, because the prepared listener and
     * the ad event handlers all reference them.
     */
    @Override
    public void absReward(ViewGroup viewGroup, String appSid, final String adSolId, int howManyAds, String extra, WmRewardOrdinaryListener wmRewardOrdinaryListener) {
        try{
            Log.d("BaiduWMOrdinaryVi", "Got video duration " + appSid + "--" + adSolId + "--" + extra);
            this.viewGroup = viewGroup;
            this.abSolId = adSolId;
            videoPlayer = new BDVideoView(activity);
            mediaController = new android.widget.MediaController(activity);
            // Linking the controller to the player lets its controls drive playback; it stays
            // hidden until playMainVideo shows it.
            mediaController.setMediaPlayer(videoPlayer);
            mediaController.hide();
            videoPlayer.setMediaController(mediaController);
            buildVideoData();
        }catch (Throwable throwable){

        }
    }

    private void buildVideoData() {
        try {
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // getDuration gives milliseconds as an int, so the division truncates before
                    // widening: 12,345 ms becomes 12.0.
                    videoDuration = mediaPlayer.getDuration() / 1000;
                    Log.d("BaiduWMOrdinaryVi", "Got video duration " + videoDuration);
                }
            });

            Log.d("BaiduWMOrdinaryVi", "Attempting to obtain video duration from content");
            // The prepared listener is registered before the ad request, so it is in place
            // whenever the main video prepares.
            initBaiduAdSDK();
        } catch (Throwable throwable) {

        }

    }

    private void initBaiduAdSDK() {
        try {
            Log.d("BaiduWMOrdinaryVi", "Loading AdManager");
            mBaiduAdManager = XAdManager.getInstance(activity.getApplicationContext());
            mBaiduAdContext = mBaiduAdManager.newAdContext();
            mBaiduAdContext.setActivity(activity);
            // The cast requires the container to be a RelativeLayout; otherwise the
            // ClassCastException is swallowed below and no request is made.
            mBaiduAdContext.setVideoDisplayBase((RelativeLayout) viewGroup);
            mBaiduAdContext.setVideoDisplayBaseWidth(activity.getResources().getDisplayMetrics().widthPixels);
            // Height is 250 density-independent pixels converted to pixels: at density 3.0 this
            // gives 750 px.
            mBaiduAdContext.setVideoDisplayBaseHeight((int)(activity.getResources().getDisplayMetrics().density * 250));
            mBaiduAdContext.setAdServerRequestingTimeout(1000);
            mBaiduAdContext.setAdCreativeLoadingTimeout(3000);
            mBaiduAdContext.newPrerollAdSlot(abSolId, 120, 4);
            // On error the preroll is skipped and the main video plays instead; the posted
            // runnable only logs, and playMainVideo does its own posting.
            mBaiduAdContext.addEventListener("EVENT_ERROR", new IOAdEventListener() {
                @Override
                public void run(IOAdEvent iOAdEvent) {
                    Handler uiHander = new Handler(activity.getMainLooper());
                    uiHander.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("BaiduWMOrdinaryVi", "EVENT_ERROR--出错");
                        }
                    });
                    playMainVideo();
                }
            });
            mBaiduAdContext.addEventListener("EVENT_REQUEST_COMPLETE", new IOAdEventListener() {
                @Override
                public void run(IOAdEvent iOAdEvent) {
                    Log.d("BaiduWMOrdinaryVi", "EVENT_REQUEST_COMPLETE--请求结束");
                    // The player joins the container here, before the slot starts, so
                    // playMainVideo's parent check keeps it from being added a second time.
                    viewGroup.addView(videoPlayer);
                    handleAdManagerRequestComplete();
                }
            });

            mBaiduAdContext.addEventListener("EVENT_SLOT_STARTED", new IOAdEventListener() {
                @Override
                public void run(IOAdEvent iOAdEvent) {
                    Log.d("BaiduWMOrdinaryVi", "EVENT_SLOT_STARTED--播放开始");
                }
            });

            mBaiduAdContext.addEventListener("EVENT_SLOT_CLICKED", new IOAdEventListener() {
                @Override
                public void run(IOAdEvent iOAdEvent) {
                    Log.d("BaiduWMOrdinaryVi", "EVENT_SLOT_CLICKED--点击");
                }
            });

            // Ending the preroll hands over to the main video; the posted runnable does nothing.
            mBaiduAdContext.addEventListener("EVENT_SLOT_ENDED", new IOAdEventListener() {
                @Override
                public void run(IOAdEvent iOAdEvent) {
                    Log.d("BaiduWMOrdinaryVi", "EVENT_SLOT_ENDED--播放结束");
                    Handler uiHander = new Handler(activity.getMainLooper());
                    uiHander.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    playMainVideo();
                }
            });
            // Every listener is registered before submitting, so none of this request's events
            // arrive before its handler exists.
            mBaiduAdContext.submitRequest();
        } catch (Throwable throwable) {

        }

    }

    /**
     * Gives the player the ad context and keeps it hidden while the slot plays; playMainVideo
     * reveals it later. The slot start is posted to the main looper.
     */
    private void handleAdManagerRequestComplete() {
        try {
            Log.d("BaiduWMOrdinaryVi", "Playing preroll slots");
            videoPlayer.setBaiduAdContext(mBaiduAdContext);
            Handler uiHander = new Handler(activity.getMainLooper());
            uiHander.post(new Runnable() {
                @Override
                public void run() {
                    videoPlayer.setVisibility(View.GONE);
                    mBaiduAdContext.getSlotById(abSolId).start();
                }
            });
        } catch (Throwable throwable) {

        }

    }

    /**
     * Posts all view work to the main looper because it is reached from ad event callbacks. The
     * parent check avoids adding the player twice when request completion already added it, and
     * the URI is set on every call, so playback restarts from that source.
     */
    public void playMainVideo() {
        try {
            Log.d("BaiduWMOrdinaryVi", "Starting main video");
            Handler uiHander = new Handler(activity.getMainLooper());
            uiHander.post(new Runnable() {
                @Override
                public void run() {
                    mediaController.show();
                    if (videoPlayer.getParent() == null) {
                        viewGroup.addView(videoPlayer);
                    }
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.setVideoURI(Uri.parse("http://api.adserver.example/creative/test/testvideo.mp4"));
                    videoPlayer.start();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only tells the ad context that the activity is being destroyed, and does nothing if the SDK
     * was never initialised.
     */
    @Override
    public void rewardDestroy() {
        try {
            //activity结束state
            if (mBaiduAdContext != null) {
                mBaiduAdContext.setActivityState(IXAdConstants4PDK.ActivityState.DESTROY);
            }
        } catch (Throwable throwable) {

        }

    }
}
