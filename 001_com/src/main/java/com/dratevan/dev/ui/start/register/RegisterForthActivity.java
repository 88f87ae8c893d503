/*
 * Shows the invite screen after registration: a gender-specific profile image, a text naming the
 * account to share, and a red-packet countdown that starts as soon as the views are bound. A
 * java.util.Timer fires every 100 ms on its own thread and posts each tick to a main-thread
 * Handler, which advances the CountdownClock and redraws it until it finishes. Clicks skip the
 * step, report single status to the API, log a profile tap, or share an invitation by WeChat or
 * SMS. Skipping, reporting, a started SMS share and a completed non-SMS share all call
 * finishInvite. onDestroy cancels the timer and drops queued posts.
 */
package com.dratevan.dev.ui.start.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareFrom;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util2.RxSchedulers2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class RegisterForthActivity extends BaseActivity implements HasInjection {

    /**
     * Intent extra keys. The readers below fall back to gender 1, uid 0 and not-just-registered
     * when the intent or the key is absent.
     */
    public static final String UID_EXTRA = "uid_key";
    public static final String GENDER_EXTRA = "gender_key";
    public static final String JUST_REGISTERED_EXTRA = "isJustRegistered";

    @Inject public AppPreferences userStore;
    @Inject public LoveNoteApiClient.LoveNoteApiServiceV3 apiService;

    private TextView backView;
    private TextView singleButton;
    private TextView accountText;
    private ImageView profileImage;
    private TextView countdownText;
    private Group countdownGroup;
    private ImageView redPacketBackground;

    /**
     * Set only when an SMS share starts, so that coming back to this screen in onResume ends the
     * invite step. It is cleared before each share and after each resume.
     */
    private boolean inviteSent; // 发出邀请
    /**
     * The default constructor starts at 00:59:59.10, so the first tick shows 00:59:59.09.
     */
    private CountdownClock countdown = new CountdownClock();
    private Handler handler;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_register_forth);

        initViews();
    }

    /**
     * Returns the stored user's telephone, falling back to email when the phone is empty, or an
     * empty string when no user is stored. Both the on-screen text and the invitation text use it.
     */
    private String onAlbumReset() {
        String account = "";
        UserType user = userStore.getUserInfo();
        if (user != null) {
            account = user.getTelephone();
            if (TextUtils.isEmpty(account)) {
                account = user.getEmail();
            }
        }
        return account;
    }

    private void initViews() {
        backView = findViewById(R.id.register_forth_back_iv);
        singleButton = findViewById(R.id.register_forth_single_btn);
        accountText = findViewById(R.id.register_forth_single_account_content);
        profileImage = findViewById(R.id.register_forth_single_profile);
        redPacketBackground = findViewById(R.id.register_forth_single_red_packet_bg);
        countdownGroup = findViewById(R.id.register_forth_countdown_group);
        countdownText = findViewById(R.id.register_forth_single_countdown);

        backView.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        redPacketBackground.setOnClickListener(this);

        // Gender 1, which is also the default, picks the boy image; any other value picks the girl
        // image.
        if (getGenderExtra() == 1) {
            profileImage.setImageResource(R.drawable.ln_register_forth_boy_single);
        } else {
            profileImage.setImageResource(R.drawable.ln_register_forth_girl_single);
        }

        accountText.setText(String.format("另一半和你使用同样的账号(%s)和密码，登录时选择不同的性别。", onAlbumReset()));

        startCountdown();
    }

    /**
     * The Handler and Timer are created lazily. The Timer thread must not touch views, so each 100
     * ms period only posts onCountdownTick to the Handler, which was created on the main thread
     * during onCreate.
     */
    private void startCountdown() {
        if (handler == null) {
            handler = new Handler();
        }

        if (timer == null) {
            timer = new Timer();
        }

        Runnable tick = this::onCountdownTick;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(tick);
            }
        }, 0, 100);
    }

    /**
     * The clock is checked before it ticks. The tick that reaches zero makes updateCountdown hide
     * the countdown group, and the next call sees the finished clock and cancels the timer.
     */
    private void onCountdownTick() {
        if (countdown.isFinished()) {
            stopCountdown();
            return;
        }

        countdown.tick();
        updateCountdown(countdown);
    }

    /**
     * Cancelling the timer and setting it to null makes repeat calls do nothing; any exception is
     * only printed.
     */
    private void stopCountdown() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCountdown(CountdownClock countdown) {
        if (countdown.isFinished()) {
            countdownGroup.setVisibility(View.GONE);
            return;
        }

        countdownText.setText(countdown.format());
    }

    /**
     * Routes clicks from the four views that got listeners in initViews; any other id is ignored.
     */
    @Override
    public void onClick(@NotNull View v) {
        switch (v.getId()) {
            case R.id.register_forth_back_iv:
                onSkipInviteClicked();
                break;

            case R.id.register_forth_single_btn:
                reportSingle();
                break;

            case R.id.register_forth_single_profile:
                onProfileClicked();
                break;

            case R.id.register_forth_single_red_packet_bg:
                showInviteShare();
                break;
        }
    }

    /**
     * Returning after an SMS share was started ends the invite step. The flag is reset whether or
     * not it was set, so only the first resume after that share acts on it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (inviteSent) {
            finishInvite(false);
        }
        inviteSent = false;
    }

    // 跳过邀请
    private void onSkipInviteClicked() {
        EventTracker.INSTANCE.trackEvent("6_register_invite_skip");
        finishInvite(false);
    }

    // 上报单身状态
    private void reportSingle() {
        EventTracker.INSTANCE.trackEvent("6_register_invite_single");
        // The request is kept in the activity's disposables. Success ends the invite with true,
        // and any error ends it with false.
        getDisposables().add(apiService.reportSingleStatus()
                .compose(RxSchedulers2.ioToMainChecked())
                .subscribe(this::onReportSuccess, this::onReportError));
    }

    // 上报成功
    private void onReportSuccess(BaseRequest request) throws Exception {
        finishInvite(true);
    }

    // 上报失败
    private void onReportError(Throwable error) throws Exception {
        finishInvite(false);
    }

    // 点击头像
    private void onProfileClicked() {
        EventTracker.INSTANCE.trackEvent("6_register_invite_head");
    }

    // 点击红包：分享邀请
    private void showInviteShare() {
        EventTracker.INSTANCE.trackEvent("6_register_invite_reward");
        inviteSent = false;
        String text = GlobalInfo.invitationText(onAlbumReset());
        ShareContent.TextContent shareContent = new ShareContent.TextContent(text);
        List<Platform> platformList = new ArrayList<>();
        platformList.add(Platform.WX_SESSION);
        platformList.add(Platform.SMS);
        ShareHelper.share(this, ShareFrom.INVITE, shareContent, platformList, new ShareHelper.Companion.ShareListener() {
            @Override
            public void onResult(@Nullable Platform platform) {
                ToastHelper.show("分享成功");
                // A completed share on any platform except SMS ends the invite at once; an SMS
                // share is ended by onResume instead.
                if (platform != Platform.SMS) {
                    finishInvite(false);
                }
            }

            @Override
            public void onCancel(@Nullable Platform platform) {
                ToastHelper.show("分享已取消");
            }

            @Override
            public void onError(@Nullable Platform platform, @NotNull String msg) {
                ToastHelper.show("分享失败 " + msg);
            }

            @Override
            public void onStart(@Nullable Platform platform) {
                // Only an SMS start sets inviteSent; a WeChat start only logs an event.
                if (platform == Platform.WX_SESSION) {
                    EventTracker.INSTANCE.trackEvent("6_register_invite_wechat");
                } else if (platform == Platform.SMS) {
                    inviteSent = true;
                    EventTracker.INSTANCE.trackEvent("6_register_invite_message");
                }
            }
        });
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarDarkFont(true).transparentStatusBar().init();
    }

    private void finishInvite(boolean uploadInvite) {
    }

    private int getGenderExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra(GENDER_EXTRA, 1);
        }
        return 1;
    }

    private int getUidExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra(UID_EXTRA, 0);
        }
        return 0;
    }

    private boolean isJustRegisteredExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra(JUST_REGISTERED_EXTRA, false);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer, then removes any tick already posted to the Handler so that no callback
        // runs against a destroyed activity.
        stopCountdown();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
