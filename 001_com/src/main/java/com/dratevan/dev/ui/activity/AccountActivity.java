/*
 * Runs the account settings screen: it shows the bound email and its activation state from
 * PrefereInfo and routes taps to activation, password change, password reset, third-party binding
 * and log-out. Email and status are reread on every onResume, and the same pass toggles the
 * password rows, which are visible only while an email exists. A flag from the "toastPerfect"
 * intent extra or from an AccountPerfectEvent makes the next onResume show an invite dialog once.
 * Log-out asks for confirmation, then calls the sign-out API and runs the local log-out whether
 * that call succeeds or fails. An UnbindAllAccountEvent starts the same sign-out path without the
 * confirm dialog.
 */
package com.dratevan.dev.ui.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.AccountBindEvent;
import com.dratevan.dev.event.AccountPerfectEvent;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.UnbindAllAccountEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.DialogShapeData;
import com.dratevan.dev.ui.fragment.InvitePerfectProfileDialog;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAdapter;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformUtils;
import com.dratevan.dev.ui.widget.BackableActionBar;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.UtilMethod;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountActivity extends BaseSwipActivity {
    /**
     * These are the user status values checked in accountIsActivate and onClick; any other status
     * gets no icon, no label change and no action on tap.
     */
    public static final int STATUS_ACTIVATE_YES = 0;
    public static final int STATUS_ACTIVATE_NO = 1;

    /**
     * Copied from the stored user on each resume; it stays at 0, which equals STATUS_ACTIVATE_YES,
     * until a stored user is found.
     */
    private int mStatus;
    /**
     * Empty or null means no email is bound; the email row and the invite action then prompt the
     * user to complete their info instead of acting.
     */
    private String mEmail;
    private TextView mTextViewActivateHint;
    private TextView mTextViewActivateHintOff;
    private BackableActionBar backableActionBar;
    private View ForgetLine;
    private View ChangeLine;
    private SmoothProgressBar mProgressBar;
    private RelativeLayout ChangeLayout;
    private RelativeLayout ForgetLayout;
    private ThirdPlatformAdapter bindedAdapter;

    /**
     * Set from the intent extra or from an AccountPerfectEvent, and consumed and cleared in
     * onResume, so the invite dialog appears once per trigger.
     */
    private boolean isPerfect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mProgressBar = (SmoothProgressBar) findViewById(R.id.progress);
        initView();
        // Read after initView, but it is only used in onResume, which runs after onCreate
        // finishes.
        isPerfect = getIntent().getBooleanExtra("toastPerfect", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes status, email and row visibility each time the screen returns, for example
        // after the activation or email screens close.
        accountIsActivate();
        if (isPerfect) {
            notifyAccountPerfect();
            isPerfect = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitle("账号");
        final AccountActivity activity = this;
        // With no bound email this asks the user to complete their info (code 5); otherwise it
        // opens share dialog type 8 with an invite text built from the email stored in PrefereInfo
        // and the registration link string.
        backableActionBar.setRightText("邀请另一半", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = PrefereInfo.getInstance().getMe().getEmail();
                if (TextUtils.isEmpty(mEmail)) {
                    ThirdPlatformAdapter.notifyInfoPerfect(activity, 5);
                } else {
                    String content = "亲爱的我刚下载了“恋爱记”，我们可以用它记录我们的恋爱时光。现在只要我们一起连续登录21天，就可以将恋爱记录免费印成书～我们共同的账号是" +
                            email + "，密码你自己猜。恋爱记下载地址>" +
                            getString(R.string.shape_reg_url);
                    showDialogFragment(8,
                            new DialogShapeData("ShapeRegisterDialog", content, new
                                    SocializeListeners.SnsPostListener() {

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onComplete(SHARE_MEDIA platform, int eCode,
                                                SocializeEntity entity) {
                                            // Only result code 200 shows the success toast; any
                                            // other code finishes silently.
                                            if (eCode == 200) {
                                                ToastHelper.ShowToast("发送成功");
                                            }
                                        }
                                    }));
                }
            }
        });
        backableActionBar.render();
        return false;
    }

    private void initView() {
        mTextViewActivateHint = (TextView) findViewById(R.id.account_hint_tv);
        mTextViewActivateHintOff = (TextView) findViewById(R.id.account_activate_tv);
        findViewById(R.id.account_email_layout).setOnClickListener(this);
        ChangeLayout = (RelativeLayout) findViewById(R.id.account_change_pwd_layout);
        ChangeLayout.setOnClickListener(this);
        ForgetLayout = ((RelativeLayout) findViewById(R.id.account_forget_pwd_layout));
        ForgetLayout.setOnClickListener(this);
        findViewById(R.id.account_exit_layout).setOnClickListener(this);
        // The three bind views go to ThirdPlatformAdapter, which refreshes them again whenever an
        // AccountBindEvent arrives.
        View[] views = new View[]{findViewById(R.id.bind_sina), findViewById(R.id.bind_qq), findViewById
                (R.id.bind_weixin)};
        bindedAdapter = new ThirdPlatformAdapter(this, views);

        ForgetLine = findViewById(R.id.forget_pwd_bottom_line);
        ChangeLine = findViewById(R.id.change_pwd_bottom_line);

        // Applies the same visibility rule as the end of accountIsActivate, but only when a stored
        // user exists; without one, the rows keep their layout defaults until onResume runs.
        if (PrefereInfo.getmInfo() != null && PrefereInfo.getmInfo().getMe() != null) {
            mEmail = PrefereInfo.getmInfo().getMe().getEmail();
            if (!TextUtils.isEmpty(mEmail)) {
                MyLog.e("显示");
                ChangeLayout.setVisibility(View.VISIBLE);
                ForgetLayout.setVisibility(View.VISIBLE);
                ForgetLine.setVisibility(View.VISIBLE);
                ChangeLine.setVisibility(View.VISIBLE);
            } else {
                MyLog.e("隐藏");
                ChangeLayout.setVisibility(View.GONE);
                ForgetLayout.setVisibility(View.GONE);
                ForgetLine.setVisibility(View.GONE);
                ChangeLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_email_layout:
                setUmengEvent("5_person_click_email");
                // With no email there is nothing to activate, so the user is sent to complete
                // their info and no event-specific branch below runs.
                if (TextUtils.isEmpty(mEmail)) {
                    ThirdPlatformAdapter.notifyInfoPerfect(this, 5);
                    return;
                }
                // An activated account does nothing on tap; only the not-activated status opens
                // the activation screen.
                if (mStatus == STATUS_ACTIVATE_YES) {
                } else if (mStatus == STATUS_ACTIVATE_NO) {
                    startActivity(new Intent(this, AccountActivateActivity.class));
                }
                break;
            case R.id.account_change_pwd_layout:
                // Both password rows repeat the email check, so a tap can never open these screens
                // without a bound email, even if the rows were left visible.
                if (!TextUtils.isEmpty(mEmail)) {
                    setUmengEvent("5_person_click_password");
                    startActivity(new Intent(this, ChangePasswordActivity.class));
                }
                break;
            case R.id.account_forget_pwd_layout:
                if (!TextUtils.isEmpty(mEmail)) {
                    Intent intent = new Intent(this, ForgetPwdActivity.class);
                    // The reset screen receives the current email under the extra key "email".
                    intent.putExtra("email", mEmail);
                    startActivity(intent);
                }
                break;
            case R.id.account_exit_layout:
                setUmengEvent("5_person_click_logout");
                showLogOutDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from third-party sign-in are forwarded to the SSO handler registered for this
        // request code; a null handler means the result is not one of those and is ignored.
        UMSsoHandler ssoHandler = ThirdPlatformUtils.getHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Bind events are handled completely here and are not passed to the base handler, while
        // every other event reaches super after the checks below.
        if (event instanceof AccountBindEvent) {
            if (((AccountBindEvent) event).isBind()) {
                setUmengEvent("5_start_bind_thirdparty");
            } else setUmengEvent("5_start_unbind_thirdparty");
            if (bindedAdapter !=null){
                bindedAdapter.setBindViews();
            }
        } else {
            if (event instanceof AccountPerfectEvent) {
                // Only sets the flag; the dialog is shown by the next onResume, so it waits until
                // the screen is in front again.
                isPerfect = true;
            } else if (event instanceof UnbindAllAccountEvent) {
                logOutTask();
            }
            super.onEventMainThread(event);
        }
    }

    /**
     * Builds the invite dialog shown after an email has been bound; its positive button opens the
     * same share dialog as the action bar invite.
     */
    private void notifyAccountPerfect() {
        InvitePerfectProfileDialog perfectDialog = new InvitePerfectProfileDialog();
        perfectDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_theme);
        perfectDialog.setBtnText("邀请另一半共同记录", "暂时一个人使用");
        perfectDialog.setTitleDes("你已成功绑定邮箱，快邀请你的另一半共同使用恋爱记吧~", "");
        perfectDialog.setPositiveListener(new InvitePerfectProfileDialog.PositiveListener() {

            @Override
            public void onPositiveBtnClicked() {
                setUmengEvent("5_start_register_invate_way");
                // This takes the email from the context-based PrefereInfo instance rather than
                // from mEmail, so it reflects whatever user is currently stored.
                String email = PrefereInfo.getInstance(AccountActivity.this).getMe().getEmail();
                String content = "亲爱的我刚下载了“恋爱记”，我们可以用它记录我们的恋爱时光。现在只要我们一起连续登录21天，就可以将恋爱记录免费印成书～我们共同的账号是" +
                        email + "，密码你自己猜。恋爱记下载地址>" +
                        getString(R.string.shape_reg_url);
                showDialogFragment(8,
                        new DialogShapeData("ShapeRegisterDialog", content, new
                                SocializeListeners.SnsPostListener() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                            SocializeEntity entity) {
                                        // Unlike the action bar invite, this logs the success
                                        // event on every completion, whatever the result code.
                                        setUmengEvent("5_start_register_invate_ok");
                                    }
                                }));
            }
        });
        perfectDialog.show(getFragmentManager(), "inviteDialog");
    }

    /**
     * Reads status and email from the stored user. With no email it only relabels the hint as a
     * bind prompt and returns before the icon and visibility code, so the rows keep whatever
     * visibility they had. With status 0 it shows the activated icon and label, and with status 1
     * the non-activated icon and a tap-to-activate label.
     */
    private void accountIsActivate() {
        if (PrefereInfo.getmInfo() != null && PrefereInfo.getmInfo().getMe() != null) {
            mStatus = PrefereInfo.getmInfo().getMe().getStatus();
            mEmail = PrefereInfo.getmInfo().getMe().getEmail();
            if (TextUtils.isEmpty(mEmail)) {
                mTextViewActivateHintOff.setText("绑定邮箱");
                return;
            }
            mTextViewActivateHint.setText(mEmail);
            Drawable drawable = null;
            if (mStatus == STATUS_ACTIVATE_YES) {
                drawable = getResources().getDrawable(R.drawable.settings_icon_activated);
                mTextViewActivateHintOff.setText("已激活");
            } else if (mStatus == STATUS_ACTIVATE_NO) {
                drawable = getResources().getDrawable(R.drawable.settings_icon_nonactivated);
                mTextViewActivateHintOff.setText("点击激活");
            }
            if (drawable != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                // given its own minimum width and height first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextViewActivateHint.setCompoundDrawables(null, null, drawable, null);
            }
        }
        // Also reached when no stored user exists, in which case the mEmail from the last
        // successful read decides the visibility.
        if (!TextUtils.isEmpty(mEmail)) {
            MyLog.e("显示");
            ChangeLayout.setVisibility(View.VISIBLE);
            ForgetLayout.setVisibility(View.VISIBLE);
            ForgetLine.setVisibility(View.VISIBLE);
            ChangeLine.setVisibility(View.VISIBLE);
        } else {
            MyLog.e("隐藏");
            ChangeLayout.setVisibility(View.GONE);
            ForgetLayout.setVisibility(View.GONE);
            ForgetLine.setVisibility(View.GONE);
            ChangeLine.setVisibility(View.GONE);
        }
    }

    public void showLogOutDialog() {
        DialogHelper.HoloDialogFragment holoAlertFragment = DialogHelper.HoloDialogFragment
                .getInstance(0);
        holoAlertFragment.setMessage("确认退出登录？退出登录后将无法收到新消息提醒");
        holoAlertFragment.show(getSupportFragmentManager(), "HoloAlertDialog");
        holoAlertFragment.setDialogOnPositiveClick(new DialogHelper.HoloDialogFragment.DialogOnPositiveClick() {

            @Override
            public void onPositiveClick(DialogHelper.HoloDialogFragment holoAlertDialogFragment) {
                holoAlertDialogFragment.dismiss();
                logOutTask();
            }
        });
    }

    public void logOutTask() {
        // Shows a progress dialog and calls the sign-out API; both callbacks run the same local
        // log-out, so the user is signed out locally even when the server call fails.
        setUmengEvent("4_account_click_exit_confirm");
        DialogData dialogData = new DialogData("SignOutDialog");
        dialogData.setMessage("注销登录中...");
        showDialogFragment(3, dialogData);
        LoveNoteApiClient.getLoveNoteApiClient().signOut(new BaseBody(),
                new Callback<BaseRequest>() {
                    @Override
                    public void success(BaseRequest baseRequest, Response response) {
                        UtilMethod.logOut(AccountActivity.this, false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        UtilMethod.logOut(AccountActivity.this, false);
                    }
                });
    }
}
