/*
 * Connects third-party sign-in (Huawei, QQ, WeChat, Weibo) to the app's account server in two
 * modes. The login-screen constructor wires buttons so that a successful authorization goes
 * through checkThirdAccount. A successful check opens registration, while server error -1035 logs
 * in instead, storing OAuth info and routing by user type. The settings constructor draws one row
 * per platform from a per-user SharedPreferences file of JSON entries. Tapping an unbound row
 * authorizes and binds it; tapping a bound row confirms and unbinds it. Static helpers sync that
 * file from the server list, and every request joins one CompositeDisposable that release()
 * disposes.
 */
package com.dratevan.dev.ui.thirdplatform;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.bean.SingleUserInfo;
import com.dratevan.dev.bean.ThirdAccountInfo;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.event.AccountBindEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.UnbindAllAccountEvent;
import com.dratevan.dev.huawei.AuthCallback;
import com.dratevan.dev.huawei.HuaweiHelper;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.util2.RxSchedulers2;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.callback.ThirdAccountsCallBack;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.network.trans.DialogTransformer;
import com.dratevan.dev.network.trans.LNResponseErrorTransformer;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.ThirdAccountType;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.activity.PageNavigator;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.start.LoginAndRegActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.ui.start.login.LNRegisterActivity;
import com.dratevan.dev.ui.start.login.UserProfileLoader;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.MD5;
import com.dratevan.dev.util.SimpleResultListener;
import com.dratevan.dev.util.UtilMethod;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ThirdAccountBinder {

    /**
     * Prefix of the per-user preferences file name; the user id follows an underscore, e.g. user
     * 42 reads "bind_account_42". Keys inside are platform values written as strings.
     */
    private static final String BIND_ACCOUNT_PREF = "bind_account";
    /**
     * Parallel arrays: index i here, in PLATFORM_NAMES, NORMAL_ICONS, PRESSED_ICONS and in the
     * caller's views array all describe the same platform, with Huawei at index 0.
     */
    private static final ThirdPlatform[] PLATFORMS = {
            ThirdPlatform.HUAWEI,
            ThirdPlatform.QQ,
            ThirdPlatform.WEIXIN,
            ThirdPlatform.SINA};
    private static final String[] PLATFORM_NAMES = {
            "华为", "QQ", "微信", "微博"
    };
    private static final int[] NORMAL_ICONS = {
            R.drawable.settings_icon_huawei_normal_2x,
            R.drawable.settings_icon_qq_normal_2x,
            R.drawable.settings_icon_wechat_normal_2x,
            R.drawable.settings_icon_weibo_normal_2x
    };
    private static final int[] PRESSED_ICONS = {
            R.drawable.settings_icon_huawei_down_2x,
            R.drawable.settings_icon_qq_down_2x,
            R.drawable.settings_icon_wechat_down_2x,
            R.drawable.settings_icon_weibo_down_2x
    };

    /**
     * Type code that showBindPhoneDialog compares against to choose the tree-posting message.
     */
    private static final int TYPE_TREE = 6;
    private BaseActivity activity;
    private CompositeDisposable disposables = new CompositeDisposable();
    private SharedPreferences prefs;
    /**
     * Row views from the settings caller, in PLATFORMS order; the login constructor never sets
     * this.
     */
    private View[] accountItemViews;
    private Gson gson;
    /**
     * Number of platforms found in prefs by the last refreshBindings; confirmUnbind uses it to
     * detect removal of the only bound platform.
     */
    private int boundCount;
    private AppPreferences userInfoStore;

    /**
     * Login-screen constructor: it leaves gson, prefs and accountItemViews unset, so
     * refreshBindings and the row-click flow work only on instances built by the other
     * constructor.
     */
    public ThirdAccountBinder(
            BaseActivity activity,
            PreCheck preCheck,
            View bindingLl,
            AppPreferences userInfoStore,
            boolean withSina,
            boolean withHuawei) {
        this.activity = activity;
        this.userInfoStore = userInfoStore;

        // One callback is shared by every button: success goes to the server check, and failure
        // only shows the message.
        ThirdPlatformLogin.ThirdPlatformCallback callback = new ThirdPlatformLogin.ThirdPlatformCallback() {
            @Override
            public void onSuccess(ThirdPlatformAccount account) {
                checkThirdAccount(account);
            }

            @Override
            public void onFailure(ThirdPlatform platform, String msg) {
                ToastHelper.show(msg);
            }
        };
        // Weibo and Huawei become visible and clickable only when their flags are set, while QQ
        // and WeChat are always wired.
        View sinaView = bindingLl.findViewById(R.id.thirdlogin_weibo);
        if (withSina) {
            sinaView.setVisibility(View.VISIBLE);
            sinaView.setOnClickListener(view -> {
                // A non-null preCheck that is not ready blocks authorization and receives
                // onNotReady instead; with a null preCheck the click always proceeds.
                if (preCheck != null && !preCheck.isReady()) {
                    preCheck.onNotReady();
                } else {
                    if (activity instanceof LNLoginActivity) {
                        activity.trackEvent("7_login_sina_clicked");
                    }
                    ThirdPlatformLogin.authorize(activity, ThirdPlatform.SINA, callback);
                }
            });
        }

        bindingLl.findViewById(R.id.thirdlogin_qq).setOnClickListener(view -> {
            if (preCheck != null && !preCheck.isReady()) {
                preCheck.onNotReady();
            } else {
                // The analytics event name depends on the host activity; any other host tracks
                // nothing.
                if (activity instanceof LoginAndRegActivity) {
                    activity.trackEvent("7_start_qq_clicked");
                } else if (activity instanceof LNLoginActivity) {
                    activity.trackEvent("7_login_QQ_clicked");
                }
                ThirdPlatformLogin.authorize(activity, ThirdPlatform.QQ, callback);
            }
        });

        bindingLl.findViewById(R.id.thirdlogin_wechat).setOnClickListener(view -> {
            if (preCheck != null && !preCheck.isReady()) {
                preCheck.onNotReady();
            } else {
                if (activity instanceof LoginAndRegActivity) {
                    activity.trackEvent("7_start_wechat_clicked");
                } else if (activity instanceof LNLoginActivity) {
                    activity.trackEvent("7_login_wechat_clicked");
                }
                ThirdPlatformLogin.authorize(activity, ThirdPlatform.WEIXIN, callback);
            }
        });

        View huaweiIconIv = bindingLl.findViewById(R.id.thirdlogin_huawei);
        if (withHuawei) {
            huaweiIconIv.setVisibility(View.VISIBLE);
            huaweiIconIv.setOnClickListener(v -> {
                if (preCheck != null && !preCheck.isReady()) {
                    preCheck.onNotReady();
                } else {
                    if (activity instanceof LoginAndRegActivity) {
                        activity.trackEvent("7_start_huawei_clicked");
                    } else if (activity instanceof LNLoginActivity) {
                        activity.trackEvent("7_login_huawei_clicked");
                    }
                    loginWithHuawei(callback);
                }
            });
        }
    }

    /**
     * Adapts Huawei sign-in to the same ThirdPlatformCallback shape that the other platforms use.
     */
    private void loginWithHuawei(ThirdPlatformLogin.ThirdPlatformCallback callback) {
        HuaweiHelper.signIn(activity, new AuthCallback<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                // The uid is the MD5 of the Huawei open id rather than the raw id, and an empty
                // open id yields an empty uid. Every null field becomes "", so the built account
                // carries no nulls.
                String openId = "";
                if (!TextUtils.isEmpty(authHuaweiId.getOpenId())) {
                    openId = com.dratevan.dev.util.MD5.encode(authHuaweiId.getOpenId());
                }
                ThirdPlatformAccount account = new ThirdPlatformAccount(
                        openId == null ? "" : openId,
                        TextUtils.isEmpty(authHuaweiId.getDisplayName()) ? "" : authHuaweiId.getDisplayName(),
                        0,
                        TextUtils.isEmpty(authHuaweiId.getAvatarUriString()) ? "" : authHuaweiId.getAvatarUriString(),
                        "",
                        ThirdPlatform.HUAWEI,
                        TextUtils.isEmpty(authHuaweiId.getAccessToken()) ? "" : authHuaweiId.getAccessToken());

                if (callback != null) {
                    callback.onSuccess(account);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (callback != null) {
                    // The error code is appended to a fixed message, e.g. code 2001 shows
                    // "华为登录失败[2001]".
                    callback.onFailure(ThirdPlatform.HUAWEI, "华为登录失败[" + errCode + "]");
                }
            }
        });
    }

    // First 10 characters of the MD5 of the salted uid and platform.
    public static String computeSignature(String uid, int platform) {
        // The salt and uid are concatenated first and the platform number last, e.g. uid "abc" and
        // platform 2 hash "third:" + salt + "abc2". The substring(0, 10) call needs a digest
        // string of at least 10 characters.
        String str = "third:" + "YOUR_SIGNATURE_SALT" + uid + String.valueOf(platform);
        return UtilMethod.getMD5Str(str).substring(0, 10);
    }

    /**
     * Gate that each login button consults before starting authorization.
     */
    public interface PreCheck {

        boolean isReady();

        void onNotReady();
    }

    /**
     * Settings constructor: it opens this user's binding file and renders the rows from it right
     * away.
     */
    public ThirdAccountBinder(
            BaseActivity activity,
            View[] views,
            AppPreferences userInfoStore,
            boolean withHuawei) {
        this.activity = activity;
        this.userInfoStore = userInfoStore;
        this.gson = new Gson();
        // Mode 0 is Context.MODE_PRIVATE, and the file name matches the one that the static save
        // and remove helpers build, so both paths see the same entries.
        prefs = activity.getSharedPreferences(BIND_ACCOUNT_PREF + "_" + this.userInfoStore.userId(), 0);
        accountItemViews = views;
        refreshBindings(withHuawei);
    }

    /**
     * Re-reads prefs and redraws every row from startIndex onward, resetting boundCount so that it
     * counts only this pass.
     */
    public void refreshBindings(boolean withHuawei) {
        boundCount = 0;
        int count = accountItemViews.length;
        // Without Huawei, index 0 is skipped, so that row keeps its previous look and gets no
        // listener from this pass.
        int startIndex = withHuawei ? 0 : 1;
        // The views array must not be longer than PLATFORMS (4), or PLATFORMS[i] throws.
        for (int i = startIndex; i < count; i++) {
            View itemView = accountItemViews[i];
            ThirdPlatform platform = PLATFORMS[i];

            // An empty string means no binding is stored for this platform.
            String accountJson = prefs.getString(platform.value + "", "");
            ThirdAccountType type = null;
            if (!TextUtils.isEmpty(accountJson)) {
                type = gson.fromJson(accountJson, ThirdAccountType.class);
                boundCount++;
            }
            // An effectively final copy lets the lambda capture this row's state; the listener
            // acts on this snapshot until the next refresh replaces it.
            ThirdAccountType tempType = type;
            bindItemView(itemView, i, type);

            itemView.setOnClickListener(v -> onAccountItemClicked(tempType, platform, v));
        }
    }

    /**
     * A null type means the row is unbound, so it authorizes and then binds; otherwise it asks to
     * confirm unbinding.
     */
    private void onAccountItemClicked(ThirdAccountType type, ThirdPlatform platform, View v) {
        if (type == null) {
            ThirdPlatformLogin.ThirdPlatformCallback callback = new ThirdPlatformLogin.ThirdPlatformCallback() {
                @Override
                public void onSuccess(ThirdPlatformAccount account) {
                    // An authorized account with no platform is dropped without binding.
                    if (account.getPlatform() != null) {
                        bindAccount(account.getUid(), account.getPlatform().value, account.getNickname());
                    }
                }

                @Override
                public void onFailure(ThirdPlatform platform, String msg) {
                    ToastHelper.show(msg);
                }
            };
            if (platform == ThirdPlatform.HUAWEI) {
                loginWithHuawei(callback);
            } else {
                ThirdPlatformLogin.authorize(activity, platform, callback);
            }
        } else {
            confirmUnbind(type);
        }
    }

    /**
     * Static sync of the local binding file from the server; any error goes to onDeviceError.
     */
    public static void fetchThirdAccounts(Context context, int userId) {
        App.getInstance().getApplicationComponent().loveNoteApiServiceV2().getThirdAccounts(userId)
                .compose(RxSchedulers2.applySchedulers())
                .subscribe(type -> applyThirdAccounts(userId, context, type),
                        e -> onDeviceError(e));
    }

    /**
     * Saves every returned account and then removes each known platform the server did not return,
     * so the file mirrors the server list for the four platforms. An empty list clears all four
     * keys.
     */
    private static void applyThirdAccounts(int userId, Context context, BaseJsonType type) throws Exception {
        List<ThirdAccountType> accounts = ((ThirdAccountsCallBack) type.getData()).getAccounts();
        for (ThirdAccountType account : accounts) {
            saveAccountLocally(account, userId, context);
        }

        for (ThirdPlatform platform : PLATFORMS) {
            boolean exist = false;
            for (ThirdAccountType account : accounts) {
                if (platform.value == account.getPlatform()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                removeAccountLocally(platform, userId, context);
            }
        }
    }

    private void bindItemView(View itemView, int itemIndex, ThirdAccountType accountType) {
        ImageView iconIv = itemView.findViewById(R.id.bindaccount_item_icon_iv);
        BaseTextView nameTv = itemView.findViewById(R.id.bindaccount_item_name_txt);
        BaseTextView flagTv = itemView.findViewById(R.id.bindaccount_item_flag_txt);

        // Unbound rows show the platform name, a gray hint and the normal icon. Bound rows show
        // the stored nickname and the pressed icon.
        if (accountType == null) {
            nameTv.setText(PLATFORM_NAMES[itemIndex]);
            flagTv.setText("点击绑定");
            flagTv.setTextColor(ContextCompat.getColor(activity, R.color.bg_gray));
            iconIv.setImageResource(NORMAL_ICONS[itemIndex]);
        } else {
            nameTv.setText(accountType.getNick_name());
            flagTv.setTextColor(ContextCompat.getColor(activity, R.color.register_tv));
            flagTv.setText("点击解绑");
            iconIv.setImageResource(PRESSED_ICONS[itemIndex]);
        }
    }

    /**
     * Shows no dialog at all when no user info is stored.
     */
    private void confirmUnbind(ThirdAccountType type) {
        if (this.userInfoStore.getUserInfo() == null) {
            return;
        }

        String email = this.userInfoStore.getUserInfo().getEmail();
        String telephone = this.userInfoStore.getUserInfo().getTelephone();

        // With neither email nor phone and only one bound platform, unbinding would leave no
        // sign-in method. The dialog therefore offers binding a phone, and the negative button
        // still unbinds.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(telephone) && boundCount == 1) {
            new MaterialDialog.Builder(activity)
                    .title((CharSequence) "您还未完善账号信息,如果此时立即解绑则该帐号及帐号中的记录就再找不回来了!建议您先完善帐号信息哦~")
                    .positiveText("完善信息")
                    .negativeText("立即解绑")
                    .onPositive((materialDialog, dialogAction) -> goBindTelephone(materialDialog, dialogAction))
                    .onNegative((materialDialog, dialogAction) -> unbindAndNotify(type, materialDialog, dialogAction))
                    .show();
            return;
        }

        // Normal path: a plain confirmation whose negative button only dismisses.
        new MaterialDialog.Builder(activity)
                .title((CharSequence) ("确定要解绑" + ThirdPlatform.nameOf(type.getPlatform()) + "账号？"))
                .positiveText("确定")
                .negativeText("不解绑")
                .onPositive((materialDialog, dialogAction) -> unbindQuietly(type, materialDialog, dialogAction))
                .show();
    }

    private void goBindTelephone(MaterialDialog materialDialog, DialogAction dialogAction) {
        Intent intent = BindTelephoneActivity.createIntent(activity);
        activity.startActivity(intent);
    }

    /**
     * This path also posts UnbindAllAccountEvent on success, marking that the last sign-in method
     * is gone. A failure does nothing here.
     */
    private void unbindAndNotify(ThirdAccountType type, MaterialDialog materialDialog, DialogAction dialogAction) {
        unbindThirdAccount(type.getUid(), type.getPlatform(), new SimpleResultListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new UnbindAllAccountEvent());
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void unbindQuietly(ThirdAccountType type, MaterialDialog materialDialog, DialogAction dialogAction) {
        unbindThirdAccount(type.getUid(), type.getPlatform(), null);
    }

    /**
     * The nickname is sent but is not part of the signature. Only a successful response leads to
     * storing the binding locally.
     */
    private void bindAccount(String uid, int platform, String nickname) {
        String signature = computeSignature(uid, platform);
        nickname = nickname == null ? "" : nickname;
        final String nick = nickname;
        ThirdAccountInfo accountInfo = new ThirdAccountInfo(uid, platform, signature, nickname);
        disposables.add(
                SingleApi.bindThirdAccount(accountInfo)
                        .compose(new LNResponseErrorTransformer<>())
                        .subscribe(content -> saveBoundAccount(uid, nick, platform, content)));
    }

    /**
     * Builds the stored record from the request values rather than the response, saves it and
     * posts AccountBindEvent(true). This method itself does not redraw the rows.
     */
    private void saveBoundAccount(String uid, String nickname, int platform, BaseContent content) throws Exception {
        ThirdAccountType type = new ThirdAccountType();
        type.setUid(uid);
        type.setNick_name(nickname);
        type.setPlatform(platform);

        saveAccountLocally(type, userInfoStore.userId(), activity);
        EventBus.getDefault().post(new AccountBindEvent(true));
    }

    /**
     * Static so the server sync can reuse it; the key matches what refreshBindings reads. apply()
     * writes to disk asynchronously.
     */
    public static void saveAccountLocally(ThirdAccountType type, int userId, Context context) {
        App.getInstance().getSharedPreferences(BIND_ACCOUNT_PREF + "_" + userId, Context.MODE_PRIVATE)
                .edit()
                .putString(type.getPlatform() + "", type.getJson())
                .apply();
    }

    public static void removeAccountLocally(ThirdPlatform platform, int userId, Context context) {
        App.getInstance().getSharedPreferences(BIND_ACCOUNT_PREF + "_" + userId, Context.MODE_PRIVATE)
                .edit()
                .remove(platform.value + "")
                .apply();
    }

    /**
     * Unlike the bind path, this reads getPlatform().value without a null check, so the account
     * must carry a platform.
     */
    private void checkThirdAccount(ThirdPlatformAccount account) {
        String uid = account.getUid();
        int platform = account.getPlatform().value;
        String nickname = account.getNickname();
        nickname = nickname == null ? "" : nickname;
        String signature = computeSignature(uid, platform);
        ThirdAccountInfo accountInfo = new ThirdAccountInfo(uid, platform, signature, nickname);
        disposables.add(
                SingleApi.checkThirdAccount(accountInfo)
                        .subscribe(content -> onCheckSuccess(accountInfo, content),
                                error -> onCheckError(accountInfo, error)));
    }

    /**
     * Success of the check leads to registration with the signed account info.
     */
    private void onCheckSuccess(ThirdAccountInfo accountInfo, BaseContent content) throws Exception {
        goRegister(accountInfo);
    }

    private void onCheckError(ThirdAccountInfo accountInfo, Throwable error) throws Exception {
        if (error instanceof LNResponseError) {
            LNResponseError e = (LNResponseError) error;
            int errCode = e.getCode();
            String errMsg = e.getError();
            // Error -1035 switches to logging in with the same account info; every other error,
            // including non-server ones, is shown by onRequestError.
            int errCodeAccountExists = -1035;
            if (errCodeAccountExists == errCode) {
                loginWithThirdAccount(accountInfo);
                return;
            }
        }
        onRequestError(error);
    }

    private void loginWithThirdAccount(ThirdAccountInfo accountInfo) {
        disposables.add(
                SingleApi.loginWithThirdAccount(accountInfo)
                        .compose(new LNResponseErrorTransformer<>())
                        .subscribe(response -> handleLoginResponse(response)));
    }

    /**
     * A missing token or user ends the flow silently. The single flag and OAuth info are saved
     * before branching, so both branches see them.
     */
    private void handleLoginResponse(UserLoginResponse response) throws Exception {
        Oauth2Type oauth2Type = response.getAccessTokenInfo();
        UserLoginResponse.User user = response.getUser();
        if (oauth2Type == null || user == null) {
            return;
        }
        int gender = user.getGender();
        int kiwiUserId = user.getKiwiUserId();
        String userType = user.getUserType();

        // Only the exact string "single" counts, and a null userType counts as not single.
        boolean isSingle = "single".equals(userType);
        userInfoStore.setSingle(isSingle);
        userInfoStore.setOauthInfo(oauth2Type);

        if (isSingle) {
            int userId = user.getSingleUserId();
            registerDevice(userId);
            int status = user.getSingleUserStatus();

            boolean canEnter = user.canEnter();
            SingleUserInfo singleUserInfo = new SingleUserInfo(userId, kiwiUserId, gender, status);
            userInfoStore.saveSingleUserInfo(singleUserInfo);

            // Users whose binding was removed, by either side, go to a web page instead of having
            // their profile loaded.
            if (status == BindStatus.INITIATIVE_REMOVE_BIND.getValue()
                    || status == BindStatus.PASSIVE_REMOVE_BIND.getValue()) {
                LNJumpUtil.jump(activity, LoveNoteApiClient.lovenoteKittyURLMaker.getEnvHost() + "/lovenote/breakUp?fullscreen=1");
            } else {
                // Kept in a field so that release() can dispose it.
                loginHelper = new UserProfileLoader(activity, false, canEnter, gender, kiwiUserId);
                loginHelper.loadUserProfile();
            }
        } else {
            loadUserProfile(kiwiUserId, gender);
        }
    }

    private void registerDevice(int userId) {
        disposables.add(
                SingleApi.postDevice(userId).subscribe(content -> onDeviceRegistered(content),
                        e -> onDeviceError(e)));
    }

    /**
     * Non-single users: loads the profile behind a progress dialog, then posts LoginEvent and
     * opens the main page with code 1.
     */
    private void loadUserProfile(int kiwiId, int gender) {
        UserBusiness business = new UserBusiness();
        disposables.add(
                business.getUserProfile(App.getInstance().getPreferences(), kiwiId, gender)
                        .compose(RxSchedulers2.applySchedulersWithDialog(activity, "初始化用户信息..."))
                        .subscribe(type -> onProfileLoaded(kiwiId, type),
                                e -> onRequestError(e)));
    }

    private void onProfileLoaded(int kiwiId, BaseJsonType type) throws Exception {
        EventBus.getDefault().post(new LoginEvent(kiwiId));
        PageNavigator.openMainPageWithCode(activity, 1);
    }

    private static void onDeviceRegistered(BaseContent content) throws Exception {
    }

    private static void onDeviceError(Throwable throwable) throws Exception {
    }

    /**
     * Server errors show their own message; anything else, such as a network failure, shows a
     * generic retry hint.
     */
    private static void onRequestError(Throwable error) throws Exception {
        if (error instanceof LNResponseError) {
            ToastHelper.show(((LNResponseError) error).getError());
        } else {
            ToastHelper.show("网络异常，请稍后重试");
        }
    }

    private void goRegister(ThirdAccountInfo accountInfo) {
        LNRegisterActivity.startWithThirdAccount(activity, accountInfo);
    }

    /**
     * Once disposed, a CompositeDisposable disposes anything added later at once, so requests
     * started after this call are cancelled immediately.
     */
    public void release() {
        disposables.dispose();
        if (loginHelper != null) {
            loginHelper.dispose();
        }
    }

    /**
     * Static, so any BaseActivity can use it: TYPE_TREE (6) picks the tree message, and any other
     * value picks the partner message.
     */
    public static void showBindPhoneDialog(BaseActivity activity, int type) {
        String message;
        if (type == TYPE_TREE) {
            message = "绑定手机号后才可以种树回帖哦~";
        } else {
            message = "绑定手机号后才可以和另一半共同使用哦~";
        }
        new MaterialDialog.Builder(activity)
                .title((CharSequence) "绑定手机号")
                .content(message)
                .positiveText("去绑定")
                .negativeText("取消")
                .onPositive((materialDialog, dialogAction) -> openBindTelephone(activity, materialDialog, dialogAction))
                .show();
    }

    private static void openBindTelephone(BaseActivity activity, MaterialDialog dialog, DialogAction dialogAction) {
        activity.startActivity(BindTelephoneActivity.createIntent(activity));
    }

    private UserProfileLoader loginHelper;

    /**
     * Unbind requests sign with an empty nickname and show a progress dialog while pending.
     */
    private void unbindThirdAccount(String uid, int platform, SimpleResultListener l) {
        String signature = computeSignature(uid, platform);
        ThirdAccountInfo accountInfo = new ThirdAccountInfo(uid, platform, signature, "");

        disposables.add(
                SingleApi.unbindThirdAccount(accountInfo)
                        .compose(new LNResponseErrorTransformer<>())
                        .compose(new DialogTransformer<>(activity, "正在解除绑定..."))
                        .subscribe(content -> onUnbindSuccess(platform, l, content),
                                e -> onUnbindError(l, e)));
    }

    private void onUnbindSuccess(int platform, SimpleResultListener l, BaseContent content) throws Exception {
        // Maps the number to an enum by position, so platform value n must be the nth declared
        // ThirdPlatform constant, e.g. value 1 maps to the first. It uses App's stored user id
        // rather than userInfoStore.
        removeAccountLocally(ThirdPlatform.values()[platform - 1], App.getInstance().getPreferences().userId(), activity);
        EventBus.getDefault().post(new AccountBindEvent(false));
        if (l != null) {
            l.onSuccess();
        }
    }

    /**
     * The listener may be null, as it is when called from unbindQuietly.
     */
    private static void onUnbindError(SimpleResultListener l, Throwable throwable) throws Exception {
        if (l != null) {
            l.onFailure();
        }
    }
}
