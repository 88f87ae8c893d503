/*
 * Shows one media source in a single slot. It switches between an embedded MultiEmptyControlVideo
 * player and an ImageView, depending on whether LNUrlUtil classifies the URL as video, image or
 * neither. The player's visibility serves as the record of whether video is active: screenshot,
 * pause, resume and release all check it before touching the player's VideoManager. Callers set
 * the play tag and position before setSource, because the player builds its manager key from them
 * when playback starts. An optional ReadyListener fires when the video is prepared or the image
 * has been drawn.
 */
package com.dratevan.dev.ui.video;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dratevan.dev.R;
import com.dratevan.dev.libraries.imageloader.glide.GlideImageLoader;
import com.dratevan.dev.util.LNUrlUtil;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class LNVideoOrImageView extends ConstraintLayout {

    private MultiEmptyControlVideo videoView;
    private ImageView imageView;

    private String playTag;
    private int playPosition;
    private boolean matchScreenWidth; // 按屏幕宽高比计算宽度
    /**
     * Kept after setSourceWithListener, so later plain setSource calls still notify it until it is
     * replaced.
     */
    private ReadyListener readyListener;

    public LNVideoOrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ln_video_or_image_view, this, true);
        bindViews(view);
        // Reads index 0 of the LNVideoOrImageView styleable into matchScreenWidth, defaulting to
        // false. Recycling in finally returns the TypedArray even if the read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LNVideoOrImageView, 0, 0);
        try {
            matchScreenWidth = ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }
    }

    private void bindViews(View view) {
        videoView = view.findViewById(R.id.ln_video_container);
        imageView = view.findViewById(R.id.ln_image_container);
    }

    /**
     * Captures only while the video player is visible. Otherwise the listener is never called, and
     * if the capture throws, the exception is only printed.
     */
    public void takeScreenshot(GSYVideoShotListener coverCallback) {
        try {
            if (videoView.getVisibility() == VISIBLE) {
                videoView.taskShotPic(coverCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVideoVisible() {
        return videoView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Derives the width from the given height and the screen's width/height ratio, keeping the
        // incoming width mode. For example, a 1080x1920 screen and a height of 960 give
        // 960*1080/1920 = 540. Multiplying before dividing matters, because 1080/1920 alone would
        // truncate to 0.
        if (matchScreenWidth) {
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
            int measureWidth = selfHeight * width / height;
            int widthSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(widthSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Must be set before setSource for video, since playVideo copies it to the player, whose
     * manager key includes it.
     */
    public void setPlayTag(String tag) {
        playTag = tag;
    }

    public void setPlayPosition(int position) {
        playPosition = position;
    }

    /**
     * In the image and empty branches the video is released before it is hidden. releaseVideo acts
     * only while the player is still visible, so swapping the order would skip the release.
     */
    public void setSource(String source) {
        if (LNUrlUtil.isVideo(source)) {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            playVideo(source);
        } else if (LNUrlUtil.isImage(source)) {
            releaseVideo();
            imageView.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            loadImage(source);
        } else {
            releaseVideo();
            imageView.setVisibility(GONE);
            videoView.setVisibility(GONE);
        }
    }

    public void setSourceWithListener(String source, ReadyListener listener) {
        readyListener = listener;
        setSource(source);
    }

    private void playVideo(String url) {
        // Set through the class-level GSYVideoType setter rather than on this player instance.
        GSYVideoType.setShowType(-4);
        videoView.setPlayTag(playTag);
        // A position of 0 or below is not passed on, leaving the player's own position value in
        // its key.
        if (playPosition > 0) {
            videoView.setPlayPosition(playPosition);
        }
        videoView.setLooping(true);
        // Mutes the manager both when preparing starts and once it is prepared. The instanceof
        // check skips muting if getGSYVideoManager returns another bridge type, and readyListener
        // fires only on onPrepared.
        videoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                applyManagerState();
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                applyManagerState();
                if (readyListener != null) {
                    readyListener.onReady();
                }
            }

            private void applyManagerState() {
                GSYVideoViewBridge manager = videoView.getGSYVideoManager();
                if (manager instanceof VideoManager) {
                    ((VideoManager) manager).setNeedMute(true);
                }
            }
        });
        // Playback starts only after the tag, position and callback are in place, so the manager
        // looked up during start uses this view's key and gets muted.
        videoView.setUp(url, true, "");
        videoView.startPlayLogic();
    }

    private void loadImage(String url) {
        // Center-crops into imageView behind a loading placeholder. readyListener fires only after
        // super has set the drawable, so the image is already in place when it is notified.
        GlideImageLoader.with(getContext()).load(url).centerCrop()
                .placeholder(R.drawable.common_pic_loading_image_3)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        if (readyListener != null) {
                            readyListener.onReady();
                        }
                    }
                });

    }

    public void releasePlayer() {
        releaseVideo();
    }

    /**
     * Releases the manager keyed by this player's getKey but leaves it in VideoManager's map. Does
     * nothing when the player is hidden, for example while an image is showing.
     */
    private void releaseVideo() {
        if (videoView.getVisibility() == VISIBLE) {
            VideoManager.releaseManager(videoView.getKey());
        }
    }

    /**
     * getGSYVideoManager fetches the keyed manager, creating it if none exists yet. Exceptions are
     * printed and swallowed, so they never reach the caller.
     */
    public void pausePlayback() {
        try {
            if (videoView.getVisibility() == VISIBLE) {
                videoView.getGSYVideoManager().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors pausePlayback: it acts only while the video is visible and swallows exceptions after
     * printing them.
     */
    public void resumePlayback() {
        try {
            if (videoView.getVisibility() == VISIBLE) {
                videoView.getGSYVideoManager().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ReadyListener {
        void onReady();
    }
}
