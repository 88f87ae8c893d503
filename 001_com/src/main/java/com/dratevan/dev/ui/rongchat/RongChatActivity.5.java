package com.dratevan.dev.ui.rongchat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.image.ShareMenu;
import com.dratevan.dev.injection.HasUserInjection;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.CinemaApi;
import com.dratevan.dev.network.bean.CinemaInfo;
import com.dratevan.dev.network.bean.CinemaReportResult;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.CinemaHeartBeatManager;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.film.KeyValuePair;
import com.dratevan.dev.ui.film.stream.StreamGroup;
import com.dratevan.dev.ui.film.widget.FilmVideo;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.ui.widget.FilmStatusView;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.NotificationHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection,
        TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener,
        FilmLoadingDialog.LoadingResultListener {
    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;
    public static final String EXTRA_FILM_DLNA_URL = "film_dlna_url";

    private static final int[] PAINT_COLORS = new int[]{Color.BLACK, Color.GREEN,
            Color.YELLOW, Color.BLUE, Color.RED};

    private static int[] PAINT_WIDTHS = new int[]{MyPaintView.sizeSmall,
            MyPaintView.sizeMedium, MyPaintView.sizeLarge};

    public static int DEFAULT_PAINT_WIDTH = 9;

    ShareMenu actionMenu;

    private ListView mListView;

    // List shown in the painter popup
    private ListView mPainterListView;

    private PasteEditText mEditText;

    private View mInputLayout;
    private View mMenuLayout;
    private View mGameLayout;

    private FrameLayout mBottom;

    private ClipboardManager mClipboardManager;

    private BackableActionBar mActionBar;

    private String mConversationId;

    private RelativeLayout mMoreTips;

    private int mGameWidth;

    private boolean isNeedDecrease;

    private TextView mTipsView;

    private TextView titleNumber;

    private MessageAdapter mAdapter2;

    private ProgressBar mProgressBar;

    private Button sendButton;

    private FacePanelFragment mFacePanelFragment;

    private View mBottomLayout;

    private long lastInputTime;

    private boolean giftSendEnable;

    private FilmVideo filmVideo;
    private ConstraintLayout filmContainer;

    // Control lover movie button
    private RelativeLayout mLoverMoviesLayout;
    private Button launchFilm;
    private FilmStatusView filmStatusView;
    private TextView mWhisperTipTree;
    private ImageView mWhisperTipFour;

    private boolean hasConnectedDlna;
    private String mDlnaUrl;

    private PopupWindow mPopupWindow;

    // Last paint width chosen in the popup
    private int sizeOption;

    private TextView dlnaTips;

    private MyPaintView jpv;

    private ImageButton ibPainterColor;
    private ImageButton ibPainterSize;

    private OrientationUtils orientationUtils;
    private GSYVideoOptionBuilder gsyVideoPlayer;

    private boolean isWatchingFilm;
    private boolean isStartWatching;
    private boolean mIsVideoOnStop;
    private boolean mIsVideoOnPause;
    private boolean isCinemaEnd;
    private boolean isBusy;

    // Actions to run once the player has left full screen
    private boolean mPendingResume;
    private boolean mPendingComplete;
    private boolean mPendingPause;

    // Timer that saves the watch progress
    private Disposable mSubscribe;

    View mRootView;

    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    @Inject
    ChatTarget mRongCloudClient;

    HashMap<String, String> mParams = new HashMap<>();

    private boolean hasLoadHistory = false;

    private Handler mHandler = new Handler();

    private String mDlnaTitle = "";

    /**
     * itemLayout is filled only for width rows and stays null for color rows.
     */
    private class PainterViewHolder {
        RoundedImageView colorView;
        RelativeLayout itemLayout;
    }

    /**
     * Shows the painter popup.
     *
     * @param type 1 for the colors, 2 for the paint widths
     */
    private void showPainterPopup(int type) {
        // Any type other than 1 is treated as the width popup.
        int[] options = type == 1 ? PAINT_COLORS : PAINT_WIDTHS;
        View view = LayoutInflater.from(this)
                .inflate(type == 1 ? R.layout.window_painter_color
                        : R.layout.window_painter_size, null);
        mPainterListView = (ListView) view.findViewById(R.id.list_view);
        ArrayList<HashMap<String, Integer>> data = new ArrayList<>();
        for (int option : options) {
            HashMap<String, Integer> item = new HashMap<>();
            item.put("imageView", option);
            data.add(item);
        }
        int itemLayout = type == 1 ? R.layout.listitem_game_set_color : R.layout.listitem_game_set_size;
        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), data, itemLayout, new String[]{"imageView"},
                new int[]{R.id.game_item_color, R.id.item_painter_window_layout}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh holder is built on every call. A row view is reused only when it already
                // carries a holder as its tag; otherwise a new row is inflated.
                PainterViewHolder holder = new PainterViewHolder();
                LayoutInflater inflater = LayoutInflater.from(RongChatActivity.this);
                if (convertView != null && convertView.getTag() != null) {
                    holder = (PainterViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(itemLayout, null, false);
                    holder.colorView = (RoundedImageView) convertView.findViewById(R.id.game_item_color);
                    if (type == 2) {
                        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_painter_window_layout);
                    }
                }
                // Mark the option currently used by the paint view
                if (options[position] == (type == 1 ? jpv.paintColor : jpv.paintWidth)) {
                    holder.colorView.setBorderWidth((float) jpv.dp2px(2));
                    if (type == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.colorView.getLayoutParams();
                        layoutParams.height = options[position] + jpv.dp2px(2);
                        holder.colorView.setLayoutParams(layoutParams);
                        holder.colorView.setImageBitmap(drawableToBitmap(new ColorDrawable(Color.BLACK)));
                    }
                } else {
                    if (type == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.colorView.getLayoutParams();
                        layoutParams.height = options[position];
                        holder.colorView.setLayoutParams(layoutParams);
                        holder.colorView.setImageBitmap(drawableToBitmap(new ColorDrawable(Color.BLACK)));
                    }
                    holder.colorView.setBorderWidth(0.0F);
                }
                // This runs after the border branch, so color swatches get their own color while
                // width swatches stay black.
                if (type == 1) {
                    holder.colorView.setImageBitmap(drawableToBitmap(new ColorDrawable(options[position])));
                }
                // Only width rows have itemLayout. A tap anywhere on such a row changes the width,
                // but unlike a tap on the swatch it does not update sizeOption.
                if (holder.itemLayout != null) {
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 2) {
                                jpv.paintWidth = options[position];
                                mPopupWindow.dismiss();
                            }
                        }
                    });
                }
                holder.colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        i.a.b_2.b("JoyPaint %s", String.valueOf(position));
                        if (type == 1) {
                            // Only this path records sizeOption. Whichever attribute is chosen,
                            // the popup closes right after.
                            jpv.paintColor = options[position];
                        } else {
                            jpv.paintWidth = options[position];
                            sizeOption = jpv.paintWidth;
                        }
                        mPopupWindow.dismiss();
                    }
                });
                return convertView;
            }
        };
        mPainterListView.setAdapter(adapter);
        // The popup is 220dp tall for the five colors and 150dp for the three widths.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                jpv.dp2px(type == 1 ? 220 : 150), false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal clears the color button's selected state, including dismissals
                // of the width popup.
                ibPainterColor.setSelected(false);
            }
        });
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        ColorDrawable drawable = new ColorDrawable(0);
        // The popup gets a transparent, non-null background. Together with focusability, this lets
        // an outside touch or back press close it.
        mPopupWindow.setBackgroundDrawable(drawable);
        int[] location = new int[2];
        ImageButton anchor;
        if (type == 1) {
            anchor = ibPainterColor;
        } else {
            anchor = ibPainterSize;
        }
        anchor.getLocationOnScreen(location);
        i.a.b_2.b("JoyPaint %s", String.valueOf(mPopupWindow.getHeight()));
        // Show the popup above the anchor button
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - anchor.getWidth() / 7,
                location[1] - mPopupWindow.getHeight());
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // The swatch is always 200x200. ARGB_8888 is used only when the drawable is not opaque.
        // Fully opaque colors such as the paint colors get RGB_565, which uses half the memory.
        Bitmap bitmap = Bitmap.createBitmap(200, 200,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, 200, 200);
        drawable.draw(canvas);
        return bitmap;
    }

    private void showSizePopup() {
        showPainterPopup(2);
    }

    private void showColorPopup() {
        showPainterPopup(1);
    }

    private void quitGuessGame() {
        hideKeyboard();
        hideBottomPanel();
        // 99 marks quitting the guess game
        GuessManager.gameStatus = 99;
        // The game status is set to 99 before the user confirms, not after.
        ContextExtensionsKt.showConfirm(this, "确认要退出你画我猜？", this::confirmQuitGuess);
    }

    /**
     * This returns Unit so it can be passed as a Kotlin function to showConfirm.
     */
    private Unit confirmQuitGuess() {
        resetPaintView();
        GuessManager.getInstance().sendCommand(99, new GuessManager.Callback() {
            @Override
            public void onResult(int code) {
                exitGuessMode();
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "drawing");
                RongChatActivity.this.trackEvent("6_chat_guess_quit", params);
            }
        }, null);
        hideBottomPanel();
        hideKeyboard();
        return Unit.INSTANCE;
    }

    /**
     * Binds the film views and sets up the player.
     */
    private void bindFilmViews() {
        // Any failure here is only printed. Fields bound after the failing line stay null, which
        // is why other methods check the film views for null.
        try {
            filmVideo = (FilmVideo) findViewById(R.id.film_playing_player);
            filmContainer = (ConstraintLayout) findViewById(R.id.film_playing_container);
            mLoverMoviesLayout = (RelativeLayout) findViewById(R.id.launch_film_layout);
            launchFilm = (Button) findViewById(R.id.launch_film);
            filmStatusView = (FilmStatusView) findViewById(R.id.film_status_view);
            mWhisperTipTree = (TextView) findViewById(R.id.film_whisper_title);
            mWhisperTipFour = (ImageView) findViewById(R.id.film_check_status_icon);

            launchFilm.setOnClickListener(this);
            orientationUtils = new OrientationUtils(this, filmVideo);
            // Rotation stays disabled until a stream is prepared or the lock is released.
            orientationUtils.setEnable(false);
            setupVideoOptions();
            setupFilmListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting layout display status
     * @param visibility
     */
    private void setFilmControlVisibility(int visibility) {
        if (mLoverMoviesLayout != null) {
            // Without giftSendEnable the launch layout is always hidden, whatever visibility is
            // requested.
            if (giftSendEnable) {
                mLoverMoviesLayout.setVisibility(visibility);
            } else {
                mLoverMoviesLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showFilmPanel() {
        try {
            // The flag is set before the view work, so it stays true even if a later step throws
            // and the rest is skipped.
            isWatchingFilm = true;
            filmContainer.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(
                    RongChatActivity.this, R.anim.top_to_in);
            filmContainer.startAnimation(animation);
            setSystemUiVisible(false);
            setDefaultBackground();
            mAdapter2.setFilmMode(true);
            mAdapter2.notifyDataSetChanged();
            // This restyles the system bars for the dark film panel. hideFilmPanel reverses it
            // with white.
            getImmersionBar().e();
            getImmersionBar()
                    .a(R.color.black)
                    .b(false)
                    .g(true)
                    .e(false)
                    .f();
            setActionBarVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideFilmPanel() {
        try {
            filmContainer.setVisibility(View.GONE);
            isWatchingFilm = false;
            setSystemUiVisible(true);
            getImmersionBar().e();
            getImmersionBar()
                    .a(R.color.white)
                    .b(true)
                    .g(true)
                    .e(false)
                    .f();
            setActionBarVisible(true);
            refreshChatList();
            mAdapter2.setFilmMode(false);
            mAdapter2.notifyDataSetChanged();
            // The timer is disposed before the player is released, so no tick reads a released
            // player.
            disposeSubscription();
            filmVideo.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cinema start play
     * @param lastPosition: the place where you can continue watching video
     * @param dontNeedAlert: no system message is shown
     * @param isSimulate: show the film as already completed
     */
    private void startFilmPlayback(long lastPosition, boolean dontNeedAlert, boolean isSimulate) {
        try {
            StreamGroup heartBeatListener = CinemaHeartBeatManager.SINGLETON.getHeartBeatListener();
            // Without a bound player or a heartbeat listener, nothing happens and no system
            // message is sent.
            if (filmVideo != null && heartBeatListener != null) {
                String filmName = heartBeatListener.getName();
                List<CinemaInfo.StreamInfo> streamInfos = heartBeatListener.getStreamInfos();

                if (!dontNeedAlert) {
                    sendSystemMessage(TextUtils.isEmpty(filmName) ?
                            "你们正在一起看" :
                            String.format("你们正在一起看：《%s》", filmName));
                }
                // The stream list is never null, but it is empty when the listener has no stream
                // infos.
                filmVideo.setStreams(toFilmStreams(streamInfos), filmName, -1);
                // A simulated start sets the watching flags directly instead of waiting for
                // onPrepared. It marks the cinema with the same id that onAutoComplete uses and
                // ignores lastPosition.
                if (isSimulate) {
                    isStartWatching = true;
                    isCinemaEnd = false;
                    isBusy = true;
                    setFilmStarted(true);
                    CinemaHeartBeatManager.SINGLETON.setCinemaId(4);
                    filmVideo.startPlayLogic();
                    filmVideo.setPlayState(4);
                } else {
                    // Only a positive position is resumed; zero or a negative value starts from
                    // the beginning.
                    if (lastPosition > 0) {
                        filmVideo.setSeekOnStart(lastPosition);
                    }
                    filmVideo.startPlayLogic();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the stream infos into player streams
     * @param streamInfos
     * @return
     */
    private List<KeyValuePair> toFilmStreams(List<CinemaInfo.StreamInfo> streamInfos) {
        // An empty list is returned, never null, when the input is null or empty.
        List<KeyValuePair> filmStreams = new ArrayList<>();
        if (streamInfos != null && streamInfos.size() > 0) {
            KeyValuePair filmStream;
            for (CinemaInfo.StreamInfo streamInfo : streamInfos) {
                filmStream = new KeyValuePair(streamInfo.getVideo_profile(), streamInfo.getVideo_url());
                filmStreams.add(filmStream);
            }
        }
        return filmStreams;
    }

    /**
     * Open timer
     */
    private void startProgressTimer() {
        try {
            // The guard keeps a single interval running. A disposed subscription counts as absent,
            // so the timer can restart after disposeSubscription. The first tick fires
            // immediately, then one per second, on RxJava's computation scheduler rather than the
            // main thread.
            if (mSubscribe == null || mSubscribe.isDisposed()) {
                mSubscribe = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .subscribe(tick ->
                                onProgressTick(tick)
                        );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onProgressTick(Long tick) throws Exception {
        saveWatchProgress();
    }

    private void saveWatchProgress() {
        try {
            int recordId = CinemaHeartBeatManager.SINGLETON.getPlayPosition();
            // Progress is stored only with a positive record id and a positive position. A zero
            // position, from a missing player or playback not yet started, never overwrites the
            // saved one. The position is the player's millisecond value cast to int.
            if (recordId > 0) {
                int position = 0;
                FilmVideo player = getFilmVideo();
                if (player != null) {
                    GSYVideoViewBridge gsyVideoViewBridge = player.getGSYVideoManager();
                    if (gsyVideoViewBridge != null) {
                        position = (int) gsyVideoViewBridge.getCurrentPosition();
                    }
                }
                if (position > 0) {
                    LNSPUtils.setLastRecordId(recordId);
                    LNSPUtils.setLastPosition(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release disposable
     */
    private void disposeSubscription() {
        try {
            if (mSubscribe != null) {
                // The field is left non-null but disposed, which startProgressTimer accepts as
                // free to restart.
                mSubscribe.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupVideoOptions() {
        gsyVideoPlayer = new GSYVideoOptionBuilder().setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // The orientation sensor stays off from binding until the first stream is
                        // prepared.
                        orientationUtils.setEnable(true);
                        isStartWatching = true;
                        isCinemaEnd = false;
                        isNeedDecrease = false;
                        isBusy = false;
                        setFilmStarted(true);
                        startProgressTimer();
                        FilmVideo player = getFilmVideo();
                        if (player != null) {
                            player.setNeedMute(false);
                            player.setAutoComplete(false);
                            player.setShowComplete(false);
                            player.setShowFinish(false);
                            player.setIsError(false);
                            // The duration is in milliseconds and is passed in seconds; for
                            // example, 5,400,000 ms becomes 5400.
                            updateFilmProgress(mGameWidth, player.getDuration() / 1000);
                        }
                        // Resuming by a click sets the same cinema id as a freshly prepared
                        // stream.
                        CinemaHeartBeatManager.SINGLETON.setCinemaId(1);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        try {
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                            // The restore step is posted so it runs after the view has left full
                            // screen, not during the callback.
                            filmVideo.post(this::restoreAfterFullscreen);
                            Window window = getWindow();
                            if (window != null) {
                                // 0x10 is SOFT_INPUT_ADJUST_RESIZE, so the chat resizes for the
                                // keyboard again in portrait.
                                window.setSoftInputMode(0x00000010);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs the action that was put off while the player was in full screen
                    private void restoreAfterFullscreen() {
                        try {
                            setActionBarVisible(false);
                            // At most one deferred action runs per exit from full screen. Resume
                            // wins over complete, and complete wins over pause. All three flags
                            // are cleared afterwards, even for actions that did not run.
                            if (mPendingResume) {
                                resumeFilmAfterFullscreen();
                            } else if (mPendingComplete) {
                                endFilmAfterFullscreen();
                            } else if (mPendingPause) {
                                pauseFilmAfterFullscreen();
                            }
                            mPendingPause = false;
                            mPendingResume = false;
                            mPendingComplete = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        try {
                            Window window = getWindow();
                            if (window != null) {
                                // 0x30 is SOFT_INPUT_ADJUST_NOTHING, so the keyboard does not
                                // resize the full-screen player.
                                window.setSoftInputMode(0x00000030);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {
                        super.onClickResume(url, objects);
                        onResumePlayback();
                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {
                        super.onClickResumeFullscreen(url, objects);
                        onResumePlayback();
                    }

                    private void onResumePlayback() {
                        mIsVideoOnPause = false;
                        mIsVideoOnStop = false;
                        FilmVideo player = getFilmVideo();
                        if (player != null) {
                            player.setNeedMute(false);
                            player.setIsPause(false);
                        }
                        CinemaHeartBeatManager.SINGLETON.setCinemaId(1);
                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {
                        super.onClickStop(url, objects);
                        onPausePlayback();
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {
                        super.onClickStopFullscreen(url, objects);
                        onPausePlayback();
                    }

                    private void onPausePlayback() {
                        mIsVideoOnPause = true;
                        FilmVideo player = getFilmVideo();
                        if (player != null) {
                            player.setNeedMute(true);
                            player.setIsPause(true);
                        }
                        CinemaHeartBeatManager.SINGLETON.setCinemaId(2);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        if (getFilmVideo() != null) {
                            getFilmVideo().setAutoComplete(true);
                            // A heartbeat status of 4 shows the finish overlay; any other status
                            // shows the complete overlay.
                            if (CinemaHeartBeatManager.SINGLETON.getStatus() == 4) {
                                getFilmVideo().setShowFinish(true);
                            } else {
                                getFilmVideo().setShowComplete(true);
                            }
                            getFilmVideo().setNeedMute(true);
                        }
                        CinemaHeartBeatManager.SINGLETON.setCinemaId(4);
                        // onFilmFinished runs once per film. isCinemaEnd is set right after it and
                        // is cleared only when playback is prepared again or a simulated start
                        // runs. isNeedDecrease also suppresses it.
                        if (!isNeedDecrease && !isCinemaEnd) {
                            onFilmFinished();
                        }
                        isCinemaEnd = true;
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        FilmVideo player = getFilmVideo();
                        if (player != null) {
                            player.setIsError(true);
                            player.setNeedMute(true);
                        }
                        CinemaHeartBeatManager.SINGLETON.setCinemaId(3);
                    }

                });
        gsyVideoPlayer.build(filmVideo);
        // The player controls hide after 4000 ms without interaction.
        filmVideo.setDismissControlTime(4000);
    }

    private void setupFilmListeners() {
        filmVideo.getFullscreenButton().setOnClickListener(this::onFullscreenClick);
        filmVideo.setLockClickListener(this::onLockClick);
    }

    private void onFullscreenClick(View view) {
        EventTracker.INSTANCE.trackEvent("7_movie_full_clicked");
        //Directly horizontal
        orientationUtils.resolveByClick();

        // Orientation is resolved before the player enters full screen.
        filmVideo.startWindowFullscreen(this, true, true);
    }

    /**
     * Lock and unlock, you need to enable or disable the gravity sensor
     *
     * @param view
     * @param lock true  lock， false  unlock
     */
    private void onLockClick(View view, boolean lock) {
        if (orientationUtils != null) {
            // A locked player turns the orientation sensor off; unlocking turns it back on.
            orientationUtils.setEnable(!lock);
        }
    }

    private void reportCinema() {
        // A report is sent only for a connected DLNA session with a non-empty URL. The cinema
        // notification is cancelled first.
        if (hasConnectedDlna && !TextUtils.isEmpty(mDlnaUrl)) {
            //Cancel notify
            NotificationHelper.cancelCinemaNotification(RongChatActivity.this);

            getDisposables().a(CinemaApi.reportCinemaInfo(mDlnaUrl, mDlnaTitle)
                    .c(RongChatActivity.this::onCinemaReportFinished)
                    .e(this::onCinemaReported));
        }
    }

    private void onCinemaReported(CinemaReportResult cinemaReportResult) throws Exception {
        int videoId = cinemaReportResult.getVideoId();
        int recordId = cinemaReportResult.getWatchRecordId();

        // The film is joined only when both ids are positive. It uses a single stream built from
        // the DLNA title and URL.
        if (videoId > 0 && recordId > 0) {
            List<CinemaInfo.StreamInfo> streamInfoList = new ArrayList<>(1);
            streamInfoList.add(new CinemaInfo.StreamInfo(mDlnaTitle, mDlnaUrl, 0L));

            joinFilmWatch(videoId, recordId, mDlnaTitle, streamInfoList);
        }
    }

    /**
     * Exit the cinema dialog
     */
    @Override
    public void onChoiceClick(String tag, int which) {
        // Only the "filmExit" dialog with choice 1 clears the film request and closes the screen;
        // every other tag or choice is ignored.
        if ("filmExit".equals(tag)) {
            if (which == 1) {
                getChatData().clearFilmRequest();
                finish();
            }
        }
    }
}
