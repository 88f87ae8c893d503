package com.dratevan.dev.ui.rongchat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import co.mobiwise.materialintro.view.MaterialIntroView;
import com.jacksen.taggroup.SuperTagView;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.contextutil.PopupHolder;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.ChallengeNotifyEvent2;
import com.dratevan.dev.event.ExitEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LNChallengeApiClient;
import com.dratevan.dev.net.callback.ILoveYouCheckInStatus;
import com.dratevan.dev.net.response.LNResponse;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CheckChallengeEntrance;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.check.CheckIndicatorDialog;
import com.dratevan.dev.ui.check.WhisperCheckDialog;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.compose.BlankFragment;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.compose.MoreActionsFragment;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.film.FilmLoadingDialog;
import com.dratevan.dev.ui.game.GuessGameManager;
import com.dratevan.dev.ui.game.GuessManager;
import com.dratevan.dev.ui.rongchat.voice.MessageAdapter;
import com.dratevan.dev.ui.rongchat.voice.VoicePlayer;
import com.dratevan.dev.ui.view.PasteEditText;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.DateUtils;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import g.bw;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.RuntimePermissions;

import retrofit2.Response;

@RuntimePermissions
public class RongChatActivity extends BaseSwipeActivity implements
        View.OnClickListener,HasUserInjection,
        TwoChoicesDialog.ChoiceListener,
        WhisperCheckDialog.OnConfirmListener,
        FilmLoadingDialog.LoadingResultListener {

    public static final int REQUEST_CODE_SELECT_IMAGE = 11;
    public static final int REQUEST_CODE_TAKE_PHOTO = 23;
    public static final int REQUEST_CODE_SELECT_FILM = 25;
    public static final int INPUT_MODE_TEXT = 1;
    public static final int INPUT_MODE_VOICE = 2;
    public static final int FACE_COLUMN_COUNT = 7;
    public static final int FILM_MODE_SYNC = 2;
    public static final String FILM_DLNA_TITLE = "film_dlna_title";

    int pageIndex = 0;


    private RecordController chatAdapter;
    /**
     * The delay is 3 × 1000 = 3000 milliseconds.
     */
    public static final long COUNTDOWN_DELAY = 3*1000L;

    private CheckIndicatorDialog checkDialog;

    private boolean dialogsShowable = false;


    private boolean challengeEnabled;

    HashMap<String, String> trackParams = new HashMap<String, String>();

    private TextView emptyTextView;

    private View toolbarView;
    private TextView headerTitle;

    private ListView chatListView2;
    private PasteEditText inputEditText;
    private View maskView;
    private TextView subTitleView;
    private TextView tipTextView;
    private MessageAdapter chatAdapter2;
    private ImageView backgroundImageView;
    private RelativeLayout bottomLayout;
    private ProgressBar loadingBar;
    private boolean inputExpanded;
    private TextView statusTextView;
    private boolean hasPendingTasks;
    View contentView;
    public View headerView;
    @Inject
    UserPreferences userPreferences;

    @Override
    protected void onPause() {

        super.onPause();

        setSessionActive(true);

        i.a.b_2.b("=======onPause=======");

        // The shared player is stopped only when playback is flagged and a player instance exists.
        if (VoicePlayer.VOICE_PLAYING && VoicePlayer.currentPlayer != null) {

            VoicePlayer.currentPlayer.stop();
        }

        chatAdapter.cancelRecording();

        if (checkDialog != null)
            checkDialog.dismiss();

        clearTransientState();

    }

    public void back(View view) {

        finish();

    }


    @Override
    public void finish() {

        // The draft is saved on every finish, including an empty one, which overwrites any earlier
        // saved text.
        String text = inputEditText.getText().toString();

        getSettingsStore().setLastTypedTextInChat(text);

        super.finish();
        // The exit animation is set after super.finish() so it applies to this activity's close.
        overridePendingTransition(R.anim.nothing, R.anim.top_to_bottom);
    }



    @Override
    public void onBackPressed() {

        // Back presses are handled in priority order: close the option panel, refuse while a game
        // dialog is showable, confirm quitting an active guess, warn about pending film
        // invitations, then pending tasks. Only when none of these apply does the screen close.
        if (guessFragment != null || currentFragment instanceof MoreActionsFragment) {

            currentFragment = new BlankFragment();
            replaceFragment(R.id.layout_chat_option_container, currentFragment);
            guessFragment = null;

        } else if (dialogsShowable) {

            ToastHelper.show("\u6e38\u620f\u8fd8\u5728\u8fdb\u884c\u4e2d\u54e6\uff01\uff01");

        } else if (GuessManager.getInstance().getFirstHashValue() != null){

            GuessGameManager.confirmCancel(this);

        } else if (getChatData().hasFilmRequestHere()) {

            TwoChoicesDialog.show(
                    getSupportFragmentManager(),
                    "filmExit",
                    "\u63d0\u793a",
                    "\u9000\u51fa\u6084\u6084\u8bdd\u540e\u5c06\u4f1a\u53d6\u6d88\u6240\u6709\u9080\u8bf7",
                    "\u4e0d\u9000\u51fa",
                    "\u9000\u51fa\u6084\u6084\u8bdd",
                    true
            );

        } else if (hasPendingTasks) {

            showPendingExitDialog();

        } else {

            super.onBackPressed();

        }

        // Tracking fires on every back press, including the ones that do not leave the screen.
        EventTracker.INSTANCE.track("7_chat_back_clicked");
    }

    private FacePanelFragment guessFragment;

    private Fragment currentFragment;

    private void putSexParam(){
        trackParams = new HashMap<>();
        // A gender of 1 gets the first label. Every other value, including 0, gets the second.
        if (getSettingsStore().getUserGender() == 1){
            trackParams.put("sex", "\u7537");
        } else{
            trackParams.put("sex", "\u5973");
        }
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().a(R.color.colorPrimary).b(true).g(true).e(false).f();
    }

    private void subscribeWork(Observable<bw> work) {

        addDisposable(
                work
                        .g(RxActions.safe(unit -> ignoreResult(unit)))
        );

    }

    private void addDisposable(Disposable subscription) {

        getDisposables().a(subscription);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
            @org.c.a.e_2 String[] permissions, @org.c.a.e_2 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RongChatPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private class ViewHolder {
        RelativeLayout container;
        RoundedImageView avatar;

    }


    private void checkChallengeEntrance() {

        // Once the entrance has been seen, later calls go straight to the challenge info and skip
        // the entrance request.
        if (challengeEnabled) {

            loadChallengeInfo();

        } else {

            getDisposables().a(CheckChallengeApi.getCheckChallengeEntrance().a((Consumer<CheckChallengeEntrance>) it -> {
                this.handleEntrance(it);
            }, (Consumer<Throwable>) e -> {
                this.onEntranceError(e);
            }));
        }
    }

    private void handleEntrance(CheckChallengeEntrance checkChallengeEntrance) throws Exception {
        // The entrance flag is overwritten on every response, so losing the entrance disables
        // challenge loading again.
        challengeEnabled = checkChallengeEntrance.hasEntrance();

        if (challengeEnabled) {

            loadChallengeInfo();

        } else {

            setCheckInStatus(ILoveYouCheckInStatus.NONE);
        }
    }

    private void onEntranceError(Throwable e) throws Exception {
        // A failed entrance request is shown the same as having no entrance.
        setCheckInStatus(ILoveYouCheckInStatus.NONE);
    }

    private void loadChallengeInfo() {

        getDisposables().a(CheckChallengeApi.getCheckChallengeInfo().a((Consumer<CheckChallengeInfo>) it -> {
            this.handleChallengeInfo(it);
        }, (Consumer<Throwable>) e -> {
            this.handleChallengeInfoError(e);
        }));
    }

    private void handleChallengeInfo(CheckChallengeInfo checkChallengeInfo) throws Exception {
        /*
         * STEP: 获取 user's/lover's challenge info
         */
        ILoveYouCheckInStatus statusNew = ILoveYouCheckInStatus.NONE;
        // A missing challenge or a missing record for today leaves the status as NONE.
        CheckChallengeInfo.ChallengeInfo currentCheckInfo = checkChallengeInfo.getChallengeInfo();
        if (currentCheckInfo != null) {

            CheckChallengeInfo.ChallengeRecordInfo todayCheckInfo = currentCheckInfo.getTodayRecord();
            if (todayCheckInfo != null) {

                String checkType = todayCheckInfo.getCheckType();
                if ("boy".equals(checkType)) { // 男主
                    if (todayCheckInfo.isGirlMainTaskFinished()) {
                        statusNew = ILoveYouCheckInStatus.MALE_FEMALE_ONLY_SAID_LOVE;
                    } else {
                        statusNew = ILoveYouCheckInStatus.MALE;
                    }
                } else if ("girl".equals(checkType)) { // 女主
                    if (todayCheckInfo.isBoyMainTaskFinished()) {
                        statusNew = ILoveYouCheckInStatus.FEMALE_MALE_ONLY_SAID_LOVE;
                    } else {
                        statusNew = ILoveYouCheckInStatus.FEMALE;
                    }
                } else if ("all".equals(checkType)) { // 一起打卡
                    statusNew = ILoveYouCheckInStatus.ALL;
                    // Only the "all" type can trigger the red-packet popup. It still respects the
                    // once-per-date rule.
                    showAllTaskIfNeeded(todayCheckInfo.getDate(), todayCheckInfo.getRedPacket());
                } else {
                    // For any unrecognised or null type, the boy's finished task takes precedence.
                    // If neither task is finished, the status stays NONE.
                    if (todayCheckInfo.isBoyMainTaskFinished()) {
                        statusNew = ILoveYouCheckInStatus.MALE_ONLY_SAID_LOVE;
                    } else if (todayCheckInfo.isGirlMainTaskFinished()) {
                        statusNew = ILoveYouCheckInStatus.FEMALE_ONLY_SAID_LOVE;
                    }
                }

                setCheckInStatus(statusNew);

            } else {
                setCheckInStatus(statusNew);
            }

        } else {
            setCheckInStatus(statusNew);
        }
    }

    private void handleChallengeInfoError(Throwable e) throws Exception {
        // Any failure to load challenge info resets the display to NONE rather than keeping the
        // old status.
        setCheckInStatus(ILoveYouCheckInStatus.NONE);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChallengeNotifyEvent(ChallengeNotifyEvent2 challengeNotifyEvent2) {
        try {
            String date = challengeNotifyEvent2.getDate();
            int status = challengeNotifyEvent2.getStatus();

            // Dates are compared as strings, so an event date must have the same digits as
            // getIntToday(). Events with a negative status are ignored.
            String today = "" + DateUtils.getIntToday();
            if (today.equals(date) && status > -1) {
                loadChallengeInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTryShowAllTaskEvent(ExitEvent exitEvent) {

        try {
            String date = LNSPUtils.getChallengeNotifyDate2Status(3);

            String today = "" + DateUtils.getIntToday();
            // Challenge info is reloaded only if the stored notify date matches today.
            if (today.equals(date)) {
                loadChallengeInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAllTaskIfNeeded(int date, int redPacket) {

        /*
         * STEP: 双方都完成打卡时弹出红包弹窗, 同一天只弹一次
         */
        if (date != LNSPUtils.getCurrentAllTaskShowedDate()

                && !App.getInstance().isCheckTaskBlocked()
                && !App.getInstance().isNotifyEnabled()) {
            // The date is recorded before the popup is shown. If showing throws, the popup is
            // still not retried for that date.
            LNSPUtils.setCurrentAllTaskShowedDate(date);
            try {
                showCheckinPopup(redPacket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void showCheckinPopup(int redPacketMoney) {
        // The amount is divided by 100 and always shown with two decimals. For example, 1314
        // becomes "13.14" and 5 becomes "0.05".
        String moneyRMB = new DecimalFormat("0.00").format(((float) redPacketMoney) / 100);

        // The holder starts empty because the dismisser lambda needs a handle before the popup
        // exists. set() fills it once the builder returns.
        PopupHolder popupHolder = new PopupHolder<>(null);
        Runnable dismisser = () -> dismissPopup(popupHolder);

        popupHolder.set(new MaterialIntroView.Builder(RongChatActivity.this)
                .b(false)
                .c(R.layout.chat_checkin_popup)
                .a((Consumer<View>) it -> setupCheckinPopup(dismisser, moneyRMB, it))
                .b());
    }

    private static void dismissPopup(PopupHolder holder) {
        try {
            MaterialIntroView popup = (MaterialIntroView) holder.get();
            // The holder is still empty if the dismisser runs before set(), so a null popup is
            // skipped.
            if (popup != null) {
                popup.b();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCheckinPopup(Runnable dismisser, String moneyRMB, View view) throws Exception {
        View.OnTouchListener onTouchListener = (v, e) -> forwardTouch(v, e);

        try {
            ImageView checkinImage = view.findViewById(R.id.checkin_image);
            SuperTagView checkinButton = view.findViewById(R.id.checkin_button);
            TextView checkinMoney = view.findViewById(R.id.checkin_money);
            TextView checkinMoneyDescription = view.findViewById(R.id.checkin_money_description);

            view.findViewById(R.id.checkin_close_button)
                    .setOnTouchListener(onTouchListener);

            view.findViewById(R.id.checkin_close_button)
                    .setOnClickListener(it -> runAndDismiss(dismisser, it));

            checkinImage.setImageResource(R.drawable.checkin_complete);
            checkinMoney.setVisibility(View.VISIBLE);
            checkinMoney.setText(moneyRMB);
            checkinMoneyDescription.setVisibility(View.VISIBLE);
            checkinMoneyDescription.setText(moneyRMB + "\u6211\u7231\u4f60\u6253\u5361\u7ea2\u5305\u5df2\u5230\u5e10\uff01");

            checkinButton.setText("\u67e5\u770b\u6211\u7231\u4f60\u7ea2\u5305");
            checkinButton.setOnTouchListener(onTouchListener);
            checkinButton.setOnClickListener(it -> jumpToWishMall(dismisser, it));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean forwardTouch(View v, MotionEvent e) {
        try {

            // The touch listener triggers the click on ACTION_DOWN. Returning false leaves the
            // event to the view's own handling, which still produces its normal click on release.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                v.performClick();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    private static void runAndDismiss(Runnable dismisser, View it) {
        dismisser.run();
    }

    private void jumpToWishMall(Runnable dismisser, View view) {
        try {

            LNJumpUtil.jump(RongChatActivity.this, "/mall/bank/wish/");
            dismisser.run();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCheckIn() {
        final WeakReference<RongChatActivity> weakReference = new WeakReference<>(RongChatActivity.this);

        checkDialog = new CheckIndicatorDialog();
        if (checkDialog != null)
            checkDialog.show(getSupportFragmentManager(), "checkInDialog");

        getDisposables()
                .a(
                        Observable.create(new ObservableOnSubscribe<Response<LNResponse>>() {
                            @Override
                            public void subscribe(ObservableEmitter<Response<LNResponse>> emitter) throws Exception {
                                // The finished-task call runs inside subscribe and emits exactly
                                // one response, then completes. Anything it throws reaches the
                                // error consumer below.
                                emitter.onNext(LNChallengeApiClient.finishChallengeMainTask().a());
                                emitter.onComplete();
                            }
                        })
                        .a(2L, TimeUnit.SECONDS, true)
                        .q(2 + 4, TimeUnit.SECONDS)
                        .a(RxSchedulers2.applySchedulers())
                        .b(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Nulling the field lets onPause's null check skip a dialog that
                                // has already been dismissed here.
                                if (checkDialog != null) {
                                    checkDialog.dismiss();
                                    checkDialog = null;
                                }
                            }
                        })
                        .b((Consumer<Response<LNResponse>>) it -> {

                            this.handleCheckInResponse(weakReference, it);

                        }, (Consumer<Throwable>) e -> {

                            this.handleCheckInError(weakReference, e);

                        }));
    }

    private void handleCheckInResponse(WeakReference<RongChatActivity> weakReference, Response<LNResponse> response) throws Exception {
        if (response != null && response.e()) {

            // The activity is read through the weak reference. Refreshing and system messages are
            // skipped once it has been cleared.
            RongChatActivity context = weakReference.get();
            if (context != null) {
                context.refreshChat();
            }

            /*
             * STEP: 做完一个主任务后需要弹出情侣的悄悄话对话框
             */
            WhisperCheckDialog lnCheckWhisperDialog = new WhisperCheckDialog();
            lnCheckWhisperDialog.show(getSupportFragmentManager(), "LNCheckWhisperDialog");

        } else {
            try {

                // {"code": 1016, "message": "_test!"}"
                String errorResponseText = response.g().string();

                // An error body that is not JSON throws, which lands in the catch below.
                JSONObject errorObject = new JSONObject(errorResponseText);
                // optInt returns 0 when "code" is missing, so such a body falls through to the
                // generic message showing code 0.
                int errorCode = errorObject.optInt("code");

                RongChatActivity context = weakReference.get();
                if (context != null) {

                    // Codes -1009 and -1010 get a chat system message in addition to the toast.
                    // Any other code only toasts, with the code appended.
                    if (errorCode == -1009) {
                        context.sendSystemMessage("\u8bf7\u4e0d\u8981\u5728\u540c\u4e00\u53f0\u624b\u673a\u4e0a\u5207\u6362\u6027\u522b\u6253\u5361");
                        showMessage("\u8bf7\u4e0d\u8981\u5728\u540c\u4e00\u53f0\u624b\u673a\u4e0a\u5207\u6362\u6027\u522b\u6253\u5361");

                    } else if (errorCode == -1010) {
                        context.sendSystemMessage("\u8bf7\u4e0d\u8981\u5728\u540c\u4e00\u53f0\u624b\u673a\u4e0a\u767b\u5f55\u4e0d\u540c\u7684\u8d26\u53f7\u6253\u5361");
                        showMessage("\u8bf7\u4e0d\u8981\u5728\u540c\u4e00\u53f0\u624b\u673a\u4e0a\u767b\u5f55\u4e0d\u540c\u7684\u8d26\u53f7\u6253\u5361");

                    } else {
                        showMessage("\u6253\u5361\u5931\u8d25\uff1a\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff08" + errorCode + "\uff09");

                    }
                }

            } catch (Exception e) {
                // An unreadable error body shows the fixed 01 tag. A transport failure
                // (handleCheckInError) shows 02, so the two sources can be told apart.
                RongChatActivity context = weakReference.get();
                if (context != null) {
                    showMessage("\u6253\u5361\u5931\u8d25\uff1a\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff0801\uff09");
                }
            }
        }
    }

    private void handleCheckInError(WeakReference<RongChatActivity> weakReference, Throwable e) throws Exception {

        RongChatActivity context = weakReference.get();
        if (context != null) {
            showMessage("\u6253\u5361\u5931\u8d25\uff1a\u5f53\u524d\u7f51\u7edc\u72b6\u51b5\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff0802\uff09");
        }
    }

    private static void ignoreContent(BaseContent content) throws Exception {}

    private static void ignoreResult(bw result) throws Exception {}

    private static void skipContent(BaseContent content) throws Exception {}

    private static void skipResult(bw result) throws Exception {}

    private static void dropContent(BaseContent content) throws Exception {}

    private static void dropResult(bw result) throws Exception {}

    private static void discardContent(BaseContent content) throws Exception {}

    private static void discardResult(bw result) throws Exception {}

    private static void swallowContent(BaseContent content) throws Exception {}

    private class ScrollLoadListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // History loads only once scrolling has stopped with the first row visible. This is
            // not triggered while flinging.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getFirstVisiblePosition() == 0) {
                // STEP: 滑动到最顶部进行数据加载
                loadingBar.setVisibility(View.VISIBLE);
                try {

                    chatAdapter2.loadHistory(it -> {
                        this.handleLoadedList(it);
                    });

                } catch (Exception e) {
                    // The spinner is hidden here only when loadHistory throws synchronously.
                    // Otherwise handleLoadedList hides it.
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }

        private void handleLoadedList(List messageList) throws Exception {
            // A null or empty result leaves the header and the selection unchanged and only hides
            // the spinner.
            if (messageList != null && messageList.size() != 0) {
                // STEP: 刷新列表, 不显示加载进度圈
                if (chatAdapter2.isEarliestMessage()) {
                    // STEP: 已是最早一条, 显示头部
                    headerView.findViewById(R.id.default_headView).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.default_headView).setVisibility(View.GONE);
                }

                chatAdapter2.notifyDataSetChanged();

                // Older messages are prepended above the current rows. Selecting their count plus
                // one skips those rows and the headerView row above them, so the view stays on the
                // message that was at the top before loading. For example, 20 loaded messages
                // select position 21.
                int aimPosition = messageList.size() + 1;
                chatListView2.setSelection(aimPosition);
            }

            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            i.a.b_2.b("totalItemCount %s", totalItemCount);

            // A count of 1 is treated as having no chat history.
            if (totalItemCount == 1) {
                try {

                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // STEP: 没有聊天记录, 关闭 加载圈(空白)
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }

    }

}
