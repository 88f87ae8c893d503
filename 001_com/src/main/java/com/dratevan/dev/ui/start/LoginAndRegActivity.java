/*
 * Welcome screen offering register, login and third-party sign-in, which closes itself once any of
 * those flows reports success. The register and login buttons start their own activities.
 * ThirdPlatformAdapter wires the third-party buttons inside thirdlogin_apps using the injected
 * preferences, and their activity results are handed to the social SDK. Success arrives as events
 * on the main thread rather than as activity results.
 */
package com.dratevan.dev.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.LoginAndRegLSuccessEvent;
import com.dratevan.dev.event.ThirdRegisterEvent;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.setting.SerConfigActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.ui.start.login.LNRegisterActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;
import com.umeng.socialize.UMShareAPI;

import javax.inject.Inject;

public class LoginAndRegActivity extends BaseActivity implements HasInjection {

    @Inject
    AppPreferences preferences;

    ThirdPlatformAdapter thirdPlatformAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setUmengEvent("5_start_welcome_appear");
        setContentView(R.layout.activity_login_and_reg);
        findViewById(R.id.register_bt).setOnClickListener(this);
        findViewById(R.id.login_bt).setOnClickListener(this);
        // Needs setContentView first, since it is given the thirdlogin_apps view from this layout
        // along with the injected preferences.
        thirdPlatformAdapter = new ThirdPlatformAdapter(this, findViewById(R.id.thirdlogin_apps), preferences);
        // The server-config entry is made visible and then hidden straight away, so it ends up
        // hidden.
        TextView server = (TextView) findViewById(R.id.set_server);
        server.setVisibility(View.VISIBLE);

        server.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the view id picks the target; ids without a case do
        // nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_server:
                Intent serverIntent = new Intent(this, SerConfigActivity.class);
                startActivity(serverIntent);
                break;
            case R.id.register_bt:

                setUmengEvent("5_start_click_register");
                LNRegisterActivity.startRegister(LoginAndRegActivity.this);
                break;
            case R.id.login_bt:
                setUmengEvent("5_start_click_login");
                startActivity(new Intent(LoginAndRegActivity.this, LNLoginActivity.class));

                break;


        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Every result is forwarded to the social SDK so that third-party sign-ins started by the
        // adapter can deliver their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);

        // A LoginAndRegLSuccessEvent closes the screen only when isSuccess is true; any
        // ThirdRegisterEvent closes it unconditionally.
        if (event instanceof LoginAndRegLSuccessEvent) {


            LoginAndRegLSuccessEvent loginAndRegLSuccessEvent = (LoginAndRegLSuccessEvent) event;
            if (loginAndRegLSuccessEvent.isSuccess()) {
                LoginAndRegActivity.this.finish();
            }
        } else if (event instanceof ThirdRegisterEvent) {
            LoginAndRegActivity.this.finish();
        }
    }
}
