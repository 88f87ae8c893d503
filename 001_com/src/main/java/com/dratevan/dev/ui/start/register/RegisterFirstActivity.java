/*
 * Runs the first registration screen, which collects an email and password, checks them locally
 * and asks the server whether the email can be used. Pressing next validates the email with
 * checkEmailFormat (which calls isWrongQQEmail first, then checks for empty input, Chinese
 * characters and all-digit input), then checks the password length. Only if both pass does
 * checkEmail send the request. A successful reply opens a confirmation dialog, and confirming it
 * starts RegisterSecondActivity with both values. The hint text view and the caveatAnim pulse on
 * the hint image are shared by every validation path to report problems, and global events can
 * close the screen.
 */
package com.dratevan.dev.ui.start.register;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.event.BaseEvent;
import com.dratevan.dev.event.LoginAndRegLSuccessEvent;
import com.dratevan.dev.event.RegisterEvent;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.dialog.HoloDialogFragment;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;


import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * First registration step: email and password input
 */
public class RegisterFirstActivity extends BaseActivity implements HasInjection {
    /**
     * Filled by the dependency injector before use; checkEmail dereferences it without a null
     * check.
     */
    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiService;

    private final String[] WrongQQ={"@qq.con","@com.qq","@qq.cim","@pp.com","@qq.co","@qq.xom","@qq.cn","@pp.con","@pp.cn"};

    /**
     * One instance is shared by both input fields; it reacts only when a field gains focus, not
     * when it loses it.
     */
    class InputFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean isFocusable) {
            if (isFocusable) {
                // getCurrentFocus is compared rather than the view argument; when it is the email
                // field, the hint goes back to its default text.
                if (getCurrentFocus() == mEdittextEmail) {
                    mTextViewHint.setText(R.string.register_hint);
                } else {
                    // When the password field takes focus, the email is validated at once so its
                    // hint or correction dialog appears before the user presses next; the boolean
                    // result is not used.
                    String emailStr = mEdittextEmail.getText().toString();
                    if (checkEmailFormat(emailStr)) {
                    }
                }

            }
        }
    }

    private EditText mEdittextEmail;
    private EditText mEdittextPwd;
    private ImageView mImageViewHint;
    private TextView mTextViewHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_register_first);
        initView();
    }

    /**
     * Init ui control
     */
    private void initView() {
        ImageView ivBack;
        Button btnNext;
        InputFocusListener inputFocusListener = new InputFocusListener();
        mTextViewHint = (TextView) findViewById(R.id.register_hint_tv);
        mImageViewHint = (ImageView) findViewById(R.id.register_hint_iv);

        mEdittextEmail = (EditText) findViewById(R.id.register_email_et);
        mEdittextEmail.setOnFocusChangeListener(inputFocusListener);

        mEdittextPwd = (EditText) findViewById(R.id.register_pwd_et);
        mEdittextPwd.setOnFocusChangeListener(inputFocusListener);

        ivBack = (ImageView) findViewById(R.id.register_back_iv);
        ivBack.setOnClickListener(this);
        ivBack.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        btnNext = (Button) findViewById(R.id.register_next_bt);
        btnNext.setOnClickListener(this);
        btnNext.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);


        //set focus logic
        mEdittextEmail.setFocusable(true);
        mEdittextEmail.setFocusableInTouchMode(true);
        // Gives the email field initial focus so the delayed keyboard request below has a target.
        mEdittextEmail.requestFocus();

        // The Handler is bound to the main looper because onCreate runs there. The 200 ms delay
        // lets the window finish setting up first, since asking for the keyboard during creation
        // often has no effect.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                InputMethodManager inputManager =(InputMethodManager) mEdittextEmail.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdittextEmail, 0);
            }
        },200);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then this switch handles the two views registered
        // in initView.
        super.onClick(v);
        switch (v.getId()){
            case R.id.register_back_iv:
                finish();
                break;
            case R.id.register_next_bt:
                String pwdStr = mEdittextPwd.getText().toString();
                String emailStr = mEdittextEmail.getText().toString();
                // The && short-circuits, so the password is checked only after the email passes;
                // at most one hint is shown per press.
                if(checkEmailFormat(emailStr)&&checkPwd(pwdStr)){
                    setUmengEvent("4_start_check_email");
                    checkEmail(emailStr);
                }
                break;
            default:                break;
        }
    }

    /**
     * Check email format
     * @param emailStr email string input
     */
    private Boolean checkEmailFormat(String emailStr) {
        // Runs before the empty check; an empty string fails both of its tests and falls through.
        // Input from getText().toString() is never null, so the null test is not reached in
        // practice.
        if (isWrongQQEmail(emailStr)) {
            return false;
        } else if (emailStr == null || emailStr.equals("")) {
            mTextViewHint.setText("请输入邮箱");
            caveatAnim();
            return false;
        } else if (StringUtil.isContainsChineseCharater(emailStr)) {
            mTextViewHint.setText("邮箱中含有中文");
            caveatAnim();
            return false;
        } else if (isNumeric(emailStr)) {
            if (emailStr.length() >= 5 && emailStr.length() <= 10) {
                final DialogData dialogData = new DialogData("dialog");
                final String message = "你输入的" + emailStr + "为QQ号，正确的QQ邮箱格式应该为" + emailStr + "@qq.com";
                dialogData.setMessage(message);
                dialogData.setCancleble(true);
                dialogData.setmConfirmText("知道了");
                dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                    @Override
                    public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                        // Only rewrites the text; the user must press next again to validate it.
                        mEdittextEmail.setText(emailStr + "@qq.com");
                        holoAlertDialogFragment.dismiss();
                    }
                });
                showDialogFragment(9, dialogData);
                return false;
            } else if (emailStr.length() == 11) { //phone no.
                final DialogData dialogData = new DialogData("dialog");
                final String message = "你输入的是手机号，这里需要输入邮箱才可以注册成功哦";
                dialogData.setMessage(message);
                dialogData.setCancleble(true);
                dialogData.setmConfirmText("知道了");
                dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                    @Override
                    public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                        mEdittextEmail.setText("");
                        mEdittextEmail.requestFocus();
                        holoAlertDialogFragment.dismiss();
                    }
                });
                showDialogFragment(9, dialogData);
                return false;
            }
            mTextViewHint.setText("邮箱格式不正确");
            caveatAnim();
            return false;
        }
        // Every other input returns true, including strings with no "@", and goes on to
        // checkEmail.
        return true;
    }


    /**
     * check if emailStr is numaric
     * @param emailStr email
     * @return is number or not
     */
    public static boolean isNumeric(String emailStr) {
        // Scans from the last character back. Any non-digit exits the loop and returns false;
        // running past index 0 returns true. "12a" stops at 'a' and returns false. "12345" returns
        // true. An empty string also returns true, but checkEmailFormat rejects empty input before
        // calling this.
        int i = emailStr.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (Character.isDigit(emailStr.charAt(i)));
        return false;
    }
    /**
     * check whether the email starts with "www." or has a mistyped qq domain
     * @param emailStr email
     * @return true if a correction dialog was shown
     */
    private boolean isWrongQQEmail(final String emailStr) {
        if (emailStr.startsWith("www.")) {
            final DialogData dialogData = new DialogData("CheckWrongEmail");
            dialogData.setMessage("正确的邮箱中不会包含“www.”，系统将自动帮您修改");
            dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                @Override
                public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                    mEdittextEmail.setText(emailStr.replace("www.", ""));
                    holoAlertDialogFragment.dismiss();
                }
            });
            showDialogFragment(0, dialogData);
            return true;
        } else if (emailStr.indexOf("@qq.com") == -1) { //没有@qq.com
            int index = 0;
            for (final String wrongSuffix: WrongQQ) {
                index = emailStr.indexOf(wrongSuffix);
                if (index > -1) {
                    int end = index+wrongSuffix.length();
                    mEdittextEmail.setSelection(index, end);//highlight the mistyped domain
                    final DialogData dialogData = new DialogData("CheckWrongQQEmail");
                    final String message = "亲，邮箱写错了吧，正确的qq邮箱格式应该是@qq.com";
                    dialogData.setMessage(message);
                    dialogData.setCancleble(true);
                    dialogData.setmConcleText("我错了");
                    dialogData.setmConfirmText("马上修改");
                    dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
                        @Override
                        public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                            mEdittextEmail.setText(emailStr.replace(wrongSuffix, "@qq.com"));
                            holoAlertDialogFragment.dismiss();
                        }
                    });
                    // The negative handler is empty, so "我错了" does nothing beyond what the dialog
                    // itself does. The text stays unchanged and the selection is kept.
                    dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
                        @Override
                        public void onNegativeClick(HoloDialogFragment dialogFragment) {
                        }
                    });
                    showDialogFragment(0, dialogData);
                    // Returns after the first matching suffix, so only one dialog is shown even if
                    // several entries match.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Confirm Dialog
     * @param emailStr
     * @param pwdStr
     */
    private void confirmInfo(final String emailStr, final String pwdStr){
        setUmengEvent("5_start_check_email");

        final DialogData dialogData = new DialogData("confirm_reg_info");
        // Shows the password in plain text so the user can check it before continuing.
        String message = "确认邮箱和密码输入正确？\n邮箱："+emailStr+
                "\n密码："+pwdStr;
        dialogData.setMessage(message);
        dialogData.setmMsgAlign(Gravity.CENTER_HORIZONTAL);
        dialogData.setCancleble(true);
        dialogData.setmConcleText("立即修改");
        dialogData.setmConfirmText("确认无误");
        dialogData.setDialogOnPositiveClick(new DialogData.DialogOnPositiveClick() {
            @Override
            public void onPositiveClick(HoloDialogFragment holoAlertDialogFragment) {
                setUmengEvent("5_start_check_email_enter");
                // startRegisterSecond reads both fields again instead of using these parameters;
                // the dialog is modal, so they should still match.
                startRegisterSecond();
            }
        });
        dialogData.setDialogOnNegativeClick(new DialogData.DialogOnNegativeClick() {
            @Override
            public void onNegativeClick(HoloDialogFragment dialogFragment) {
                setUmengEvent("5_start_check_email_back");
                mEdittextEmail.setFocusable(true);
                mEdittextEmail.setFocusableInTouchMode(true);
                mEdittextEmail.requestFocus();

                // The 998 ms delay gives the dialog time to close before the keyboard is
                // requested; the posted task uses the email field's own queue.
                mEdittextEmail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) mEdittextEmail.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mEdittextEmail, 0);
                    }
                }, 998);
            }
        });
        showDialogFragment(0,dialogData);
    }

    /**
     * Send Http request to server,using retrofit
     * @param emailStr email
     */
    private void checkEmail(final String emailStr) {
        DialogData dialogData = new DialogData("register");
        dialogData.setMessage("验证中...");
        dialogData.setCancleble(false);
        // The progress dialog cannot be cancelled, so the user waits for one of the two callbacks
        // below; each one dismisses it before showing anything else.
        showDialogFragment(3, dialogData);
        mTextViewHint.setText(R.string.register_hint);
        final AccountRequest.CheckEmailBody checkEmailBody = new AccountRequest.CheckEmailBody();
        checkEmailBody.setEmail(emailStr);

        // The subscription is added to the activity's disposable collection, so its lifetime is
        // managed together with the activity's other subscriptions.
        getDisposables().add(apiService.checkEmail(checkEmailBody).subscribe(baseRequest -> {
                mTextViewHint.setText(R.string.register_hint);
                // The password is read when the reply arrives, not when next was pressed, so edits
                // made during the request are shown.
                String pwdStr = mEdittextPwd.getText().toString();
                cancleDialogFragment();
                confirmInfo(emailStr,pwdStr);
            }, error -> {
                setUmengEvent("5_start_check_email_error");
                String msg = "验证失败，请稍后重试";
                try{
                    // Only HTTP errors carry a body. Network and other failures keep the default
                    // retry message.
                    ResponseBody errorBody = error instanceof HttpException
                            ? ((HttpException) error).response().errorBody() : null;
                    if(errorBody!=null){
                        BaseRequest baseRequest;
                        Gson gson = new Gson();
                        // The error body is parsed as BaseRequest. Only JsonParseException and
                        // IOException are caught here, and the progress dialog is dismissed
                        // afterwards in every case.
                        baseRequest = gson.fromJson(errorBody.string(), BaseRequest.class);
                        MyLog.d("register: baseRequest:" + baseRequest);
                        // A server message overrides the default only when it parses and is not
                        // null.
                        if(baseRequest != null && baseRequest.getMsg() != null){
                            msg = baseRequest.getMsg();
                        }
                    }
                }catch(JsonParseException | IOException e){
                    MyLog.d("register: " + e);
                }
                cancleDialogFragment();
                mTextViewHint.setText(msg);
                caveatAnim();
            }));
    }

    public boolean checkPwd(String pwd){
        // Six or more characters pass; there is no upper limit or character rule.
        if(pwd.length()<6){
            mTextViewHint.setText("密码长度过短");
            caveatAnim();
            return false;
        }
        return true;
    }

    /**
     * anim
     */
    public void caveatAnim(){
        ObjectAnimator scaleXBigger=ObjectAnimator
                .ofFloat(mImageViewHint, "scaleX", 1.5f)
                .setDuration(250);
        ObjectAnimator scaleYBigger=ObjectAnimator
                .ofFloat(mImageViewHint, "scaleY", 1.5f)
                .setDuration(250);
        ObjectAnimator scaleXSmaller=ObjectAnimator
                .ofFloat(mImageViewHint, "scaleX", 1)
                .setDuration(250);
        ObjectAnimator scaleYSmaller=ObjectAnimator
                .ofFloat(mImageViewHint, "scaleY", 1f)
                .setDuration(250);

        AnimatorSet animatorSet=new AnimatorSet();
        // The three play calls chain the animations. X and Y grow to 1.5 together for 250 ms, then
        // shrink back to 1 together for 250 ms, about 500 ms in all.
        animatorSet.play(scaleXBigger).with(scaleYBigger);
        animatorSet.play(scaleXBigger).before(scaleXSmaller);
        animatorSet.play(scaleXSmaller).with(scaleYSmaller);
        animatorSet.start();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof LoginAndRegLSuccessEvent){
            LoginAndRegLSuccessEvent loginAndRegLSuccessEvent = (LoginAndRegLSuccessEvent) event;
            // Finishes only on a successful login or registration, and skips the call if the
            // activity is already closing.
            if (loginAndRegLSuccessEvent.isSuccess()&&!isFinishing()){
                finish();
            }
        }else if (event instanceof RegisterEvent){
            // Any RegisterEvent closes this screen, whatever it contains.
            finish();
        }
    }

    /**
     * Jump to next activity
     */
    private void startRegisterSecond(){
        final String pwdStr = mEdittextPwd.getText().toString();
        final String emailStr = mEdittextEmail.getText().toString();
        final Intent intent=new Intent(RegisterFirstActivity.this, RegisterSecondActivity.class);
        // The extra keys come from string resources; RegisterSecondActivity must read them with
        // the same resource strings.
        intent.putExtra(getResources().getString(R.string.register_intent_email), emailStr);
        intent.putExtra(getResources().getString(R.string.register_intent_pwd), pwdStr);
        // This activity stays open under the next step; it is closed later by the events handled
        // in onEventMainThread.
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Every exit path runs through here, including the back icon and the event-driven
        // finishes, so this event tag is reported each time.
        setUmengEvent("5_start_register_back_to_welcome");
        super.finish();
    }
}
