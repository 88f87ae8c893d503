package com.dratevan.dev.ui.thirdplatform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.event.AccountPerfectEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.util.UtilMethod;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Completes an account that was signed up through a third-party platform: it adds an email and a
 * password, so the account can also sign in without the platform.
 */
public class ThirdPlatformInfoPerfect extends BaseSwipActivity implements HasUserInjection {

    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiService;
    @Inject
    UserPreferences userPreferences;
    @Inject
    AppPreferences preferences;

    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_platform_info_perfect);
        emailInput = (EditText) findViewById(R.id.info_perfect_email_et);
        passwordInput = (EditText) findViewById(R.id.info_perfect_password_et);
        findViewById(R.id.info_perfect_submit_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.info_perfect_submit_bt) {
            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(email) || !UtilMethod.checkEmail(email)) {
                DialogHelper.ShowToast(this, "邮箱格式不正确");
            } else if (password.length() < 6) {
                DialogHelper.ShowToast(this, "密码长度过短");
            } else {
                complete(email, password);
            }
        }
    }

    private void complete(final String email, String password) {
        AccountRequest.CompleteThirdAccount body = new AccountRequest.CompleteThirdAccount();
        body.setEmail(email);
        body.setPassword(UtilMethod.getMD5Str(password));
        getDisposables().add(apiService.completeThirdAccount(body).subscribe(baseRequest -> {
            UserType userType = userPreferences.getUserInfo();
            if (userType != null) {
                userType.setEmail(email);
                userPreferences.setUserInfo(userType);
            }
            preferences.setLastEmail(email);
            EventBus.getDefault().post(new AccountPerfectEvent());
            finish();
        }, error -> DialogHelper.ShowToast(this, "提交失败，请稍后再试")));
    }
}
