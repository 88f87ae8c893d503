/*
 * Registers an account by phone number. It checks the number, sends a verification code and runs a
 * 60-second resend countdown on the code button. Once the server accepts the number and code
 * together, it passes them, with any third-party account data, to LNSetPasswordActivity. The code
 * button is the code input's extra action, and verifyCodeState is shared between
 * updateVerifyButton and onTextChanged so typing cannot re-enable the button mid-countdown. The
 * submitting flag blocks a second check while one is running, and pop-ups are requested on every
 * resume.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dratevan.dev.R;
import com.dratevan.dev.bean.ThirdAccountInfo;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.network.api.InformationApi;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.PopUpInfoResponse;
import com.dratevan.dev.network.trans.LNResponseErrorTransformer;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.dialog.PopUpManager;
import com.dratevan.dev.ui.start.SimpleTitleActivity;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.ui.widget.LNPageTitleView;
import com.dratevan.dev.ui.widget.verifycode.VerifyCodeState;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.RegexUtil;
import com.dratevan.dev.util.TextChangedListenerManager;
import com.dratevan.dev.util2.RequestHelper;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 注册界面
 */
public class LNRegisterActivity extends SimpleTitleActivity
        implements HasInjection, LNEditText.OnExtraActionListener,
        LNPageTitleView.OnTitleClickListener,
        TextChangedListenerManager.TextChangedTotalListener {

    /**
     * The ThirdAccountInfo parcelable is stored in a bundle under THIRD_ACCOUNT_KEY, and that
     * bundle travels as the intent extra under THIRD_ACCOUNT_BUNDLE_KEY.
     */
    public static final String THIRD_ACCOUNT_BUNDLE_KEY = "third_account_bundle";
    public static final String THIRD_ACCOUNT_KEY = "third_account";

    /**
     * Injected service that RequestHelper uses when asking for a verification code.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiService;


    /*=============================================== *
     * Fields                                            *
     *===============================================*/

    /**
     * 获取验证码按钮
     */
    private Button verifyCodeButton;

    /**
     * 输入电话号码的输入框
     */
    private LNEditText phoneInput;

    /**
     * 输入验证码的输入框
     */
    private LNEditText verifyCodeInput;

    /**
     * 下一步按钮
     */
    private Button nextButton;

    /**
     * 验证码状态，初始状态，计时器状态，重试状态
     * 初始状态即为未有过获取验证码操作
     * 计时器状态拟倒计时中
     * 重试状态为计时器完成，可以重新获取验证码
     */
    private VerifyCodeState verifyCodeState;

    /**
     * Holds the latest countdown, so the tick that reaches the end can remove this exact
     * subscription from the activity's disposables.
     */
    private Disposable countdownSubscription;
    /**
     * True from the start of submitPhoneAndCode until the check finishes or an early exit clears
     * it; while it is true, further taps do nothing.
     */
    private boolean submitting;

    /*=============================================== *
     * Methods                                        *
     *===============================================*/

    public static void startWithThirdAccount(Activity activity, ThirdAccountInfo thirdAccountInfo) {
        // The parcelable goes into an inner bundle, and getThirdAccountBundle later reads that
        // bundle back whole.
        Bundle bundle = new Bundle();
        bundle.putParcelable(THIRD_ACCOUNT_KEY, thirdAccountInfo);

        Intent registerPageIntent = new Intent(activity, LNRegisterActivity.class);
        registerPageIntent.putExtra(THIRD_ACCOUNT_BUNDLE_KEY, bundle);
        activity.startActivity(registerPageIntent);
    }

    public static void startRegister(Activity activity) {
        // No extra is set, so getThirdAccountBundle returns null on this path.
        Intent registerPageIntent = new Intent(activity, LNRegisterActivity.class);
        activity.startActivity(registerPageIntent);
    }

    /*****************************************************
     * * LifeCircle
     *****************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ln_activity_register);

        setUpViews();
    }

    private void setUpViews() {
        phoneInput = (LNEditText) findViewById(R.id.register_phone_et);
        verifyCodeInput = (LNEditText) findViewById(R.id.register_verify_code_et);
        // The code button is the code input's own extra-action button, so its clicks reach
        // onExtraAction rather than onClick.
        verifyCodeButton = verifyCodeInput.getExtraActionBtn();
        nextButton = (Button) findViewById(R.id.go_set_password_page_btn);

        // Both fields use numeric input.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        phoneInput.requestEditTextFocus();

        // Both buttons start disabled. The code button waits for any phone text, and the next
        // button waits for the text manager's all-filled signal.
        verifyCodeButton.setEnabled(false);
        nextButton.setEnabled(false);

        // INIT means no code has been requested yet.
        verifyCodeState = VerifyCodeState.INIT;

        verifyCodeInput.setOnExtraActionListener(this);
        nextButton.setOnClickListener(this);

        findViewById(R.id.not_receive_verify_code_tv).setOnClickListener(this);
        ((LNPageTitleView)findViewById(R.id.register_title_container)).setOnTitleClickListener(this);

        TextChangedListenerManager textManager = new TextChangedListenerManager();
        textManager.addTextChangedListener(R.id.register_phone_et, phoneInput);
        textManager.addTextChangedListener(R.id.register_verify_code_et, verifyCodeInput);
        textManager.setTextChangedTotalListener(this);
    }

    private Bundle getThirdAccountBundle() {
        Intent intent = getIntent();
        // Null when the page was started by startRegister or has no intent; the bundle is passed
        // on unchanged.
        return intent != null
                ? intent.getBundleExtra(THIRD_ACCOUNT_BUNDLE_KEY)
                : null;
    }

    /*****************************************************
     * * Click
     *****************************************************/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_set_password_page_btn:
                submitPhoneAndCode();
                break;
            case R.id.not_receive_verify_code_tv:
                openRegisterQuestion();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page requests pop-ups again.
        this.loadPopUps();
    }

    private void loadPopUps() {
        getDisposables().add(
                InformationApi.getPopUpsWhenNotLogin(10)
                              .subscribe(new Consumer<PopUpInfoResponse>() {
                                  @Override
                                  public void accept(PopUpInfoResponse popUpInfoResponse) throws Exception {
                                      showPopUps(10, popUpInfoResponse);
                                  }
                              })
        );
    }

    private void showPopUps(int src, PopUpInfoResponse response) throws Exception {
        new PopUpManager(this, response.getPopUpsInfo(), false, src).showPopUp();
    }

    /*****************************************************
     * * Biz
     *****************************************************/

    private void submitPhoneAndCode() {
        // Ignores taps while a check is already running.
        if (!submitting) {
            submitting = true;
            EventTracker.INSTANCE.track("7_register_phone_next");
            final String telephone = phoneInput.getInputContent();
            String code = verifyCodeInput.getInputContent();
            // Empty fields end silently, and an invalid number shows a toast. Each early exit must
            // clear submitting, or every later tap would be ignored.
            if (TextUtils.isEmpty(telephone)
                    || TextUtils.isEmpty(code)) {
                submitting = false;
                return;
            } else if (!RegexUtil.checkTelephoneValid(telephone)) {
                ToastHelper.show("手机号格式错误");
                submitting = false;
                return;
            }
            // The code is trimmed and parsed as an int. Text such as "12a" throws
            // NumberFormatException, which the catch turns into a toast and a cleared flag.
            code = code.trim();
            try {
                final int verifyCode = Integer.parseInt(code);
                getDisposables().add(
                        SingleApi.checkVerifyCode(telephone, verifyCode)
                                 .compose(new LNResponseErrorTransformer())
                                 .doFinally(() -> {
                                     submitting = false;
                                 })
                                 .subscribe(new Consumer<BaseContent>() {
                                     @Override
                                     public void accept(BaseContent baseContent) throws Exception {
                                         goToSetPassword(telephone, verifyCode, baseContent);
                                     }
                                 })
                );
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show("验证码格式错误");
                submitting = false;
            }
        }
    }

    private void goToSetPassword(String telephone, int verifyCode, BaseContent baseContent) throws Exception {
        // Passes the phone number, the parsed code and the third-party bundle, which may be null.
        LNSetPasswordActivity.startForSetPassword(this, telephone, verifyCode, getThirdAccountBundle());
    }

    /**
     * 打开注册问题
     */
    private void openRegisterQuestion() {
        EventTracker.INSTANCE.track("7_register_question_clicked");
        String opUrl = "https://at.umtrack.com/STXn8v?cid=6768";
        LNJumpUtil.jump(this, opUrl);
    }

    /**
     * 左侧标题点击
     */
    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {
    }

    /**
     * 文字变化时调用，用于控制当文本框填写了内容之后，发送获取验证码按钮的可点击状态
     */
    @Override
    public void onTextChanged(int viewId, CharSequence string, int i, int i2, int i3) {
        // Only the phone field is handled here. The code button follows whether the phone field
        // has text, except during COUNTDOWN. For example, clearing the phone at 30秒 leaves the
        // button disabled and still counting.
        if (viewId == R.id.register_phone_et && verifyCodeButton != null && verifyCodeState != VerifyCodeState.COUNTDOWN) {
            boolean verifyCodeButtonEnable = !TextUtils.isEmpty(string);
            verifyCodeButton.setEnabled(verifyCodeButtonEnable);
            return;
        }
    }

    @Override
    public void onTextInputStatus(boolean isAll) {
        // The null check covers a callback that arrives before setUpViews assigns the button.
        if (nextButton != null) {
            nextButton.setEnabled(isAll);
        }
    }

    @Override
    public void onExtraAction(View view) {
        final String telephone = phoneInput.getInputContent();
        // The number is checked locally first; only a valid one goes to checkTelephone, and a
        // successful reply leads to sendVerifyCode.
        if (RegexUtil.checkTelephoneValid(telephone)) {
            getDisposables().add(
                    SingleApi.checkTelephone(telephone)
                             .compose(new LNResponseErrorTransformer())
                             .subscribe(new Consumer<BaseContent>() {
                                 @Override
                                 public void accept(BaseContent baseContent) throws Exception {
                                     onTelephoneChecked(telephone, baseContent);
                                 }
                             })
            );
        } else {
            ToastHelper.show(String.format("手机号%s不合法", telephone));
        }
    }

    private void onTelephoneChecked(String telephone, BaseContent baseContent) throws Exception {
        sendVerifyCode(telephone);
    }

    private void sendVerifyCode(String telephone) {
        // Asks for a code for the "register" purpose, with null as the third argument.
        VerifyCodeParams params = new VerifyCodeParams(telephone, "register", null);
        getDisposables().add(
                RequestHelper.requestVerifyCode(apiService, this, params)
                             .subscribe(new Consumer<BaseRequest>() {
                                 @Override
                                 public void accept(BaseRequest baseRequest) throws Exception {
                                     onVerifyCodeSent(baseRequest);
                                 }
                             }, new Consumer<Throwable>() {
                                 @Override
                                 public void accept(Throwable throwable) throws Exception {
                                     onVerifyCodeFailed(throwable);
                                 }
                             })
        );
    }

    private void onVerifyCodeSent(BaseRequest baseRequest) throws Exception {
        ToastHelper.show("验证码已发送");
        // A successful send starts a countdown from 60.
        this.startCountdown(60);
    }

    private void onVerifyCodeFailed(Throwable throwable) throws Exception {
        ToastHelper.show("获取验证码失败");
        // A failed send moves the button to RETRY, enabled only if the phone field has text.
        updateVerifyButton(VerifyCodeState.RETRY, 0);
    }

    public void startCountdown(final int secondStart) {
        // interval with a zero delay emits 0, 1, 2 … one second apart. With secondStart 60, t=0
        // shows 60秒, t=59 shows 1秒, and t=60 switches to RETRY.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                           .compose(RxSchedulers2.applySchedulers())
                                           .subscribe(new Consumer<Long>() {
                                               @Override
                                               public void accept(Long t) throws Exception {
                                                   onCountdownTick(secondStart, t);
                                               }
                                           });
        getDisposables().add(countdownSubscription);
    }

    private void onCountdownTick(int secondStart, Long t) throws Exception {
        // The Long tick is unboxed, so this compares the numbers themselves.
        if (secondStart == t) {
            updateVerifyButton(VerifyCodeState.RETRY, 0);
            // Removes the finished countdown from the activity's disposables.
            getDisposables().remove(countdownSubscription);
        } else {
            updateVerifyButton(VerifyCodeState.COUNTDOWN, (int) (secondStart - t));
        }
    }

    private void updateVerifyButton(VerifyCodeState state, int remainSecond) {
        // The state is recorded only when the button exists. INIT and RETRY enable the button only
        // if the phone field has text, and COUNTDOWN always disables it.
        if (verifyCodeButton != null) {
            verifyCodeState = state;
            switch (state) {
                case INIT:
                    verifyCodeButton.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_31);
                    verifyCodeButton.setText("获取验证码");
                    verifyCodeButton.setEnabled(!(phoneInput == null || TextUtils.isEmpty(phoneInput.getInputContent())));
                    verifyCodeButton.setTextColor(Color.WHITE);
                    break;
                case COUNTDOWN:
                    // Shows the remaining seconds, for example "42秒".
                    verifyCodeButton.setText(String.format("%s秒", remainSecond));
                    verifyCodeButton.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_31_3);
                    verifyCodeButton.setEnabled(false);
                    verifyCodeButton.setTextColor(Color.parseColor("#FCACC5"));
                    break;
                case RETRY:
                    verifyCodeButton.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_31);
                    verifyCodeButton.setText("重新获取");
                    verifyCodeButton.setEnabled(!(phoneInput == null || TextUtils.isEmpty(phoneInput.getInputContent())));
                    verifyCodeButton.setTextColor(Color.WHITE);
                    break;
                default:
                    break;
            }
            return;
        }
    }

}
