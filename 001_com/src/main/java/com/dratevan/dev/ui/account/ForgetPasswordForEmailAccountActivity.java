/*
 * Asks the server to send a password-reset link to an email address. createIntent can prefill the
 * address, onCreate builds the form and opens the keyboard after a short delay, and onClick checks
 * the address with UtilMethod.checkEmail before submitEmail sends it. On success a toast confirms
 * the link was sent and the screen closes; on failure a toast asks the user to retry and the
 * screen stays open.
 */
package com.dratevan.dev.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.UtilMethod;

import javax.inject.Inject;

public class ForgetPasswordForEmailAccountActivity extends BaseSwipActivity implements HasInjection {
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;

    EditText emailText;
    private BackableActionBar backableActionBar;

    /**
     * The "email" extra is added only when an address is given; onCreate reads the same key and
     * leaves the field empty when it is absent.
     */
    public static Intent createIntent(Context context, String email) {
        Intent intent = new Intent(context, ForgetPasswordForEmailAccountActivity.class);
        if (email != null) {
            intent.putExtra("email", email);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_activity);
        emailText = (EditText) findViewById(R.id.fpwd_email);

        String defaultEmail = getIntent().getStringExtra("email");
        if (defaultEmail != null) {
            emailText.setText(defaultEmail);
            // Places the cursor after the prefilled text so the user can keep typing at the end.
            emailText.setSelection(defaultEmail.length());
        }

        Button button = (Button) findViewById(R.id.fpwd_submit);
        button.setOnClickListener(this);

        // The keyboard toggle runs 200 ms after onCreate rather than immediately. Because
        // toggleSoftInput toggles, it would hide the keyboard if it were already showing.
        Handler uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);//弹出输入法
            }
        }, 200);

    }


    /**
     * Returning false keeps the options menu from being shown; the title bar is drawn by
     * BackableActionBar instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("忘记密码");
        backableActionBar.render();
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; every click, including the submit tap, still
        // reaches super.onClick afterwards.
        switch (v.getId()) {
            case R.id.fpwd_submit:
                String email = emailText.getText().toString();
                if (UtilMethod.checkEmail(email)) {
                    submitEmail(email);
                } else {
                    ToastHelper.showToast("邮箱格式不正确");
                }
                break;
        }
        super.onClick(v);
    }


    /**
     * Shows a progress dialog, sends the address, and closes the dialog in both callbacks. Only
     * the success path finishes the activity.
     */
    private void submitEmail(String email) {
        DialogData dialogData = new DialogData("LoginDialogFragment");
        dialogData.setMessage("正在提交…");
        showDialogFragment(3, dialogData);

        AccountRequest.SendForgetEmailBody sendForgetEmailBody = new AccountRequest.SendForgetEmailBody();
        sendForgetEmailBody.setEmail(email);
        getDisposables().add(apiService.sendForgetEmail(sendForgetEmailBody).subscribe(baseRequest -> {
                cancleDialogFragment();
                ToastHelper.showToast("重置链接已经飞到你的邮箱啦");
                finish();
            }, error -> {
                cancleDialogFragment();
                ToastHelper.showToast("提交失败，请稍后重试");
            }));

    }
}
