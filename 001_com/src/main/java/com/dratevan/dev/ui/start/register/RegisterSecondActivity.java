/*
 * Second sign-up step: the user picks a gender and an optional avatar, and the code creates the
 * account, signs in, loads the profile and opens RegisterThirdActivity. Email and password arrive
 * as intent extras and go into signUpBody, the password as an MD5 hash, and makeRegister posts
 * that body through the injected apiService. The avatar upload runs separately from registration.
 * avatarUploadFlag records the upload state, and uploadRegister records that next was pressed
 * while the upload was pending, so the upload's success callback can continue registration. After
 * sign-up, signInRequest logs in with the same hash, and loginSuccess stores the token, fetches
 * the profile and only then moves on.
 */
package com.dratevan.dev.ui.start.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.business.FileUploadIon;
import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.helper.DialogHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.net.callback.SignInCallBack;
import com.dratevan.dev.net.callback.UserIdCallBack;
import com.dratevan.dev.net.modular.FileMode.FileUploadMode;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.AvatarType;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.dialog.DialogData;
import com.dratevan.dev.ui.start.login.Login;
import com.dratevan.dev.ui.view.RoundedImageView;
import com.dratevan.dev.util.FileHelper;
import com.dratevan.dev.util.GlobalInfo;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;

import javax.inject.Inject;

/**
 * The injected API service, preferences and login helper are used by makeRegister, signInRequest
 * and loginSuccess respectively.
 */
public class RegisterSecondActivity extends BaseActivity implements HasInjection {
    @Inject
    LoveNoteApiClient.LoveNoteApiServiceV3 apiService;
    @Inject
    AppPreferences db;
    @Inject
    Login loginHelper;

    /**
     * These are the values of avatarUploadFlag. register switches on them to decide whether to
     * sign up now, wait for the upload, or retry it.
     */
    private static final int UnLoad = 0x000;
	private static final int OnLoad = 0x001;
	private static final int LoadFailed = 0x002;
	private static final int LoadSuccess = 0x003;
    private String  mEmail;
    private String  mPwd;
    
    private RadioGroup mRadioGroupGender;
    
    private RoundedImageView mImageViewIc;
    /**
     * Created in uploadAvatar before the picker opens, so it already exists when onActivityResult
     * starts the upload. Each avatar tap replaces it together with its listener.
     */
    private FileUploadIon    fileUploadTask;

    /**
     * Set only by a successful upload; makeRegister adds avatar fields to the body only when it is
     * non-null.
     */
    private AvatarType       avatarType;
    private int              avatarUploadFlag;
    /**
     * Built once in onCreate and completed by register (gender) and makeRegister (avatar), so a
     * second register press reuses the same body.
     */
    AccountRequest.SignUpBody signUpBody;
    /**
     * True once next was pressed while an upload is running or being retried; the upload success
     * callback then calls makeRegister itself.
     */
    private boolean uploadRegister = false;
    /**
     * 0:未上传,1:上传中 2:上传失败 3:上传成功
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        
        setContentView(R.layout.acitivity_register_second);
        
        initView();
        
        // 获取邮箱与密码
        Intent mIntent = getIntent();
        mEmail = mIntent.getStringExtra(getResources().getString(
                R.string.register_intent_email));
        mPwd = mIntent
                .getStringExtra(getResources().getString(R.string.register_intent_pwd));
        avatarUploadFlag = 0;

        signUpBody = new AccountRequest.SignUpBody();
        signUpBody.setEmail(mEmail);
        // The password is hashed once here, and that same hash is used for both sign-up and
        // sign-in.
        signUpBody.setPassword(UtilMethod.getMD5Str(mPwd));



    }

    private void initView() {
        mRadioGroupGender = (RadioGroup) findViewById(R.id.register_gender_rg);
        mRadioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        ImageView imageViewBack = (ImageView)findViewById(R.id.register_back_iv);
        imageViewBack.setOnClickListener(this);
        imageViewBack.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        
        Button buttonNext = (Button)findViewById(R.id.register_next_bt);
        buttonNext.setOnClickListener(this);
        buttonNext.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);
        
        mImageViewIc = (RoundedImageView) findViewById(R.id.register_icon_iv);
        mImageViewIc.setOnClickListener(this);
        
        TextView userProtocol = (TextView)findViewById(R.id.user_protocol);
        userProtocol.setPaintFlags(Paint. UNDERLINE_TEXT_FLAG);
        userProtocol.setOnClickListener(this);

    }

    
 
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_back_iv:
                finish();
                break;
            case R.id.register_icon_iv:
                setUmengEvent("4_register_click_second_icon");
                uploadAvatar();
                break;
            case R.id.register_next_bt:

                setUmengEvent("4_register_click_second_next");
                register();
                break;
            case R.id.user_protocol:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://hello.notes.example/protocal.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick ends a waiting register: the flag is cleared and register's
        // progress dialog is dismissed, because no upload will call makeRegister.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadRegister) {
                uploadRegister = false;
                cancleDialogFragment();
            }
        } else {
            String path;
            switch (requestCode) {
                // 233 returns a local image path and 234 a chosen hot avatar. Both show the image,
                // copy it to the fixed avatar file, upload that file and mark the upload as
                // running.
                case 233:
                    if (data != null) {
                        path = data.getStringExtra("path");
                        if (StringUtil.isNotNull(path)) {
                            mImageViewIc.setImageBitmap(ImageUtils.getLoacalBitmap(path));
                            Log.v("avatar:", path);
                            // The copy always has the same name, so each new pick overwrites it,
                            // and fileUpload is given that name.
                            FileHelper.copyFile(path,GlobalInfo.avatarPath + "avatar");
                            fileUploadTask.fileUpload("avatar", 2);
                            avatarUploadFlag = OnLoad;
                        }
                    }
                    else
                        return;
                    break;

                case 234:
                    if (data != null) {
                        path = data.getStringExtra("hot_avatar");
                        if (StringUtil.isNotNull(path)) {
                            Log.v("AvatarPath : ", path);
                            if(path != null) {
                                mImageViewIc.setImageBitmap(ImageUtils.getLoacalBitmap(path));

                                FileHelper.copyFile(path,GlobalInfo.avatarPath + "avatar");
                                fileUploadTask.fileUpload("avatar", 2);
                                avatarUploadFlag = 1;
                            }
                        }
                    }
                    else
                        return;
                    break;

                default:
                    break;
            }

        }
        // When data is null the method returned earlier, so this super call is skipped.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
  


    public void register() {
        // The gender is read by position: the first child means gender 1 with the boy theme, and
        // the second means gender 2 with the girl theme. With no choice a toast is shown and the
        // method returns before any dialog appears.
        int checkId = mRadioGroupGender.getCheckedRadioButtonId();
        // 第一个子项为男，第二个子项为女
        if (checkId == mRadioGroupGender.getChildAt(0).getId()) {
            setUmengEvent("5_start_register_click_gender");
            signUpBody.setGender(1);
            GlobalInfo.mTheme = R.style.AppTheme;
            PrefereInfo.theme.setValue("BoyDefault");
        } else if (checkId == mRadioGroupGender.getChildAt(1).getId()) {
            setUmengEvent("5_start_register_click_gender");
            signUpBody.setGender(2);
            GlobalInfo.mTheme = R.style.GirlAppTheme;
            PrefereInfo.theme.setValue("GirlDefault");
        } else {
            setUmengEvent("5_start_register_no_gender");
            DialogHelper.ShowToast(this, "请选择你的性别");
            return;
        }


        // The dialog cannot be cancelled. It stays up until a failure callback, a cancelled pick,
        // or the profile result in loginSuccess dismisses it.
        DialogData data = new DialogData("SigoutProgress");
        data.setCancleble(false);
        data.setMessage("注册中...");
        showDialogFragment(3, data);

        // 检查头像是否上传,如未上传就执行上传操作
        switch (avatarUploadFlag){
            // UnLoad means no avatar was picked, so sign-up goes ahead without avatar fields.
            // LoadSuccess means avatarType is already filled.
            case UnLoad:      // 未上传
            case LoadSuccess: // 上传成功
                makeRegister();
                break;
            case OnLoad:      // 上传中
                // 等待上传成功,设置标识
                uploadRegister=true;
                break;
            // A failed upload reopens the picker. A new pick uploads again and its success
            // continues registration; cancelling clears uploadRegister in onActivityResult.
            case LoadFailed:  // 上传失败
                uploadRegister = true;
                uploadAvatar();
                break;
            default:
                break;
        }
    }


    private void uploadAvatar() {
        // Each call creates a fresh uploader whose listener writes the shared avatar state that
        // register and makeRegister read.
        fileUploadTask = new FileUploadIon(this);
        fileUploadTask.setBaseTaskListener(new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {
                setUmengEvent("5_start_register_addhead_ok");

                FileUploadMode mode = (FileUploadMode)object;
                avatarType = new AvatarType();
                avatarType.setHeight(mode.getHeight());
                avatarType.setWidth(mode.getWidth());
                avatarType.setHost("static.notes.example");
                avatarType.setPath(mode.getName());

                avatarUploadFlag=LoadSuccess;
                // A second local copy is kept under the server-side name without its suffix, next
                // to the fixed avatar file.
                String name = FileHelper.getNameWithoutSuffix(mode.getName());

                FileHelper.copyFile(GlobalInfo.avatarPath + "avatar", GlobalInfo.avatarPath + name);
                // 已经点击注册
                if (uploadRegister) {
                    makeRegister();
                }
            }

            @Override
            public void taskError(int errno) {
                // The failure is recorded, so the next press of next retries the upload instead of
                // signing up.
                cancleDialogFragment();
                avatarUploadFlag = LoadFailed;
            }
        });

        // The picked avatar comes back in onActivityResult (233 album, 234 hot avatar).
        ImageUtils.registerNewAvatarPath(this, 236);
    }

    private void makeRegister () {

        if (avatarType != null) {
            signUpBody.setAvatar_host(avatarType.getHost());
            signUpBody.setAvatar_path(avatarType.getPath());
            // Width and height are sent as decimal strings; a width of 640 becomes "640".
            signUpBody.setAvatar_width(avatarType.getWidth()+"");
            signUpBody.setAvatar_height(avatarType.getHeight()+"");
        }
        // Sign-up success goes straight to sign-in using the body's email, hashed password and
        // gender; the sign-up response itself is not read.
        getDisposables().add(apiService.signUp(signUpBody).subscribe(
                userIdCallBackBaseJsonType -> signInRequest(signUpBody.getEmail(), signUpBody.getPassword(), signUpBody.getGender()),
                error -> {
                    cancleDialogFragment();
                    DialogHelper.ShowToast(this, "注册失败，请重试");
                }));
    }

    private void signInRequest(String email,String pwdMd5,int gender){
        final int gendeF = gender;

        // If login fails after a successful sign-up, only a toast is shown; the account already
        // exists at that point.
        getDisposables().add(loginHelper.execute(new Login.Params.UserName(email, pwdMd5, gender)).subscribe(
                signInCallBackBaseJsonType -> loginSuccess(signInCallBackBaseJsonType.getData(), gendeF),
                error -> {
                    cancleDialogFragment();
                    DialogHelper.ShowToast(this, "登录失败，请重试");
                }));
    }


    //获取用户资料，并且设置token
    public void loginSuccess(SignInCallBack signInCallBack, int gender){

        // The token is saved before the profile is requested.
        db.setOauthInfo(signInCallBack.getToken());

        int userId = 0;
        // The profile id comes from the field matching the gender: male_id for 1, female_id for 2.
        // register only ever sets 1 or 2, so the 0 default is not reached through it.
        if (gender == 1) {
            userId = signInCallBack.getUser().getMale_id();
        } else if (gender == 2) {
            userId = signInCallBack.getUser().getFemale_id();
        }
        BaseTaskListener listener = new BaseTaskListener() {
            @Override
            public void taskOk(Object object) {
                // Once the profile loads, the theme is set again from the gender.
                // RegisterThirdActivity then opens while this activity stays in the back stack.
                if (gender == 1) {
                    PrefereInfo.theme.setValue("BoyDefault");
                } else {
                    PrefereInfo.theme.setValue("GirlDefault");
                }
                cancleDialogFragment();

                setUmengEvent("4_start_register_invate");
                Intent intent = new Intent(RegisterSecondActivity.this, RegisterThirdActivity.class);
                startActivity(intent);
            }

            @Override
            public void taskError(int errno) {
                cancleDialogFragment();
            }
        };
        UserBusiness business = new UserBusiness();
        business.getUserProfile(db, userId, gender, listener, this);

    }


    @Override
    public void finish() {
        // The back event is recorded on every close, including the back arrow.
        setUmengEvent("5_start_register_info_back");
        super.finish();
    }
}
