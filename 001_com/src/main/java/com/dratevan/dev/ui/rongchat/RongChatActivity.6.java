package com.dratevan.dev.ui.rongchat;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.CinemaAckEvent;
import com.dratevan.dev.event.CinemaEvent;
import com.dratevan.dev.event.CinemaStatusEvent;
import com.dratevan.dev.event.FilmPlayEvent;
import com.dratevan.dev.event.KeyValueEvent;
import com.dratevan.dev.event.NoticeEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.network.api.CinemaApi;
import com.dratevan.dev.network.bean.CinemaInfo;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.MessageType.CommandType.CMDCinemaMessageType;
import com.dratevan.dev.rongcould.MessageType.LNAudioMessage;
import com.dratevan.dev.rongcould.MessageType.LNCinemaMessage;
import com.dratevan.dev.rongcould.MessageType.LNDistanceMessage;
import com.dratevan.dev.rongcould.MessageType.LNExpressionMessage;
import com.dratevan.dev.rongcould.MessageType.LNImageMessage;
import com.dratevan.dev.rongcould.MessageType.LNShareMessage;
import com.dratevan.dev.rongcould.MessageType.LNSystemMessage;
import com.dratevan.dev.rongcould.MessageType.LNTextMessage;
import com.dratevan.dev.rongcould.MessageType.LNVideoMessage;
import com.dratevan.dev.rongcould.RongMessageHelper;
import com.dratevan.dev.rongcould.type.LNMessage;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.CinemaHeartBeatManager;
import com.dratevan.dev.ui.film.CinemaOpSender;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.film.stream.StreamGroup;
import com.dratevan.dev.ui.film.widget.FilmVideo;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.ui.widget.FilmStatusView;
import com.dratevan.dev.util.LNJumpUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.rong.imlib.model.MessageContent;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements View.OnClickListener, HasUserInjection,
        TwoChoicesDialog.ChoiceListener, WhisperCheckDialog.OnConfirmListener, FilmLoadingDialog.LoadingResultListener {

    public static final int REQUEST_CODE_LOCATION = 11;
    public static final int ACTION_CLEAR_HISTORY = 23;
    public static final int ACTION_CHANGE_BACKGROUND = 25;
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SHARE = 2;
    public static final int MAX_MENU_ITEMS = 7;


    HashMap<String, String> trackParams = new HashMap<>();
    @Inject
    UserPreferences chatDao;
    private View bottomBar;
    private View bottomLayout;
    private FrameLayout optionContainer;
    private RelativeLayout emoticonButtonView;
    private TextView emptyStateText;
    private ImageView backgroundImage2;
    private RelativeLayout bottomBar2;
    private Button moreButton;
    private ProgressBar loadingBar;
    private String conversationId;

    private MessageAdapter chatAdapter;

    private Fragment currentFragment;
    private FacePanelFragment guessFragment;
    /**
     * Holds the quality of the stream last started by startFilmPlayback, not a width.
     */
    private int gameWidth;
    /**
     * Holds the record id last sent by postWatchRecordIfChanged. It is 0 until the first post.
     */
    private int gameHeight;
    private String currentGuess;
    private String latestInput = "";
    private long lastTypingTime;
    private FilmVideo filmVideo;
    private TextView emptyTextView;
    private FilmStatusView filmStatusView;
    private boolean filmPaused;
    boolean dialogShown = false;
    private String filmUrl;
    private OrientationUtils orientationHelper;

    private boolean sendingEnabled;
    private boolean cameraReady;
    private boolean inputFocused;
    private boolean isFullscreenBeforeEnd;
    private boolean hasUnread;
    private boolean hasPendingTasks;
    private Handler mainHandler = new Handler();

    private boolean loverMovieEnabled;
    private Button actionButton;
    View rootView;
    private boolean connected;

    /**
     * Read and then reset to false by every CinemaAckEvent, so a true value covers only the next
     * ack.
     */
    private boolean chatReady;

    /**
     * Holds the status from the previous CinemaStatusEvent, not a retry count. onCinemaStatusEvent
     * compares against it to detect pause and resume transitions.
     */
    private int retryTimes;


    private void pauseFilmPlayback() {
        try {
            GSYVideoType.setShowType(-4);
            FilmVideo video = currentFilmVideo();
            if (video != null) {
                // While input is focused the player is left running.
                if (!inputFocused) {
                    video.onVideoPause();
                }
            }
            // Setting this stops onConfigurationChanged from forwarding rotation to the player
            // until playback resumes.
            sendingEnabled = true;
            if (hasPendingTasks) {
                CinemaHeartBeatManager.SINGLETON.a(3);
                CinemaOpSender.SINGLETON.a("Ta已离开悄悄话", CinemaHeartBeatManager.SINGLETON.e(), CinemaHeartBeatManager.SINGLETON.d());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeFilmPlayback() {

        try {
            GSYVideoType.setShowType(0);
            // The player and sendingEnabled are left untouched while cameraReady is set. The
            // heartbeat below still runs.
            if (!cameraReady) {
                FilmVideo video = currentFilmVideo();
                if (video != null) {
                    if (!inputFocused) {
                        video.onVideoResume();
                    }
                }
                sendingEnabled = false;
            }
            if (hasPendingTasks) {
                if (cameraReady) {
                    CinemaHeartBeatManager.SINGLETON.a(2);
                } else {
                    CinemaHeartBeatManager.SINGLETON.a(1);
                }
                CinemaOpSender.SINGLETON.d(CinemaHeartBeatManager.SINGLETON.e(), CinemaHeartBeatManager.SINGLETON.d());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseFilmPlayback() {
        try {
            FilmVideo video = currentFilmVideo();
            if (video != null) {
                video.release();
            }
            if (orientationHelper != null) {
                orientationHelper.releaseListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when releasing the player or orientation listener throws, so the chat
            // layout is always restored.
            restoreChatLayout();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Forwarded only while hasUnread is set and playback is not paused. The field is used
            // directly, not the fullscreen player.
            if (hasUnread && !sendingEnabled) {
                filmVideo.onConfigurationChanged(this, newConfig, orientationHelper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private FilmVideo currentFilmVideo() {
        // The fullscreen player takes precedence over the embedded one. This may return null when
        // no film view exists.
        if (filmVideo != null && filmVideo.getFullWindowPlayer() != null) {
            return (FilmVideo) filmVideo.getFullWindowPlayer();
        }
        return filmVideo;
    }

    private void setFilmButtonEnabled(boolean enabled) {
        if (actionButton != null) {
            actionButton.setBackgroundResource(enabled ? R.drawable.launch_film_icon : R.drawable.launch_film_disabled_icon);
            actionButton.setEnabled(enabled);
        }
    }

    private void openCoupleTheater() {
        // A new invitation is refused while an earlier film request is still pending.
        if (getChatData().hasFilmRequestHere()) {
            ToastHelper.show("还有没同意的邀请哦，请稍后再邀请哦~");
        } else {
            LNJumpUtil.jump(this, new ExternalLinkMaker("web.example", "web.example").getEnvHost() + "/lovenote/coupleThreater");
        }
    }

    private void sendCinemaEnd() {
        int progress = CinemaHeartBeatManager.SINGLETON.e();
        int filmPlayId = CinemaHeartBeatManager.SINGLETON.d();
        // The message is sent only when both progress and filmPlayId are positive. Zero means
        // nothing is playing, and in that case nothing is sent.
        if (progress > 0 && filmPlayId > 0) {
            CinemaOpSender.SINGLETON.f(progress, filmPlayId);
        }
    }

    private void sendCinemaExit() {
        int progress = CinemaHeartBeatManager.SINGLETON.e();
        int filmPlayId = CinemaHeartBeatManager.SINGLETON.d();
        if (progress > 0 && filmPlayId > 0) {
            CinemaOpSender.SINGLETON.e(progress, filmPlayId);
        }
    }

    private void startCinemaFilm(int videoId, int recordId, String title, List<CinemaInfo.StreamInfo> streamInfos) {
        StreamGroup streamGroup = new StreamGroup(videoId, recordId, title, streamInfos);
        CinemaHeartBeatManager.SINGLETON.a(streamGroup);
        // The timestamp is in seconds. For example, 12345678 ms becomes 12345 s after integer
        // division.
        LNCinemaMessage messageContent = new LNCinemaMessage(System.currentTimeMillis() / 1000L, 0L, videoId, recordId, title, 1);
        getDisposables().a(getChatData().sendCinemaMessage(messageContent).j(this::onCinemaMessageSent));
    }

    /**
     * 异步加载电影信息
     */
    private void loadCinemaMessage(CMDCinemaMessageType messageType) {

        try {
            // Any failure here is swallowed, including no message for the hash or an unexpected
            // content type. Only "LN:CinemaMsg" content proceeds.
            LNMessage lnMessage = RongMessageHelper.toLNMessage(RongMessageHelper.findMessageByHash(messageType.getHashValue()));
            if ("LN:CinemaMsg".equals(lnMessage.getObjectName())) {
                LNCinemaMessage cinemaInviteMessage = (LNCinemaMessage) lnMessage.getContent();
                loadFilmInfo(cinemaInviteMessage.getVideo_id(), cinemaInviteMessage.getRecord_id(),
                        -1L, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFilmInfo(int videoId, int filmHeartId, long currentPosition, boolean reJoin, boolean autoComplete) {
        getDisposables().a(CinemaApi.getInviteCinemaInfo(videoId).e(cinemaInfo ->
                onCinemaInfoLoaded(videoId, filmHeartId, currentPosition, reJoin, autoComplete, cinemaInfo)));
    }

    private void onCinemaInfoLoaded(int videoId, int filmHeartId, long currentPosition, boolean reJoin,
                                    boolean autoComplete, CinemaInfo cinemaInfo) throws Exception {
        CinemaInfo.Info info = cinemaInfo.getVideoInfo();
        // Missing video info or an empty stream list ends the flow silently, with no dialog and no
        // playback.
        if (info != null) {
            List<CinemaInfo.StreamInfo> streamInfos = info.getValidStreamInfo();
            if (streamInfos != null && streamInfos.size() > 0) {
                String title = info.getVideo_title();
                startFilmPlayback(new StreamGroup(videoId, filmHeartId, title, streamInfos), currentPosition, reJoin, autoComplete);
            }
        }
    }

    /**
     * 开始播放电影
     */
    private void startFilmPlayback(StreamGroup stream, long currentPosition, boolean reJoin, boolean autoComplete) {

        int videoQuality = stream.getQuality();
        // A quality of 0 or less leaves all state unchanged and opens no loading dialog.
        if (videoQuality > 0) {
            gameWidth = videoQuality;
            CinemaHeartBeatManager.SINGLETON.b(stream);
            CinemaHeartBeatManager.SINGLETON.a((StreamGroup) null);
            CinemaHeartBeatManager.SINGLETON.a(1);
            CinemaHeartBeatManager.SINGLETON.b();
            showStartFilmLoading(currentPosition, reJoin, autoComplete);
        }
    }


    private void postWatchRecordIfChanged(int recordId, int position) {

        // Posts once per record. For example, after 7 is posted, a later call with 7 is skipped
        // whatever the position, and 8 posts again. The id is stored without waiting for the
        // request to finish.
        if (recordId > 0 && recordId != gameHeight) {
            getDisposables().a(CinemaApi.postWatchRecord(recordId, position).e(RongChatActivity::onWatchRecordPosted));
            gameHeight = recordId;
        }

    }

    /**
     * 显示电影加载页面
     */
    private void showStartFilmLoading(long currentPosition, boolean reJoin, boolean autoComplete) {
        // The "startTag" and "endTag" values must match the tags checked in onLoadingResult.
        FilmLoadingDialog.show(getSupportFragmentManager(), "startTag", R.drawable.ln_film_start_loading,
                "正在为你们准备电影。。。", currentPosition, reJoin, autoComplete);
    }

    private void showEndFilmLoading() {
        FilmLoadingDialog.show(getSupportFragmentManager(), "endTag", R.drawable.ln_film_end_loading,
                "本次观影已结束", -1L, false, false);
    }

    @Override
    public void onLoadingResult(String tag, long currentTime, boolean reJoin, boolean autoComplete) {
        if ("startTag".equals(tag)) {
            prepareFilmPlayback();
            // Times of zero or below collapse to -1, the "no position" value.
            if (currentTime <= 0L) {
                playFilm(-1L, reJoin, autoComplete);
            } else {
                playFilm(currentTime, reJoin, autoComplete);
            }
        } else if ("endTag".equals(tag)) {
            CinemaHeartBeatManager.SINGLETON.a(0);
            CinemaHeartBeatManager.SINGLETON.c();
            resetFilmState();
        }
    }

    private void setOtherOnline(boolean online) {
        FilmVideo video = currentFilmVideo();
        if (video != null) {
            video.setOtherOnline(online);
            // The status view is updated only when a player exists.
            if (filmStatusView != null) {
                filmStatusView.setOtherOnline(online);
            }
        }
    }

    private void setMeOnline(boolean online) {
        FilmVideo video = currentFilmVideo();
        if (video != null) {
            video.setMeOnline(online);
            if (filmStatusView != null) {
                filmStatusView.setMeOnline(online);
            }
        }
    }

    private void forwardMessageToFilm(MessageContent content, final String suffix) {

        try {
            // Messages reach the player only while the embedded player is fullscreen. Non-text
            // types show as placeholder labels, system messages are flagged true, and other types
            // are dropped.
            if (filmVideo != null && filmVideo.isIfCurrentIsFullscreen()) {
                FilmVideo video = currentFilmVideo();
                if (video != null) {
                    if (content instanceof LNTextMessage) {
                        LNTextMessage textMessage = (LNTextMessage) content;
                        video.addChatMessage(new FilmVideo.ChatMessage(false, textMessage.getContent(), suffix));
                    } else if (content instanceof LNExpressionMessage) {
                        video.addChatMessage(new FilmVideo.ChatMessage(false, "【表情】", suffix));
                    } else if (content instanceof LNDistanceMessage) {
                        video.addChatMessage(new FilmVideo.ChatMessage(false, "【位置申请】", suffix));
                    } else if (content instanceof LNAudioMessage) {
                        video.addChatMessage(new FilmVideo.ChatMessage(false, "【语音】", suffix));
                    } else if (content instanceof LNImageMessage) {
                        video.addChatMessage(new FilmVideo.ChatMessage(false, "【图片】", suffix));
                    } else if (content instanceof LNVideoMessage) {
                        video.addChatMessage(new FilmVideo.ChatMessage(false, "【视频】", suffix));
                    } else if (content instanceof LNShareMessage) {
                        video.addChatMessage(new FilmVideo.ChatMessage(false, "【分享】", suffix));
                    } else if (content instanceof LNSystemMessage) {
                        LNSystemMessage systemMessage = (LNSystemMessage) content;
                        video.addChatMessage(new FilmVideo.ChatMessage(true, systemMessage.getContent(), suffix));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void readFilmDlnaExtras(Intent intent) {

        try {
            if (intent != null) {
                String url = intent.getStringExtra("film_dlna_url");
                String title = intent.getStringExtra("film_dlna_title");
                // An empty or missing URL leaves the previous DLNA state unchanged.
                if (!TextUtils.isEmpty(url)) {
                    filmPaused = true;
                    filmUrl = url;
                    latestInput = title;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // NoticeEvent is posted on every call, including a null intent or no URL.
            EventBus.getDefault().post(new NoticeEvent());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilmDLNAEvent(FilmPlayEvent playEvent) {
        try {
            // Unlike the intent path, the URL is not checked for emptiness here.
            filmPaused = true;
            filmUrl = playEvent.getUrl();
            latestInput = playEvent.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearFilmDlna() {
        filmPaused = false;
        // Fields are reset to empty strings, not null.
        filmUrl = "";
        latestInput = "";
    }

    /**
     * Priority 15 with POSTING mode lets this handler run first and cancel delivery. EventBus
     * allows cancelEventDelivery only from POSTING handlers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 15)
    public void onCinemaOneStatusEvent(CinemaAckEvent cinemaStatusEvent) {


        try {

            // keep lower-priority subscribers from receiving this event
            EventBus.getDefault().cancelEventDelivery(cinemaStatusEvent);
            int status = cinemaStatusEvent.getStatus();
            int videoId = cinemaStatusEvent.getVideoId();
            int recordId = cinemaStatusEvent.getRecordId();

            if (!chatReady) {
                // Without chatReady, a sync dialog appears only for a non-zero status with both
                // ids positive. With chatReady the film loads regardless of status.
                if (status != 0 && videoId > 0 && recordId > 0) {
                    showFilmSyncDialog(videoId, recordId);
                }
            } else {
                if (videoId > 0 && recordId > 0) {
                    loadFilmInfo(videoId, recordId, -1L, false, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when handling throws, so chatReady never survives an ack.
            chatReady = false;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCinemaStatusEvent(CinemaStatusEvent event) {

        int status = event.getStatus();
        try {
            switch (status) {
                case 0:
                // Statuses 0 and 3 both mark the partner offline.
                case 3:
                    try {
                        setOtherOnline(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // Announces a resume only on a change from 2 to 1. A repeated 1 posts
                        // nothing.
                        if (retryTimes == 2) {
                            sendSystemMessage("Ta已恢复播放");
                        }
                        setOtherOnline(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Announces a pause only on a change from 1 to 2.
                        if (retryTimes == 1) {
                            sendSystemMessage("Ta已暂停");
                        }
                        setOtherOnline(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        setOtherOnline(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } finally {
            // Stored for every status, unknown ones included, so the next event compares against
            // it.
            retryTimes = status;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCinemaActionEvent(KeyValueEvent keyValueEvent) {

        try {
            switch (keyValueEvent.getKey()) {
                case "closeFilm":
                    showCloseFilmDialog();
                    break;
                case "sync":
                    EventTracker.Companion.track("7_movie_synchro_clicked");
                    int status = CinemaHeartBeatManager.SINGLETON.i();
                    // Statuses 0 and 4 refuse sync with a toast. The break inside the if ends the
                    // whole case.
                    if (status == 0 || status == 4) {
                        ToastHelper.show("Ta已结束观看，无法同步进度");
                        break;
                    }
                    int progress = CinemaHeartBeatManager.SINGLETON.e();
                    int filmPlayId = CinemaHeartBeatManager.SINGLETON.d();
                    if (progress > 0 && filmPlayId > 0) {
                        FilmVideo filmVideo = currentFilmVideo();
                        if (filmVideo != null) {
                            filmVideo.showLoadingProgress();
                        }
                        CinemaOpSender.SINGLETON.b(progress, filmPlayId);
                    }
                    break;
                case "endFilm":
                    handleEndFilm();
                    break;
                case "startNextFilm":
                    handleStartNextFilm();
                    break;
                case "drag":
                    int progress1 = CinemaHeartBeatManager.SINGLETON.e();
                    int filmPlayId1 = CinemaHeartBeatManager.SINGLETON.d();
                    if (progress1 > 0 && filmPlayId1 > 0) {
                        CinemaOpSender.SINGLETON.a(progress1, filmPlayId1);
                    }
                    break;
                case "send":
                    // A null value throws here and is swallowed by the outer catch, so nothing is
                    // sent.
                    String input = keyValueEvent.getValue().toString();
                    sendChatText(input);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleEndFilm() {
        try {
            FilmVideo video = currentFilmVideo();
            // Without a player nothing happens: no system message and no finish request.
            if (video != null) {
                // 是否全屏
                if (video.isIfCurrentIsFullscreen()) {
                    // In fullscreen only the flag is set and back is clicked. finishFilmRecord is
                    // not called on this path.
                    isFullscreenBeforeEnd = true;
                    video.clickBackButton();
                } else {
                    finishFilmRecord();
                }
                // Cleared before the message is sent, so later pause and resume calls skip the
                // heartbeat.
                hasPendingTasks = false;
                sendSystemMessage("本次观影已结束");
                getDisposables().a(CinemaApi.postFinishWatch(CinemaHeartBeatManager.SINGLETON.d()).e(this::onFinishWatchPosted));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishFilmRecord() {
        showEndFilmLoading();
        sendCinemaExit();
    }

    private void handleStartNextFilm() {

        try {
            FilmVideo video = currentFilmVideo();
            if (video != null) {

                // 是否全屏
                if (video.isIfCurrentIsFullscreen()) {
                    // In fullscreen only the flag is set and back is clicked. startNextFilmFlow is
                    // not called on this path.
                    connected = true;
                    video.clickBackButton();
                } else {
                    startNextFilmFlow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNextFilmFlow() {
        openCoupleTheater();
    }

    private void sendChatText(String content) {
        getChatData().sendText(content).e(RxActions.wrapConsumer(this::onTextSent));
    }

    private void showCloseFilmDialog() {
        TwoChoicesDialog.show(getSupportFragmentManager(), "closeFilm", "结束观看",
                "确认结束本次观看？", "我再想想", "结束观看",
                true, this::onCloseFilmDialogResult);
    }

    private void onCloseFilmDialogResult(String tag, int which) {
        // Only which == 1 ends viewing. Any other value leaves state as is.
        if (which == 1) {
            resetFilmState();
            CinemaHeartBeatManager.SINGLETON.a(0);
            CinemaHeartBeatManager.SINGLETON.c();
            sendCinemaExit();
            // Local state and the exit message are handled before moving to MainActivity and
            // closing this screen.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCinemaSendEvent(CinemaEvent event) {
        try {
            CMDCinemaMessageType messageType = event.getCinemaType();
            // Only status 2 triggers loading the referenced cinema message.
            if (messageType.getStatus() == 2) {
                loadCinemaMessage(messageType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ViewHolder {
        RoundedImageView avatar;
        RelativeLayout container;
    }
}
