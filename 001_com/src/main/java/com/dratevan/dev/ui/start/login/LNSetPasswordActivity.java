/*
 * Takes the password for a new account, entered twice, as the step before LNSetInfoActivity.
 * readIntent finishes the screen unless it received a non-empty account and a non-zero country
 * code. TextChangedListenerManager watches both inputs and enables the Next button only while both
 * hold text. On Next, the password must have at least six characters and match the confirmation;
 * it is then passed through UtilMethod.getMD5Str and forwarded with the account, country code and
 * third-account bundle to LNSetInfoActivity.startForRegister.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dratevan.dev.R;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.dialog.TwoChoicesDialog;
import com.dratevan.dev.ui.start.SimpleTitleActivity;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.ui.widget.LNPageTitleView;
import com.dratevan.dev.util.TextChangedListenerManager;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.image.ToastHelper;

public class LNSetPasswordActivity extends SimpleTitleActivity implements LNPageTitleView.OnTitleClickListener,
        TextChangedListenerManager.TextChangedTotalListener {

    /*注册账号 约定的key值*/
    private static final String accountKey = "k_p", verifyCodeKey = "k_v_c";

    /*账号、验证码*/
    private String account;
    /**
     * Read with a default of 0, which readIntent treats as missing; LNSetInfoActivity uses -1 for
     * that.
     */
    private int countryCode;

    /*密码设置输入框、验证密码输入框、启动下一步的按钮*/
    private LNEditText passwordInput;
    private LNEditText confirmInput;
    private Button nextButton;

    /*激活该activity*/
    public static void startForSetPassword(Activity activity, String account, int countryCode, Bundle bundle) {
        // The third-account bundle is forwarded untouched and may be null.
        Intent intent = new Intent(activity, LNSetPasswordActivity.class);
        intent.putExtra(accountKey, account);
        intent.putExtra(verifyCodeKey, countryCode);
        intent.putExtra("third_account_bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_set_password);
        bindViews();
        readIntent();
    }

    private void bindViews() {
        passwordInput = findViewById(R.id.set_password_et);
        confirmInput = findViewById(R.id.verify_password_et);
        nextButton = findViewById(R.id.go_set_info_page_btn);

        // Stays disabled until onTextInputStatus reports that both inputs hold text.
        nextButton.setEnabled(false);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        passwordInput.requestEditTextFocus();

        nextButton.setOnClickListener(this);
        ((LNPageTitleView) findViewById(R.id.set_password_title_container)).setOnTitleClickListener(this);

        // Registers both inputs under their view ids so the manager can report when both have
        // text.
        TextChangedListenerManager tc = new TextChangedListenerManager();
        tc.addTextChangedListener(R.id.set_password_et, passwordInput);
        tc.addTextChangedListener(R.id.verify_password_et, confirmInput);
        tc.setTextChangedTotalListener(this);
    }

    /**
     * 读取上个界面传过来的值，如果没有或者异常表明流程有问题，直接finish
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String account = intent.getStringExtra(accountKey);
        int countryCode = intent.getIntExtra(verifyCodeKey, 0);
        // A non-empty account and a non-zero country code are both required; otherwise the screen
        // finishes.
        if (!TextUtils.isEmpty(account) && countryCode != 0) {
            this.account = account;
            this.countryCode = countryCode;
        } else {
            finish();
        }
    }

    /**
     * Reads the bundle from the intent on each call rather than keeping it in a field; returns
     * null if none was passed.
     */
    private Bundle getThirdAccountBundle(){
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null){
            bundle = intent.getBundleExtra("third_account_bundle");
        }
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_set_info_page_btn:
                EventTracker.INSTANCE.onEvent("7_register_password_next");
                submitPassword();
                break;
            default:
        }
    }

    private void submitPassword() {
        String password = passwordInput.getInputContent();
        String verifyPassword = confirmInput.getInputContent();
        // Passwords shorter than six characters are rejected, e.g. "abc12" shows the toast and
        // nothing is forwarded.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastHelper.show("密码至少需要六位");
            return;
        }
        // A confirmation that differs shows a dialog and stops here.
        if (!password.equals(verifyPassword)) {
            TwoChoicesDialog.show(getSupportFragmentManager(), "setPassword", "提示", "输入密码不一致，请重新输入", "", "确定", true);
            return;
        }
        // Only the value returned by getMD5Str leaves this screen.
        password = UtilMethod.getMD5Str(password);
        // This screen is not finished, so going back from the next step returns here.
        LNSetInfoActivity.startForRegister(this, account, countryCode, password,getThirdAccountBundle());
    }

    @Override
    public void onTitleLeftClick(View view) {
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public void onTextChanged(int viewId, CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onTextInputStatus(boolean isAllHasText) {
        // The enabled state follows whether both inputs have text.
        if (nextButton != null) {
            nextButton.setEnabled(isAllHasText);
        }
    }
}
