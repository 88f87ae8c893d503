/*
 * Signs a user in with a name and password and sends them onward based on the account the server
 * returns. Clicks, title taps and the text manager's all-filled signal arrive through the listener
 * methods. login sends the request, and handleLoginResponse then does one of two things: it asks
 * for a gender and repeats login with it, or it stores the access token and branches on the user
 * type. Single users get their device posted and their session saved, then go to a break-up web
 * page or through a UserProfileLoader. Other users have their profile fetched before the main page
 * opens. onDestroy releases the third-party binder and disposes the loader.
 */
package com.dratevan.dev.ui.start.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.bean.SingleUserInfo;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.di.HasInjection;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.huawei.HuaweiHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.network.trans.DialogTransformer;
import com.dratevan.dev.network.trans.LNResponseErrorTransformer;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.start.SimpleTitleActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdAccountBinder;
import com.dratevan.dev.ui.widget.ActionSheet;
import com.dratevan.dev.ui.widget.LNEditText;
import com.dratevan.dev.ui.widget.LNPageTitleView;
import com.dratevan.dev.ui.widget.SimpleRecycleListAdapter;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.TextChangedListenerManager;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util2.RxSchedulers2;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * 登陆界面
 */

public class LNLoginActivity extends SimpleTitleActivity
        implements HasInjection, LNPageTitleView.OnTitleClickListener,
        TextChangedListenerManager.TextChangedTotalListener {

    /**
     * Injected preferences, handed to the third-party binder in setUpViews. The login path later
     * writes the single flag, the OAuth token and the single-user info into them.
     */
    @Inject
    AppPreferences appPreferences;

    /*=============================================== *
     * Fields                                            *
     *===============================================*/

    private LNEditText usernameInput;
    private LNEditText passwordInput;
    private Button loginButton;
    /**
     * Created in setUpViews and released in onDestroy.
     */
    private ThirdAccountBinder thirdPlatformHelper;
    /**
     * Set only on the single-user path when the bind was not removed. It is kept here because
     * onDestroy must dispose it; it is not added to getDisposables.
     */
    private UserProfileLoader userEntryFlow;
    /**
     * Kept so the option handler can dismiss the dialog after it starts a reset page.
     */
    private MaterialDialog forgetPasswordDialog;

    /*=============================================== *
     * Methods                                        *
     *===============================================*/

    /*****************************************************
     * * LifeCircle
     *****************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before setUpViews looks up its views by id.
        setContentView(R.layout.ln_activity_login);

        setUpViews();
    }

    private void setUpViews() {
        usernameInput = (LNEditText) findViewById(R.id.login_username_et);
        passwordInput = (LNEditText) findViewById(R.id.login_password_et);
        loginButton = (Button) findViewById(R.id.login_btn);
        // Starts disabled; onTextInputStatus enables it once the text manager reports that both
        // inputs are filled.
        loginButton.setEnabled(false);

        usernameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        usernameInput.requestEditTextFocus();

        // The activity handles clicks for the button and both text links, and onClick tells them
        // apart by view id.
        loginButton.setOnClickListener(this);

        findViewById(R.id.login_problem_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_password_tv).setOnClickListener(this);

        ((LNPageTitleView) findViewById(R.id.login_title_container)).setOnTitleClickListener(this);

        // Watches both inputs and reports back to onTextChanged and onTextInputStatus; only the
        // all-filled status is used, to drive the login button.
        TextChangedListenerManager textManager = new TextChangedListenerManager();
        textManager.addTextChangedListener(R.id.login_username_et, usernameInput);
        textManager.addTextChangedListener(R.id.login_password_et, passwordInput);
        textManager.setTextChangedTotalListener(this);

        // The binder gets the container view found by id and the injected preferences, and is
        // released in onDestroy.
        thirdPlatformHelper = new ThirdAccountBinder(
                this,
                null,
                findViewById(R.id.third_platform_helper),
                appPreferences,
                true, HuaweiHelper.isHuawei()
        );
    }

    /*****************************************************
     * * Click
     *****************************************************/

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_forget_password_tv:
                EventTracker.INSTANCE.track("7_login_forget_clicked");
                showForgetPasswordDialog();
                break;
            case R.id.login_problem_tv:
                EventTracker.INSTANCE.track("7_login_feedback_clicked");
                openFeedbackPage();
                break;
            case R.id.login_btn:
                EventTracker.INSTANCE.track("7_login_clicked");
                // A sex of 0 sends the first login with no gender. The server may answer that one
                // is needed, which leads to showGenderDialog and a repeated login with 1 or 2.
                login(0);
                break;
            default:
                break;
        }
    }

    /*****************************************************
     * * Biz
     *****************************************************/

    private void login(int sex) {
        String username = usernameInput.getInputContent();
        String password = passwordInput.getInputContent();
        // The typed password is replaced by its MD5 digest before the request, so SingleApi
        // receives only the digest.
        password = UtilMethod.getMD5Str(password);//md5加密

        // The request is added to the activity's disposables, and a successful response is handed
        // to handleLoginResponse.
        getDisposables().add(
                SingleApi.loginWithPassword(username, password, sex)
                        .compose(new LNResponseErrorTransformer())
                        .compose(new DialogTransformer(this, "登录中..."))
                        .subscribe(new Consumer<UserLoginResponse>() {
                            @Override
                            public void accept(UserLoginResponse loginResponse) throws Exception {
                                handleLoginResponse(loginResponse);
                            }
                        })
        );
    }

    private void handleLoginResponse(UserLoginResponse loginResponse) throws Exception {
        // The gender prompt comes first: no token is stored and nothing else runs until the user
        // picks in the action sheet.
        if (loginResponse.shouldChooseGender()) {
            showGenderDialog();
        } else {
            Oauth2Type oauth2Type = loginResponse.getAccessTokenInfo();
            UserLoginResponse.User user = loginResponse.getUser();
            // A response that lacks either the token or the user is dropped silently, and the user
            // stays on this page.
            if (oauth2Type == null || user == null) {
                return;
            }
            int gender = user.getGender();
            // Only genders 1 and 2 continue; any other value, for example 0, ends here with
            // nothing saved.
            if (gender == 1
                || gender == 2) {
                String userType = user.getUserType();
                //提前在登录的时候保存是否是单身狗
                appPreferences.setSingle("single".equals(userType));
                if ("single".equals(userType)) {
                    postDeviceId(user.getSingleUserId());
                    saveSessionAndEnter(oauth2Type, user);
                } else {
                    loadUserProfile(oauth2Type, user);
                }
            }
        }
    }

    /****
     * 上传设备ID到服务器，这是为单身功能做的登录处理
     */
    private void postDeviceId(int userId) {
        // The device post is fire-and-forget: its result goes to onDevicePosted and failures are
        // only printed.
        getDisposables().add(
                SingleApi.postDevice(userId)
                         .subscribe(new Consumer<BaseContent>() {
                             @Override
                             public void accept(BaseContent baseContent) throws Exception {
                                 onDevicePosted(baseContent);
                             }
                         }, Throwable::printStackTrace)
        );
    }

    private static void onDevicePosted(BaseContent baseContent) throws Exception {
    }

    /**
     * Stores the token and a SingleUserInfo built from the user's ids, gender and bind status,
     * then picks the next page from that status.
     */
    private void saveSessionAndEnter(Oauth2Type oauth2Type, UserLoginResponse.User user) {
        int userId = user.getKiwiUserId();
        int gender = user.getGender();
        int singleUserId = user.getSingleUserId();
        int singleUserStatus = user.getSingleUserStatus();
        boolean isBinded = user.canEnter();
        SingleUserInfo singleUserInfo = new SingleUserInfo(singleUserId, gender, userId, singleUserStatus);

        this.appPreferences.setOauthInfo(oauth2Type);
        this.appPreferences.saveSingleUserInfo(singleUserInfo);

        //如果是分手，那么就拉H5页面继续发起新爱恋
        if (singleUserStatus == BindStatus.INITIATIVE_REMOVE_BIND.getValue()
            || singleUserStatus == BindStatus.PASSIVE_REMOVE_BIND.getValue()) {
            String url = LoveNoteApiClient.lovenoteKittyURLMaker.getEnvHost() + "/lovenote/breakUp?fullscreen=1";
            LNJumpUtil.jump(this, url);
        } else {
            // canEnter is passed as the bound flag. The loader is kept in the field so onDestroy
            // can dispose it.
            userEntryFlow = new UserProfileLoader(this, false, isBinded, gender, userId);
            userEntryFlow.loadUserProfile();
        }
    }

    /**
     * 加载用户资料
     */
    private void loadUserProfile(Oauth2Type oauth2Type, UserLoginResponse.User user) {
        // Declared final so the anonymous consumer below can capture userId for the login event.
        final int userId = user.getKiwiUserId();
        final int gender = user.getGender();

        // The token is saved before the profile request starts. Apart from the single flag, it is
        // the only preference written on this path.
        this.appPreferences.setOauthInfo(oauth2Type);
        UserBusiness business = new UserBusiness();
        getDisposables().add(
                business.getUserProfile(App.getInstance().getPersistence(), userId, gender)
                        .compose(RxSchedulers2.withLoadingDialog(this, "初始化用户信息..."))
                        .subscribe(new Consumer<BaseJsonType>() {
                            @Override
                            public void accept(BaseJsonType baseJsonType) throws Exception {
                                onUserProfileLoaded(userId, baseJsonType);
                            }
                        }, Throwable::printStackTrace)
        );
    }

    /**
     * Posts a LoginEvent with the user id on the default bus, then opens the main page with code
     * 1. The loaded profile object itself is not read here.
     */
    private void onUserProfileLoaded(int userId, BaseJsonType baseJsonType) throws Exception {
        EventBus.getDefault().post(new LoginEvent(userId));
        PageNavigator.openMainPageWithCode(this, 1);
    }

    /**
     * 打开反馈页面
     */
    private void openFeedbackPage() {
        // Opens a fixed feedback address through LNJumpUtil.
        LNJumpUtil.jump(this, "https://at.umtrack.com/STXn8v?cid=6768");
    }

    private void showForgetPasswordDialog() {
        try {
            // The username is read once, when the dialog is built. That same value goes to both
            // reset pages, phone or email, so later edits do not reach them.
            final String telephone = this.usernameInput.getInputContent();
            this.forgetPasswordDialog = new MaterialDialog.Builder(this)
                    .title((CharSequence) "请选择您需要重置密码的账号")
                    .adapter(new SimpleRecycleListAdapter(
                            R.layout.simple_recycle_listview_item,
                            Arrays.asList(new String[]{"手机号", "邮箱"}),
                            (data, position, holder) -> onForgetPasswordOptionChosen(telephone, data, position, holder)
                    ), null)
                    .build();
            this.forgetPasswordDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onForgetPasswordDialogCancelled(dialog);
                        }
                    });
            this.forgetPasswordDialog.show();
        } catch (Exception e) {
            // Any failure to build or show the dialog is only printed, and the login page stays as
            // it is.
            e.printStackTrace();
        }
    }

    private void onForgetPasswordOptionChosen(String telephone, String data, int position, SimpleRecycleListAdapter.ViewHolder holder) {
        try {
            if (position == 0) {
                //忘记密码-手机号
                trackEvent("6_login_forget_phone");
                startActivity(ForgetPasswordForTelephoneAccountActivity.createIntent(this, telephone));
            } else if (1 == position) {
                //忘记密码-邮箱
                trackEvent("6_login_forget_mail");
                startActivity(ForgetPasswordForEmailAccountActivity.createIntent(this, telephone));
            }
            // Dismissed after either choice. Any other position starts no page but still
            // dismisses.
            this.dismissForgetPasswordDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onForgetPasswordDialogCancelled(android.content.DialogInterface dialog) {
        // Cancelling, for example with back, is only tracked.
        trackEvent("6_login_forget_cancel");
    }

    private void dismissForgetPasswordDialog() {
        // The dialog is null if it was never built, for example when building it threw.
        if (this.forgetPasswordDialog != null) {
            forgetPasswordDialog.dismiss();
        }
    }

    /**
     * 左侧标题点击
     */
    @Override
    public void onTitleLeftClick(View view) {
        // The left title button closes the login page.
        finish();
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    /**
     * 文字变化
     */
    @Override
    public void onTextChanged(int viewId, CharSequence string, int i, int i1, int i2) {
    }

    @Override
    public void onTextInputStatus(boolean isAll) {
        // The null check covers a callback that arrives before setUpViews assigns the button.
        if (loginButton != null) {
            loginButton.setEnabled(isAll);
        }
    }

    private void showGenderDialog() {
        try {
            // Offers two options. Index 0 repeats login as gender 1, index 1 as gender 2, and any
            // other index is only tracked.
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("男生登录", "女生登录")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            switch (index) {
                                case 0:
                                    EventTracker.INSTANCE.track("7_login_boy_clicked");
                                    loginAsGender(1);
                                    break;
                                case 1:
                                    EventTracker.INSTANCE.track("7_login_girl_clicked");
                                    loginAsGender(2);
                                    break;
                                default:
                                    EventTracker.INSTANCE.track("7_login_cancel_clicked");
                                    break;
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginAsGender(int gender) {
        // Repeats the whole login with the chosen gender: both inputs are read again and the
        // password is hashed again.
        login(gender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either may be null: the binder if setUpViews did not finish, the loader if the
        // single-user path never reached it.
        if (thirdPlatformHelper != null) {
            this.thirdPlatformHelper.release();
        }
        if (userEntryFlow != null) {
            userEntryFlow.dispose();
        }
    }

}
