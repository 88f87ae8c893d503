/*
 * Runs the screen where a user shares their own pairing code and enters a partner's code to bind
 * the two accounts. On creation it reads two launch flags, fetches this user's code and shows a
 * per-second countdown that fetches a fresh code once the timer finishes. An entered code goes
 * through a chain of steps: look up the partner, show a confirm dialog, check the record count,
 * bind, store the bind relation, load the profile and post login events, then check for resumable
 * records. Each step starts the next from its callback. The `submitting` and `binding` flags stop
 * repeat taps from starting a second lookup or a second bind while one is in progress. A
 * `DraftEvent` can also end the screen by fetching user info and running the same profile path
 * when the status is already bound.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.bean.SingleUserInfo;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.event.DraftEvent;
import com.dratevan.dev.event.HeartbeatEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.BindCodeResponse;
import com.dratevan.dev.network.bean.BindUserInfoResponse;
import com.dratevan.dev.network.bean.CheckRecordCountResponse;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.ResumeRecordsResponse;
import com.dratevan.dev.network.bean.UserInfoOfBindCodeResponse;
import com.dratevan.dev.network.bean.UserInfoResponse;
import com.dratevan.dev.network.trans.DialogTransformer;
import com.dratevan.dev.network.trans.LNResponseErrorTransformer;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.rongcould.RongConnectionManager;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.check.CountdownTimer;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.start.SimpleTitleActivity;
import com.dratevan.dev.ui.widget.DashedBubbleDrawable;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.ui.widget.LNPageTitleView;
import com.dratevan.dev.util.AppUtil;
import com.dratevan.dev.util.GtuiPushUtil;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LNBindCodeActivity extends SimpleTitleActivity
        implements View.OnClickListener, HasInjection, TwoChoicesDialog.ChoiceListener,
        LNBindCodeDialog.OnBindCodeListener, RecordCountDialog.Callback, LNEditText.OnExtraActionListener,
        LNPageTitleView.OnTitleClickListener {

    /**
     * Server error code for an entered pairing code that is not accepted; only this code counts
     * toward the daily input-error limit in `handleBindUserError`.
     */
    private static final int ERROR_CODE_BIND_CODE_INVALID = -1029;
    private static final String EXTRA_JUST_BIND = "just_bind";
    private static final String EXTRA_JUST_REGISTERED = "just_registered";

    private LNEditText bindCodeEditText;
    private TextView timeTextView;
    private TextView codeTextView;
    private LNPageTitleView titleView;

    /**
     * This user's own pairing code from the server; shown, copied and shared, and empty until the
     * first fetch succeeds.
     */
    private String bindCode;
    /**
     * Server id of this user, used as the key for the daily error counter and to find out which
     * side of a bind response is this user.
     */
    private int singleUserId;

    /**
     * True when the screen was opened only to bind; it picks the title buttons, skips the chat
     * connection and sends the user back instead of to the main page.
     */
    private boolean justBind;
    private boolean justRegistered;

    /**
     * Last timer passed to `showCountdown`; `buildShareText` reads its display text, so sharing
     * fails while it is null.
     */
    private CountdownTimer countdownTimer;
    private Disposable countdownDisposable;

    private RongConnectionManager rongConnectionManager;
    /**
     * Set while a bind request and its follow-up calls are running; it is cleared on any failure,
     * when neither side matches this user, or after the resume-records call ends.
     */
    private boolean binding;
    /**
     * Set while the partner lookup is in progress so repeated submit actions are ignored.
     */
    private boolean submitting;

    @Inject AppPreferences userDao;

    /**
     * Both flags are read back in `readIntent`; a missing extra defaults to false.
     */
    public static void start(Activity activity, boolean justRegistered, boolean justBind) {
        Intent intent = new Intent(activity, LNBindCodeActivity.class);
        intent.putExtra(EXTRA_JUST_REGISTERED, justRegistered);
        intent.putExtra(EXTRA_JUST_BIND, justBind);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_bind_code);
        initViews();
        // `readIntent` runs after `initViews` because it sets text and images on `titleView`.
        readIntent();
    }

    private void initViews() {
        bindCodeEditText = findViewById(R.id.bind_code_et);
        timeTextView = findViewById(R.id.bind_code_container_time_tv);
        codeTextView = findViewById(R.id.bind_code_container_code_tv);

        titleView = findViewById(R.id.bind_code_title_container);

        ConstraintLayout codeContainer = findViewById(R.id.bind_code_container);
        ConstraintLayout copyLayout = findViewById(R.id.bind_code_copy_container);


        // Digits only, at most 9 characters; the same value is later sent as the partner's code.
        bindCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        bindCodeEditText.setMaxLength(9);

        codeContainer.setBackground(new DashedBubbleDrawable());

        bindCodeEditText.setOnExtraActionListener(this);

        copyLayout.setOnClickListener(this);
        titleView.setOnTitleClickListener(this);

        findViewById(R.id.bind_code_qq_invite_iv).setOnClickListener(this);
        findViewById(R.id.bind_code_wechat_invite_iv).setOnClickListener(this);
        findViewById(R.id.bind_code_sms_invite_iv).setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no intent the screen closes at once and no code is fetched.
        if (intent == null) {
            finish();
            return;
        }

        justBind = intent.getBooleanExtra(EXTRA_JUST_BIND, false);
        justRegistered = intent.getBooleanExtra(EXTRA_JUST_REGISTERED, false);

        if (justBind) {
            titleView.setLeftImage(R.drawable.ln_back);
            titleView.setRightText("帮助");
        } else {
            titleView.setLeftText("帮助");
            titleView.setRightText("切换账号");
        }

        // The chat connection is opened only in full-registration mode, and `onUserProfileLoaded`
        // relies on this when it calls `logout3` in the same mode.
        if (!justBind) {
            rongConnectionManager = new RongConnectionManager();
            rongConnectionManager.connect3();
        }

        fetchBindCode();
    }

    private void fetchBindCode() {
        // Failures are only printed, so the code area stays blank until a later fetch succeeds.
        getDisposables().add(SingleApi.getBindCode().compose(new LNResponseErrorTransformer<>())
                .subscribe(this::onBindCodeLoaded, Throwable::printStackTrace));
    }

    private void onBindCodeLoaded(BindCodeResponse res) throws Exception {
        if (res.isValid()) {
            bindCode = res.getBindCode();
            singleUserId = res.getSingleUserId();
            // Code and user id are stored only for a valid response, before the countdown uses
            // them.
            showBindCode(res.getExpireTime());
        }
    }

    /**
     * `expireTime` is in epoch seconds. For example, if it is 600 seconds after now, a 600-second
     * countdown starts; if it has already passed, no countdown starts and sharing stays
     * unavailable unless an earlier timer is still held.
     */
    private void showBindCode(final long expireTime) {
        codeTextView.setText(bindCode);

        long curTime = System.currentTimeMillis() / 1000;
        if (curTime < expireTime) {
            startCountdown(expireTime - curTime);
        }
    }

    private void startCountdown(final long seconds) {
        // Any earlier interval is disposed first, so a refetched code never leaves two tickers
        // updating the same label.
        cancelCountdown();

        // The remaining seconds are narrowed to int for the timer.
        final CountdownTimer timer = new CountdownTimer((int) seconds);

        showCountdown(timer);

        // Ticks are delivered on the main thread because each one updates `timeTextView`.
        countdownDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .compose(RxSchedulers2.mainThread())
                .subscribe(tick -> onCountdownTick(timer, tick), this::onCountdownError);
    }

    private void onCountdownTick(CountdownTimer timer, Long tick) throws Exception {
        // When the timer finishes, the interval stops and a new code is requested; its response
        // starts a new countdown through `showBindCode`.
        if (timer.isFinished()) {
            cancelCountdown();
            fetchBindCode();
        } else {
            timer.tick();
            showCountdown(timer);
        }
    }

    private void onCountdownError(Throwable t) throws Exception {
        cancelCountdown();
    }

    /**
     * Safe to call repeatedly or before any countdown exists; any exception from disposing is
     * caught and printed.
     */
    private void cancelCountdown() {
        try {
            if (countdownDisposable != null) {
                if (!countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                }
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    private void showCountdown(final CountdownTimer timer) {
        if (timeTextView != null) {
            if (timeTextView.getVisibility() != View.VISIBLE) {
                timeTextView.setVisibility(View.VISIBLE);
            }

            // The timer is stored only when the label exists, so `buildShareText` sees the same
            // timer the user sees.
            countdownTimer = timer;
            timeTextView.setText(countdownTimer.format());
        }
    }

    @Override public void onClick(View v) {
        int vid = v.getId();

        // Each tap is tracked first, then the matching copy or share action runs.
        if (vid == R.id.bind_code_copy_container) {
            EventTracker.INSTANCE.track("7_register_copy_couplecode");

            copyBindCode();
        } else if (vid == R.id.bind_code_qq_invite_iv) {
            EventTracker.INSTANCE.track("7_register_QQ_invite");

            shareToQq();
        } else if (vid == R.id.bind_code_wechat_invite_iv) {
            EventTracker.INSTANCE.track("7_register_Wechat_invite");

            shareToWeChat();
        } else if (vid == R.id.bind_code_sms_invite_iv) {
            EventTracker.INSTANCE.track("7_register_message_invite");

            shareToSms();
        }
    }

    /**
     * The text is sent straight to a named QQ activity. If launching it throws, the same text is
     * copied to the clipboard and the user is asked to paste it in QQ.
     */
    private void shareToQq() {
        if (!AppUtil.isQQInstalled(this)) {
            ToastHelper.show("未安装QQ");
            return;
        }

        String content = buildShareText();
        // Empty content means there is no code or no countdown yet.
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show("分享内容生成失败");
            return;
        }

        try {
            //构造Intent对象  Intent.ACTION_SEND
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");//纯文本
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // Started in a new task, so the external app's screen is not stacked inside this app's
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //调用Intent组件
            ComponentName comp = new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            copyToClipboard("QQShareContent", content);
            ToastHelper.show("邀请内容已剪切到剪贴板，请打开QQ复制发送给另一半");
        }
    }

    private void shareToWeChat() {
        if (!AppUtil.isWeChatInstalled(this)) {
            ToastHelper.show("未安装微信");
            return;
        }

        String content = buildShareText();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show("分享内容生成失败");
            return;
        }

        try {
            ShareContent sc = new ShareContent.TextContent(content);

            // Errors from the share helper are only printed, with no message to the user.
            ShareHelper.Companion.share(this, sc, Platform.WX_SESSION,
                    ShareHelper.Companion.getDummyShareListener());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToSms() {
        String content = buildShareText();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show("分享内容生成失败");
            return;
        }

        try {
            ShareContent sc = new ShareContent.TextContent(content);

            ShareHelper.Companion.share(this, sc, Platform.SMS,
                    ShareHelper.Companion.getDummyShareListener());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string unless both a code and a countdown timer exist; the text holds the
     * code and the remaining time.
     */
    private String buildShareText() {
        String content = "";

        if (countdownTimer != null && !TextUtils.isEmpty(bindCode)) {
            content = String.format("亲爱的，快下载“恋爱记”，超甜蜜的情侣专属App。注册账号后输入配对码：%s（%s内有效）就能与我绑定了。恋爱记下载链接：http://download.example/xiazai", bindCode, countdownTimer.getDisplayText());
        }

        return content;
    }

    /**
     * Does nothing until a code has been loaded.
     */
    private void copyBindCode() {
        if (!TextUtils.isEmpty(bindCode)) {
            copyToClipboard("LNBindCode", bindCode);
            ToastHelper.show("复制成功");
        }
    }

    /**
     * Clipboard failures are caught and printed, so callers cannot tell if the copy worked.
     */
    private void copyToClipboard(String label, String value) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(
                    CLIPBOARD_SERVICE);

            ClipData clipData = ClipData.newPlainText(label, value);

            clipboard.setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left button: in bind-only mode it closes the screen; otherwise it opens help.
     */
    @Override public void onTitleLeftClick(View v) {
        if (justBind) {
            finish();
        } else {
            openFeedback();
        }
    }

    /**
     * Right button: in bind-only mode it opens help; otherwise it asks for confirmation before
     * logging out, and the answer comes back in `onChoiceClick`.
     */
    @Override public void onTitleRightClick(View v) {
        if (justBind) {
            openFeedback();
        } else {
            TwoChoicesDialog.show(getSupportFragmentManager(),
                    "bindCodeExit",
                    "提示", "你的账号已注册成功，确认退出恋爱记？", "取消", "退出", true);
        }
    }

    private void openFeedback() {
        EventTracker.INSTANCE.track("7_register_feedback");

        LNJumpUtil.jump(this, "https://at.umtrack.com/STXn8v?cid=6768");
    }

    /**
     * Only `which == 1` acts: it logs out, opens login with `true`, and closes this screen; any
     * other choice leaves the screen as it is.
     */
    @Override public void onChoiceClick(String tag, int which) {
        // 退出登录
        if (which == 1) {
            userDao.logout();
            PageNavigator.openLoginAndRegister(this, true);
            finish();
        }
    }

    /**
     * The edit field's extra action is the submit trigger for the typed code.
     */
    @Override public void onExtraAction(View extraView) {
        submitBindCode();
    }

    private void submitBindCode() {
        EventTracker.INSTANCE.track("7_register_bind");

        // The flag is set before validation, so every early return below has to clear it again or
        // further submits would be blocked.
        if (submitting) {
            return;
        }

        submitting = true;

        String inputCode = bindCodeEditText.getInputContent();
        if (TextUtils.isEmpty(inputCode)) {
            ToastHelper.show("没有输入配对码哦~");
            submitting = false;
            return;
        }

        // The count is read before the request is sent. At 3 or more wrong entries today,
        // submitting stops here without a network call.
        int errorCount = LNSPUtils.getBindCodeInputErrorCountOfToday("" + singleUserId);
        if (errorCount >= 3) {
            ToastHelper.show("今日输入次数已达上限，可尝试邀请另一半填写你的配对码");
            submitting = false;
            return;
        }

        queryBindUser(inputCode);
    }

    private void queryBindUser(String inputCode) {
        // The invalid-code error is passed to the transformer so that `handleBindUserError` can
        // count it as a wrong entry.
        Set<Integer> ignoreCodes = new HashSet<>();
        ignoreCodes.add(-1029);

        // `doFinally` clears `submitting` whether the lookup succeeds, fails or is disposed.
        getDisposables().add(SingleApi.getBindUserInfo(inputCode)
                .compose(new LNResponseErrorTransformer<>(ignoreCodes))
                .doFinally(this::resetSubmitting)
                .subscribe(res -> showBindConfirm(inputCode, res), this::handleBindUserError));
    }

    private void resetSubmitting() throws Exception {
        submitting = false;
    }

    /**
     * Shows the partner's nickname, phone and avatar; confirming the dialog comes back to
     * `onConfirm` with the tag "LNBindCodeDialog".
     */
    private void showBindConfirm(String bindCode, UserInfoOfBindCodeResponse res) throws Exception {
        String nickname = res.getNickname();
        String tel = res.getTelephone();
        String url = res.getAvatarUrl();
        LNBindCodeDialog.showBindCodeDialog(getSupportFragmentManager(),
                nickname, tel, url, bindCode);
    }

    private void handleBindUserError(Throwable t) throws Exception {
        if (t instanceof LNResponseError) {
            int code = ((LNResponseError) t).getCode();
            if (ERROR_CODE_BIND_CODE_INVALID == code) {
                recordInputError();
            }
        }
    }

    /**
     * The stored count goes up by one, while the message uses the count from before. For example,
     * 0 stores 1 and shows 2 tries left, 1 stores 2 and shows 1, and 2 stores 3 and shows that the
     * limit is reached, which `submitBindCode` then enforces.
     */
    private void recordInputError() {
        int errorCount = LNSPUtils.getBindCodeInputErrorCountOfToday("" + singleUserId);
        LNSPUtils.updateBindCodeInputErrorCountOfToday("" + singleUserId, errorCount + 1);
        if (errorCount < 2) {
            ToastHelper.show(String.format("今日还有%s次输错机会，请与另一半确认后再尝试", 2 - errorCount));
        } else {
            ToastHelper.show("今日输入次数已达上限，可尝试邀请另一半填写你的配对码");
        }
    }

    /**
     * Both dialogs report here by tag: confirming the partner leads to the record-count check, and
     * confirming the record-count dialog binds directly.
     */
    @Override public void onConfirm(String tag, String data) {
        if ("LNRecordCountDialog".equals(tag)) {
            bindUser(data);
        } else if ("LNBindCodeDialog".equals(tag)) {
            checkRecordCount(data);
        }
    }

    /**
     * The record-count check is optional; if it fails, `onRecordCheckError` still binds.
     */
    private void checkRecordCount(final String inputCode) {
        getDisposables().add(SingleApi.checkRecordCount(inputCode)
                .compose(new LNResponseErrorTransformer<>())
                .subscribe(res -> onRecordCheck(inputCode, res),
                        e -> onRecordCheckError(inputCode, e)));
    }

    private void onRecordCheck(String inputCode, CheckRecordCountResponse res) throws Exception {
        // When the server reports more records, the user must confirm through `RecordCountDialog`
        // before binding; otherwise binding goes ahead at once.
        if (res.isMoreRecord()) {
            RecordCountDialog.showDialog(getSupportFragmentManager(), inputCode);
        } else {
            bindUser(inputCode);
        }
    }

    private void onRecordCheckError(String inputCode, Throwable e) throws Exception {
        bindUser(inputCode);
    }

    private void bindUser(final String inputCode) {
        // A second confirm while a bind is running is ignored.
        if (binding) {
            return;
        }

        binding = true;

        // A progress dialog with the text "配对中..." is tied to this request.
        getDisposables().add(SingleApi.bindUser(inputCode)
                .compose(new LNResponseErrorTransformer<>())
                .compose(new DialogTransformer<>(this, "配对中..."))
                .subscribe(this::onBindUserSuccess, this::onBindUserError));
    }

    /**
     * The response names both sides of the pair; whichever single-user id equals this user picks
     * the linked user id and gender (2 for the female side, 1 for the male side). If neither
     * matches, nothing is saved and `binding` is cleared.
     */
    private void onBindUserSuccess(BindUserInfoResponse res) throws Exception {
        int femaleId = res.getFemaleSingleUserId();
        int femaleKiwiUserId = res.getFemaleKiwiUserId();
        int maleId = res.getMaleSingleUserId();
        int maleKiwiId = res.getMaleKiwiUserId();

        if (singleUserId == femaleId) {
            saveBindRelation(singleUserId, femaleKiwiUserId, 2);
            loadUserProfile(femaleKiwiUserId, 2, false);
        }
        else if (singleUserId == maleId) {
            saveBindRelation(singleUserId, maleKiwiId, 1);
            loadUserProfile(maleKiwiId, 1, false);
        }
        else {
            binding = false;
        }
    }

    private void onBindUserError(Throwable e) throws Exception {
        binding = false;
    }

    /**
     * Saves the pairing locally with status BIND; both the bind flow and the bind-notify event
     * path write it here.
     */
    private void saveBindRelation(int singleUserId, int kiwiUserId, int gender) {
        SingleUserInfo info = new SingleUserInfo(singleUserId, kiwiUserId, gender, BindStatus.BIND.getValue());
        userDao.saveSingleUserInfo(info);
    }

    /**
     * When `complete` is true (the event path), bind-only mode skips posting login events in
     * `onUserProfileLoaded`.
     */
    private void loadUserProfile(int kiwiUserId, int gender, boolean complete) {
        UserBusiness business = new UserBusiness();
        getDisposables().add(business.getUserProfile(App.getInstance().getPersistence(), kiwiUserId, gender)
                .subscribe(perfect -> onUserProfileLoaded(kiwiUserId, complete, perfect),
                        this::onProfileError));
    }

    private void onUserProfileLoaded(int kiwiUserId, boolean complete, BaseJsonType perfect)
            throws Exception {
        // In bind-only mode, login and heartbeat events are posted only for a bind made on this
        // screen. In full-registration mode the chat connection opened in `readIntent` is closed
        // before the login event is posted.
        if (justBind) {
            if (!complete) {
                EventBus.getDefault().post(new LoginEvent(kiwiUserId));
                EventBus.getDefault().post(new HeartbeatEvent());
                GtuiPushUtil.postDevice(4);
            }
        } else {
            rongConnectionManager.logout3();

            EventBus.getDefault().post(new LoginEvent(kiwiUserId));
            GtuiPushUtil.postDevice(4);
        }

        loadResumeRecords(kiwiUserId);
    }

    private void onProfileError(Throwable throwable) throws Exception {
        binding = false;
    }

    /**
     * `doFinally` clears `binding` whatever the result, ending the guard started in `bindUser`.
     */
    private void loadResumeRecords(final int kiwiUserId) {
        getDisposables().add(SingleApi.getResumeRecords()
                .doFinally(this::resetBinding)
                .subscribe(res -> onResumeRecords(kiwiUserId, res), e -> onResumeRecordsError(kiwiUserId, e))
        );
    }

    private void resetBinding() throws Exception {
        binding = false;
    }

    private void onResumeRecords(int kiwiUserId, ResumeRecordsResponse res) throws Exception {
        // A valid response means there are records to restore, so the restore page replaces this
        // screen instead of the normal exit.
        if (res.isValid()) {
            // 跳转到恢复数据页
            RestoreHistoryActivity.launch(this);
            finish();
        } else {
            finishBinding(kiwiUserId);
        }
    }

    /**
     * A failed records check does not block the bind; it ends the same way as when there is
     * nothing to restore.
     */
    private void onResumeRecordsError(final int kiwiUserId, Throwable t) throws Exception {
        finishBinding(kiwiUserId);
    }

    /**
     * Bind-only mode just closes. Otherwise the just-registered flag is saved for the linked user
     * and the main page opens with mode 2 for a new registration or 1 otherwise.
     */
    private void finishBinding(int kiwiUserId) {
        try {
            if (justBind) {
                finish();
            } else {
                LNSPUtils.setJustRegistered(kiwiUserId, justRegistered);
                PageNavigator.openMainPage(this, "", justRegistered ? 2 : 1, justRegistered);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the current user info whenever this event arrives; the subscribe call has no error
     * handler, and the try block only covers setting the request up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onBindNotifyEvent(DraftEvent event) {
        try {
            getDisposables().add(SingleApi.getUserInfo().compose(new LNResponseErrorTransformer<>())
                    .subscribe(this::onUserInfoLoaded));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUserInfoLoaded(UserInfoResponse response) throws Exception {
        UserInfoResponse.SingleUserInfo userInfo = response.getSingleUserInfo();
        // Only a valid info whose status equals BIND goes on; it then saves the relation and loads
        // the profile with `complete` set.
        if (userInfo != null && userInfo.isValid()) {
            int s = userInfo.getStatus();
            if (s == BindStatus.BIND.getValue()) {
                int singleUserId = userInfo.getId();
                int kiwiUserId = userInfo.getKiwiUserId();
                int gender = userInfo.getGender();

                saveBindRelation(singleUserId, kiwiUserId, gender);

                loadUserProfile(kiwiUserId, gender, true);
            }
        }
    }

    /**
     * Only the countdown is stopped here; requests started from the screen were added to
     * `getDisposables()`.
     */
    @Override protected void onDestroy() {
        super.onDestroy();

        cancelCountdown();
    }

    /**
     * Left empty, so the back key does nothing; this screen is left only through the title buttons
     * or when binding completes.
     */
    @Override public void onBackPressed() {

    }
}
