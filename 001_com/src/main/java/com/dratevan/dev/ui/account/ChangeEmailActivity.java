/*
 * Changes the account email. A tap on the button reads the email and password fields, and
 * verifyInput checks them, showing a toast when a check fails. changeEmailRequest then shows a
 * progress dialog and sends the new email together with a hashed password. On success the cached
 * user info and the last-used email are updated, a ModifyEmailEvent is posted on the default
 * EventBus and the screen closes; on failure the dialog closes and the form stays open for another
 * try. Separately, isWrongQQEmail spots misspelled QQ mail domains and offers to correct them in
 * the field.
 */
package com.dratevan.dev.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dratevan.dev.R;
import com.dratevan.dev.di.HasUserInjection;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.event.ModifyEmailEvent;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.persistence.type.UserType;
import com.dratevan.dev.ui.common.BaseSwipActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;


public class ChangeEmailActivity extends BaseSwipActivity implements HasUserInjection {
    @Inject
    LoveNoteApiClient.LoveNoteApiService apiService;
    @Inject
    UserPreferences userPreferences;
    @Inject
    AppPreferences preferences;
    private EditText mEdittextEmail, mEdittextPwd;

    //常见的QQ邮箱错误写法

    private final String[] WrongQQ = {"@qq.con","@com.qq","@qq.cim","@pp.com","@qq.co","@qq.xom","@qq.cn","@pp.con","@pp.cn"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_email);
        initView();

    }

    private void initView() {
        mEdittextEmail = (EditText) findViewById(R.id.forget_email_email_et);
        mEdittextPwd = (EditText) findViewById(R.id.forget_email_pwd_et);
        Button bt = (Button) findViewById(R.id.forget_email_bt);
        // The activity itself is the listener, so taps on this button arrive in onClick below.
        bt.setOnClickListener(this);
        bt.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the form is read and validated; a request is sent
        // only when verifyInput returns true.
        super.onClick(v);
        String email = mEdittextEmail.getText().toString();
        String pwd = mEdittextPwd.getText().toString();

        if (verifyInput(email, pwd)) {
            changeEmailRequest(email, pwd);
        }
    }
    /**
     * The progress dialog opens before the call, and each of the two callbacks closes it with
     * cancleDialogFragment, so neither outcome leaves it on screen.
     */
    public void changeEmailRequest(final String email, String pwd) {
        DialogData dialogData = new DialogData("LoginDialogFragment");
        dialogData.setMessage("修改中...");
        showDialogFragment(3, dialogData);
        AccountRequest.ChangeEmailBody changeEmailBody=new AccountRequest.ChangeEmailBody();
        changeEmailBody.setEmail(email);
        // Only the string returned by UtilMethod.getMD5Str goes into the body, never the raw
        // password text.
        String pwdMD5= UtilMethod.getMD5Str(pwd);
        changeEmailBody.setPassword(pwdMD5);

        // The subscription is handed to the base activity's disposables container instead of being
        // kept in a local variable.
        getDisposables().add(apiService.changeEmail(changeEmailBody).subscribe(baseRequest -> {
                DialogHelper.ShowToast(ChangeEmailActivity.this,"更改邮箱成功");
                UserType userType = userPreferences.getUserInfo();
                // When no user info is cached, only the last-email preference is updated on
                // success.
                if (userType != null) {
                    userType.setEmail(email);
                    userPreferences.setUserInfo(userType);
                }
                preferences.setLastEmail(email);
                cancleDialogFragment();
                // The event is posted before finish, so subscribers learn of the new email while
                // this screen is still closing.
                EventBus.getDefault().post(new ModifyEmailEvent());
                finish();
            }, error -> {
                cancleDialogFragment();
                DialogHelper.ShowToast(ChangeEmailActivity.this, "更改邮箱失败");
            }));
    }

    public boolean verifyInput(String email, String pwd) {
        boolean isVerify = false;
        if (checkEmailFormat(email)) {
            if(pwd.length()<6) {
                DialogHelper.ShowToast(this, "密码长度过短");
            }else{
                isVerify=true;
            }
        }
        return isVerify;

    }

    /**
     * The checks run in order (empty or null, Chinese characters, UtilMethod.checkEmail), and only
     * the first failing one shows a toast. The boxed result is always TRUE or FALSE, never null.
     */
    private Boolean checkEmailFormat(String email) {
        if (email == null || email.equals("")) {
            DialogHelper.ShowToast(this, "请输入邮箱");

        } else if (StringUtil.isContainsChineseCharater(email)) {
            //含中文
            DialogHelper.ShowToast(this, "邮箱中含有中文");
        } else if (UtilMethod.checkEmail(email)) {

            return true;

        } else {
            DialogHelper.ShowToast(this, "邮箱格式不正确");

        }
        return false;
    }

    private boolean isWrongQQEmail(final String email) {
        boolean isWrongQQ =true;
        if (email.startsWith("www.")) {
            DialogData dialogData = new DialogData("CheckWrongEmail");
            dialogData.setMessage("正确的邮箱中不会包含“www.”，系统将自动帮您修改");
            dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                @Override
                public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                    mEdittextEmail.setText(email.replace("www.", ""));
                    holoAlertDialogFragment.dismiss();
                }
            });

            showDialogFragment(0, dialogData);
        } else {

            // An address that already contains "qq.com" skips the misspelling scan entirely.
            int startIndex = email.indexOf("qq.com");

            isWrongQQ=false;

            if (startIndex == -1) {

                for (final String emailChar : WrongQQ) {

                    startIndex = email.indexOf(emailChar);

                    if (startIndex > -1) {
                        int endIndex = startIndex + emailChar.length();
                        mEdittextEmail.setSelection(startIndex, endIndex);
                        DialogData dialogData = new DialogData("CheckWrongQQEmail");
                        String message = "亲，邮箱写错了吧，正确的qq邮箱格式应该是@qq.com";
                        dialogData.setMessage(message);
                        dialogData.setCancleble(true);
                        dialogData.setmConcleText("我错了");
                        dialogData.setmConfirmText("马上修改");
                        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                            @Override
                            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {

                                mEdittextEmail.setText(email.replace(emailChar, "@qq.com"));
                                holoAlertDialogFragment.dismiss();
                            }
                        });

                        dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
                            @Override
                            public void onNegativeClick(HoloDialogFragment holoDialogFragment) {

                            }
                        });

                        showDialogFragment(0, dialogData);

                        isWrongQQ=true;
                        break;
                    }else{
                        isWrongQQ=false;
                    }
                }
            }


        }
        return isWrongQQ;
    }

    @Override
    public void finish() {
        super.finish();
        // The event tag is recorded after super.finish, and this happens both on back navigation
        // and after a successful change.
        setUmengEvent("4_modify_email_click_back");

    }
}
