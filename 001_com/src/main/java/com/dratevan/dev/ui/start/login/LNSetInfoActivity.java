/*
 * Collects the profile data needed to finish an account: nickname, avatar, gender and birthday
 * when started for registration, or only nickname and avatar when started for binding. The two
 * static starters put the flow type, and for registration the account, country code, hashed
 * password and an optional third-account bundle, into the intent; readIntent checks them and hides
 * the controls the flow does not need. Every input change ends in updateSubmitState, which enables
 * the button only while isFormValid passes for the current flow. Submitting first uploads the
 * avatar, then either registers and, on success, stores the session, posts the device and starts
 * UserProfileLoader, or updates the user info and opens LNBindCodeActivity. The submitting flag
 * blocks repeat submits until an error callback clears it.
 */
package com.dratevan.dev.ui.start.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.dratevan.dev.R;
import com.dratevan.dev.bean.SingleUserInfo;
import com.dratevan.dev.bean.ThirdAccountInfo;
import com.dratevan.dev.core.UploadResourceTask;
import com.dratevan.dev.core.UploadedImage;
import com.dratevan.dev.core.Uploadable;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.net.modular.FileMode;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.ThirdAccountRegisterRequest;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.bean.UserRegisterResponse;
import com.dratevan.dev.network.trans.LNResponseErrorTransformer;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.imagepicker.CameraActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ItemType;
import com.dratevan.dev.ui.start.SimpleTitleActivity;
import com.dratevan.dev.ui.widget.DateSwitchPickerFragment;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.ui.widget.LNPageTitleView;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNDateUtils;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class LNSetInfoActivity extends SimpleTitleActivity implements TextWatcher, HasInjection,
        LNPageTitleView.OnTitleClickListener, DateSwitchPickerFragment.OnDateSwitchConfirmListener {

    /*注册账号 约定的key值*/
    private static final String accountKey = "k_p", verifyCodeKey = "k_v_c", passwordKey = "k_pwd";

    /*使用的类型*/
    private static final String typeKey = "type";
    /**
     * Flow types stored under typeKey; readIntent reads a missing extra as 0, which matches
     * neither value and finishes the screen.
     */
    private static final int registerType = 1;
    private static final int bindType = 2;

    /*使用的类型*/
    private int flowType;

    /*账号、验证码、密码*/
    private String account;
    /**
     * Travels under verifyCodeKey; readIntent treats -1 as missing.
     */
    private int countryCode;
    /**
     * Arrives already passed through UtilMethod.getMD5Str by LNSetPasswordActivity and is sent
     * as-is in the register request.
     */
    private String password;
    /**
     * May be null; registerAccount sends the third-account request only when it holds a
     * "third_account" parcelable.
     */
    private Bundle thirdAccountBundle;

    /*昵称*/
    private String nickname;

    /*是男生还是女生 1：男生，2：女生*/
    private int gender;

    /*生日*/
    private int calendarType;
    /**
     * birthdayInput keeps the full picker string used to reopen the picker, while birthday keeps
     * only the date part, e.g. "1990-05-20 08:30" becomes "1990-05-20".
     */
    private String birthdayInput, birthday;

    /**
     * Local file path of the chosen avatar; both flows require it before the button is enabled.
     */
    private String avatarPath;

    /*流程上加载用户等信息的loader*/
    private UserProfileLoader loginFlow;

    private Group genderContainer;
    private TextView birthdayView;

    private ImageView profileImageView;
    private ImageView boyImageView;
    private ImageView girlImageView;
    private Button submitButton;

    /**
     * Set when submit starts and cleared only by a validation failure or an error callback, so
     * taps during the upload and request are ignored.
     */
    private boolean submitting;

    /**
     * Injected through HasInjection; used only after a successful registration to store the login
     * state.
     */
    @Inject
    AppPreferences sessionStore;

    /*通过注册激活*/
    public static void startForRegister(Activity activity, String account, int countryCode,String password, Bundle bundle) {
        // The country code is stored under verifyCodeKey, the key readIntent reads it back from.
        Intent intent = new Intent(activity, LNSetInfoActivity.class);
        intent.putExtra(accountKey, account);
        intent.putExtra(verifyCodeKey, countryCode);
        intent.putExtra(passwordKey, password);
        intent.putExtra(typeKey, registerType);
        // The bundle may be null when no third account is involved.
        intent.putExtra("third_account_bundle", bundle);
        activity.startActivity(intent);
    }

    /*通过绑定伴侣激活*/
    public static void startForBind(Activity activity) {
        Intent intent = new Intent(activity, LNSetInfoActivity.class);
        intent.putExtra(typeKey, bindType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_set_info);
        // Views must be bound first because readIntent changes their visibility and calls
        // updateSubmitState, which uses submitButton.
        bindViews();
        readIntent();
    }

    private void bindViews() {
        genderContainer = findViewById(R.id.set_info_gender_select_container);
        LNEditText nicknameInput = findViewById(R.id.set_info_nickname_et);

        birthdayView = findViewById(R.id.set_info_birthday_tv);
        profileImageView = findViewById(R.id.set_info_profile_iv);
        boyImageView = findViewById(R.id.set_info_select_boy_iv);
        girlImageView = findViewById(R.id.set_info_select_girl_iv);
        submitButton = findViewById(R.id.go_bind_page_btn);

        birthdayView.setOnClickListener(this);
        profileImageView.setOnClickListener(this);
        boyImageView.setOnClickListener(this);
        girlImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        ((LNPageTitleView) findViewById(R.id.set_info_title_container)).setOnTitleClickListener(this);

        /*输入框设置，限制最大长度为6*/
        nicknameInput.addTextChangedListener(this);
        // Nicknames are limited to six characters.
        nicknameInput.setMaxLength(6);
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);

        nicknameInput.requestEditTextFocus();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Decides the flow; the register branch also needs every credential extra.
        flowType = intent.getIntExtra(typeKey, 0);
        if (flowType == registerType) {
            account = intent.getStringExtra(accountKey);
            countryCode = intent.getIntExtra(verifyCodeKey, -1);
            password = intent.getStringExtra(passwordKey);
            thirdAccountBundle = intent.getBundleExtra("third_account_bundle");
            // A missing account, country code or password finishes the screen before any view is
            // shown as usable.
            if (TextUtils.isEmpty(account) || countryCode == -1 || TextUtils.isEmpty(password)) {
                finish();
                return;
            }
            genderContainer.setVisibility(View.VISIBLE);
        } else if (flowType == bindType) {
            // The bind flow hides gender and birthday, matching isFormValid, which checks only
            // avatar and nickname there.
            genderContainer.setVisibility(View.GONE);
            birthdayView.setVisibility(View.GONE);
        } else {
            //未知的类型，直接finish
            finish();
            return;
        }
        //刷新一下状态
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nickname tracks the live text, with null turned into "", and the button state is
        // recomputed on every keystroke.
        nickname = (s != null ? s.toString() : "");
        updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_bind_page_btn:
                // The event is logged on each tap, even when submit returns early.
                EventTracker.INSTANCE.onEvent("7_register_information_next");
                submit();
                break;
            case R.id.set_info_birthday_tv:
                onBirthdayClick();
                break;
            case R.id.set_info_profile_iv:
                pickAvatar();
                break;
            case R.id.set_info_select_boy_iv:
                selectBoy();
                break;
            case R.id.set_info_select_girl_iv:
                selectGirl();
                break;
            default:
        }
    }

    private void onBirthdayClick() {
        showBirthdayDialog();
    }

    private void showBirthdayDialog(){
        String date = birthdayInput;
        // Reopens the picker at the last full selection or at "1970-01-01 00:00"; the fourth
        // argument selects the lunar calendar when calendarType is 1.
        DateSwitchPickerFragment.show(this, "birthday",
                TextUtils.isEmpty(date) ? "1970-01-01 00:00" : date, calendarType == 1, true, true);
    }

    @Override
    public void onConfirm(String pickerType, boolean calendarType, String date) {
        if ("birthday".equals(pickerType)) {
            // The picker's boolean becomes 1 for lunar and 0 otherwise; this value is also sent in
            // the register request.
            this.calendarType = calendarType ? 1 : 0;
            this.birthdayInput = date;
            this.birthday = extractDate(birthdayInput);
            refreshBirthdayView();
        }
    }

    private void refreshBirthdayView(){
        // Nothing changes until a date was extracted; the button state is refreshed here because
        // isFormValid needs birthdayInput.
        if (!TextUtils.isEmpty(birthday)) {
            updateSubmitState();
            // Shows the Gregorian date as picked, or its lunar form via LNDateUtils.convert2Lunar.
            birthdayView.setText(calendarType == 0 ? birthday : LNDateUtils.convert2Lunar(birthday));
            birthdayView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Returns the text before the first space: "1990-05-20 08:30" gives "1990-05-20", a string
     * without a space is returned whole, and a null input throws inside the try and yields "".
     */
    private String extractDate(String date){
        String dt = "";
        try {
            // 不分时分秒
            dt = date.split(" ")[0];

        }catch (Exception e){
            e.printStackTrace();
            return dt;
        }
        return dt;
    }

    private void pickAvatar() {
        // The chosen image comes back through onActivityResult under request codes 51946, 233 or
        // 234.
        ImageUtils.registerNewAvatarPath(this, 236);
    }

    private void setAvatar(String path) {
        // An empty path is ignored, so the previous avatar and button state stay as they were.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        avatarPath = path;
        updateSubmitState();
        try {
            // A load failure is only printed; avatarPath is already set, so the form still counts
            // the avatar as chosen.
            Glide.with(this).load(new File(avatarPath)).into(profileImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectBoy() {
        // Picking the already selected gender keeps the highlight and only rechecks the form.
        if (gender != 1) {
            gender = 1;
            boyImageView.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_36);
            girlImageView.setBackground(null);
        }
        updateSubmitState();
    }

    private void selectGirl() {
        if (gender != 2) {
            gender = 2;
            girlImageView.setBackgroundResource(R.drawable.ln_corner_text_view_shape_bg_36);
            boyImageView.setBackground(null);
        }
        updateSubmitState();
    }

    /*提交*/
    private void submit() {
        // Prevents a second upload and request while one is in flight.
        if (submitting) {
            return;
        }
        submitting = true;

        // The stored date part is parsed as yyyy-MM-dd; a date later than now is rejected and the
        // flag is reset so the user can try again.
        Date date = LNDateUtils.getDate("yyyy-MM-dd", birthday);

        if (date.getTime() > new Date().getTime()){
            ToastHelper.show("出生日期不能是未来哦");
            submitting = false;
            return;
        }

        // The avatar is uploaded before any account call, because the upload result supplies the
        // AvatarInfo sent with it.
        Uploadable uploadable = Uploadable.Companion.create(avatarPath);
        UploadResourceTask uploadResourceTask = new UploadResourceTask(this, uploadable, null);

        // ioToMain delivers the callbacks on the main thread; the subscription is added to the
        // activity's disposables.
        getDisposables().add(uploadResourceTask.upload()
                .compose(RxSchedulers2.ioToMain())
                .subscribe(this::onAvatarUploaded, this::onUploadError));
    }

    // 头像上传成功
    private void onAvatarUploaded(UploadedImage avatar) throws Exception {
        String url = avatar.getHost();
        String key = avatar.getKey();

        // The upload mode gives the image's width and height, sent with host and key.
        com.dratevan.dev.net.modular.FileMode.FileUploadMode mode = avatar.getUploadMode();
        int width = mode.getWidth();
        int height = mode.getHeight();

        dispatchRegistration(new AvatarInfo(url, key, width, height));
    }

    // 头像上传失败
    private void onUploadError(Throwable throwable) throws Exception {
        // Clears the flag so the button works again; no message is shown here.
        submitting = false;
    }

    private void dispatchRegistration(AvatarInfo avatarInfo) {
        // Only the two known flows get here, since readIntent finishes on any other type.
        if (flowType == registerType) {
            registerAccount(avatarInfo);
        } else if (flowType == bindType) {
            updateUserInfo(avatarInfo);
        }
    }

    // 注册的逻辑
    private void registerAccount(AvatarInfo avatarInfo) {
        ThirdAccountInfo info = null;
        if (thirdAccountBundle != null) {
            info = thirdAccountBundle.getParcelable("third_account");
        }

        Maybe<UserRegisterResponse> register;
        // A third-account parcelable selects the third-account request, which carries the same
        // fields plus that info; otherwise the plain request is used.
        if (thirdAccountBundle != null && thirdAccountBundle.getParcelable("third_account") != null) {
            info = thirdAccountBundle.getParcelable("third_account");
            register = SingleApi.register(new ThirdAccountRegisterRequest(
                    info, account, countryCode, password, avatarInfo, gender, nickname, birthday, calendarType));
        } else {
            register = SingleApi.register(new UserRegisterRequest(
                    account, countryCode, password, avatarInfo, gender, nickname, birthday, calendarType));
        }

        // Errors mapped by LNResponseErrorTransformer arrive in onRegisterError, which re-enables
        // submitting.
        getDisposables().add(register
                .compose(new LNResponseErrorTransformer<>())
                .subscribe(this::onRegisterSuccess, this::onRegisterError));
    }

    private void onRegisterError(Throwable throwable) throws Exception {
        submitting = false;
    }

    private void onRegisterSuccess(UserRegisterResponse response) throws Exception {
        int singleUserId = response.getSingleUserId();
        // Passed on to UserProfileLoader to decide how the flow continues.
        boolean canEnterApp = response.canEnter();

        int gender = response.getGender();
        int kiwiUserId = response.getKiwiUserId();

        Oauth2Type accessTokenInfo = response.getAccessTokenInfo();

        // The session is stored and the next steps started only when a token came back and the
        // gender is 1 or 2; otherwise nothing further happens.
        if (accessTokenInfo != null) {
            if (gender == 1 || gender == 2){
                // 用户信息
                SingleUserInfo singleUserInfo = new SingleUserInfo(singleUserId, kiwiUserId, gender,10);
                // 保存信息
                sessionStore.setLoggedIn(true);
                // Login flag, token and user info are saved before the device call and the profile
                // loader start.
                sessionStore.setOauthInfo(accessTokenInfo);
                sessionStore.saveSingleUserInfo(singleUserInfo);
                // 设备注册
                registerDevice(singleUserId);
                // 获取信息
                loginFlow = new UserProfileLoader(this, true, canEnterApp, gender, kiwiUserId);
                // Kept in a field so onDestroy can dispose it.
                loginFlow.loadUserProfile();
            }
        }


    }

    private void registerDevice(int singleUserId){
        // The device post's result is ignored and its errors are only printed.
        getDisposables().add(SingleApi.postDevice(singleUserId)
                .subscribe(LNSetInfoActivity::onDeviceRegistered, Throwable::printStackTrace));
    }

    private static void onDeviceRegistered(BaseContent baseContent) throws Exception {

    }

    // 绑定信息
    private void updateUserInfo(final AvatarInfo avatarInfo) {
        // The bind flow sends only the uploaded avatar and the nickname.
        getDisposables().add(SingleApi.updateSingleUserInfo(avatarInfo, nickname)
                .compose(new LNResponseErrorTransformer<>())
                .subscribe(this::onUpdateSuccess, this::onUpdateError));
    }

    private void onUpdateError(Throwable throwable) throws Exception {
        submitting = false;
    }

    private void onUpdateSuccess(BaseContent baseContent) throws Exception {
        // On success the bind-code screen opens; submitting stays set.
        LNBindCodeActivity.start(this, false, false);
    }

    private boolean isFormValid() {
        if (flowType == registerType) {
            // Registration needs all four inputs, e.g. avatar chosen, gender 2, a birthday picked
            // and nickname "A" gives true; an empty nickname gives false.
            return !TextUtils.isEmpty(avatarPath) &&
                    (gender == 1 || gender == 2) &&
                    !TextUtils.isEmpty(birthdayInput) &&
                    !TextUtils.isEmpty(nickname);
        } else if (flowType == bindType) {
            return !TextUtils.isEmpty(avatarPath) && !TextUtils.isEmpty(nickname);
        } else {
            // Any other flow type keeps the button disabled.
            return false;
        }
    }

    private void updateSubmitState() {
        submitButton.setEnabled(isFormValid());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only after a successful registration started the loader.
        if (loginFlow != null) {
            loginFlow.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }
        switch (requestCode) {
            // 拍照返回
            case 51946:
                setAvatar(CameraActivity.parseResult(data).getPath());
                break;
            // 相册选择返回
            case 233:
                List<ItemType> list =
                        ImagePickerActivity.parseResult(data).getItems();
                // Uses the first picked item; an empty or null list gives "", which setAvatar
                // ignores.
                setAvatar(list != null && list.size() > 0 ? list.get(0).getPath() : "");
                break;
            // 热门头像返回
            case 234:
                // The avatar path comes back as the "hot_avatar" string extra.
                setAvatar(data.getStringExtra("hot_avatar"));
        }
    }

    @Override
    public void onTitleLeftClick(View view) {
        // The title's left button closes this step.
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }
}
