package com.dratevan.dev.ui.rongchat;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.ContextExtensionsKt;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CommandEvent;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.CinemaApi;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaMessageType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpDragType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpEndType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpExitType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpHangType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpRejoinType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpResumeType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpSyncACKType;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaOpSyncRequestType;
import com.dratevan.dev.rongcould.MessageType.LNCommandMessage;
import com.dratevan.dev.support.ChatSupport;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.compose.MoreActionsFragment;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.film.stream.StreamGroup;
import com.dratevan.dev.ui.film.widget.FilmVideo;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.MyPaintView;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.FilmStatusView;
import com.dratevan.dev.util.FileUtils;
import com.dratevan.dev.util.KeyboardUtils;
import com.dratevan.dev.util.StringUtil;

import g.bw;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.RuntimePermissions;

/**
 * The chat screen also drives shared film watching through cinema command messages, and it hosts
 * the draw-and-guess game panel.
 */
@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection,
        TwoChoicesDialog.ChoiceListener,
        WhisperCheckDialog.OnConfirmListener,
        FilmLoadingDialog.LoadingResultListener {
    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;
    public static final long COUNTDOWN_DELAY = 3000L;
    public static int DEFAULT_PAINT_WIDTH = 9;
    ChatSupport chatSupport;
    private ListView messageListView;
    private ImageView backgroundImage;
    private PasteEditText inputEditText;
    private View toolbarView;
    private FrameLayout optionContainer;
    private boolean filmSyncing;
    private int filmId;
    private int endIndex;
    private boolean checkInEnabled;
    private ImageView backIcon;
    private ImageView cameraIcon;
    private RelativeLayout guessPanel;
    private Button guessConfirmButton;
    private TextView gamePreparedView;
    private Button guessButtonRight;
    private TextView countText;
    private TextView headerTitle;
    private TextView chatTitle;
    private TextView headerHint;
    private TextView chatSubtitle;
    private ImageView drawIcon;
    private ImageView eraserIcon;
    private Button guessButtonExtra;
    private TextView clearText;
    private Button guessButtonLast;
    private TextView guessTextLast;
    private ImageView optionToggleIcon;
    private ProgressBar loadingBar;
    private RelativeLayout bottomBar2;
    private Fragment currentFragment;
    private FacePanelFragment guessFragment;
    private FilmVideo filmVideo;
    private ConstraintLayout filmLayout;
    private RelativeLayout filmControlBar;
    private Button actionButton;
    private FilmStatusView filmStatusView;
    private TextView filmStatusText;
    private ImageView filmCoverIcon;
    private boolean filmPaused;
    private File chatBackgroundDir;
    private TextView emptyTextView;
    private TextView recordTipText;
    private TextView cancelTipText;
    private TextView roundRuleTextView;
    private MyPaintView paintView;
    private boolean hasPendingTasks;
    private boolean isGameMode;
    private boolean isFullscreenBeforeEnd;
    private boolean fullscreenClosedAfterEnd;
    private boolean chatReady;
    private Gson cachedGson;
    View rootView;
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    HashMap<String, String> trackParams = new HashMap<>();
    private boolean guessActive = false;
    private boolean dialogsShowable = false;
    private PowerManager.WakeLock wakeLock = null;

    private class ViewHolder {
        RoundedImageView avatar;
        RelativeLayout container;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCinemaReceiveEvent(CommandEvent commandEvent) {
        // Runs on the main thread. Unknown actions are ignored. A null action, malformed ext JSON
        // or any failure inside a handler is printed and swallowed, so a bad command cannot take
        // down the chat screen.
        try {
            LNCommandMessage command = commandEvent.getCommand();
            String commandAction = command.getAction();
            String commandExt = command.getExt();
            switch (commandAction) {
                case "CinemaMessage":
                    handleCinemaMessage(parseJson(commandExt, CMDCinemaMessageType.class));
                    break;
                case "CinemaOpDrag":
                    onCinemaOpDrag(parseJson(commandExt, CMDCinemaOpDragType.class));
                    break;
                case "CinemaOpSyncRequest":
                    onCinemaOpSyncRequest(parseJson(commandExt, CMDCinemaOpSyncRequestType.class));
                    break;
                case "CinemaOpSyncACK":
                    onCinemaOpSyncAck(parseJson(commandExt, CMDCinemaOpSyncACKType.class));
                    break;
                case "CinemaOpResume":
                    onCinemaOpResume(parseJson(commandExt, CMDCinemaOpResumeType.class));
                    break;
                case "CinemaOpHang":
                    onCinemaOpHang(parseJson(commandExt, CMDCinemaOpHangType.class));
                    break;
                case "CinemaOpExit":
                    onCinemaOpExit(parseJson(commandExt, CMDCinemaOpExitType.class));
                    break;
                case "CinemaOpEnd":
                    onCinemaOpEnd(parseJson(commandExt, CMDCinemaOpEndType.class));
                    break;
                case "CinemaOpRejoin":
                    onCinemaOpRejoin(parseJson(commandExt, CMDCinemaOpRejoinType.class));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCinemaMessage(CMDCinemaMessageType cmdCinemaMessageType) {
        // Status 2 starts the film immediately if a sync listener exists. Otherwise chatReady is
        // set and a sync request goes out. Any other status drops the sync listener.
        if (2 == cmdCinemaMessageType.getStatus()) {
            StreamGroup streamGroup = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getSyncListener();
            if (streamGroup != null) {
                // -1L is passed as the start position.
                startFilm(streamGroup, -1L, false, false);
            } else {
                chatReady = true;
                com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.sendSyncRequest();
            }
        } else {
            com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.setSyncListener(null);
        }
    }

    private void onCinemaOpDrag(CMDCinemaOpDragType cmdCinemaOpDragType) {
        sendSystemMessage("TA已拖动进度条，若想保持进度一致可点击同步");
    }

    private void onCinemaOpSyncRequest(CMDCinemaOpSyncRequestType cmdCinemaOpSyncRequestType) {
        if (getFilmVideo() != null) {
            int videoTime = (int) getFilmVideo().getCurrentPlayPosition();
            int videoId = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getBufferedPosition();
            int recordId = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getPlayPosition();
            // An ack is sent only when both heartbeat-manager values are positive. The position
            // goes out in whole seconds, so 123456 ms is sent as 123.
            if (videoId > 0 && recordId > 0) {
                sendSystemMessage("TA已同步你的观影进度");
                com.dratevan.dev.ui.film.CinemaOpSender.SINGLETON.sendSyncAck(videoTime / 1000, videoId, recordId);
            }
        }
    }

    private void onCinemaOpSyncAck(CMDCinemaOpSyncACKType cmdCinemaOpSyncACKType) {
        int videoTime = cmdCinemaOpSyncACKType.getTime_to();
        long time = cmdCinemaOpSyncACKType.getSend_at();
        long currentTime = System.currentTimeMillis() / 1000L;
        long seekTime;
        // add the time elapsed since the partner sent the position
        if (time < currentTime) {
            // Worked example: time_to 120 s, send_at 1000, now 1003 gives 120000 + 3000 = 123000
            // ms. When send_at is not earlier than the local clock, no elapsed time is added, so a
            // partner clock that runs ahead never pushes the seek past the sent position.
            seekTime = videoTime * 1000 + (currentTime - time) * 1000L;
        } else {
            seekTime = videoTime * 1000;
        }
        sendSystemMessage("已同步Ta的观影进度");
        // While a sync is pending, the film is restarted at the synced position, but only if both
        // filmId and endIndex were set to positive values. Otherwise the running video just seeks.
        if (filmSyncing) {
            if (filmId > 0 && endIndex > 0) {
                // Check-in is enabled only when the heartbeat status is 4, which
                // endWatchAfterPartnerEnd sets when the partner's film has finished.
                checkInEnabled = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getStatus() == 4;
                startFilmAt(filmId, endIndex, seekTime, true, checkInEnabled);
            }
        } else {
            if (getFilmVideo() != null) {
                getFilmVideo().hideLoading();
                getFilmVideo().seekToPosition(seekTime);
            }
        }
        // The sync state is cleared whether or not the film was restarted, so a second ack
        // arriving later only seeks and never restarts playback.
        filmSyncing = false;
        filmId = 0;
        endIndex = 0;
    }

    private void onCinemaOpExit(CMDCinemaOpExitType cmdCinemaOpExitType) {
        int videoId = cmdCinemaOpExitType.getVideo_id();
        int recordId = cmdCinemaOpExitType.getRecord_id();
        int selfVideoId = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getBufferedPosition();
        int selfRecordId = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getPlayPosition();
        // Exit commands count only when both ids are positive and match this side's
        // heartbeat-manager values, so commands for another session are ignored.
        if (videoId > 0 && recordId > 0 && videoId == selfVideoId && recordId == selfRecordId) {
            sendSystemMessage("Ta已结束观影");
            endWatchAfterPartnerExit();
        }
    }

    private void endWatchAfterPartnerExit() {
        // Nothing to end when no watch is in progress.
        if (!hasPendingTasks) {
            return;
        }
        FilmVideo selfVideo = getFilmVideo();
        // If this side's video has already completed, the watch ends at once with no prompt.
        if (selfVideo != null && selfVideo.isAutoComplete()) {
            selfVideo = getFilmVideo();
            // In fullscreen, the watch is left through the player's own back action and the flag
            // records that fullscreen was closed as part of ending. Otherwise the film screen is
            // left directly.
            if (selfVideo != null && selfVideo.isIfCurrentIsFullscreen()) {
                isFullscreenBeforeEnd = true;
                selfVideo.clickBackButton();
            } else {
                leaveFilmScreen();
            }
            hasPendingTasks = false;
            clearFilmState();
            sendSystemMessage("本次观影已结束");

            getDisposables().a(CinemaApi.postFinishWatch(com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getPlayPosition()).e((io.a.f.g_2<BaseContent>) baseContent -> {
                dropBaseContent(baseContent);
            }));
        } else {
            // isGameMode stays true while the prompt is open, so repeated commands cannot stack a
            // second dialog. The choice callback resets it.
            if (!isGameMode) {
                isGameMode = true;
                TwoChoicesDialog.show(getSupportFragmentManager(), "otherExit", "提示", "Ta已结束观看，你是否继续观看？", "结束观看", "继续观看", true,
                        (dialogId, which) -> onPartnerExitChoice(dialogId, which));
            }
        }
    }

    private void onPartnerExitChoice(String dialogId, int which) {
        // 0 is the first button (end watching) and 1 is the second (keep watching). Any other
        // value only clears the dialog guard.
        if (which == 0) {
            EventTracker.INSTANCE.track("7_movie_end_confirmed");
            // The cinema id is cleared and the heartbeat stopped before the screen is left, so no
            // further heartbeats are sent for this session.
            com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.setCinemaId(0);
            com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.stopHeartBeat();
            FilmVideo selfVideo = getFilmVideo();
            if (selfVideo != null && selfVideo.isIfCurrentIsFullscreen()) {
                isFullscreenBeforeEnd = true;
                selfVideo.clickBackButton();
            } else {
                leaveFilmScreen();
            }
            hasPendingTasks = false;
            sendSystemMessage("本次观影已结束");
            getDisposables().a(CinemaApi.postFinishWatch(com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getPlayPosition()).e((io.a.f.g_2<BaseContent>) baseContent -> {
                ignoreBaseContent(baseContent);
            }));
        } else if (which == 1) {
            EventTracker.INSTANCE.track("7_movie_end_continue");
        }
        isGameMode = false;
    }

    private void onCinemaOpEnd(CMDCinemaOpEndType cmdCinemaOpEndType) {
        int videoId = cmdCinemaOpEndType.getVideo_id();
        int recordId = cmdCinemaOpEndType.getRecord_id();
        int selfVideoId = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getBufferedPosition();
        int selfRecordId = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getPlayPosition();
        // Same id match as the exit handler. An end command for a different session is ignored.
        if (videoId > 0 && recordId > 0 && videoId == selfVideoId && recordId == selfRecordId) {
            sendSystemMessage("Ta的影片已放映完");
            endWatchAfterPartnerEnd();
        }
    }

    private void endWatchAfterPartnerEnd() {
        // The status is set before the pending-task check, so it records the partner's end even
        // when no watch is in progress here.
        com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.setStatus(4);
        if (!hasPendingTasks) {
            return;
        }
        FilmVideo selfVideo = getFilmVideo();
        // A completed video shows the end view instead of prompting.
        if (selfVideo != null && selfVideo.isAutoComplete()) {
            getFilmVideo().showEndView(true);
        } else {
            if (!isGameMode) {
                isGameMode = true;
                TwoChoicesDialog.show(getSupportFragmentManager(), "otherEnd", "提示", "Ta的影片已放映完，是否继续观看？", "结束观看", "继续观看", false,
                        (dialogId, which) -> onPartnerEndChoice(dialogId, which));
            }
        }
    }

    private void onPartnerEndChoice(String dialogId, int which) {
        if (which == 0) {
            EventTracker.INSTANCE.track("7_movie_after_cancel");
            FilmVideo selfVideo2 = getFilmVideo();
            if (selfVideo2 != null && selfVideo2.isIfCurrentIsFullscreen()) {
                // This path sets fullscreenClosedAfterEnd rather than isFullscreenBeforeEnd.
                fullscreenClosedAfterEnd = true;
                selfVideo2.clickBackButton();
            } else {
                leaveFilmScreen();
            }
            hasPendingTasks = false;
            clearFilmState();
            sendSystemMessage("本次观影已结束");
            getDisposables().a(CinemaApi.postFinishWatch(com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getPlayPosition()).e((io.a.f.g_2<BaseContent>) baseContent -> {
                discardBaseContent(baseContent);
            }));
        } else if (which == 1) {
            EventTracker.INSTANCE.track("7_movie_after_continue");
        }
        isGameMode = false;
    }

    private void onCinemaOpResume(CMDCinemaOpResumeType cmdCinemaOpResumeType) {
        int videoId = cmdCinemaOpResumeType.getVideo_id();
        int recordId = cmdCinemaOpResumeType.getRecord_id();

        StreamGroup streamGroup = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getHeartBeatListener();

        if (streamGroup != null) {
            int md = streamGroup.getVideoId();
            int yy = streamGroup.getRecordId();
            String title = streamGroup.getTitle();
            // The notice is shown only when the command's ids match the stream being watched. A
            // missing title gives the message without the film name.
            if (videoId > 0 && recordId > 0 && videoId == md && recordId == yy) {
                String content = TextUtils.isEmpty(title) ? "Ta已回到悄悄话，你们正在观看" : String.format("Ta已回到悄悄话，你们正在观看：《%s》", title);
                sendSystemMessage(content);
            }
        }
    }

    private void onCinemaOpHang(CMDCinemaOpHangType cmdCinemaOpHangType) {
        sendSystemMessage("Ta已离开悄悄话");
    }

    private void onCinemaOpRejoin(CMDCinemaOpRejoinType cmdCinemaOpRejoinType) {
        StreamGroup streamGroup = com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.getHeartBeatListener();
        if (streamGroup != null) {
            int md = streamGroup.getVideoId();
            int yy = streamGroup.getRecordId();
            int videoId = cmdCinemaOpRejoinType.getVideo_id();
            int recordId = cmdCinemaOpRejoinType.getRecord_id();
            // The same id match applies here as on resume.
            if (videoId > 0 && recordId > 0 && videoId == md && recordId == yy) {
                String title = streamGroup.getTitle();
                String content = TextUtils.isEmpty(title) ? "Ta已重新加入观看，你们正在一起看" : String.format("Ta已重新加入观看，你们正在一起看：《%s》", title);
                sendSystemMessage(content);
            }
        }
    }

    /**
     * Lazily created and then reused. It is only reached from the main-thread subscriber, so there
     * is no concurrent first use.
     */
    private Gson getGson() {
        if (cachedGson == null) {
            cachedGson = new Gson();
        }
        return cachedGson;
    }

    private <T> T parseJson(String json, Class<T> type) {
        return getGson().fromJson(json, type);
    }

    public void initGuessGame() {
        prepareChatView();

        dialogsShowable = true;

        // The null check keeps repeated calls from acquiring a second lock. A partial wake lock
        // keeps the CPU running with the screen off during the game.
        if (wakeLock == null) {
            i.a.b_2.b("acquire=wakelock acquire");
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }

        // Scores and counters restart from zero for each game.
        GuessManager.getInstance().otherScore = 0;
        GuessManager.getInstance().correctCount = 0;
        GuessManager.getInstance().wrongCount = 0;

        AppPreferences prefs = getSettingsStore().getPreferences();
        String myUrl = prefs.getMyAvatarUrl();
        int avatar = prefs.getMyDefaultAvatar();
        // Own avatar goes on backIcon and drawIcon, and the partner's on cameraIcon and
        // eraserIcon. The default resource serves as placeholder, or as the image when there is no
        // URL.
        if (com.dratevan.dev.util.StringUtil.isNotEmpty(myUrl)) {
            ImageLoader.load(this, myUrl, backIcon)
                    .placeholder(avatar)
                    .show();
            ImageLoader.load(this, myUrl, drawIcon)
                    .placeholder(avatar)
                    .show();
        } else {
            backIcon.setImageResource(avatar);
            drawIcon.setImageResource(avatar);
        }

        String otherUrl = prefs.getPartnerAvatarUrl();
        int avatarOther = prefs.getPartnerDefaultAvatar();
        if (com.dratevan.dev.util.StringUtil.isNotEmpty(otherUrl)) {
            ImageLoader.load(this, otherUrl, cameraIcon)
                    .placeholder(avatarOther)
                    .show();
            ImageLoader.load(this, otherUrl, eraserIcon)
                    .placeholder(avatarOther)
                    .show();
        } else {
            cameraIcon.setImageResource(avatarOther);
            eraserIcon.setImageResource(avatarOther);
        }

        if (GuessManager.getInstance().selfReady) {
            guessConfirmButton.setVisibility(View.INVISIBLE);
            gamePreparedView.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.VISIBLE);
            guessButtonRight.setVisibility(View.VISIBLE);
            guessButtonExtra.setVisibility(View.INVISIBLE);
            clearText.setVisibility(View.INVISIBLE);
            guessTextLast.setVisibility(View.VISIBLE);
            guessButtonLast.setVisibility(View.VISIBLE);

        } else {
            guessConfirmButton.setVisibility(View.VISIBLE);
            gamePreparedView.setVisibility(View.INVISIBLE);
            countText.setVisibility(View.INVISIBLE);
            guessButtonRight.setVisibility(View.INVISIBLE);
            guessButtonExtra.setVisibility(View.VISIBLE);
            clearText.setVisibility(View.INVISIBLE);
            guessTextLast.setVisibility(View.INVISIBLE);
            guessButtonLast.setVisibility(View.INVISIBLE);

        }

        if (GuessManager.getInstance().partnerReady) {
            headerTitle.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            headerTitle.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.INVISIBLE);
        }

        // This must follow the selfReady block, because it overrides several of the visibilities
        // set there once both sides are ready.
        if (GuessManager.getInstance().partnerReady && GuessManager.getInstance().selfReady) {
            gamePreparedView.setVisibility(View.VISIBLE);
            guessButtonRight.setVisibility(View.INVISIBLE);
            clearText.setVisibility(View.VISIBLE);
            guessButtonLast.setVisibility(View.INVISIBLE);

        }

        String userStr = getSettingsStore().getMyNickname();
        String otherStr = getSettingsStore().getPartnerNickname();
        // An empty own nickname falls back to "我" in both labels.
        if (StringUtil.isEmpty(userStr)) {
            chatTitle.setText("我");
            recordTipText.setText("我");
        } else {
            if (userStr.length() == 0) {
                chatTitle.setText("我");
                recordTipText.setText("我");

            } else {
                chatTitle.setText(userStr);
                recordTipText.setText(userStr);
            }

        }

        headerHint.setText(otherStr);
        cancelTipText.setText(otherStr);

        // The panel is sized and animated only when it is not already shown, so a repeat call does
        // not replay the slide-in.
        if (guessPanel.getVisibility() != View.VISIBLE) {
            guessPanel.setVisibility(View.VISIBLE);
            final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) guessPanel.getLayoutParams();
            // 380 dp is converted to pixels for the current screen density.
            param.height = paintView.dpToPx(380);
            guessPanel.setLayoutParams(param);
            Animation aniSlide = AnimationUtils.loadAnimation(this, R.anim.top_to_in);
            guessPanel.setAnimation(aniSlide);
            guessPanel.startAnimation(aniSlide);
        }

        if (GuessManager.getInstance().selfDrawsFirst) {
            chatSubtitle.setText("每局分为" + GuessGameManager.getRoundCount() + "回合,首回合由你画");
            roundRuleTextView.setText("每局分为" + GuessGameManager.getRoundCount() + "回合,首回合由你画");
        } else {
            chatSubtitle.setText("每局分为" + GuessGameManager.getRoundCount() + "回合,首回合由你猜");
            roundRuleTextView.setText("每局分为" + GuessGameManager.getRoundCount() + "回合,首回合由你猜");
        }

        setActionBarVisible(false);
    }

    private void prepareChatView() {
        KeyboardUtils.tryHideKeyboard(this);
        // The guess and more-actions panels are swapped for a blank fragment so their content does
        // not stay behind the game panel.
        if (guessFragment != null || currentFragment instanceof MoreActionsFragment) {
            currentFragment = new BlankFragment();
            replaceFragment(R.id.layout_chat_option_container, currentFragment);
        }
        optionToggleIcon.setVisibility(View.VISIBLE);

        bottomBar2.setVisibility(View.GONE);
        setOptionPanelVisibility(View.GONE);
        optionContainer.setVisibility(View.GONE);

    }

    private void refreshInputState() {
        if (hasInputText()) {
            bottomBar2.setVisibility(View.GONE);
            setOptionPanelVisibility(View.GONE);
            toolbarView.setVisibility(View.VISIBLE);
        } else {
            // Once initGuessGame has set dialogsShowable, an empty input no longer brings back the
            // bottom bar and option panel.
            if (!dialogsShowable) {
                bottomBar2.setVisibility(View.VISIBLE);
                setOptionPanelVisibility(View.VISIBLE);
            }
            toolbarView.setVisibility(View.GONE);
        }
        bottomBar2.setClickable(true);
    }

    private boolean hasInputText() {
        String text = inputEditText.getText().toString();
        // Text made only of spaces and newlines counts as empty. For example, "  \n" gives false
        // and "a " gives true. Tabs count as text.
        return !TextUtils.isEmpty(text) && !text.matches("[\n ]*");
    }

    public void onGuessNetworkExit(String reason) {
        i.a.b_2.b("JoyPaint 网络问题退出dialog %s", reason);
        // Round, panel and game state are torn down before lastOperation is set to 99.
        stopGuessRound();
        hideGuessPanel();
        releaseGuessGame();
        GuessManager.lastOperation = 99;
        // The dialog is shown only while the game allowed dialogs and the activity is not
        // finishing, so it is never shown over a closing activity.
        if (dialogsShowable && !isFinishing()) {
            ContextExtensionsKt.forceShow(this, "对方已退出你画我猜!", () -> onGuessTimeout());
        }
    }

    /**
     * Resets the game and tracks the quit with type "timeout". It returns bw.a as the callback's
     * type requires.
     */
    private bw onGuessTimeout() {
        resetGame();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "timeout");
        trackEvent("6_chat_guess_quit", params);
        return bw.a;
    }

    private void loadChatBackground() {
        applyChatBackgroundImage();
    }

    private void applyChatBackgroundImage() {
        // listFiles returns null when the directory is missing or unreadable. The first entry is
        // used, and the listing order is not specified.
        File[] files = chatBackgroundDir.listFiles();
        String imagePath = null;
        if (files != null && files.length != 0) {
            imagePath = files[0].getAbsolutePath();
        }

        // The bundled chat_bg is used when no file is found or the path no longer exists.
        if (StringUtil.isNotEmpty(imagePath) && FileUtils.isFileExists(imagePath)) {
            ImageLoader.load(this, imagePath, backgroundImage)
                    .animate(false)
                    .placeholder(R.drawable.chat_bg)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .show();
        } else {
            backgroundImage.setImageResource(R.drawable.chat_bg);
        }
    }
}
