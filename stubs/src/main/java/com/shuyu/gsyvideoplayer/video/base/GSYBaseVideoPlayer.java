/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): plays through android.media.MediaPlayer. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A player view: inflates getLayoutId() and finds its controls by the library's id names (start, surface_container,
 * progress, current, total, fullscreen, back, title, lock_screen, loading); the video is drawn on a TextureView in the
 * surface container. The manager (getGSYVideoManager()) reports the media player's events back through GSYMediaPlayerListener; the
 * state machine calls the changeUiTo* hooks the app overrides. A drag on the surface seeks (horizontal) or changes
 * volume / brightness (vertical, right / left half).
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected Context mContext;
    protected AudioManager mAudioManager;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
    };
    protected GestureDetector gestureDetector;
    protected int mCurrentState = -1;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping;
    protected float mSpeed = 1;
    protected long mSeekOnStart = -1;
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mTouchingProgressBar;
    protected boolean mHadSeekTouch;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mIsTouchWiget = true;
    protected float mDownX;
    protected float mDownY;
    protected int mGestureDownVolume;
    protected long mSeekTimePosition;
    protected float mSeekRatio = 1;
    protected int mThreshold = 80;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected int mDismissControlTime = 2500;
    protected Surface mSurface;
    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mLockScreen;
    protected View mLoadingProgressBar;
    protected Dialog mBrightnessDialog;
    protected Dialog mVolumeDialog;
    protected Dialog mProgressDialog;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected boolean mCacheWithPlay;
    private GSYBaseVideoPlayer fullPlayer;
    private GSYBaseVideoPlayer normalPlayer;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0, false);
                mHandler.postDelayed(this, 300);
            }
        }
    };
    private final Runnable dismissControl = this::hideAllWidget;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (getLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        }
        mStartButton = find("start");
        mTextureViewContainer = find("surface_container");
        mProgressBar = find("progress");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mFullscreenButton = find("fullscreen");
        mBackButton = find("back");
        mTitleTextView = find("title");
        mLockScreen = find("lock_screen");
        mLoadingProgressBar = find("loading");
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(v -> lockTouchLogic());
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener(this);
        }
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- setup ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    public void setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    // ---- manager ----

    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected void releaseVideos() {
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        addTextureView();
        manager.prepare(mUrl, mMapHeadData, mLooping, mSpeed, mCache, mCachePath, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        if (mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                getGSYVideoManager().setDisplay(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                return onSurfaceDestroyed(mSurface);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mTextureViewContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    public boolean onSurfaceDestroyed(Surface surface) {
        getGSYVideoManager().setDisplay(null);
        if (surface != null) {
            surface.release();
        }
        return true;
    }

    public void taskShotPic(GSYVideoShotListener listener) {
        if (mTextureView != null && listener != null) {
            listener.getBitmap(mTextureView.getBitmap());
        }
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return (int) getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        return (int) getGSYVideoManager().getDuration();
    }

    public void seekTo(long position) {
        getGSYVideoManager().seekTo(position);
    }

    public void release() {
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- media player events (GSYMediaPlayerListener) ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        getGSYVideoManager().start();
        if (mSeekOnStart > 0) {
            getGSYVideoManager().seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mTextureViewContainer != null && mTextureView != null) {
            mTextureViewContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mProgressBar != null && percent > 0) {
            mProgressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    @Override
    public void onBackFullscreen() {
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    // ---- state and UI ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(progressTick);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                mHandler.post(progressTick);
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            default:
                break;
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
    }

    protected void changeUiToNormal() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    protected void changeUiToPrepareingClear() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingClear() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPauseClear() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
    }

    protected void changeUiToPlayingBufferingClear() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToCompleteClear() {
        setViewShowState(mStartButton, INVISIBLE);
    }

    protected void changeUiToClear() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void onClickUiToggle() {
        if (mStartButton != null && mStartButton.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            setStateAndUi(mCurrentState);
        }
    }

    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockClickListener != null) {
            mLockClickListener.onClick(mLockScreen, mLockCurScreen);
        }
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(dismissControl, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControl);
    }

    protected void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTick);
    }

    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration <= 0 ? 0 : (int) (position * 100L / duration);
        setProgressAndTime(progress, secProgress, position, duration, forceChange);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null && (!mTouchingProgressBar || forceChange)) {
            mProgressBar.setProgress(progress);
            if (secProgress > 0) {
                mProgressBar.setSecondaryProgress(secProgress);
            }
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null && totalTime > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
    }

    // ---- clicks, seek bar, touches ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), false, false);
            }
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mHadPlay) {
            getGSYVideoManager().seekTo((long) seekBar.getProgress() * getDuration() / 100);
        }
        startDismissControlViewTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mIsTouchWiget || mLockCurScreen) {
            return false;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mHadSeekTouch = false;
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            if (absDeltaX >= mThreshold) {
                mChangePosition = mCurrentState != CURRENT_STATE_ERROR;
                mSeekTimePosition = getCurrentPositionWhenPlaying();
            } else if (mDownX < getWidth() / 2f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
            }
        }
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            int total = getDuration();
            long position = (long) (mSeekTimePosition + deltaX * total / width / mSeekRatio);
            mSeekTimePosition = Math.max(0, Math.min(total, position));
            showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), (int) mSeekTimePosition,
                    CommonUtil.stringForTime(total), total);
        } else if (mChangeVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int deltaV = (int) (-deltaY * 3 * max / height);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            showVolumeDialog(-deltaY, (int) (mGestureDownVolume * 100 / Math.max(max, 1) - deltaY * 3 * 100 / height));
        } else if (mBrightness && Math.abs(deltaY) > mThreshold) {
            onBrightnessSlide(-deltaY / height);
            mDownY = y;
        }
    }

    protected void touchSurfaceUp() {
        if (mChangePosition) {
            getGSYVideoManager().seekTo(mSeekTimePosition);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
            }
        }
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    protected void onBrightnessSlide(float percent) {
        Activity activity = getActivityContext() instanceof Activity ? (Activity) getActivityContext() : null;
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float current = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, current + percent));
        activity.getWindow().setAttributes(lp);
        showBrightnessDialog(lp.screenBrightness);
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
    }

    protected void showBrightnessDialog(float percent) {
    }

    protected void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
            mBrightnessDialog = null;
        }
    }

    // ---- full screen ----

    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullPlayer instanceof GSYVideoPlayer ? (GSYVideoPlayer) fullPlayer : null;
    }

    /** Puts a copy of this player (same class, full-screen flag set) over the activity's content and hands the video to it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) getActivityContext();
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        full.normalPlayer = this;
        fullPlayer = full;
        full.copyFrom(this);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(full);
        full.addTextureView();
        full.setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    private void copyFrom(GSYBaseVideoPlayer from) {
        mUrl = from.mUrl;
        mOriginUrl = from.mOriginUrl;
        mTitle = from.mTitle;
        mCache = from.mCache;
        mCachePath = from.mCachePath;
        mMapHeadData = from.mMapHeadData;
        mLooping = from.mLooping;
        mSpeed = from.mSpeed;
        mHadPlay = from.mHadPlay;
        mPlayTag = from.mPlayTag;
        mPlayPosition = from.mPlayPosition;
        mVideoAllCallBack = from.mVideoAllCallBack;
        mLockClickListener = from.mLockClickListener;
        mDismissControlTime = from.mDismissControlTime;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
    }

    /** Leaves full screen: removes the full-screen copy and gives the video back to the normal player. */
    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer normal = normalPlayer;
        if (normal == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        normal.fullPlayer = null;
        normal.getGSYVideoManager().setListener(normal);
        normal.getGSYVideoManager().setLastListener(null);
        normal.resolveNormalVideoShow(this, parent, this instanceof GSYVideoPlayer ? (GSYVideoPlayer) this : null);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, normal);
        }
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            mCurrentState = gsyVideoPlayer.mCurrentState;
        }
        addTextureView();
        setStateAndUi(mCurrentState);
    }

    /** Follows a rotation: landscape opens full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, android.content.res.Configuration newConfig,
                                       com.shuyu.gsyvideoplayer.utils.OrientationUtils orientationUtils) {
        boolean land = newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (land && !mIfCurrentIsFullscreen && fullPlayer == null) {
            startWindowFullscreen(activity, true, true);
        } else if (!land && fullPlayer != null) {
            fullPlayer.clearFullscreenLayout();
        }
    }

    public void onBackFullscreenPressed() {
        if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
    }
}
