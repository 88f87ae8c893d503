/*
 * Lets the user pick a time window of a local video and returns the trimmed, compressed file's
 * path to the caller as an activity result. onCreate sets up the player. Only when the player
 * reports prepared does initEditVideo know the duration. It then builds the range seek bar, the
 * frame-strip scale factors and a background thread whose extracted frames reach the adapter
 * through MainHandler. Dragging the seek bar and scrolling the frame strip both rewrite
 * leftProgress and rightProgress, which hold absolute video times: seek bar values plus scrollPos.
 * A flag sweeps across the window while the looping player plays and pauses it at the end, and the
 * menu button starts the trim.
 */
package com.dratevan.dev.util.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.R;
import com.dratevan.dev.icon.FileUtils2;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.video.MultiEmptyControlVideo;
import com.dratevan.dev.util.LNDimensionUtil;
import com.dratevan.dev.util.VideoCompressUtil;
import com.dratevan.dev.util2.RxSchedulers2;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;

//视频剪切
public class TrimVideoActivity extends BaseActivity {

    @Override
    public void setupImmersionBar() {
        getImmersionBar()
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .init();
    }


    private String mVideoPath;

    //视频时长
    private int mDuration;

    //设置播放视频的区域
    private MultiEmptyControlVideo mVideoPlayer;

    //剪切的起始位置与结束位置（毫秒）
    private long leftProgress;

    /**
     * Absolute end of the selection in ms; rightProgress minus leftProgress is both the flag sweep
     * length and the trimmed length.
     */
    private long rightProgress;

    //滑动进度的区域
    private RelativeLayout mSeekBarContainer;


    //每像素对应的毫秒数 / 每毫秒对应的像素数
    private float msPerPx;

    /**
     * msPerPx turns frame-strip scroll pixels into a time offset, while pxPerMs turns times inside
     * the visible window into flag positions; the two are computed over different widths in
     * initEditVideo.
     */
    private float pxPerMs;

    //屏幕宽度减去两边的边距
    private int mMaxWidth;

    //获取视频帧的recyclerview
    private RecyclerView mVideoFrameRL;

    private VideoFrameAdapter mVideoFrameAdapter;

    private ImageView mFlagIV;

    private RangeSeekBar mSeekBar;

    //视频帧提取线程
    private VideoFrameExtractWorkThread mVideoFrameExtractWorkThread;

    //标识当前滑动的位置
    private long scrollPos = 0;

    private int mScaledTouchSlop;

    /**
     * Set by onScrolled: true when the last scroll step moved at least mScaledTouchSlop pixels
     * from lastScrollX; a drag pauses playback only while it is true.
     */
    private boolean isOverScaledTouchSlop;

    //tooBar Menu
    private Toolbar mToolbar;

    //一屏显示的视频帧数量
    private static final int MAX_COUNT_RANGE = 10;
    /**
     * Left inset of the frame strip in pixels; the same 56 dp is taken off each side for mMaxWidth
     * and passed to the item decoration.
     */
    private static final int MARGIN = LNDimensionUtil.dp2pxInt(56.0f);

    //编辑最大的视频时长限制
    private static final long MAX_CUT_DURATION = 60000L;
    /**
     * Shortest selection in ms, passed to the seek bar as its minimum cut time.
     */
    private static final long MIN_CUT_DURATION = 10000L;

    /**
     * Built during construction of the activity, so its messages are handled on the thread the
     * activity was created on.
     */
    private MainHandler mUIHandler = new MainHandler(this);

    /**
     * Strip scroll distance at the last step that passed the touch slop; smaller steps are
     * measured against it, so they add up until one crosses the slop.
     */
    private int lastScrollX;

    /**
     * Delivers frames from the extraction thread to the adapter. The WeakReference lets a finished
     * activity be collected while messages are still queued; once it is cleared, messages are
     * dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<TrimVideoActivity> mActivity;

        MainHandler(TrimVideoActivity activity) {
            this.mActivity = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrimVideoActivity activity = this.mActivity.get();
            if (activity != null) {
                VideoFrameInfo videoFrameInfo;
                switch (msg.what) {
                    // 0 equals VideoFrameExtractWorkThread.MSG_EXTRACT_FRAME_SUCCESS, and msg.obj
                    // must then be a VideoFrameInfo.
                    case 0:
                        if (activity.mVideoFrameAdapter != null) {
                            videoFrameInfo = (VideoFrameInfo) msg.obj;
                            activity.mVideoFrameAdapter.addItemVideoFrameInfo(videoFrameInfo);
                        }

                    default:
                }
            }
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 0 is RecyclerView.SCROLL_STATE_IDLE. Cancelling the old sweep fires its end
            // listener, which pauses the video, so it runs before the resuming seek; playback then
            // restarts from the new leftProgress with a fresh sweep.
            if (newState == 0) {
                stopFlagAnimation();
                seekTo(leftProgress, true);
                startFlagAnimation();
            } else if (isOverScaledTouchSlop) {
                videoPause();
            }

        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollX = TrimVideoActivity.this.getScrollXDistance();
            if (Math.abs((long) (TrimVideoActivity.this.lastScrollX - scrollX)) < (long) TrimVideoActivity.this.mScaledTouchSlop) {
                TrimVideoActivity.this.isOverScaledTouchSlop = false;
            } else {
                TrimVideoActivity.this.isOverScaledTouchSlop = true;
                // The listener treats a distance of -MARGIN as the unscrolled start, so the offset
                // resets to zero and the selection equals the seek bar values.
                if (scrollX == -TrimVideoActivity.MARGIN) {
                    TrimVideoActivity.this.scrollPos = 0L;
                    leftProgress = TrimVideoActivity.this.mSeekBar.getSelectedMinValue();
                    rightProgress = TrimVideoActivity.this.mSeekBar.getSelectedMaxValue();
                } else {
                    videoPause();
                    // Pixels scrolled past the start (MARGIN + scrollX) times msPerPx give the
                    // time offset. Example with MARGIN 168, msPerPx about 66.7 and scrollX 282:
                    // 450 px gives scrollPos 30000, so a bar selection of 0 to 60000 becomes 30000
                    // to 90000.
                    TrimVideoActivity.this.scrollPos = (long) (TrimVideoActivity.this.msPerPx * (float) (TrimVideoActivity.MARGIN + scrollX));
                    leftProgress = TrimVideoActivity.this.mSeekBar.getSelectedMinValue() + TrimVideoActivity.this.scrollPos;
                    rightProgress = TrimVideoActivity.this.mSeekBar.getSelectedMaxValue() + TrimVideoActivity.this.scrollPos;
                    // Seeks without resuming, so the preview frame follows the scroll while
                    // playback stays paused.
                    seekTo(leftProgress, false);
                }

                TrimVideoActivity.this.lastScrollX = scrollX;
            }
        }
    };

    private final RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {

        // Seek bar values are relative to the visible window, so scrollPos is added to make them
        // absolute video times.
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            leftProgress = minValue + scrollPos;
            rightProgress = maxValue + scrollPos;

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    videoPause();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    seekTo(leftProgress, true);
                    startFlagAnimation();
                    // Length is shown in whole seconds, truncated: a 12500 ms selection reads 12
                    // s.
                    mTrimTimeTV.setText(String.format("裁剪 %d s", (rightProgress - leftProgress) / 1000L));
                    break;
                }
                default:
            }

        }
    };

    //显示裁剪时间
    private TextView mTrimTimeTV;

    public final static String DEST_PATH_KEY = "dest_path";

    private final static String VIDEO_PATH_KEY = "videoPath";

    private String mOutputFramesDirPath;

    /**
     * Callers get the trimmed file path under DEST_PATH_KEY in onActivityResult, or
     * RESULT_CANCELED when trimming produced no path.
     */
    public static void launchForResult(Activity context, String path, int requestCode) {
        Intent intent = new Intent(context, TrimVideoActivity.class);
        intent.putExtra(VIDEO_PATH_KEY, path);
        context.startActivityForResult(intent, requestCode);
    }

    public static final int TRIM_VIDEO_REQUEST_CODE = 7777;

    /*===================== view lifecycle ====================================*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim_video);

        Intent intent = getIntent();
        // Without an intent or a video path there is nothing to trim, so the screen closes before
        // any view is set up.
        if (intent == null) {
            finish();
            return;
        }

        mVideoPath = intent.getStringExtra(VIDEO_PATH_KEY);
        if (TextUtils.isEmpty(mVideoPath)) {
            finish();
            return;
        }

        mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Sets a global GSY display type; onDestroy sets a different value when the screen goes.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        initToolBar();

        initMainView();
    }

    private void initToolBar() {

        mToolbar = findViewById(R.id.video_trim_toolbar);
        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(v -> backOnClicked());

    }

    private void initMainView() {

        // Width of the visible strip: screen width minus a MARGIN-sized inset on each side. Each
        // frame cell is a tenth of it, so ten cells fill one screen.
        mMaxWidth = Resources.getSystem().getDisplayMetrics().widthPixels - LNDimensionUtil.dp2pxInt(56.0f) * 2;

        mTrimTimeTV = findViewById(R.id.trim_time_tv);

        mFlagIV = findViewById(R.id.video_frame_seekbar_flag_iv);

        mSeekBarContainer = findViewById(R.id.seekBar_container);

        mVideoFrameRL = findViewById(R.id.video_frame_rl);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mVideoFrameRL.setLayoutManager(linearLayoutManager);

        mVideoFrameAdapter = new VideoFrameAdapter(mMaxWidth / MAX_COUNT_RANGE);

        mVideoFrameRL.setAdapter(mVideoFrameAdapter);

        mVideoFrameRL.addOnScrollListener(mOnScrollListener);

        mVideoPlayer = findViewById(R.id.trimmed_video);

        // A timestamped tag gives each opening of this screen its own player tag.
        mVideoPlayer.setPlayTag("TrimVideoActivity" + System.currentTimeMillis());

        String playUrl = "file://" + mVideoPath;

        mVideoPlayer.setLooping(true);

        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);

            }
            // The duration is only known once the player is prepared, so everything that scales
            // with it is built from here.
            public void onPrepared(String url, Object... objects) {

                super.onPrepared(url, objects);

                mDuration = mVideoPlayer.getDuration();

                initEditVideo();
            }
        });


        mVideoPlayer.setUp(playUrl, true, "");
        mVideoPlayer.startPlayLogic();

    }

    private void backOnClicked() {

        finish();

    }

    private void initEditVideo() {

        long duration = mDuration;

        boolean isOverDefaultDuration = false;

        int thumNum = MAX_COUNT_RANGE;

        //视频帧列表的总宽度
        int framesWidth;

        // Up to 60 s, the whole video fits on one screen of ten frames. Longer videos get ten
        // frames per 60 s: 150000 ms gives thumNum 25 and, with mMaxWidth 900, framesWidth 90 * 25
        // = 2250 px, of which one screen shows 60 s.
        if (duration <= MAX_CUT_DURATION) {

            framesWidth = mMaxWidth;
            thumNum = MAX_COUNT_RANGE;

        } else {

            thumNum = (int) (duration * 1.0f / MAX_CUT_DURATION * MAX_COUNT_RANGE);
            framesWidth = mMaxWidth / MAX_COUNT_RANGE * thumNum;
            isOverDefaultDuration = true;
        }



        mVideoFrameRL.addItemDecoration(new VideoFrameItemDecoration(LNDimensionUtil.dp2pxInt(56.0f), thumNum));

        leftProgress = 0;

        // For long videos the seek bar spans only the 60 s visible window, and scrolling the strip
        // moves that window; short videos get a bar over their full length.
        if (isOverDefaultDuration) {
            mSeekBar = new RangeSeekBar(this, 0, MAX_CUT_DURATION);
            mSeekBar.setSelectedMinValue(0);
            mSeekBar.setSelectedMaxValue(MAX_CUT_DURATION);
            rightProgress = MAX_CUT_DURATION;

        } else {

            mSeekBar = new RangeSeekBar(this, 0, duration);
            mSeekBar.setSelectedMinValue(0);
            mSeekBar.setSelectedMaxValue(duration);
            rightProgress = duration;

        }

        mSeekBar.setMin_cut_time(MIN_CUT_DURATION);
        mSeekBar.setNotifyWhileDragging(true);
        mSeekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);
        mSeekBarContainer.addView(mSeekBar);

        // msPerPx spreads the whole duration over the whole strip, while pxPerMs maps the initial
        // selection onto one screen. With the numbers above: 150000 / 2250 ≈ 66.7 ms per px, and
        // 900 / 60000 = 0.015 px per ms.
        msPerPx = mDuration * 1.0f / (framesWidth) * 1.0f;
        pxPerMs = mMaxWidth * 1.0f / (rightProgress - leftProgress);

        mTrimTimeTV.setVisibility(View.VISIBLE);
        mTrimTimeTV.setText(String.format("裁剪 %d s", rightProgress / 1000L));

        // Frames go to a cache subfolder that onDestroy deletes.
        mOutputFramesDirPath = new File(getCacheDir(), "lnVideoFrame").getAbsolutePath();

        // Frames are taken across the whole video, one per cell, on a separate thread; each
        // reaches the adapter through mUIHandler.
        mVideoFrameExtractWorkThread = new VideoFrameExtractWorkThread(mUIHandler, mVideoPath, mOutputFramesDirPath, 0, duration, thumNum);
        mVideoFrameExtractWorkThread.start();

        stopFlagAnimation();
        startFlagAnimation();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trim_video_activity, menu);
        MenuItem item = menu.getItem(0);
        CharSequence sb = item.getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        // Tints the whole title of the first menu item with the given color.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFCACC5")), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(builder);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.trim_video_btn) {
            trimVideo();
        }
        return super.onOptionsItemSelected(item);
    }

    private ValueAnimator mValueAnimator;

    private void startFlagAnimation() {

        try {


            if (mFlagIV.getVisibility() == View.GONE) {
                mFlagIV.setVisibility(View.VISIBLE);
            }

            ConstraintLayout.LayoutParams flagIvParams = (ConstraintLayout.LayoutParams) mFlagIV.getLayoutParams();
            // The flag runs from MARGIN plus the selection start to MARGIN plus the selection end,
            // both measured from the window start and scaled by pxPerMs. Its duration in ms equals
            // the selection length, so it keeps pace with playback. Example: 0 to 60000 with
            // MARGIN 168 and pxPerMs 0.015 sweeps from 168 to 1068 px in 60 s.
            mValueAnimator = ValueAnimator.ofInt((int) (MARGIN + (leftProgress - scrollPos) * pxPerMs),
                    (int) (MARGIN + (rightProgress - scrollPos) * pxPerMs))
                    .setDuration((rightProgress - leftProgress));
            mValueAnimator.setInterpolator(new LinearInterpolator());

            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The player loops, so this pause is what stops playback at the selection end.
                    videoPause();
                }
            });

            mValueAnimator.addUpdateListener(animation -> {
                // Moves the flag by rewriting its left margin each frame, which needs the flag's
                // parent to be a ConstraintLayout.
                flagIvParams.leftMargin = (int) animation.getAnimatedValue();
                mFlagIV.setLayoutParams(flagIvParams);
            });
            mValueAnimator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopFlagAnimation() {
        try {

            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                // Cancelling also fires onAnimationEnd, so the listener in startFlagAnimation
                // pauses the video.
                mValueAnimator.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 水平滚动的距离=滚动过的Item*Item宽度-第一个Item的左边(<=0的值)
     * 向左滚动相加
     * 向右滚动相减
     *
     * @return distance
     */
    private int getScrollXDistance() {
        int position = 0;
        int firstVisibleItemPosition;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mVideoFrameRL.getLayoutManager();

            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);

            // Assumes every frame cell is equally wide. If no cell is laid out, the lookup throws,
            // and the caught exception leaves 0.
            position = firstVisibleItemPosition * firstVisibleItem.getWidth() - firstVisibleItem.getLeft();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return position;

    }

    /**
     * Pauses playback, hides the flag and stops the sweep; touch-down on the seek bar, scroll
     * drags and the sweep end all come here.
     */
    private void videoPause() {
        try {
            mVideoPlayer.onVideoPause();

            if (mFlagIV.getVisibility() != View.GONE) {
                mFlagIV.setVisibility(View.GONE);
            }

            mFlagIV.clearAnimation();
            stopFlagAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks to an absolute time in ms, resuming only when a gesture has finished.
     */
    private void seekTo(long progress, boolean isNeedResume) {
        if(mVideoPlayer != null) {
            try {
                mVideoPlayer.seekTo(progress);
                if (isNeedResume) {
                    mVideoPlayer.onVideoResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Disposable mTrimDisposable;

    private void trimVideo() {
        final String trimmedVideoPath = VideoFrameUtil.getTrimmedVideoPath(getCacheDir());

        mTrimDisposable = Observable.create((ObservableEmitter<String> emitter) -> {
            // Trim bounds are whole seconds, truncated: a selection of 30500 to 90500 ms is cut
            // from 30 s to 90 s.
            String trimmedVideo = VideoTrimUtil.trimVideo(mVideoPath, trimmedVideoPath, leftProgress / 1000L, rightProgress / 1000L);

            // An empty trim result is passed on unchanged and makes the subscriber finish with
            // RESULT_CANCELED.
            if (TextUtils.isEmpty(trimmedVideo)) {
                emitter.onNext(trimmedVideo);
                emitter.onComplete();
            } else {
                //compress mp4
                try {
                    // Compresses into a new .mp4 path. The callback chooses the emitted path, and
                    // when flag is false it first deletes the intermediate trimmed file.
                    VideoCompressUtil.compress(trimmedVideo, FileUtils2.newFilePath(".mp4"), (boolean flag, String path) -> {

                        //删除原本的视频文件
                        if (!flag) {
                            VideoFrameUtil.deleteTrimmedVideo(trimmedVideo);
                        }

                        emitter.onNext(path);
                        emitter.onComplete();
                    });
                } catch (Exception e) {
                    // A compression exception emits an empty path, so the screen finishes with
                    // RESULT_CANCELED.
                    e.printStackTrace();
                    emitter.onNext("");
                    emitter.onComplete();
                }
            }

        })
                .compose(RxSchedulers2.applySchedulers())
                .compose(RxSchedulers2.applyLoading(this, "视频处理中"))
                .subscribe(path -> {
            // A non-empty path is returned under DEST_PATH_KEY with RESULT_OK; either way the
            // screen closes.
            if (!TextUtils.isEmpty(path)) {
                Intent intent = new Intent();
                intent.putExtra(DEST_PATH_KEY, path);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown runs in one try block, so an exception at any step skips the steps after it.
        try {

            GSYVideoType.setShowType(-4);

            if (mTrimDisposable != null) {
                mTrimDisposable.dispose();
            }

            if(mValueAnimator != null){
                mValueAnimator.cancel();
                mValueAnimator = null;
            }

            if(mVideoPlayer != null) {
                mVideoPlayer.release();
            }

            if(mVideoFrameExtractWorkThread != null) {
                mVideoFrameExtractWorkThread.stopExtract();
            }

            mVideoFrameRL.removeOnScrollListener(mOnScrollListener);
            // Drops queued frame messages so none reach the adapter after teardown; extraction was
            // asked to stop just before.
            mUIHandler.removeCallbacksAndMessages(null);

            VideoFrameUtil.deleteVideoFrameDir(mOutputFramesDirPath);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
