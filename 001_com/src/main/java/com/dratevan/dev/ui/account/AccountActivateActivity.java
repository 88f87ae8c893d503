/*
 * Shows a screen for an account whose email is not yet activated. It reads the stored email,
 * builds hint texts with coloured spans around it, and offers two actions. One button sends an
 * activation email through the injected API service while a progress dialog is shown, and closes
 * the screen when the send succeeds. The other button opens the email-change screen and closes
 * this one. The screen also closes itself when a ModifyEmailEvent arrives, and getEmail reads the
 * injected preferences, so the fields must already be injected when onCreate runs.
 */
package com.dratevan.dev.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.ModifyEmailEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.UtilMethod;

import javax.inject.Inject;

public class AccountActivateActivity extends BaseSwipActivity implements HasUserInjection {
    /**
     * Injected through HasUserInjection; in this class it is used only for the activation-email
     * call.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    @Inject
    UserPreferences userPreferences;

    private BackableActionBar backableActionBar;
    private Button mSendEmailButton;
    private Button mChangeEmailButton;
    private TextView textViewForget;
    /**
     * Filled by getEmail before initView runs; after getEmail it is never null because of the
     * placeholder fallback.
     */
    private String email;
    /**
     * Guards the send button: it becomes false after a successful send, and from then on taps show
     * a toast asking the user to wait instead of calling the API again.
     */
    private boolean forgetEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_activite);
        // Order matters: initView builds its spans and texts from email, so getEmail has to run
        // first.
        getEmail();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("账号未激活");
        backableActionBar.render();
        // Returning false keeps the options menu from being shown; the custom action bar is drawn
        // by render() as a side effect.
        return false;
    }

    private void initView() {
        mSendEmailButton = (Button) findViewById(R.id.account_activite_send_email_bt);
        mSendEmailButton.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        mSendEmailButton.setOnClickListener(this);

        mChangeEmailButton = (Button) findViewById(R.id.account_change_email_bt);
        mChangeEmailButton.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        mChangeEmailButton.setOnClickListener(this);

        ForegroundColorSpan spanRed =
                new ForegroundColorSpan(getResources().getColor(R.color.guide_register_normal));
        ForegroundColorSpan spanBlue =
                new ForegroundColorSpan(getResources().getColor(R.color.button_unclick_boy));
        TextView textViewHint = (TextView) findViewById(R.id.account_activite_hint_tv);
        SpannableString textHint = new SpannableString(email);
        // Only the email itself carries the red span; the prefix set below and the suffix appended
        // after it stay in the default colour.
        textHint.setSpan(spanRed, 0, textHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewHint.setText("你的账号");
        textViewHint.append(textHint);
        textViewHint.append("还未激活，当你忘记密码后，未激活的账号将无法找回密码");
        textViewForget = (TextView) findViewById(R.id.account_activite_send_email_tv);

        SpannableString textForget = new SpannableString("重新发送激活邮件");
        textForget.setSpan(spanRed, 0, textForget.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Here the email is concatenated as plain text, and only the appended action phrase is
        // coloured.
        textViewForget.setText("若确认" + email + "是你或另一半的邮箱，请点击\"");
        textViewForget.append(textForget);
        textViewForget.append("\"");

        TextView textViewSend = (TextView) findViewById(R.id.account_activite_forget_email_tv);
        SpannableString textSend = new SpannableString("更改注册邮箱");
        textSend.setSpan(spanBlue, 0, textSend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewSend.setText("若注册账号时邮箱填写有误，请点击\"");
        textViewSend.append(textSend);
        textViewSend.append("\"");
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // A modified email closes this screen, and the event is still passed on to the base
        // handler afterwards.
        if (event instanceof ModifyEmailEvent) {
            finish();
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_activite_send_email_bt:
                setUmengEvent("5_activate_email_send");
                // After a successful send the flag is false, so repeated taps are answered with a
                // toast and no new request.
                if (forgetEnabled) {
                    sendActivateEmailRequest();
                } else {
                    ToastHelper.showToast("激活邮件已经发送了，请休息一下再试吧");
                }
                break;
            case R.id.account_change_email_bt:
                setUmengEvent("5_settigns_email_changed");
                startActivity(new Intent(this, ChangeEmailActivity.class));
                // Finishing here means Back from ChangeEmailActivity skips this screen.
                finish();
                break;
            default:
                break;
        }
    }

    public void sendActivateEmailRequest() {
        DialogData dialogData = new DialogData("LoginDialogFragment");
        dialogData.setMessage("发送中...");
        // Progress dialog type 3 is shown before the request and is cancelled in both the success
        // and the error callback.
        showDialogFragment(3, dialogData);
        getDisposables().add(apiService.sendActivityEmail(new BaseBody())
                .subscribe(baseRequest -> {
                        cancleDialogFragment();
                        forgetEnabled = false;
                        finish();
                        ToastHelper.showToast("激活邮件已发送");
                    }, error -> {
                        cancleDialogFragment();
                        ToastHelper.showToast("激活邮件发送失败，请重试");
                    }));
    }

    /**
     * Uses the stored user info's email when both the info and its email are non-null; otherwise
     * it falls back to a fixed placeholder address, so the string building in initView always gets
     * text.
     */
    public void getEmail() {
        if (userPreferences.getUserInfo() != null) {
            email = userPreferences.getUserInfo().getEmail();
        }
        if (email == null) {
            email = "unavailable@app.example";
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
