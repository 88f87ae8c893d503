/*
 * Completes sign-up for a user who arrives from a third-party login. It reads the third-party
 * account from the intent, prefills a registration body, and lets the user choose a gender, an
 * optional new avatar and an invite code. The Next button drives one chain: an optional avatar
 * upload fills the avatar fields, signUp registers, then it signs in with the same third-party
 * credentials, stores the token, saves the account locally and loads the profile for the chosen
 * gender. On success the bind-telephone screen opens. One API error code shows a dialog, and all
 * other errors go to ApiHelper.
 */
package com.dratevan.dev.ui.start.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.R;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.libraries.imageloader.ImageLoader;
import com.dratevan.dev.net.api.ApiHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.net.callback.SignInCallBack;
import com.dratevan.dev.net.callback.UserProfileCallBack;
import com.dratevan.dev.net.modular.FileMode;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.ThirdAccountType;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformAccount;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util2.APIError;
import com.dratevan.dev.util2.RxActions;
import com.dratevan.dev.util2.RxSchedulers2;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

/**
 * 完善用户性别、上传头像信息
 */

public class SelectGender extends BaseActivity implements HasInjection {

    @Inject LoveNoteApiClient.LoveNoteApiServiceV3 apiService;
    @Inject AppPreferences userStore;

    public static final String THIRD_ACCOUNT_EXTRA = "THIRD_ACCOUNT_KEY";

    private RadioGroup genderGroup;
    private CircleImageView avatarView;

    /**
     * Local path of an avatar picked on this screen; an empty value means nothing is uploaded. A
     * third-party avatar URL shown in initViews is therefore never uploaded.
     */
    private String avatarPath = "";

    /**
     * Built once in onCreate and filled in as the user moves through the screen. Sign-in and the
     * local account record later read the uid, platform, token and nick name back from it.
     */
    AccountRequest.ThirdRegisterBody registerBody;
    private ThirdPlatformAccount thirdAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.acitivity_register_second);


        // Without a third-party account there is nothing to register, so the activity closes
        // before any view is bound.
        thirdAccount = getIntent().getParcelableExtra(THIRD_ACCOUNT_EXTRA);
        if (thirdAccount == null) {
            finish();
            return;
        }
        registerBody = new AccountRequest.ThirdRegisterBody();
        registerBody.setUid(thirdAccount.getUid());
        registerBody.setPlatform(thirdAccount.getPlatform().value);
        registerBody.setNick_name(thirdAccount.getNickname() == null ? "" : thirdAccount.getNickname());
        registerBody.setThird_token(thirdAccount.getThirdToken());
        // The ukey signature comes from the uid and the platform value; signInAfterRegister
        // computes it again the same way.
        String signature = ThirdAccountBinder.computeSignature(thirdAccount.getUid(), thirdAccount.getPlatform().value);
        registerBody.setUkey(signature);

        initViews();
    }

    @Override
    public void setupImmersionBar() {
        getImmersionBar().statusBarDarkFont(true).transparentStatusBar().init();
    }

    private void initViews() {
        // The change listener does nothing; the gender is read from the group only when Next is
        // clicked.
        genderGroup = findViewById(R.id.third_gender_group);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

        ImageView backView = findViewById(R.id.third_back_iv);
        backView.setOnClickListener(this);
        backView.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        Button nextBtn = findViewById(R.id.reg_third_highlight_next);
        nextBtn.setOnClickListener(this);
        nextBtn.setOnTouchListener(UtilMethod.VIEW_TOUCH_DARK);

        avatarView = findViewById(R.id.third_avatar_civ);

        if (!TextUtils.isEmpty(thirdAccount.getAvatarUrl())) {
            ImageLoader.load(this, thirdAccount.getAvatarUrl(), avatarView);
        }

        avatarView.setOnClickListener(this);

        // A known third-party gender presets both the body and the radio group: 1 checks the first
        // child, 2 checks the second, and any other positive value sets only the body.
        // onNextClicked reads the radio group again, so the final gender comes from the user's
        // selection.
        if (thirdAccount.getGender() > 0) {
            registerBody.setGender(thirdAccount.getGender());
            if (thirdAccount.getGender() == 1) {
                genderGroup.check(genderGroup.getChildAt(0).getId());
            } else if (thirdAccount.getGender() == 2) {
                genderGroup.check(genderGroup.getChildAt(1).getId());
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.third_back_iv:
                finish();
                break;
            case R.id.reg_third_highlight_next:
                trackEvent("4_third_register_click_second_next");
                onNextClicked();
                break;
            case R.id.third_avatar_civ:
                trackEvent("4_third_register_click_second_icon");
                openAvatarPicker();
                break;
        }
    }

    /**
     * Results without data, or without RESULT_OK, are ignored. Each request code reads the path in
     * its own way: the picker's first item, the camera result path, or the hot_avatar string
     * extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 233:
                    setAvatar(ImagePickerActivity.parseResult(data).getItems().get(0).getPath());
                    break;
                case 51946: {
                    setAvatar(CameraActivity.parseResult(data).getPath());
                    break;
                }
                case 234:
                    setAvatar(data.getStringExtra("hot_avatar"));
                    break;
            }

        }
    }

    /**
     * An empty path is ignored, so the previous avatar and avatarPath stay in place.
     */
    private void setAvatar(String path) {
        if (StringUtil.isNotEmpty(path)) {
            avatarView.setImageBitmap(ImageUtils.getLocalBitmap(path));
            avatarPath = path;
        }
    }

    /**
     * The group's first child means gender 1 and its second child means gender 2. With neither
     * checked, a toast asks for a choice and nothing is sent.
     */
    public void onNextClicked() {
        int checkedId = genderGroup.getCheckedRadioButtonId();
        if (checkedId == genderGroup.getChildAt(0).getId()) {
            trackEvent("5_start_third_register_click_gender");
            registerBody.setGender(1);
        } else if (checkedId == genderGroup.getChildAt(1).getId()) {
            trackEvent("5_start_third_register_click_gender");
            registerBody.setGender(2);
        } else {
            trackEvent("5_start_third_register_no_gender");
            ToastHelper.show("请选择你的性别");
            return;
        }

        // Without a picked avatar, the chain starts from a single Unit so that signUp still runs.
        // With an avatar, the upload must finish and fill the avatar fields before signUp reads
        // registerBody.
        Observable ob = Observable.just(Unit.INSTANCE);

        if (StringUtil.isNotEmpty(avatarPath)) {
            ob = new UploadResourceTask(this, Uploadable.Companion.create(avatarPath), null).upload().map(this::uploadAvatarInfo);
        }
        ob.subscribe(RxActions.wrap(this::onAvatarUploaded));
    }

    /**
     * Runs for the uploaded image: it copies the upload's name as the path, and its width and
     * height as strings, into the body, along with a fixed host.
     */
    private Unit uploadAvatarInfo(UploadedImage resource) throws Exception {
        trackEvent("5_start_third_register_addhead_ok");
        com.dratevan.dev.net.modular.FileMode.FileUploadMode fileUploadMode = resource.getUploadMode();
        registerBody.setAvatar_host("media.example");
        registerBody.setAvatar_path(fileUploadMode.getName());
        registerBody.setAvatar_width(String.valueOf(fileUploadMode.getWidth()));
        registerBody.setAvatar_height(String.valueOf(fileUploadMode.getHeight()));
        return Unit.INSTANCE;
    }

    private void onAvatarUploaded(Unit ignored) throws Exception {
        signUp();
    }

    private void openAvatarPicker() {
        ImageUtils.registerNewAvatarPath(this, 236);
    }

    /**
     * An invite id is set only when the field is non-empty. The registration result is checked and
     * then flatMapped into sign-in, the progress dialog wraps the whole chain, and the
     * subscription is held in the activity's disposables.
     */
    private void signUp() {
        EditText inviteEdit = findViewById(R.id.inputInviteCode);
        String inviteId = inviteEdit.getText().toString();
        if (StringUtil.isNotEmpty(inviteId)) {
            registerBody.setInvite_id(inviteId);
        }
        getDisposables().add(onAlbumReset().signUpThirdAuth(registerBody).compose(RxSchedulers2.ioToMain()).compose(RxSchedulers2.checkResult())
                .flatMap(this::signInAfterRegister).compose(RxSchedulers2.withProgress(this, "注册中..."))
                .subscribe(this::onRegisterSuccess, this::onRegisterError));
    }

    /**
     * Ignores the registration response and signs in with grant type thirdlogin. It uses the uid,
     * platform and token just registered, plus a freshly computed ukey, and passes the sign-in
     * result to onSignedIn.
     */
    private Observable<BaseJsonType<UserProfileCallBack>> signInAfterRegister(BaseJsonType baseJsonType) throws Exception {

        AccountRequest.SignInBody signInBody = new AccountRequest.SignInBody();

        signInBody.setGrant_type("thirdlogin");
        signInBody.setUid(registerBody.getUid());
        signInBody.setPlatform(registerBody.getPlatform());
        signInBody.setThird_token(registerBody.getThird_token());

        String signature = ThirdAccountBinder.computeSignature(registerBody.getUid(), registerBody.getPlatform());
        signInBody.setUkey(signature);

        return onAlbumReset().signIn(signInBody).compose(RxSchedulers2.ioToMainChecked())
                .flatMap(this::onSignedIn);
    }

    /**
     * Saves the OAuth token from the sign-in data before the profile request is built.
     */
    private Observable<BaseJsonType<UserProfileCallBack>> onSignedIn(BaseJsonType baseJsonType) throws Exception {
        Oauth2Type oauth2Type = ((SignInCallBack) baseJsonType.getData()).getToken();
        userStore.setOauthInfo(oauth2Type);
        SignInCallBack result = (SignInCallBack) baseJsonType.getData();
        getUserStore().setOauthInfo(result.getToken());
        return loadUserProfile(result, registerBody.getGender());
    }

    /**
     * Marks the stored user as just registered when one is stored, then opens the bind-telephone
     * screen with the just-registered extra and closes this one. Because finish() is overridden,
     * this also logs the info-back event.
     */
    private void onRegisterSuccess(BaseJsonType baseJsonType) throws Exception {
        trackEvent("5_start_third_register_success");
        if (userStore.getUserInfo() != null) {
            LNSPUtils.setJustRegistered(userStore.getUserInfo().getId(), true);
        }
        Intent intent = new Intent(this, RegisterBindTelephoneActivity.class);
        intent.putExtra(RegisterForthActivity.JUST_REGISTERED_EXTRA, true);
        startActivity(intent);
        finish();
    }

    /**
     * APIError return codes are inspected. Code 20705 opens a dialog that cannot be cancelled; its
     * positive button runs onInviteSkipped and its negative button runs onInviteRetry. Other codes
     * and non-API errors go to ApiHelper.
     */
    private void onRegisterError(Throwable throwable) throws Exception {
        timber.log.Timber.e(throwable);
        if (throwable instanceof APIError) {
            APIError e = (APIError) throwable;
            switch (e.getData().getRet()) {
                case 20705: {
                    new MaterialDialog.Builder(this)
                            .title((CharSequence) "邀请码填写错误")
                            .positiveText("填写邀请码")
                            .negativeText("跳过").cancelable(false)
                            .onPositive(this::onInviteSkipped)
                            .onNegative(this::onInviteRetry)
                            .show();
                    break;
                }
                default:
                    ApiHelper.handleAPIError(e);
                    break;
            }
        } else {
            ApiHelper.handleError(throwable);
        }
    }

    /**
     * Only clears the invite id; registration is not retried from here.
     */
    private void onInviteSkipped(MaterialDialog dialog, DialogAction action) {
        registerBody.setInvite_id(null);
    }

    /**
     * Clears the field and the body's invite id before calling signUp, so the retry is sent
     * without an invite code.
     */
    private void onInviteRetry(MaterialDialog dialog, DialogAction action) {
        EditText inviteEdit = this.findViewById(R.id.inputInviteCode);
        inviteEdit.setText("");
        registerBody.setInvite_id(null);
        signUp();
    }

    /**
     * Picks the male or female id from the signed-in user by gender. The uid stays 0 for any other
     * gender, but onNextClicked only lets 1 or 2 reach this point. The account is saved locally
     * under that uid before the profile is fetched.
     */
    public Observable<BaseJsonType<UserProfileCallBack>> loadUserProfile(SignInCallBack result, int gender) {
        int uid = 0;
        if (gender == 1) {
            uid = result.getUser().getMale_id();
        } else if (gender == 2) {
            uid = result.getUser().getFemale_id();
        }
        ThirdAccountType accountType = new ThirdAccountType();
        accountType.setPlatform(registerBody.getPlatform());
        accountType.setUid(registerBody.getUid());
        accountType.setNick_name(registerBody.getNick_name());
        ThirdAccountBinder.saveAccountLocally(accountType, uid, this);
        return new UserBusiness().getUserProfile(getUserStore(), uid, gender);
    }

    /**
     * Every finish logs the info-back event, including the one after a successful registration and
     * the one for a missing account.
     */
    @Override
    public void finish() {
        trackEvent("5_start_third_register_info_back");
        super.finish();
    }

    /**
     * Returns the injected API service; signUp and signInAfterRegister call through it.
     */
    public LoveNoteApiClient.LoveNoteApiServiceV3 onAlbumReset() {
        return apiService;
    }

    public AppPreferences getUserStore() {
        return userStore;
    }
}
