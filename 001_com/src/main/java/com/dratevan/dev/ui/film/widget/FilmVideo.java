/*
 * A custom video player view that plays one title from a list of alternative sources and switches
 * between them mid-playback without restarting from zero. Each key/value pair in the list is a
 * label and a URL. A temporary second player manager prepares the new URL in the background and
 * seeks it to the current position. Once its seek completes it takes over the surface. The view
 * also moves its playback flags between the inline and fullscreen instances, overlays a chat list
 * and online indicators, and reports user actions as KeyValueEvent posts on the default EventBus.
 * It also draws its own volume and brightness overlays for swipe gestures.
 */
package com.dratevan.dev.ui.film.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ImageViewKt;
import com.dratevan.dev.event.KeyValueEvent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.film.EmptyVideoPlayerListener;
import com.dratevan.dev.ui.film.FilmFullscreenInputDialog;
import com.dratevan.dev.ui.film.KeyValuePair;
import com.dratevan.dev.ui.widget.FilmStatusView;
import com.dratevan.dev.util.StringUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the standard GSY player, so most playback state (mCurrentState, mUrl, mSurface and
 * similar) lives in the base class and is only read or overwritten here.
 */
public class FilmVideo extends StandardGSYVideoPlayer {
    /**
     * Each pair's key is the label shown on the format button and selector, and its value is the
     * URL given to setUp or prepare. The list is shared by reference with the fullscreen copy, so
     * changing its contents in one instance changes both.
     */
    private List<KeyValuePair> episodes = new ArrayList<>();
    /**
     * Index into episodes of the source now playing. Other code indexes the list with it directly,
     * so it must stay within the list's bounds.
     */
    private int currentIndex = 0;
    /**
     * The index before the last switch started, so a failed switch can roll currentIndex back to
     * it.
     */
    private int previousIndex = 0;
    /**
     * True once playback has completed. It makes the seek bar show 100%, makes seekToPosition
     * restart playback, and is carried across fullscreen transitions.
     */
    private boolean autoComplete;
    /**
     * Whether the end-of-film view is showing, set through showEndView so it can be re-applied
     * after a fullscreen transition.
     */
    private boolean isEnd;
    private boolean isPaused;
    private boolean isErrorState;
    /**
     * Cached presence flags, kept even when statusView is absent so they can be copied to the
     * other fullscreen or inline instance.
     */
    private boolean meOnline;
    private boolean otherOnline;

    private View finishView;
    private View endView;
    private View endViewEndTv;
    private View endViewNextTv;

    private ConstraintLayout errorLayoutTop;
    private TextView errorTitleView;
    private ImageView errorCloseView;

    private TextView switchFormatView;
    private View syncView;
    private View closeView;

    /**
     * Non-null only while a source switch is in progress. It is the manager preparing the new URL,
     * created in switchEpisode and cleared by resetSwitchPlayer or releaseSwitchPlayer.
     */
    private GSYVideoManager switchPlayer;
    private SeekBar volumeSeekBar;
    private ImageView volumeIcon;
    private SeekBar brightnessSeekBar;
    private ImageView brightnessIcon;

    private FilmFormatSelector formatSelector;
    private ConstraintLayout formatSelectorContainer;

    private FilmStatusView statusView;

    private RecyclerView chatList;
    private List<ChatMessage> chatMessages;
    private View chatView;
    private ChatAdapter chatAdapter;
    private FilmLoadingView loadingView;
    private FilmErrorView errorView;

    /**
     * Listener attached only to switchPlayer, so these callbacks describe the background player's
     * progress, not the visible one's.
     */
    private com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener playerListener = new EmptyVideoPlayerListener() {
        @Override
        public void onPrepared() {
            // Starts the newly prepared player and seeks it to the visible player's position, so
            // the new source resumes where the old one is; the handover waits for onSeekComplete.
            if (null != switchPlayer) {
                switchPlayer.start();
                switchPlayer.seekTo(getCurrentPositionWhenPlaying());
            }
        }

        @Override
        public void onSeekComplete() {
            // Updates the format label to the source that is now in place.
            if (switchFormatView != null && episodes != null && episodes.get(currentIndex) != null)  {
                switchFormatView.setText(episodes.get(currentIndex).getKey());
            }
            if (null != switchPlayer) {
                // Captures the old global manager before changeManager replaces it, so its
                // listeners can be moved over and it can be released afterwards.
                com.shuyu.gsyvideoplayer.GSYVideoBaseManager manager = GSYVideoManager.instance();
                GSYVideoManager.changeManager(switchPlayer);
                switchPlayer.setLastListener(manager.lastListener());
                switchPlayer.setListener(manager.listener());
                // Detaches the surface from the old player before attaching it to the new one, so
                // only one player renders to it.
                manager.setDisplay(null);
                switchPlayer.setDisplay(mSurface);
                changeUiToPlayingClear();
                resetSwitchPlayer();
                // The old player is released last, after the new one owns the listeners and the
                // display, so playback never has no player behind it.
                manager.releaseMediaPlayer();
            }
        }

        @Override
        public void onError(int what, int extra) {
            // Rolls back to the index that was playing before the switch. resetSwitchPlayer then
            // restores that entry's URL and label.
            currentIndex = previousIndex;
            if (null != switchPlayer) {
                switchPlayer.releaseMediaPlayer();
            }
            // Posted to the UI thread because the error callback may arrive off it and the handler
            // touches views and shows a long toast.
            post(() -> showSwitchFailed());
        }

        // Runs resetSwitchPlayer while the failed switchPlayer is still non-null, so
        // setCacheSource accepts the rolled-back URL before the field is cleared.
        private void showSwitchFailed() {
            resetSwitchPlayer();
            Toast.makeText(mContext, "切换失败", Toast.LENGTH_LONG).show();
        }
    };

    public FilmVideo(Context context) {
        super(context);
    }

    public FilmVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilmVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Replaces the source list with a copy of the given one and starts it through setUp. A
     * negative index picks the default: with 3 sources it plays index 1, and with 1 source it
     * plays index 0. An empty list makes the get call throw.
     */
    public boolean playEpisode(List<KeyValuePair> episodes, String title, int episodeIndex) {
        this.episodes.clear();
        this.episodes.addAll(episodes);
        // Any negative value means no explicit choice was made.
        if (episodeIndex < 0) {
            currentIndex = defaultEpisodeIndex(episodes.size());
        } else {
            currentIndex = episodeIndex;
        }
        return this.setUp(episodes.get(currentIndex).getValue(), false, title);
    }

    public void setAutoComplete(boolean autoComplete) {
        this.autoComplete = autoComplete;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean isAutoComplete() {
        return this.autoComplete;
    }

    public void setIsPause(boolean isPause) {
        this.isPaused = isPause;
    }

    public boolean isPaused() {
        return this.isPaused;
    }

    public void setIsError(boolean isError) {
        this.isErrorState = isError;
    }

    public boolean isErrorState() {
        return this.isErrorState;
    }

    /**
     * Shows or hides the completion overlay, always clearing the loading indicator first so the
     * two do not overlap.
     */
    public void showFinishView(boolean show) {
        hideLoading();
        if (finishView != null) {
            finishView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Records isEnd only when the end view exists. Showing it first hides the finish view so just
     * one end-of-playback overlay is visible.
     */
    public void showEndView(boolean show) {
        hideLoading();
        if (endView != null) {
            if (show) {
                showFinishView(false);
            }
            setEnd(show);
            endView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Copies this instance's source list and playback flags into the fullscreen instance the base
     * class created, then replays the matching UI (pause, completion, end view, presence). The
     * format button is visible only when there are at least two sources.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        FilmVideo fullView = (FilmVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        if (fullView != null) {
            // The fields are assigned directly, so the fullscreen view shares the same episodes
            // list object.
            fullView.currentIndex = currentIndex;
            fullView.episodes = episodes;
            fullView.autoComplete = autoComplete;
            fullView.isEnd = isEnd;
            fullView.isPaused = isPaused;
            fullView.isErrorState = isErrorState;

            // The pause followed by the completion call rebuilds the completed state in the new
            // view, because a fresh view starts without it.
            if (fullView.autoComplete) {
                fullView.onVideoPause();
                fullView.onAutoCompletion();
            }
            fullView.showFinishView(fullView.autoComplete);
            fullView.showEndView(fullView.isEnd);

            if (fullView.isPaused) {
                fullView.onVideoPause();
            }

            fullView.setMeOnline(meOnline);
            fullView.setOtherOnline(otherOnline);

            // Hidden for a null list, a single source or a null current entry, since there is
            // nothing to switch to.
            if (!(episodes == null || episodes.size() <= 1 || episodes.get(currentIndex) == null)) {
                fullView.switchFormatView.setVisibility(VISIBLE);
                fullView.switchFormatView.setText(episodes.get(currentIndex).getKey());
            } else {
                fullView.switchFormatView.setVisibility(GONE);
            }
        }
        return fullView;
    }

    /**
     * The reverse of startWindowFullscreen: when fullscreen closes, the dialogs of the fullscreen
     * instance are dismissed and its source list and flags are read back into this inline view,
     * and the same UI replay is applied.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            FilmVideo gsyDetailPlayer = (FilmVideo) gsyVideoPlayer;
            gsyDetailPlayer.dismissProgressDialog();
            gsyDetailPlayer.dismissBrightnessDialog();
            gsyDetailPlayer.dismissVolumeDialog();
            // The fullscreen instance may have switched sources or completed, so its state is
            // treated as current.
            currentIndex = gsyDetailPlayer.currentIndex;
            episodes = gsyDetailPlayer.episodes;
            autoComplete = gsyDetailPlayer.autoComplete;
            isEnd = gsyDetailPlayer.isEnd;
            isPaused = gsyDetailPlayer.isPaused;
            isErrorState = gsyDetailPlayer.isErrorState;

            // Completion is replayed before showFinishView and showEndView so those overlays are
            // applied on top of the completed state.
            if (autoComplete) {
                onVideoPause();
                onAutoCompletion();
            }
            showFinishView(autoComplete);
            showEndView(isEnd);

            if (isPaused) {
                onVideoPause();
            }

            setMeOnline(gsyDetailPlayer.meOnline);
            setOtherOnline(gsyDetailPlayer.otherOnline);
        }
    }

    /**
     * After the base initialisation, binds this layout's extra views and installs a gesture
     * detector that handles double tap, single tap and long press.
     */
    @Override
    protected void init(Context context) {
        super.init(context);

        bindViews();

        // The detector is assigned in a posted runnable, so it runs after initialisation returns.
        // Until then the field holds whatever the base initialisation left in it.
        post(new Runnable() {
            @Override
            public void run() {
                gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A single tap first closes an open format selector. Only when none is
                        // open, and no volume, brightness or seek drag is in progress, does it
                        // toggle the controls.
                        if (formatSelectorContainer != null && formatSelectorContainer.getVisibility() == VISIBLE) {
                            formatSelectorContainer.setVisibility(INVISIBLE);
                        } else if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            onClickUiToggle();
                        }
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                    }
                });
            }
        });
    }

    /**
     * Fullscreen and inline instances inflate different layouts, so any view bound in bindViews
     * may be missing in one of them.
     */
    @Override
    public int getLayoutId() {
        if (mIfCurrentIsFullscreen) {
            return R.layout.film_video_land;
        } else {
            return R.layout.film_video_normal;
        }
    }

    /**
     * Looks up every optional view and wires click handling to onClick. Each lookup may return
     * null for a layout that lacks the id, which is why later code checks these fields before use.
     */
    private void bindViews() {
        syncView = findViewById(R.id.sync);
        closeView = findViewById(R.id.close);
        switchFormatView = findViewById(R.id.switch_format);
        formatSelector = findViewById(R.id.format_selector);
        formatSelectorContainer = (ConstraintLayout) findViewById(R.id.format_selector_container);

        chatView = findViewById(R.id.chat);

        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);

        finishView = findViewById(R.id.finish_view);
        endView = findViewById(R.id.end_view);
        endViewEndTv = findViewById(R.id.end_view_end_tv);
        endViewNextTv = findViewById(R.id.end_view_next_tv);

        errorLayoutTop = (ConstraintLayout) findViewById(R.id.error_layout_top);
        errorTitleView = (TextView) findViewById(R.id.error_title);
        errorCloseView = (ImageView) findViewById(R.id.error_close);

        statusView = findViewById(R.id.chat_film_status_view);
        chatList = findViewById(R.id.chat_list_rl);

        // Listeners are set only on views the current layout actually contains.
        if (syncView != null) {
            syncView.setOnClickListener(this);
        }
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (errorCloseView != null) {
            errorCloseView.setOnClickListener(this);
        }
        if (endViewEndTv != null) {
            endViewEndTv.setOnClickListener(this);
        }
        if (endViewNextTv != null) {
            endViewNextTv.setOnClickListener(this);
        }
        if (switchFormatView != null) {
            switchFormatView.setOnClickListener(this);
        }
        if (chatView != null) {
            chatView.setOnClickListener(this);
        }
        // Picking a label in the selector is resolved to a list index and passed to switchEpisode.
        if (formatSelector != null) {
            formatSelector.setFormatSelectListener(format -> switchFormat(format));
        }
    }

    /**
     * An unknown label resolves to index 0, so selecting it switches to the first source unless
     * that one is already playing.
     */
    private void switchFormat(String value) {
        int index = indexOfEpisode(value);
        switchEpisode(index);
    }

    /**
     * Triggers the base back button as if the user had tapped it. Any exception, such as a missing
     * button, is printed and ignored.
     */
    public void clickBackButton() {
        try {
            getBackButton().performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag, then updates the indicator if this layout has one.
     */
    public void setMeOnline(boolean online) {
        meOnline = online;
        if (statusView != null) {
            statusView.setMeOnline(online);
        }
    }

    public void setOtherOnline(boolean online) {
        otherOnline = online;
        if (statusView != null) {
            statusView.setOtherOnline(online);
        }
    }

    /**
     * In fullscreen, toggling the controls also makes the chat list visible before the base toggle
     * runs.
     */
    @Override
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen) {
            this.setViewShowState(chatList, VISIBLE);
        }
        super.onClickUiToggle();
    }

    /**
     * Appends a message and shows the chat list until the control-dismiss timer hides it again.
     * When the current layout has no chat list, the message is dropped rather than stored.
     */
    public void addChatMessage(ChatMessage msg) {
        try {
            if (chatList == null) {
                return;
            }
            // The message list is created lazily, and the adapter keeps a reference to this same
            // list.
            if (chatMessages == null) {
                chatMessages = new ArrayList<>();
            }
            chatMessages.add(msg);
            // On the first message the adapter is built after the add, so it already sees that
            // item. Later adds only need a notify because the adapter shares the list.
            if (chatAdapter == null) {
                chatAdapter = new ChatAdapter(chatMessages);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                linearLayoutManager.setStackFromEnd(true);
                chatList.setLayoutManager(linearLayoutManager);
                chatList.setAdapter(chatAdapter);
            } else {
                chatAdapter.notifyDataSetChanged();
            }
            // Restarting the dismiss timer keeps the newly shown chat list on screen for a full
            // timeout period.
            cancelDismissControlViewTimer();
            this.setViewShowState(chatList, VISIBLE);
            startDismissControlViewTimer();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chatList.getLayoutManager();
            // Scrolls so the newest message, the last adapter position, is in view.
            linearLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search for the first source whose key equals the given label. With duplicate labels
     * the earliest wins, and a null stored key throws and is caught. Any miss or exception returns
     * 0.
     */
    private int indexOfEpisode(String key) {
        try {
            for (int i = 0; i < episodes.size(); ++i) {
                if (episodes.get(i).getKey().equals(key)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
    }

    /**
     * Releases the background switch player, if any, and forgets it, abandoning a switch that is
     * still in progress.
     */
    private void releaseSwitchPlayer() {
        if (switchPlayer != null) {
            switchPlayer.releaseMediaPlayer();
            switchPlayer = null;
        }
    }

    /**
     * When playback finishes, a switch that is still preparing is abandoned.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        releaseSwitchPlayer();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        releaseSwitchPlayer();
    }

    public void setNeedMute(boolean needMute) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        // Has an effect only when the manager is a GSYVideoBaseManager.
        if (manager instanceof com.shuyu.gsyvideoplayer.GSYVideoBaseManager) {
            ((com.shuyu.gsyvideoplayer.GSYVideoBaseManager)manager).setNeedMute(needMute);
        }
    }

    /**
     * Preparing-state indicator. It also hides the end view, so a restart does not leave the end
     * overlay visible.
     */
    private void showLoading() {
        if (loadingView != null) {
            loadingView.showPreparing();
            loadingView.setVisibility(VISIBLE);
            showEndView(false);
        }
    }

    private void showLoadingBuffering() {
        if (loadingView != null) {
            loadingView.showLoading();
            loadingView.setVisibility(VISIBLE);
        }
    }

    private void showLoadingSwitch() {
        if (loadingView != null) {
            loadingView.showQualitySwitching();
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Public because sync progress is driven from outside this view.
     */
    public void showLoadingProgress() {
        if (loadingView != null) {
            loadingView.showSyncProgress();
            loadingView.setVisibility(VISIBLE);
        }
    }

    /**
     * Every loading mode shares one view, so hiding it clears whichever mode is showing.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Shows the error overlay and copies the current title into it. An exception from the title
     * lookup is caught so it cannot break the error UI transition.
     */
    private void showErrorLayout() {
        try {
            if (errorView != null) {
                errorView.setVisibility(VISIBLE);
            }
            if (errorLayoutTop != null) {
                errorLayoutTop.setVisibility(VISIBLE);
                if (errorTitleView != null) {
                    errorTitleView.setText(getTitleTextView().getText().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the error views keep their layout space.
     */
    private void hideErrorLayout() {
        if (errorView != null) {
            errorView.setVisibility(INVISIBLE);
        }
        if (errorLayoutTop != null) {
            errorLayoutTop.setVisibility(INVISIBLE);
        }
    }

    /**
     * After the base class toggles the lock, the lock button's icon is swapped to match
     * mLockCurScreen.
     */
    @Override
    protected void lockTouchLogic() {
        super.lockTouchLogic();
        if (mLockScreen != null) {
            if (mLockCurScreen) {
                mLockScreen.setImageResource(R.drawable.film_lock_icon);
            } else {
                mLockScreen.setImageResource(R.drawable.film_unlock_icon);
            }
        }
    }

    /**
     * Hides the chat button and chat list together with the base widgets.
     */
    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(chatView, INVISIBLE);
        setViewShowState(chatList, INVISIBLE);
    }

    /**
     * The state overrides below run the base UI change and then set the extra views. The chat
     * button is visible only in fullscreen, error overlays are cleared, and loading is shown or
     * hidden as the state requires.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        hideErrorLayout();
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
    }

    /**
     * Preparing a source resets every end and error overlay and shows the loading indicator in
     * preparing mode.
     */
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        hideErrorLayout();
        showFinishView(false);
        // Applied after the base call so the start button stays visible and the lock button stays
        // hidden during preparation, whatever the base class set.
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLockScreen, INVISIBLE);
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
        showLoading();
    }

    /**
     * In the cleared preparing state the chat button is removed entirely (GONE), not just hidden.
     */
    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        hideErrorLayout();
        setViewShowState(chatView, GONE);
    }

    /**
     * Playing means the media is ready, so the loading indicator is hidden.
     */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        hideErrorLayout();
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
        hideLoading();
    }

    /**
     * Here the error layout is hidden before the base call. onSeekComplete calls this method
     * during a source handover.
     */
    @Override
    protected void changeUiToPlayingClear() {
        hideErrorLayout();
        super.changeUiToPlayingClear();
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        hideErrorLayout();
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
        hideLoading();
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        hideErrorLayout();
    }

    /**
     * The error layout is shown last, after the loading indicator is hidden, so the two never show
     * together.
     */
    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
        hideLoading();
        showErrorLayout();
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
    }

    /**
     * Buffering hides the lock button and switches the loading indicator to buffering mode.
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mLockScreen, INVISIBLE);
        setViewShowState(chatView, mIfCurrentIsFullscreen ? VISIBLE : INVISIBLE);
        showLoadingBuffering();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
    }

    /**
     * Clears the chat list along with the rest of the UI. Opening the chat input and the format
     * selector both go through here first.
     */
    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(chatView, GONE);
        setViewShowState(chatList, INVISIBLE);
    }

    /**
     * The base class handles its own buttons first; the ids below are the views added by this
     * layout. Most of them post a KeyValueEvent for listeners elsewhere to handle.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.sync:
                postSyncEvent();
                break;
            case R.id.switch_format:
                showFormatSelector();
                break;
            case R.id.close:
            // The close button and the error overlay's close button lead to the same close event.
            case R.id.error_close:
                EventTracker.INSTANCE.track("7_couplemovie_back_clicked");
                postCloseFilmEvent();
                break;
            case R.id.chat:
                showChatInput();
                break;
            case R.id.end_view_end_tv:
                EventTracker.INSTANCE.track("7_couplemovie_end_confirmed");
                postEndFilmEvent();
                break;
            case R.id.end_view_next_tv:
                EventTracker.INSTANCE.track("7_couplemovie_check_clicked");
                postNextFilmEvent();
                break;
        }
    }

    /**
     * The end, next, sync and close events each carry an empty value; listeners tell them apart
     * only by the key string.
     */
    private void postEndFilmEvent() {
        KeyValueEvent event = new KeyValueEvent("endFilm", "");
        EventBus.getDefault().post(event);
    }

    private void postNextFilmEvent() {
        KeyValueEvent event = new KeyValueEvent("startNextFilm", "");
        EventBus.getDefault().post(event);
    }

    /**
     * Reads the position straight from the active manager, returning 0 when there is none.
     */
    public long getCurrentPlayPosition() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager != null) {
            return manager.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Opens the chat input dialog over a cleared player. The dialog needs a FragmentActivity
     * context; with any other context nothing opens.
     */
    private void showChatInput() {
        try {
            changeUiToClear();

            Context context = getContext();
            // Submitted text goes to sendChatMessage, which posts it as a send event.
            if (context instanceof FragmentActivity) {
                FilmFullscreenInputDialog.show4(((FragmentActivity) context).getSupportFragmentManager(), text -> sendChatMessage(text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text is dropped, so no send event is posted for it.
     */
    private static void sendChatMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            KeyValueEvent event = new KeyValueEvent("send", msg);
            EventBus.getDefault().post(event);
        }
    }

    private void postSyncEvent() {
        KeyValueEvent event = new KeyValueEvent("sync", "");
        EventBus.getDefault().post(event);
    }

    /**
     * Negative positions are ignored.
     */
    public void seekToPosition(long position) {
        if (position >= 0) {
            try {
                // A completed player is restarted at the position through a new play start,
                // instead of seeking the finished stream.
                if (autoComplete) {
                    setSeekOnStart(position);
                    startPlayLogic();
                } else {
                    seekTo(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postCloseFilmEvent() {
        KeyValueEvent event = new KeyValueEvent("closeFilm", "");
        EventBus.getDefault().post(event);
    }

    /**
     * Rebuilds the selector's options from the current list before showing it, so it reflects any
     * change to the list.
     */
    private void showFormatSelector() {
        if (formatSelectorContainer != null) {
            changeUiToClear();
            updateFormatSelector();
            formatSelectorContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Puts this view into a state given as a code: 1 playing, 2 paused, 3 error, 4 completed. Any
     * other code only reattaches the listener and texture and marks the view as having played.
     */
    public void applyPlayState(int state) {
        try {
            // Points the shared manager's callbacks back at this view and re-adds the texture
            // view, so this view renders and receives events from the current player.
            getGSYVideoManager().setListener(this);
            addTextureView();
            this.mHadPlay = true;

            // Each branch also sets the matching flag (isPaused, autoComplete, isErrorState), so a
            // later fullscreen copy keeps the state.
            if (state == 1) {
                setStateAndUi(CURRENT_STATE_PLAYING);
            } else if (state == 2) {
                setStateAndUi(CURRENT_STATE_PAUSE);
                onVideoPause();
                setIsPause(true);
            } else if (state == 4) {
                setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                onVideoPause();
                onAutoCompletion();
                setAutoComplete(true);
            } else if (state == 3) {
                setStateAndUi(CURRENT_STATE_ERROR);
                setIsError(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every label in order and marks the current one as selected. A bad currentIndex or a
     * missing selector throws, and the exception is caught and printed.
     */
    private void updateFormatSelector() {
        try {
            int count = episodes.size();
            String[] formats = new String[count];
            for (int i = 0; i < count; ++i) {
                formats[i] = episodes.get(i).getKey();
            }
            formatSelector.setOptions(formats, episodes.get(currentIndex).getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button shows the stop icon only while playing; every other state shows the start icon.
     */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.film_stop_icon);
            } else {
                imageView.setImageResource(R.drawable.film_start_icon);
            }
        }
    }

    /**
     * Replaces the base seek handling. A release at 100% completes playback instead of seeking.
     * Other values are converted to milliseconds before seeking. A drag event is then posted in
     * every case.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (isIfCurrentIsFullscreen()) {
                    mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
                }
            }
            // Seeking is applied only after playback has started at least once.
            if (getGSYVideoManager() != null && mHadPlay) {
                try {
                    // A release exactly at the end goes through the completion path, so the end UI
                    // and autoComplete logic run.
                    if (seekBar.getProgress() == 100) {
                        onVideoPause();
                        onAutoCompletion();
                    } else {
                        // Percent to milliseconds: progress 40 on a 120000 ms video gives 40 *
                        // 120000 / 100 = 48000. The product is computed in int before dividing, so
                        // it stays valid only while duration is below about 21.4 million ms.
                        int time = seekBar.getProgress() * getDuration() / 100;
                        getGSYVideoManager().seekTo(time);
                    }
                } catch (Exception e) {
                    Debuger.printfWarning(e.toString());
                }
            }
            // Clears the base class's flag that marks a seek drag as in progress.
            mHadSeekTouch = false;

            // Shows buffering while the seek loads, except after completion, when there is nothing
            // to buffer.
            if (!autoComplete) {
                showLoadingBuffering();
            }

            KeyValueEvent event = new KeyValueEvent("drag", "");
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
    }

    /**
     * Computes the seek bar from the manager's position and ignores the base class's own values.
     * Once completed it pins to the end: position 30000 of 120000 gives 25, and after completion
     * it gives 100. A zero duration divides by 1 to avoid an exception.
     */
    @Override
    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        int position = (int) getCurrentPlayPosition();
        int duration = getDuration();
        if (autoComplete) {
            position = duration;
        }
        int progress = position * 100 / (duration == 0 ? 1 : duration);
        setProgressAndTime(progress, secProgress, position, duration, true);
    }

    /**
     * Starts a seamless source switch. This happens only while playing or paused; in any other
     * state, or when the index is already current, the call does nothing.
     */
    private void switchEpisode(int newValue) {
        if (currentIndex == newValue) {
            return;
        }

        // In any other state nothing changes, including currentIndex and the label.
        if (mCurrentState == CURRENT_STATE_PLAYING ||
                mCurrentState == CURRENT_STATE_PAUSE) {
            showLoadingSwitch();
            cancelProgressTimer();
            hideAllWidget();
            if (formatSelectorContainer != null) {
                formatSelectorContainer.setVisibility(INVISIBLE);
            }

            // An index outside the list throws here, before any state has changed.
            KeyValuePair kv = episodes.get(newValue);
            String formatName = kv.getKey();
            String url = kv.getValue();

            if (mTitle != null && mTitleTextView != null) {
                mTitleTextView.setText(mTitle);
            }
            if (switchFormatView != null) {
                switchFormatView.setText(formatName);
            }

            // previousIndex is saved before currentIndex changes, so onError can roll back to it.
            previousIndex = currentIndex;
            currentIndex = newValue;
            // Any earlier switch still in progress is released first, so only one background
            // player exists at a time.
            releaseSwitchPlayer();
            // A second player prepares the new source; it takes over the surface once its seek completes.
            switchPlayer = GSYVideoManager.tmpInstance(playerListener);
            // Uses the application context so the temporary player does not hold a reference to
            // the activity.
            switchPlayer.initContext(getContext().getApplicationContext());
            // switchPlayer is now non-null, so this call takes effect and makes mUrl the new
            // source. The prepare below then loads that URL.
            setCacheSource(mCache, mCachePath, url);
            // Preparation reuses the visible player's headers, looping, speed and cache settings,
            // so the new source behaves like the old one.
            switchPlayer.prepare(
                    mUrl,
                    mMapHeadData,
                    mLooping,
                    mSpeed,
                    mCache,
                    mCachePath,
                    null);
        }
    }

    /**
     * Overwrites the base class's URL and cache fields only while a switch player exists. With no
     * switch in progress the call changes nothing.
     */
    private void setCacheSource(boolean mCache, File mCachePath, String mUrl) {
        // Because of this guard, callers must make this call before clearing switchPlayer.
        if (null != switchPlayer) {
            this.mCache = mCache;
            this.mCachePath = mCachePath;
            this.mUrl = mUrl;
            this.mOriginUrl = mUrl;
        }
    }

    /**
     * Ends a switch, whether it succeeded or failed. It re-applies the label and URL of whatever
     * currentIndex now holds: the new source after onSeekComplete, or the old one after onError.
     */
    private void resetSwitchPlayer() {
        KeyValuePair kv = episodes.get(currentIndex);
        String formatName = kv.getKey();
        String url = kv.getValue();
        if (switchFormatView != null) {
            switchFormatView.setText(formatName);
        }
        // Runs while switchPlayer is still set, so the URL update is accepted before the field is
        // cleared on the next line.
        setCacheSource(mCache, mCachePath, url);
        switchPlayer = null;
        hideLoading();
    }

    /**
     * Detaches the display from the manager and returns true, telling the caller the surface can
     * be released.
     */
    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        getGSYVideoManager().setDisplay(null);
        return true;
    }

    /**
     * Handles vertical swipes for volume and brightness. curHeight is the screen dimension that is
     * vertical in the current orientation, or 0 when there is no activity context.
     */
    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // curWidth is chosen the same way as curHeight but with the dimensions swapped.
        int curWidth = 0;
        if (getActivityContext() != null) {
            curWidth = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ?
                    mScreenHeight : mScreenWidth;
        }
        int curHeight = 0;
        if (getActivityContext() != null) {
            curHeight = CommonUtil.getCurrentScreenLand((Activity) getActivityContext()) ?
                    mScreenWidth : mScreenHeight;
        }
        // Swiping up gives a negative delta, so it is negated to raise the volume. One screen
        // height of travel covers three times the maximum volume.
        if (mChangeVolume) {
            deltaY = -deltaY;
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // With a max of 15, a 200 px upward swipe on a 1000 px screen gives (int)(15 * 200 * 3
            // / 1000) = 9 steps, added to the volume at gesture start.
            int deltaV = (int) (max * deltaY * 3 / curHeight);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
            // The percent uses the same scale. A starting volume of 5 of 15 gives 33, and the 200
            // px swipe adds 60, so 93 is shown. It is not clamped here.
            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / curHeight);
            showVolumeDialog(-deltaY, volumePercent);
        } else if (mBrightness) {
            // Movements at or below mThreshold are ignored to filter jitter.
            if (Math.abs(deltaY) > mThreshold) {
                onBrightnessSlide(-deltaY / curHeight);
                // Resetting mDownY makes the next delta relative to this point, so brightness
                // changes step by step instead of from where the gesture began.
                this.mDownY = y;
            }
        }
    }

    /**
     * Finishes a swipe: the three gesture dialogs are dismissed and the matching brightness or
     * volume callback fires if this view is the current media listener.
     */
    @Override
    protected void touchSurfaceUp() {
        mTouchingProgressBar = false;
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        // Brightness is checked before volume, so only one callback fires per gesture.
        if (mBrightness) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                Debuger.printfLog("onTouchScreenSeekLight");
                mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
            }
        } else if (mChangeVolume) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                Debuger.printfLog("onTouchScreenSeekVolume");
                mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
            }
        }
    }

    /**
     * Empty body, so no seek-progress dialog is shown during horizontal drags.
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    /**
     * Each dismiss override wraps the base call so an exception, such as one from a detached
     * window, is printed instead of propagated.
     */
    @Override
    protected void dismissProgressDialog() {
        try {
            super.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the volume overlay once and reuses it on later calls. It covers exactly this view's
     * on-screen bounds, and it shows a mute icon at zero percent or below.
     */
    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.film_seek_view, null);
            volumeSeekBar = (SeekBar) localView.findViewById(R.id.film_seek_view);
            volumeIcon = (ImageView) localView.findViewById(R.id.film_seek_icon);
            mVolumeDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mVolumeDialog.setContentView(localView);
            // The three flags keep the overlay from taking focus or touches, so the swipe keeps
            // reaching the player underneath.
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mVolumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The WRAP_CONTENT size set here is then replaced by the explicit width and height
            // below.
            mVolumeDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = mVolumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.START;
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] arrayOfInt = new int[2];
            getLocationOnScreen(arrayOfInt);
            localLayoutParams.x = arrayOfInt[0];
            // Window coordinates start below the status bar, so its height is subtracted to line
            // the overlay up with the view.
            localLayoutParams.y = (arrayOfInt[1] - getStatusBarHeight());
            mVolumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        // The bar takes the 0 to 100 percent from touchSurfaceMove; values outside that range are
        // clamped by the SeekBar.
        volumeSeekBar.setProgress(volumePercent);
        if (volumePercent <= 0) {
            volumeIcon.setImageResource(R.drawable.film_mute_icon);
        } else {
            volumeIcon.setImageResource(R.drawable.film_volume_icon);
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        try {
            super.dismissVolumeDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same overlay construction as the volume dialog, with the navigation bar also hidden. The
     * fraction received is scaled to a 0 to 100 bar.
     */
    @Override
    protected void showBrightnessDialog(float percent) {
        if (mBrightnessDialog == null) {
            View localView = LayoutInflater.from(getActivityContext()).inflate(R.layout.film_seek_view, null);
            brightnessSeekBar = (SeekBar) localView.findViewById(R.id.film_seek_view);
            brightnessIcon = localView.findViewById(R.id.film_seek_icon);
            mBrightnessDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            mBrightnessDialog.setContentView(localView);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mBrightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Hides the navigation bar for this dialog window so showing it does not bring the bar
            // back in fullscreen.
            mBrightnessDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mBrightnessDialog.getWindow().setLayout(-2, -2);
            WindowManager.LayoutParams localLayoutParams = mBrightnessDialog.getWindow().getAttributes();
            localLayoutParams.gravity = (Gravity.TOP | Gravity.START);
            localLayoutParams.width = getWidth();
            localLayoutParams.height = getHeight();
            int[] arrayOfInt = new int[2];
            getLocationOnScreen(arrayOfInt);
            localLayoutParams.x = arrayOfInt[0];
            localLayoutParams.y = (arrayOfInt[1] - getStatusBarHeight());
            mBrightnessDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        // 0.45 becomes 45 on the bar.
        brightnessSeekBar.setProgress((int) (percent * 100));
        brightnessIcon.setImageResource(R.drawable.film_brightness_icon);
    }

    @Override
    protected void dismissBrightnessDialog() {
        try {
            super.dismissBrightnessDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the platform's status bar height resource, returning 0 when the identifier is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 for a missing resource, which the check below treats as "no
        // status bar height".
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Used when playEpisode gets a negative index: 0 or 1 source gives 0, and two or more give 1,
     * the second entry.
     */
    private int defaultEpisodeIndex(int count) {
        return count <= 1 ? 0 : 1;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.film_enlarge_icon;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.film_shrink_icon;
    }

    /**
     * Immutable chat entry. avatarKey is the lookup key passed to the preferences for the avatar
     * URL and default image.
     */
    public static class ChatMessage {

        private boolean fromMe;
        private String message;
        private String avatarKey;

        public ChatMessage(boolean fromMe, String message, String avatarKey) {
            this.fromMe = fromMe;
            this.message = message;
            this.avatarKey = avatarKey;
        }

        public boolean isFromMe() {
            return fromMe;
        }

        public String getMessage() {
            return message;
        }

        public String getAvatarKey() {
            return avatarKey;
        }
    }

    /**
     * Caches the avatar and text views of one chat row, so binding does not search the row again.
     */
    private static class ChatViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView messageView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.film_chat_item_profile_iv);
            messageView = itemView.findViewById(R.id.film_chat_item_message_tv);
        }
    }

    /**
     * Shows chat rows from a list it shares with FilmVideo. The owner calls notifyDataSetChanged
     * after appending.
     */
    private static class ChatAdapter extends RecyclerView.Adapter {

        /**
         * Same list object as FilmVideo.chatMessages, not a copy.
         */
        private List<ChatMessage> messages;
        private AppPreferences avatarStore;

        public ChatAdapter(List<ChatMessage> messages) {
            this.messages = messages;
            // Preferences are read once at construction and used for every bind to resolve
            // avatars.
            avatarStore = App.getInstance().getPersistence();
        }

        @NonNull
        @Override
        public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.film_chat_item, parent, false);
            return new ChatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ChatViewHolder viewHolder = (ChatViewHolder) holder;
            ChatMessage msg = messages.get(position);
            // The sender's own messages show no avatar; others do.
            viewHolder.avatarView.setVisibility(msg.isFromMe() ? GONE : VISIBLE);
            viewHolder.messageView.setText(msg.getMessage());
            // Own messages are drawn in orange and others in white.
            viewHolder.messageView.setTextColor(Color.parseColor(msg.fromMe ? "#FF9243" : "#FFFFFF"));

            String key = msg.getAvatarKey();
            // The URL and the fallback drawable both come from the preferences for the message's
            // key.
            String url = avatarStore.getAvatarUrl(key);
            int defaultResId = avatarStore.getDefaultAvatarRes(key);
            // A non-empty URL is loaded with the default as placeholder. Otherwise the default
            // drawable is set directly.
            if (StringUtil.isNotEmpty(url)) {
                ImageViewKt.setImageUrl(viewHolder.avatarView, url, defaultResId);
            } else {
                viewHolder.avatarView.setImageResource(defaultResId);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return messages == null ? 0 : messages.size();
        }
    }
}
