/*
 * Takes calls from the Cocos game script by method name and dispatches them by reflection to
 * private static handlers. Each handler takes one JSON string and returns a JSON string.
 * callNative is the single entry point, and methodAvailable lets the script probe a name before
 * calling it. Most handlers look up the current LNCocosActivity on every call and skip their work
 * when there is none. Work that finishes later (image saving, asset download, reward video)
 * reports back through that activity's send...Callback methods, not through the return value. The
 * only shared state is a static Gson and a lazily created single-thread executor.
 */
package com.dratevan.dev.cocoscreator;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.customerservice.MeiqiaHelper;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.reward.RewardVideoAdapter;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.safewebviewbridge.Type.PayType;
import com.dratevan.dev.ui.cocos.LNCocosActivity;
import com.dratevan.dev.ui.common.ActivityLauncher;
import com.dratevan.dev.util.ImageUtils;
import com.dratevan.dev.util.LNJumpUtil;
import com.dratevan.dev.util.LNSPUtils;
import com.dratevan.dev.util.PrefereInfo;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 与cocos交互的桥, 处理从cocos传递过来的通信协议:从原生角度来看是调用,从cocos角度来看是回调
 *
 */

public class Bridge {

    /**
     * Canned replies: ret true or false for handlers that report an outcome at once, and an empty
     * object for handlers whose result, if any, arrives later through an activity callback.
     */
    private static final String DEFAULT_SUCCESS_RETURN = "{\"ret\":true}";
    private static final String DEFAULT_FAIL_RETURN = "{\"ret\":false}";
    private static final String NOTHING_RETURN = "{}";
    /**
     * Used only through _getGson by the two share handlers, which re-create it if it is null;
     * other handlers build their own Gson.
     */
    private static Gson GSON = new Gson();
    /**
     * Stays null until the first image save asks for it, then lives for the rest of the process.
     */
    private static ExecutorService mExecutorService;

    /**
     * Finds a declared Bridge method named `method` that takes exactly one String, private ones
     * included, and calls it statically with json. Every failure falls to DEFAULT_FAIL_RETURN: an
     * unknown name, a different parameter list, or an exception thrown inside the handler, which
     * reflection wraps as InvocationTargetException. For example, callNative("exit", "{}") runs
     * exit and returns its reply.
     */
    public static String callNative(String method, String json) {
        try {
            Method declaredMethod = Bridge.class.getDeclaredMethod(method, String.class);
            // The handlers are private, so without this invoke throws IllegalAccessException and
            // every call fails.
            declaredMethod.setAccessible(true);
            // For a static method the receiver argument is ignored, so passing the class object
            // works.
            Object object = declaredMethod.invoke(Bridge.class, new Object[]{json});
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_FAIL_RETURN;
        }
    }

    /**
     * 关闭Cocos游戏界面
     */
    private static String exit(String json) {
        // Fails only when no game activity exists; otherwise it closes that screen.
        if (LNCocosActivity.getInstance() != null) {
            LNCocosActivity.getInstance().finish();
            return DEFAULT_SUCCESS_RETURN;
        }
        return DEFAULT_FAIL_RETURN;
    }


    /**
     * js侧调用原生接口之前，会调用该接口判断Bridge中是否声明了该方法
     */
    private static String methodAvailable(String json) {
        // Uses the same lookup rule as callNative (name plus one String parameter), so a true
        // reply means callNative can find the handler. For example, {"method":"exit"} gives ret
        // true. A missing key or malformed JSON ends in the catch and gives ret false.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String m = jsonObject.optString("method");
            Bridge.class.getDeclaredMethod(m, String.class);
            return DEFAULT_SUCCESS_RETURN;
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_FAIL_RETURN;
        }
    }

    /**
     * 拉起客服聊天页面
     */
    private static String openCustomServer(String json) {
        if (LNCocosActivity.getInstance() != null) {
            Map<String, String> map = null;
            // With null or empty json the chat opens with no extra details. Otherwise json must be
            // a flat object of string values; if Gson throws, the exception escapes to callNative,
            // which returns the fail reply.
            if (!TextUtils.isEmpty(json)) {
                map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
            }
            MeiqiaHelper.startChatWithDetails(LNCocosActivity.getInstance(), LNCocosSPUtil.getUserType(), LNCocosSPUtil.getCityInfo(), map);
            return DEFAULT_SUCCESS_RETURN;
        }
        return DEFAULT_FAIL_RETURN;
    }

    /**
     * 打开原生支付流程
     */
    private static String openNativePay(String json) {
        // Parses the whole payload into PayType and starts the payment screen for a result with
        // request code 102. The reply is always an empty object, whether or not an activity
        // existed to launch from.
        Gson gson = new Gson();
        PayType payType = gson.fromJson(json, PayType.class);
        if (LNCocosActivity.getInstance() != null) {
            ActivityLauncher.launchForResult(LNCocosActivity.getInstance(), WXPayEntryHelperActivity.class, payType, 102);
        }
        return NOTHING_RETURN;
    }

    /**
     * A single worker thread runs image saves one at a time, in the order they were submitted.
     */
    private static ExecutorService getExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        return mExecutorService;
    }

    /**
     * 将本地图片保存到相册
     */
    private static String saveImageToLocalAlbum(String json) {
        // Reads "path". An empty path reports failure at once. Otherwise the permission request is
        // posted to the UI thread. If permission is granted, the decode and save run on the
        // executor and report true or false. If it is denied, a toast is shown and failure is
        // reported. The ret true reply only means the request was accepted; the real result is the
        // later sendSaveImageCallback. Malformed JSON reports failure and returns an empty object.
        try {
            if (LNCocosActivity.getInstance() != null) {
                String path = new JSONObject(json).optString("path", "");
                if (TextUtils.isEmpty(path)) {
                    LNCocosActivity.getInstance().sendSaveImageCallback(false);
                } else {
                    // checkPermissions is an activity UI operation, so it runs on the UI thread;
                    // the heavy work then moves off that thread again.
                    LNCocosActivity.getInstance().runOnUiThread(() -> {
                        LNCocosActivity.getInstance().checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (aBoolean) -> {
                            if (aBoolean) {
                                // Decoding and writing the image are file I/O, so they run on the
                                // executor and do not block the UI thread.
                                getExecutorService().submit(() -> {
                                    try {
                                        Bitmap bitmap = ImageUtils.getLocalBitmap(path);
                                        // A null bitmap, for example from an unreadable path,
                                        // counts as a failed save.
                                        if (bitmap == null) {
                                            LNCocosActivity.getInstance().sendSaveImageCallback(false);
                                        } else {
                                            ImageUtils.saveImageToMediaStore(LNCocosActivity.getInstance(), bitmap);
                                            LNCocosActivity.getInstance().sendSaveImageCallback(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LNCocosActivity.getInstance().sendSaveImageCallback(false);
                                    }
                                });
                            } else {
                                ToastHelper.show("未打开应用的存储权限");
                                LNCocosActivity.getInstance().sendSaveImageCallback(false);
                            }
                        });
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LNCocosActivity.getInstance().sendSaveImageCallback(false);
            return NOTHING_RETURN;
        }
        return DEFAULT_SUCCESS_RETURN;
    }

    /**
     * 获取当前支持的支付渠道
     */
    private static String getPayChannel(String json) {
        // {"channels":["wx", "alipay"]}
        if (LNSPUtils.isHuaweiPaymentSwitchOn()) {
            // The channel list is fixed. With the payment switch on, this single channel replaces
            // the default pair below.
            return "{\"channels\":[\"huawei\"]}";
        }
        return "{\"channels\":[\"alipay\", \"wx\"]}";
    }

    /**
     * 获取页游运行所需要的环境参数
     */
    private static String getEnvironment(String json) {
        // Builds one object with token, env, ua, lover_id, user, other_user and channel. If any
        // put throws, filling stops at that key but the partly built object is still returned. For
        // example, a failure on "user" leaves only token, env, ua and lover_id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", _getToken());
            jsonObject.put("env", _getEnv());
            jsonObject.put("ua", _getUserAgent());
            jsonObject.put("lover_id", LNCocosSPUtil.getLoverId());
            jsonObject.put("user", _buildUserJSONObject(LNCocosSPUtil.getId(),
                    LNCocosSPUtil.getNickname(),
                    LNCocosSPUtil.getAvatar(),
                    LNCocosSPUtil.getGender()));
            // Uses the same four-key shape as "user", built from the LNCocosSPUtil "other"
            // getters.
            jsonObject.put("other_user", _buildUserJSONObject(LNCocosSPUtil.getOtherId(),
                    LNCocosSPUtil.getOtherNickname(),
                    LNCocosSPUtil.getOtherAvatar(),
                    LNCocosSPUtil.getOtherGender()));
            jsonObject.put("channel", _getCustomChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 启动修复界面
     */
    private static String fixGame(String json) {
        if (LNCocosActivity.getInstance() != null) {
            // The launch uses the game activity as its context, so it runs before finish. The game
            // screen closes only after the repair screen has been started with request code 8003
            // and no extras.
            LNCocosBridgeActivity.launch(LNCocosActivity.getInstance(), 8003, null);
            LNCocosActivity.getInstance().finish();
        }
        return NOTHING_RETURN;
    }

    /**
     * Tags the report with a fixed scene value and the current user id, then sends the raw json
     * text as the message of a new Throwable. Because the Throwable is created here, its stack
     * trace points into this method, not into the script. Nothing is sent if there is no activity
     * or json is empty.
     */
    private static String reportError(String json) {
        try {
            if (LNCocosActivity.getInstance() != null && !TextUtils.isEmpty(json)) {
                CrashReport.setUserSceneTag(LNCocosActivity.getInstance(), 129530);
                // Concatenating with "" turns the int id into the string the SDK's user data
                // expects.
                CrashReport.putUserData(LNCocosActivity.getInstance(), "userId", "" + LNCocosSPUtil.getId());
                CrashReport.postCatchedException(new Throwable(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     *
     * accountType：账户类型，越界时按1处理
     * accountName：帐户名
     * level:等级，整型
     * gender:性别，越界时按0处理
     * age：年龄，整型
     * gameServer：游戏服务器
     */
    private static String trackAccountInfo(String json) {
        // Changes only the fields whose keys are present, and needs both an activity and a
        // tracking account. accountType and gender are ordinal positions in the SDK enums, so
        // their meaning depends on the enums' declaration order. For example, accountType -3 or
        // any index at or past values().length becomes 1, and an out-of-range gender becomes 0.
        try {
            if (LNCocosActivity.getInstance() != null) {
                TDGAAccount account = LNCocosActivity.getInstance().getAccount();
                if (account != null) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("accountType")) {
                        int accountTypeIdx = jsonObject.optInt("accountType", 1);
                        if (accountTypeIdx < 0 || accountTypeIdx >= TDGAAccount.AccountType.values().length) {
                            accountTypeIdx = 1;
                        }
                        account.setAccountType(TDGAAccount.AccountType.values()[accountTypeIdx]);
                    }
                    if (jsonObject.has("accountName")) {
                        // An empty name is skipped, so the account keeps whatever name it had.
                        String accountName = jsonObject.optString("accountName", "");
                        if (!TextUtils.isEmpty(accountName)) {
                            account.setAccountName(accountName);
                        }
                    }

                    if (jsonObject.has("level")) {
                        account.setLevel(jsonObject.optInt("level", 0));
                    }

                    if (jsonObject.has("gender")) {
                        int genderIdx = jsonObject.optInt("gender", 0);
                        if (genderIdx < 0 || genderIdx >= TDGAAccount.Gender.values().length) {
                            genderIdx = 0;
                        }
                        account.setGender(TDGAAccount.Gender.values()[genderIdx]);
                    }
                    if (jsonObject.has("age")) {
                        // A missing or non-numeric age comes back as -1 and is not sent; 0 and
                        // above are sent.
                        int age = jsonObject.optInt("age", -1);
                        if (age > -1) {
                            account.setAge(age);
                        }
                    }

                    if (jsonObject.has("gameServer")) {
                        // Unlike accountName, an empty gameServer is still sent.
                        account.setGameServer(jsonObject.optString("gameServer", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * Reports a charge request only when orderID is non-empty. Missing amounts default to 0,
     * currency to CNY and the other strings to empty. trackChargeSuccess later marks the same
     * orderID as paid.
     */
    private static String trackChargeBegin(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String orderID = jsonObject.optString("orderID", "");
            if (!TextUtils.isEmpty(orderID)) {
                TDGAVirtualCurrency.onChargeRequest(
                        orderID,
                        jsonObject.optString("iapID", ""),
                        jsonObject.optDouble("currencyAmount", 0),
                        jsonObject.optString("currencyType", "CNY"),
                        jsonObject.optDouble("virtualCurrencyAmount", 0),
                        jsonObject.optString("paymentType", "")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * Only the orderID goes to the success report; the amounts were given when the charge began.
     */
    private static String trackChargeSuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String orderID = jsonObject.optString("orderID", "");
            if (!TextUtils.isEmpty(orderID)) {
                TDGAVirtualCurrency.onChargeSuccess(orderID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * 事件埋点
     */
    private static String trackEvent(String json) {
        // Copies the top-level entries of eventData into a map; nested objects and arrays stay as
        // org.json values. A missing or empty eventData sends a null map. For example,
        // {"eventID":"e","eventData":{"a":1}} sends event "e" with {a=1}, and an empty eventID
        // sends nothing.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String eventID = jsonObject.optString("eventID", "");
            if (!TextUtils.isEmpty(eventID)) {
                JSONObject eventDataObject = jsonObject.optJSONObject("eventData");
                Map<String, Object> eventData = null;
                if (eventDataObject != null && eventDataObject.length() > 0) {
                    eventData = new HashMap<>();
                    Iterator<String> iterator = eventDataObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = eventDataObject.opt(key);
                        eventData.put(key, value);
                    }
                }
                TalkingDataGA.onEvent(eventID, eventData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * 原生界面跳转的钩子函数
     */
    private static String openNativePage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The link to open is read from the "didiUrl" key. A missing or empty value, or no
            // activity, opens nothing.
            String url = jsonObject.optString("didiUrl", "");
            if (!TextUtils.isEmpty(url) && LNCocosActivity.getInstance() != null) {
                LNJumpUtil.jump(LNCocosActivity.getInstance(), url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * 拉起原生的微信/QQ分享
     * @param json
     * {
     *     "url":"",
     *     "content":"爱你哟，么么哒～～～",
     *     "title":"分享标题",
     *     "imgUrl":"",
     *     "source":"",
     *     "platform":"wx/pyq/qq/qzone"
     * }
     */
    private static String shareURLToPlatform(String json) {
        try {
            // Gson fills the fields by name without using the Parcel constructor. Empty input
            // gives null, and nothing is launched. Bundle key "8000" matches the request code
            // passed to launchForResult.
            CocosShareUrlContent shareUrlContent = _getGson()
                    .fromJson(json, CocosShareUrlContent.class);
            if (shareUrlContent != null && LNCocosActivity.getInstance() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("8000", shareUrlContent);
                LNCocosBridgeActivity.launchForResult(LNCocosActivity.getInstance(), 8000, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * 拉起原生的截图/文本分享，通用分享API
     * @param json
     * {
     *     "content":"爱你哟，么么哒～～～",
     *     "imgUrl":"",
     *     "phoneNums":["1234", "5678", "aaaa"],
     *     "platform":"wx/pyq/qq/qzone/msg/copy"
     * }
     */
    private static String shareImageOrTextToPlatform(String json) {
        try {
            // Same flow as the URL share, with bundle key and request code 8001 and the image/text
            // payload.
            CocosShareImageContent shareImageContent = _getGson()
                    .fromJson(json, CocosShareImageContent.class);
            if (shareImageContent != null && LNCocosActivity.getInstance() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("8001", shareImageContent);
                LNCocosBridgeActivity.launchForResult(LNCocosActivity.getInstance(), 8001, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    /**
     * 下载全量页游
     */
    private static String downloadFullAssets(String json) {
        // Deletes the existing game files before downloading the zip, so once a download starts
        // the old files are already gone, even if it later fails. The script then receives status
        // progress (byte counts), then compress (unzip fraction), then success; or failed at
        // either stage. No activity means no callback at all.
        LNCocosActivity cocosActivity = LNCocosActivity.getInstance();
        if (cocosActivity != null) {
            String zipUrl = cocosActivity.getPackageZipUrl();
            if (!TextUtils.isEmpty(zipUrl)) {
                LNCocosFileUtil.deleteGameFile(cocosActivity);
                LNCocosFileUtil.downloadGameFile(cocosActivity, zipUrl, new LNCocosFileUtil.DownloadListener() {
                    @Override
                    public void onDownloadProgress(int current, int total) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", "progress");
                            jsonObject.put("receivedSize", current);
                            jsonObject.put("expectedSize", total);
                            cocosActivity.sendDownloadAssetsCallback(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadComplete(String path) {
                        LNCocosFileUtil.unzipGameFile(cocosActivity, path, new LNCocosFileUtil.UnZipListener() {
                            @Override
                            public void onUnZipProgress(int current, int total) {
                                // The fraction runs from 0 to 1, not 0 to 100. For example, 50 of
                                // 200 gives 0.25, formatted as "0.25"; Locale.US keeps the decimal
                                // separator a dot, so the JSON stays valid.
                                float percentage = current * 1.0f / total;
                                try {
                                    String result = String.format(Locale.US, "{\"status\":\"compress\", \"percentage\":%.2f}", percentage);
                                    cocosActivity.sendDownloadAssetsCallback(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onUnZipComplete() {
                                try {
                                    cocosActivity.sendDownloadAssetsCallback("{\"status\":\"success\"}");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onUnZipError(String error) {
                                try {
                                    // The reason is a fixed message; the error text passed in is
                                    // not forwarded to the script.
                                    String reason = String.format("{\"status\":\"failed\", \"reason\":\"%s\"}", "文件解压失败");
                                    cocosActivity.sendDownloadAssetsCallback(reason);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(String error) {
                        try {
                            String reason = String.format("{\"status\":\"failed\", \"reason\":\"%s\"}", "文件下载失败");
                            cocosActivity.sendDownloadAssetsCallback(reason);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A missing zip URL reports the same download failure straight away, before
                // anything is deleted.
                cocosActivity.sendDownloadAssetsCallback(String.format("{\"status\":\"failed\", \"reason\":\"%s\"}", "文件下载失败"));
            }
        }
        return NOTHING_RETURN;
    }

    /**
     * 播放视频广告
     */
    private static String openVideoAD(String json) {
        // Acts only for type 1 and when an activity exists. It loads the ad adapter and plays the
        // video on the UI thread. Success sends "complete" and then calls postRewardVideoAd;
        // failure sends "failed". Only JSONException is caught here, so any other exception
        // reaches callNative, which replies ret false.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.optInt("type", -1);
            if (type == 1 && LNCocosActivity.getInstance() != null) {
                int code = getRewardVideoKey(jsonObject);
                LNCocosActivity cocosActivity = LNCocosActivity.getInstance();
                RewardVideoAdapter rewardVideoAdapter = cocosActivity.loadRewardVideoAd();
                if (cocosActivity != null && rewardVideoAdapter != null) {
                    cocosActivity.runOnUiThread(() -> rewardVideoAdapter.playRewardVideo2("" + code, new RewardVideoAdapter.PlayCallback() {
                        @Override
                        public void onPlaySuccess() {
                            if (cocosActivity != null) {
                                cocosActivity.sendVideoAdCallback("complete");
                                cocosActivity.postRewardVideoAd();
                            }
                        }

                        @Override
                        public void onPlayFailed(String errorMsg) {
                            if (cocosActivity != null) {
                                cocosActivity.sendVideoAdCallback("failed");
                            }
                        }
                    }));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NOTHING_RETURN;
    }

    private static int getRewardVideoKey(JSONObject jsonObject) {
        return 0;
    }

    /***************List of Private methods*********************/

    private static JSONObject _buildUserJSONObject(int id, String nickname, String avatar, int gender) throws JSONException {
        // Shared by both user entries in getEnvironment, so they always have the same id,
        // nickname, avatar and gender keys.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("nickname", nickname);
        jsonObject.put("avatar", avatar);
        jsonObject.put("gender", gender);
        return jsonObject;
    }

    private static String _getToken() {
        Oauth2Type oauth2 = LNCocosSPUtil.getOauth2Info();
        // With no stored OAuth info the token is an empty string, never null.
        return oauth2 != null ? oauth2.getToken() : "";
    }

    private static String _getEnv() {
        String env = PrefereInfo.environment.getValue();
        // TEST maps to dev, ONLINE to online and XLAB to xlab. Any other value, null included,
        // falls back to online.
        return "TEST".equals(env) ? "dev" :
                "ONLINE".equals(env) ? "online" :
                        "XLAB".equals(env) ? "xlab" : "online";
    }

    private static String _getUserAgent() {
        String userAgent = InfoUtil.getUserAgent();
        return userAgent == null ? "" : userAgent;
    }

    private static Gson _getGson() {
        if (GSON == null) {
            GSON = new Gson();
        }
        return GSON;
    }

    private static String _getCustomChannel() {
        // With no game activity running, the channel is the fixed "app-other".
        LNCocosActivity cocos = LNCocosActivity.getInstance();
        if (cocos != null) {
            return cocos.getCustomChannel();
        }
        return "app-other";
    }
}
