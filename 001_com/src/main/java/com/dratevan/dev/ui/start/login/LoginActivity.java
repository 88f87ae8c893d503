/*
 * Email-and-password login where the user submits by choosing the boy or girl identity button.
 * makeLogin checks the fields, sets the theme, shows a progress dialog and runs the injected Login
 * use case with the MD5 of the password. Success flows into OnLoginSuccess, which stores the token
 * and email, loads the profile for the id that matches the chosen gender, then opens the main page
 * and posts login events. Both buttons are disabled while a request is running and re-enabled on
 * every error or completion. The screen also finishes when a successful login or third-party
 * registration event arrives.
 */
package com.dratevan.dev.ui.start.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.LoginAndRegLSuccessEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.ThirdRegisterEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.callback.SignInCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements HasInjection {
    @Inject
    Login login;
    @Inject
    AppPreferences preferences;
    private Button buttonBoy; // 男生身份登录
    private Button buttonGirl; // 女生身份登录
    private EditText userNameEditText; //用户名框
    /**
     * Set by the button just pressed, right before makeLogin reads it; it is 0 only before any
     * button has been pressed.
     */
    private int gender = 0;// 1男孩  2女孩
    private EditText pwdEditText; // 密码框
    /**
     * Pre-filled into the username field, and overwritten after each successful login in
     * OnLoginSuccess.
     */
    private String lastEmail;// 最后一次 登陆的邮箱 as username

    private final int RegisterCode = 1;
    private final int SuccessCode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // Read before findId runs, so findId can prefill the username.
        lastEmail = preferences.getLastEmail();
        setContentView(R.layout.activity_login);

        findId();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_back_iv:
                finish();
                break;
            case R.id.lg_btn_boy:
                setUmengEvent("5_login_click_boys");
                gender = 1;
                makeLogin();
                break;
            case R.id.lg_btn_girl:
                setUmengEvent("5_login_click_girls");
                gender = 2;
                makeLogin();
                break;
            case R.id.lg_reg:

                setUmengEvent("5_start_login_clicked_register");
                LNRegisterActivity.startRegister(LoginActivity.this);
                break;
            case R.id.lg_forget:
                makeForget();
                setUmengEvent("5_start_login_clicked_forget");
                break;
        }

    }

    /**
     * 声明 初始化控件
     */
    private void findId() {
        userNameEditText = (EditText) findViewById(R.id.lg_username);
        if (lastEmail != null) {
            userNameEditText.setText(lastEmail);
        }
        pwdEditText = (EditText) findViewById(R.id.lg_pwd);

        buttonBoy = (Button) findViewById(R.id.lg_btn_boy);
        buttonBoy.setOnClickListener(this);
        buttonBoy.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        buttonGirl = (Button) findViewById(R.id.lg_btn_girl);
        buttonGirl.setOnClickListener(this);
        buttonGirl.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        ImageView  imageViewBack = (ImageView) findViewById(R.id.login_back_iv);
        imageViewBack.setOnClickListener(this);
        imageViewBack.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        findViewById(R.id.lg_reg).setOnClickListener(this);
        findViewById(R.id.lg_forget).setOnClickListener(this);
        // The adapter is not kept in a field; it wires the third-party buttons inside
        // thirdlogin_apps with the preferences.
        new ThirdPlatformAdapter(this, findViewById(R.id.thirdlogin_apps), preferences);
    }

    /**
     * 登陆操作
     */
    private void makeLogin() {

        // Text is read when the button is tapped, so the values sent are whatever the fields hold
        // at that moment.
        String email = userNameEditText.getText().toString();
        String pwd = pwdEditText.getText().toString();
        if (checkLogin(email, pwd)) {

            // Any gender other than 1 picks the girl theme. The theme is set before the request,
            // so it stays set even if login fails.
            if (gender == 1) {
                PrefereInfo.theme.setValue("BoyDefault");
            } else {
                PrefereInfo.theme.setValue("GirlDefault");
            }
            /**
             * 登陆请求
             */

            DialogData dialogData = new DialogData("LoginDialogFragment");
            dialogData.setMessage("登录中...");
            // Disabling both buttons stops a second tap from starting a parallel login while the
            // dialog is up; every error path turns them back on.
            buttonBoy.setClickable(false);
            buttonGirl.setClickable(false);
            showDialogFragment(3, dialogData);

            // Only getMD5Str of the typed password is sent, never the plain text. The subscription
            // goes into the activity's disposables, and success passes the response data plus the
            // current gender on.
            getDisposables().add(login.execute(new Login.Params.UserName(email, UtilMethod.getMD5Str(pwd), gender))
                    .subscribe(signInCallBackBaseJsonType -> OnLoginSuccess(signInCallBackBaseJsonType.getData(), gender), error -> {

                        setUmengEvent("5_start_login_account_error");
                        cancleDialogFragment();
                        buttonBoy.setClickable(true);
                        buttonGirl.setClickable(true);
                    }));

        }

    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // A successful LoginAndRegLSuccessEvent, or any ThirdRegisterEvent, finishes this screen,
        // so a registration completed elsewhere also closes it.
        if (event instanceof LoginAndRegLSuccessEvent) {

            LoginAndRegLSuccessEvent loginAndRegLSuccessEvent = (LoginAndRegLSuccessEvent) event;
            if (loginAndRegLSuccessEvent.isSuccess()) {
                LoginActivity.this.finish();
            }
        } else if (event instanceof ThirdRegisterEvent) {
            LoginActivity.this.finish();
        }
    }

    /**
     * 登陆成功
     *
     * @param signInCallBack 成功回调数据
     * @param gender 哪个身份登陆
     */
    public void OnLoginSuccess(final SignInCallBack signInCallBack, final int gender) {
        // The token and last email are saved before the profile request, so they stay stored even
        // if that request fails.
        preferences.setOauthInfo(signInCallBack.getToken());
        preferences.setLastEmail(userNameEditText.getText().toString());
        // The id is the male or female id of the returned account, chosen by gender; any other
        // gender leaves it 0.
        int userId = 0;
        if (gender == 1) {
            userId = signInCallBack.getUser().getMale_id();
        } else if (gender == 2) {
            userId = signInCallBack.getUser().getFemale_id();
        }
        // userId is reassigned above, so it is copied to a final local for the lambda to post in
        // LoginEvent.
        final int loggedInUserId = userId;
        UserBusiness userBusiness = new UserBusiness();
        getDisposables().add(userBusiness.getUserProfile(preferences, userId, gender).subscribe(o -> {
                setUmengEvent("5_start_login_success");
                cancleDialogFragment();
                // Order after the profile loads: LoginEvent with the id, the main page opened with
                // code 1, this activity finished, then LoginAndRegLSuccessEvent(true), which also
                // closes the welcome screen that listens for it.
                EventBus.getDefault().post(new LoginEvent(loggedInUserId));
                PageNavigator.openMainPageWithCode(LoginActivity.this, 1);
                finish();
                EventBus.getDefault().post(new LoginAndRegLSuccessEvent(true));
                buttonBoy.setClickable(true);
                buttonGirl.setClickable(true);
            }, error -> {
                cancleDialogFragment();
                buttonBoy.setClickable(true);
                buttonGirl.setClickable(true);
            }));
    }

    /**
     * 跳转到重置密码页面
     */
    private void makeForget() {
        // Whatever is typed, possibly empty, is passed as the email for the reset page.
        String email = userNameEditText.getText().toString();
        startActivity(ForgetPasswordForEmailAccountActivity.createIntent(LoginActivity.this, email));

    }

    /**
     * 登陆校验 是否为空
     *
     * @param email 登陆的 email
     * @param pwd   登陆的 密码
     * @return 断言结果
     */
    private Boolean checkLogin(String email, String pwd) {
        // The email is checked before the password, so with both empty only the account toast
        // shows. Returns true only when both are non-null and non-empty.
        if (email != null && !email.equals("")) {
            if (pwd != null && !pwd.equals("")) {
                return true;
            } else {
                ShowToast("密码不能为空");
            }
        } else {
            ShowToast("账号不能为空");
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Results are forwarded to the social SDK so that third-party logins started from this
        // screen can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void ShowToast(String result) {
        DialogHelper.ShowToast(LoginActivity.this, result);
    }


    @Override
    public void finish() {

        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
