/*
 * Connects third-party authorization from ThirdPlatformUtils to the app's account server in one of
 * two modes, chosen by the constructor. In login mode, a successful authorization is sent as a
 * sign-in. That either loads the existing user's profile, or parks the account in a static field
 * and opens gender selection so the user can register. In binding mode, each row view shows one
 * platform's cached binding, read from a per-user SharedPreferences file, and a click starts a
 * bind or an unbind. The cache holds one JSON ThirdAccountType per platform, keyed by the
 * platform's numeric value; getThirdAccountInfo refreshes it from the server, and bind and unbind
 * update it. Bind, unbind and sign-in requests carry a key from makeUKey, and bind and unbind
 * results are posted through EventBus.
 */
package com.dratevan.dev.ui.thirdplatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.R;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.business.UserBusiness;
import com.dratevan.dev.event.AccountBindEvent;
import com.dratevan.dev.event.LoginEvent;
import com.dratevan.dev.event.UnbindAllAccountEvent;
import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.net.api.ApiHelper;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.net.callback.SignInCallBack;
import com.dratevan.dev.net.callback.ThirdAccountsCallBack;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.ThirdAccountType;
import com.dratevan.dev.rx.EmptyObserver;
import com.dratevan.dev.rx.Transformers;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.activity.ActivityFactory;
import com.dratevan.dev.ui.common.BaseActivity;
import com.dratevan.dev.ui.start.register.SelectGender;
import com.dratevan.dev.ui.view.BaseTextView;
import com.dratevan.dev.util.SimpleResultListener;
import com.dratevan.dev.util.UtilMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 提供第三方ThirdPlatformUtils使用的方法
 */
public class ThirdPlatformAdapter {

    /**
     * Prefix of the per-user preferences file name; the user id is appended after an underscore,
     * so user 42 uses "bind_account_42".
     */
    private static final String BIND_ACCOUNT_SP = "bind_account";
    /**
     * Index order shared by BIND_APP_NAME, both icon arrays and the bindPlatformViews passed in: 0
     * is QQ, 1 is WEIXIN, 2 is SINA. setBindViews reads APP[i] for every view, so the view array
     * must follow this order and hold at most three entries.
     */
    private static final ThirdPlatformUtils.Platform[] APP = { ThirdPlatformUtils.Platform.QQ,
                                                               ThirdPlatformUtils.Platform.WEIXIN,
                                                               ThirdPlatformUtils.Platform.SINA };
    private static final String[] APP_NAME = { "QQ登录", "微信登录", "微博登录" };
    private static final String[] BIND_APP_NAME = { "QQ", "微信", "微博" };
    /**
     * Icons for rows with no binding; APP_ACTIVE_ICONS below holds the icons for bound rows, at
     * the same indexes.
     */
    private static final int[] APP_BLUR_ICONS = {
            R.drawable.settings_icon_qq_normal_2x,
            R.drawable.settings_icon_wechat_normal_2x,
            R.drawable.settings_icon_weibo_normal_2x
    };
    private static final int[] APP_ACTIVE_ICONS = {
            R.drawable.settings_icon_qq_down_2x,
            R.drawable.settings_icon_wechat_down_2x,
            R.drawable.settings_icon_weibo_down_2x
    };
    /**
     * Static, so it is shared by every adapter instance. It holds a not-yet-registered account
     * from onNewUserAuth until clearThirdAccount resets it; other screens read it through
     * getThirdPlatformAccount.
     */
    private static ThirdPlatformUtils.ThirdPlatformAccount thirdPlatformAccount;
    private final BaseActivity mActivity;
    /**
     * gson and sp are set only by the binding constructor, so setBindViews and the click handlers
     * it installs work only on an adapter built that way.
     */
    private Gson gson;
    private SharedPreferences sp;
    private View[] bindPlatformViews;
    /**
     * Number of platforms with a cached binding, recounted by each setBindViews call; unBind
     * treats a value of 1 as "this is the last login method left".
     */
    private int bindAccount;
    AppPreferences userPreferences;
    /**
     * 提醒绑定手机号后才能种树回帖
     */
    public static int AIYA_REPLY_TYPE = 6;

    /**
     * 登录相关
     */
    public ThirdPlatformAdapter(final BaseActivity activity, View accountBindView, AppPreferences preferences) {
        this.mActivity = activity;
        this.userPreferences = preferences;
        // One listener is shared by all three buttons: a successful authorization goes to
        // sendAuthServer, and a failure only shows its message as a toast.
        ThirdPlatformUtils.OnGetPlatformUserInfoListener listener = new ThirdPlatformUtils.OnGetPlatformUserInfoListener() {
            @Override
            public void onGet(ThirdPlatformUtils.ThirdPlatformAccount account) {
                sendAuthServer(account);
            }

            @Override
            public void onError(ThirdPlatformUtils.Platform app, String errorMessage) {
                ToastHelper.showToast(errorMessage);
            }
        };
        // Each button records its tracking event first and then starts authorization for its own
        // platform.
        accountBindView.findViewById(R.id.thirdlogin_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.trackEvent("4_login_with_weibo");
                ThirdPlatformUtils.thirdAuth(activity, ThirdPlatformUtils.Platform.SINA, listener);
            }
        });

        accountBindView.findViewById(R.id.thirdlogin_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.trackEvent("4_login_with_qq");
                ThirdPlatformUtils.thirdAuth(activity, ThirdPlatformUtils.Platform.QQ, listener);
            }
        });

        accountBindView.findViewById(R.id.thirdlogin_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.trackEvent("4_login_with_weixin");
                ThirdPlatformUtils.thirdAuth(activity, ThirdPlatformUtils.Platform.WEIXIN, listener);
            }
        });
    }

    /**
     * 账号绑定
     */
    public ThirdPlatformAdapter(final BaseActivity activity, View[] bindPlatformView, AppPreferences preferences) {
        this.mActivity = activity;
        this.userPreferences = preferences;
        gson = new Gson();
        // The user id is read once here, so the adapter stays tied to the user who was signed in
        // when it was built.
        sp = activity.getSharedPreferences(BIND_ACCOUNT_SP + "_" + userPreferences.userId(), Context.MODE_PRIVATE);
        bindPlatformViews = bindPlatformView;
        // Runs immediately so the rows show the cached state as soon as the adapter exists.
        setBindViews();
    }


    /**
     * Hashes "third:" followed by a fixed string, the uid and the platform number written in
     * decimal, then keeps the first 10 characters of the MD5 string. For uid "abc" and platform 2,
     * the hashed text ends in "abc2".
     */
    public static String makeUKey(String uid, int platform) {
        String ukey = UtilMethod.getMD5Str("third:"
                + "API_SECRET_PLACEHOLDER" + uid + String.valueOf(platform));
        return ukey.substring(0, 10);
    }

    public void setBindViews() {
        // Reset before recounting, because this method can run again to refresh the rows; each run
        // also replaces the click listeners.
        bindAccount = 0;
        for (int i = 0; i < bindPlatformViews.length; i++) {
            final View view = bindPlatformViews[i];
            final ThirdPlatformUtils.Platform app = APP[i];
            // The key is the platform value as a decimal string; a missing or empty entry means
            // the platform is not bound.
            final String bind = sp.getString(app.value + "", "");
            ThirdAccountType thirdAccountType = null;
            if (!TextUtils.isEmpty(bind)) {
                thirdAccountType = gson.fromJson(bind, ThirdAccountType.class);
                bindAccount += 1;
            }
            initBindView(view, i, thirdAccountType);
            // The click decides between bind and unbind using this snapshot, so after a change
            // setBindViews must run again before a click takes the other branch.
            final ThirdAccountType finalThirdAccountType = thirdAccountType;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalThirdAccountType == null) {
                        ThirdPlatformUtils.thirdAuth(mActivity,
                                app, new ThirdPlatformUtils.OnGetPlatformUserInfoListener() {
                                    @Override
                                    public void onGet(ThirdPlatformUtils.ThirdPlatformAccount account) {
                                        // After authorization succeeds, the server bind uses the
                                        // uid, display name and access token that the platform
                                        // returned.
                                        bindThirdAccount(account.getUid(),
                                                account.getPlatform(),
                                                account.getDisplayName(),
                                                account.getAccessToken());
                                    }

                                    @Override
                                    public void onError(ThirdPlatformUtils.Platform app, String errorMessage) {
                                        ToastHelper.showToast(errorMessage);
                                    }
                                });
                    } else {
                        unBind(finalThirdAccountType);
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's bound accounts from the server, writes each one into the cache, then
     * deletes the cache entries of any platform in APP that the server did not list, so the three
     * cached entries match the server. On an error the cache is left as it was.
     */
    public static void getThirdAccountInfo(final Context context, final int userId) {
        App.getInstance().getApplicationComponent().loveNoteApiServiceV2()
                .getThirdAccounts(userId).compose(Transformers.<BaseJsonType<ThirdAccountsCallBack>>applyAPIHandlers())
                .subscribe(new Consumer<BaseJsonType<ThirdAccountsCallBack>>() {
                    @Override
                    public void accept(@NonNull BaseJsonType<ThirdAccountsCallBack> callBack) {
                        List<ThirdAccountType> accounts = callBack.getData().getAccounts();
                        for (ThirdAccountType account : accounts) {
                            saveThirdAccount(account, userId, context);
                        }
                        // For example, if the server returns only a WEIXIN account, WEIXIN is
                        // saved and the QQ and SINA entries are removed.
                        for (ThirdPlatformUtils.Platform platform : APP) {
                            boolean isRemove = true;
                            Iterator<ThirdAccountType> iterator = accounts.iterator();
                            while (iterator.hasNext()) {
                                ThirdAccountType account = iterator.next();
                                if (platform.value == account.getPlatform()) {
                                    isRemove = false;
                                    break;
                                }
                            }
                            if (isRemove) {
                                removeThirdAccount(platform, userId, context);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * i indexes the name and icon arrays. An unbound row shows the platform name, a grey "tap to
     * bind" label and the normal icon; a bound row shows the stored nick name, a "tap to unbind"
     * label and the active icon.
     */
    private void initBindView(final View view, int i, final ThirdAccountType thirdAccount) {
        ImageView imageView = (ImageView) view.findViewById(R.id.bindaccount_item_icon_iv);
        BaseTextView nameText = (BaseTextView) view.findViewById(R.id.bindaccount_item_name_txt);
        BaseTextView flagText = (BaseTextView) view.findViewById(R.id.bindaccount_item_flag_txt);
        if (thirdAccount == null) {
            nameText.setText(BIND_APP_NAME[i]);
            flagText.setText("点击绑定");
            flagText.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_gray));
            imageView.setImageResource(APP_BLUR_ICONS[i]);
        } else {
            nameText.setText(thirdAccount.getNick_name());
            flagText.setTextColor(ContextCompat.getColor(mActivity, R.color.register_tv));
            flagText.setText("点击解绑");
            imageView.setImageResource(APP_ACTIVE_ICONS[i]);
        }

    }

    /**
     * Uses a stronger warning only when the user has no email, no phone and a single binding. Its
     * negative button unbinds anyway and posts UnbindAllAccountEvent on success, and its positive
     * button opens phone binding instead. In every other case a plain confirmation unbinds with no
     * result listener.
     */
    private void unBind(final ThirdAccountType thirdAccount) {
        String email = userPreferences.getUserInfo().getEmail();
        String phone = userPreferences.getUserInfo().getTelephone();
        // bindAccount comes from the latest setBindViews run, so it can lag behind binds or
        // unbinds that happened after that run.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone) && bindAccount == 1) {
            new MaterialDialog.Builder(mActivity)
                    .title("您还未完善账号信息,如果此时立即解绑则该帐号及帐号中的记录就再找不回来了!建议您先完善帐号信息哦~")
                    .positiveText("完善信息")
                    .negativeText("立即解绑")
                    .onPositive((dialog, which) -> {
                            Intent intent = BindTelephoneActivity.createIntentForBindTelephoneWithPassword(mActivity);
                            mActivity.startActivity(intent);
                        }
                    )
                    .onNegative((dialog, which) -> unbindThirdPlatform(mActivity, thirdAccount.getUid(),
                            ThirdPlatformUtils.Platform.valueFor(thirdAccount.getPlatform()),
                            new SimpleResultListener() {
                            @Override
                            public void onSuccess() {
                                EventBus.getDefault().post(new UnbindAllAccountEvent());
                            }
                            @Override
                            public void onFailure() {
                            }
                        }))
                    .show();
        } else {
            new MaterialDialog.Builder(mActivity)
                    .title("确定要解绑" + ThirdPlatformUtils.Platform.toText(thirdAccount.getPlatform()) + "账号？")
                    .positiveText("确定")
                    .negativeText("不解绑")
                    .onPositive((dialog, which) -> unbindThirdPlatform(mActivity, thirdAccount.getUid(),
                            ThirdPlatformUtils.Platform.valueFor(thirdAccount.getPlatform()),
                            null))
                    .show();

        }
    }

    /**
     * Sends the bind request. On success it caches a ThirdAccountType holding only the uid, nick
     * name and platform (no token) under the current user, follows an account when the platform is
     * SINA, and posts AccountBindEvent(true). The error consumer does nothing.
     */
    private void bindThirdAccount(final String uid,
                                  final ThirdPlatformUtils.Platform app,
                                  final String nickName, String accessToken) {
        // This local bindAccount is the request body and hides the count field of the same name
        // inside this method.
        AccountRequest.BindThirdAccountBody bindAccount =
                new AccountRequest.BindThirdAccountBody();
        bindAccount.setUid(uid);
        bindAccount.setPlatform(app.value);
        bindAccount.setThird_token(accessToken);
        // The nick name is sent only when it is non-empty; otherwise that field of the body stays
        // unset.
        if (!TextUtils.isEmpty(nickName))
            bindAccount.setNick_name(nickName);
        bindAccount.setUkey(makeUKey(uid, app.value));
        App.getInstance().getApplicationComponent().loveNoteApiServiceV3()
                .bindThirdAccount(bindAccount)
                .compose(Transformers.<BaseRequest>applyAPIHandlers())
                .subscribe(new Consumer<BaseRequest>() {
                    @Override
                    public void accept(@NonNull BaseRequest object) {
                        ThirdAccountType thirdAccount = new ThirdAccountType();
                        thirdAccount.setUid(uid);
                        thirdAccount.setNick_name(nickName);
                        thirdAccount.setPlatform(app.value);
                        saveThirdAccount(thirdAccount, userPreferences.userId(), mActivity);

                        // Converts the numeric value back to the enum, so this test passes only
                        // for SINA.
                        if (ThirdPlatformUtils.Platform.valueFor(app.value)
                                .equals(ThirdPlatformUtils.Platform.SINA)) {
                            ThirdPlatformUtils.followWeibo(mActivity, "2323106192");
                        }
                        EventBus.getDefault().post(new AccountBindEvent(true));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * Opens the same file name that the binding constructor uses, so an adapter's sp sees these
     * writes. It stores the account's JSON under its platform key and overwrites any earlier
     * entry; the context argument is not read.
     */
    public static void saveThirdAccount(ThirdAccountType thirdAccount, int userId, Context context) {
        App.getInstance()
                .getSharedPreferences(BIND_ACCOUNT_SP + "_" + userId, Context.MODE_PRIVATE)
                .edit().putString(thirdAccount.getPlatform() + "", thirdAccount.getJson()).apply();
    }

    /**
     * Deletes only this platform's key; the other platforms' entries stay.
     */
    public static void removeThirdAccount(ThirdPlatformUtils.Platform app, int userId, Context context) {
        App.getInstance()
                .getSharedPreferences(BIND_ACCOUNT_SP + "_" + userId, Context.MODE_PRIVATE)
                .edit().remove(app.value + "").apply();
    }

    /**
     * 注册 登录相关
     */
    private void sendAuthServer(final ThirdPlatformUtils.ThirdPlatformAccount account) {
        // Signs in with grant type "thirdlogin" while a progress dialog is shown. On success, the
        // returned token is stored and the existing-user path runs with the user's gender. A
        // failure whose ret is 40010 is treated as "no account yet": a per-platform registration
        // event is recorded and registration starts. Any other failure gets no further handling
        // here.
        AccountRequest.SignInBody body = new AccountRequest.SignInBody();
        body.setGrant_type("thirdlogin");
        body.setUid(account.getUid());
        body.setPlatform(account.getPlatform().value);
        body.setThird_token(account.getAccessToken());
        body.setUkey(makeUKey(account.getUid(), account.getPlatform().value));
        App.getInstance().getApplicationComponent().loveNoteApiServiceV3()
                .signIn(body)
                .compose(Transformers.<BaseJsonType<SignInCallBack>>applySchedulers())
                .compose(Transformers.<BaseJsonType<SignInCallBack>>handleAPIError())
                .compose(Transformers.<BaseJsonType<SignInCallBack>>progress(mActivity, "验证第三方账号..."))
                .subscribe(new Consumer<BaseJsonType<SignInCallBack>>() {
                    @Override
                    public void accept(@NonNull BaseJsonType<SignInCallBack> request) {
                        Oauth2Type oauth2Info = request.getData().getToken();
                        App.getInstance().getPreferences().setOauthInfo(oauth2Info);
                        SignInCallBack signInCallBack = request.getData();
                        onOldUserAuth(signInCallBack, signInCallBack.getUser().getGender());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        BaseRequest baseRequest = ApiHelper.handleError(throwable);
                        if (baseRequest != null && baseRequest.getRet() == 40010) {
                            // For SINA, an account is also followed before the event is recorded.
                            switch (account.getPlatform()) {
                                case SINA:
                                    ThirdPlatformUtils.followWeibo(mActivity, "2323106192");
                                    mActivity.trackEvent("4_reg_with_weibo");
                                    break;
                                case QQ:
                                    mActivity.trackEvent("4_reg_with_qq");
                                    break;
                                case WEIXIN:
                                    mActivity.trackEvent("4_reg_with_weixin");
                                    break;
                            }
                            // 第三方没有绑定过注册账号，进入注册页面
                            onNewUserAuth(account);
                        }
                    }
                });
    }

    /**
     * Gender 1 selects male_id, and any other value selects female_id; for example, gender 2 loads
     * the female_id profile. LoginEvent is posted and the main page opens only after the profile
     * emits.
     */
    private void onOldUserAuth(final SignInCallBack signInCallBack, int gender) {
        App.getInstance().getPreferences().setOauthInfo(signInCallBack.getToken());
        int userId = gender == 1 ? signInCallBack.getUser().getMale_id() : signInCallBack.getUser().getFemale_id();
        new UserBusiness().getUserProfile(App.getInstance().getPreferences(), userId, gender)
                .compose(Transformers.progress(mActivity, "初始化用户信息..."))
                .subscribe(EmptyObserver.onNext(userProfile -> {
                    EventBus.getDefault().post(new LoginEvent(userId));
                    ActivityFactory.goMainPage(mActivity, 1, false, false);
                }));
    }

    private void onNewUserAuth(ThirdPlatformUtils.ThirdPlatformAccount thirdPlatformAccount) {

        // Stored in the static field so that screens after SelectGender can read it through
        // getThirdPlatformAccount; it stays there until clearThirdAccount runs.
        ThirdPlatformAdapter.thirdPlatformAccount = thirdPlatformAccount;
        Intent intent = new Intent(mActivity, SelectGender.class);
        mActivity.startActivity(intent);
    }

    /**
     * The positive button opens phone binding with password; the negative button only closes the
     * dialog.
     */
    public static void notifyInfoPerfect(final BaseActivity activity, int type) {
        String content = type == AIYA_REPLY_TYPE ?
                "绑定手机号后才可以种树回帖哦~" : "绑定手机号后才可以和另一半共同使用哦~";

        new MaterialDialog.Builder(activity)
                .title("绑定手机号")
                .content(content)
                .positiveText("去绑定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = BindTelephoneActivity.createIntentForBindTelephoneWithPassword(activity);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 解除第三方和账号的绑定
     */
    private static void unbindThirdPlatform(final BaseActivity activity,
                                            final String uid, final ThirdPlatformUtils.Platform app,
                                            final SimpleResultListener listener) {
        // The unbind request is sent only after this platform authorizes again. The request body
        // is built from the uid and platform passed in, and a failed authorization only shows a
        // toast without calling the listener.
        ThirdPlatformUtils.thirdAuth(activity, app, new ThirdPlatformUtils.OnGetPlatformUserInfoListener() {
            @Override
            public void onGet(ThirdPlatformUtils.ThirdPlatformAccount account) {
                AccountRequest.UnBindAccountBody unbindAccount = new AccountRequest.UnBindAccountBody();
                unbindAccount.setUid(uid);
                unbindAccount.setPlatform(app.value);
                unbindAccount.setUkey(makeUKey(uid, app.value));
                App.getInstance().getApplicationComponent().loveNoteApiServiceV3()
                        .unbindThirdAccount(unbindAccount)
                        .compose(Transformers.<BaseRequest>applyAPIHandlers())
                        .compose(Transformers.<BaseRequest>progress(activity, "正在解除绑定..."))
                        .subscribe(new Consumer<BaseRequest>() {
                            @Override
                            public void accept(@NonNull BaseRequest object) {
                                // Removes the entry of the user who is signed in now, then posts
                                // AccountBindEvent(false). The listener may be null, so both
                                // callbacks check it first.
                                removeThirdAccount(app, App.getInstance().getPreferences().userId(), activity);
                                EventBus.getDefault().post(new AccountBindEvent(false));
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        });
            }

            @Override
            public void onError(ThirdPlatformUtils.Platform app, String errorMessage) {
                ToastHelper.showToast(errorMessage);
            }
        });

    }

    /**
     * Collects the package names of all installed packages and returns true only when one of them
     * equals uri exactly; a null list gives false.
     */
    public static boolean isAppInstalled(String uri, Activity activity) {
        PackageManager pm = activity.getPackageManager();
        List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(uri);
    }

    public static ThirdPlatformUtils.ThirdPlatformAccount getThirdPlatformAccount() {
        return thirdPlatformAccount;
    }

    public static void clearThirdAccount() {
        thirdPlatformAccount = null;
    }

}
