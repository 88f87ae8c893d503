/*
 * Hosts the Cocos game screen and links it to native features. On creation it records itself as
 * the reachable instance, builds the reward-video ad manager in an order set by an intent flag,
 * reads the channel from the intent and registers an analytics account from stored user data.
 * Results from the payment, sharing and reward-video screens arrive in onActivityResult and reach
 * the JavaScript side as window.NativeBridge calls, which are always queued on the GL thread
 * first. Server requests for reward-video data are held in one CompositeDisposable, which
 * onDestroy disposes, and permission checks keep one callback that the later permission result
 * answers.
 */
package com.dratevan.dev.ui.cocos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dratevan.dev.reward.AdSlotConfig;
import com.dratevan.dev.reward.RewardAdConfig;
import com.dratevan.dev.reward.RewardVideoAdapter;
import com.dratevan.dev.cocoscreator.LNCocosSPUtil;
import com.dratevan.dev.network.api.AdApi;
import com.dratevan.dev.network.bean.AdContent;
import com.dratevan.dev.network.bean.BaseContent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.LNCocosBaseActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LNCocosActivity extends LNCocosBaseActivity {

    public static final String REWARD_VIDEO_ORDER_EXTRA = "reward_video_order";

    public static final String CUSTOM_CHANNEL_EXTRA = "custom_channel";

    public static final String PACKAGE_ZIP_URL_EXTRA = "package_zip_url";

    public static final String APP_TOKEN_EXTRA = "app_token";

    /**
     * Static, so every instance shares the value read by the most recently created activity. A
     * missing or empty extra falls back to "app-other".
     */
    private static String customChannel = "app-other";

    /**
     * onCreate overwrites this and onDestroy clears it, so it holds the most recently created
     * activity until that activity is destroyed.
     */
    private static LNCocosActivity instance;

    /**
     * Set in initAccount during onCreate, so getAccount returns null before that.
     */
    private TDGAAccount account;

    /**
     * Holds a single callback. A second checkPermissions call made before the first result arrives
     * replaces it, and only the newer callback receives the result.
     */
    private PermissionCallback permissionCallback;

    /**
     * Built once in onCreate and returned by loadRewardVideoAd whether or not a server request is
     * started.
     */
    private RewardVideoAdapter adManager;

    /**
     * Collects the subscriptions of both reward-video requests so that onDestroy can dispose them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initAdManager(isRewardVideoOrder());
        readCustomChannel();
        initAccount();
    }

    /**
     * Builds one RewardAdConfig, stored under key "0", from two slots. shouldRewardFirst only
     * swaps the order in which they are passed: true gives (interaction, token) and false gives
     * (token, interaction).
     */
    private void initAdManager(boolean shouldRewardFirst) {
        AdSlotConfig token = new AdSlotConfig("930649322", 1);
        AdSlotConfig interaction = new AdSlotConfig("930649583", 2);
        RewardAdConfig config = shouldRewardFirst ? new RewardAdConfig(interaction, token) :
            new RewardAdConfig(token, interaction);
        Map<String, RewardAdConfig> map = new HashMap<>();
        map.put("0", config);
        int numbered = 2;
        adManager = new RewardVideoAdapter(this, numbered, map);
    }

    /**
     * Returns false when there is no intent or the extra is absent.
     */
    private boolean isRewardVideoOrder() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getBooleanExtra(REWARD_VIDEO_ORDER_EXTRA, false);
        }
        return result;
    }

    /**
     * Returns "" only when there is no intent. With an intent that lacks the extra, getStringExtra
     * returns null, so callers can see either value.
     */
    public String getPackageZipUrl() {
        String result = "";
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getStringExtra(PACKAGE_ZIP_URL_EXTRA);
        }
        return result;
    }

    /**
     * Uses the same lookup as getPackageZipUrl. Both request methods treat a null or "" result as
     * having no token, because they check it with TextUtils.isEmpty.
     */
    public String getAppToken() {
        String result = "";
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getStringExtra(APP_TOKEN_EXTRA);
        }
        return result;
    }

    private void readCustomChannel() {
        String channel = "";
        Intent intent = getIntent();
        if (intent != null) {
            channel = intent.getStringExtra(CUSTOM_CHANNEL_EXTRA);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty extra both
        // give "app-other".
        customChannel = TextUtils.isEmpty(channel) ? "app-other" : channel;
    }

    /**
     * Registers the analytics account under the stored id turned to text, fills in name, age and
     * gender from LNCocosSPUtil, and then records the initGameInApp event.
     */
    private void initAccount() {
        account = TDGAAccount.setAccount(String.valueOf(LNCocosSPUtil.getId()));
        account.setAccountType(TDGAAccount.AccountType.REGISTERED);
        account.setAccountName(LNCocosSPUtil.getUserName());
        account.setAge(LNCocosSPUtil.getAge());
        int gender = LNCocosSPUtil.getGender();
        // The stored gender is used as an index into the Gender enum. An out-of-range value such
        // as -1 is clamped to index 0 rather than throwing.
        if (gender < 0 || gender >= TDGAAccount.Gender.values().length) {
            gender = 0;
        }
        account.setGender(TDGAAccount.Gender.values()[gender]);
        TalkingDataGA.onEvent("initGameInApp");
    }

    public TDGAAccount getAccount() {
        return account;
    }

    public String getCustomChannel() {
        return customChannel;
    }

    /**
     * Returns null before any activity has been created and after the current one is destroyed.
     */
    public static LNCocosActivity getInstance() {
        return instance;
    }

    /**
     * Starts a server request only when an app token is present. It returns the manager built in
     * onCreate at once, without waiting for the request to finish.
     */
    public RewardVideoAdapter loadRewardVideoAd() {
        String appToken = getAppToken();
        if (!TextUtils.isEmpty(appToken)) {
            // 请求广告信息
            disposables.add(AdApi.getGameRewardVideo(appToken).subscribe(
                LNCocosActivity::onRewardVideoLoaded, LNCocosActivity::printRewardVideoError));
        }
        return adManager;
    }

    private static void onRewardVideoLoaded(AdContent adContent) throws Exception {

    }

    private static void printRewardVideoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Reports a reward-video result to the server for the app token, and does nothing when the
     * token is null or empty.
     */
    public void postRewardVideoAd() {
        String appToken = getAppToken();
        if (!TextUtils.isEmpty(appToken)) {
            disposables.add(AdApi.postGameRewardVideo(appToken, "bytedance").subscribe(
                LNCocosActivity::onPostRewardVideoLoaded, LNCocosActivity::printPostRewardVideoError));
        }
    }

    private static void onPostRewardVideoLoaded(BaseContent baseContent) throws Exception {

    }

    private static void printPostRewardVideoError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        // Disposing first means pending request callbacks stop once the activity is gone. Any
        // exception is printed so that the rest of the teardown still runs.
        try {
            disposables.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the static reference only if no newer activity has replaced it, so destroying an
        // old instance does not erase the current one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void notifyPaySuccess() {
        // Payment results carry no data, so an empty JSON object text is passed as the argument.
        callNativeBridge("paySuccess", "{}");
    }

    private void notifyPayFailed() {
        callNativeBridge("payFailed", "{}");
    }

    private void notifyShareCallback(boolean success) {
        callNativeBridgeFlag("shareCallback", success);
    }

    /**
     * onActivityResult passes "complete" or "failed" here for request code 8002.
     */
    public void sendVideoAdCallback(String type) {
        callNativeBridge("videoADCallback", type);
    }

    public void sendSaveImageCallback(boolean success) {
        callNativeBridgeFlag("saveImageToLocalAlbumCallback", success);
    }

    public void sendDownloadAssetsCallback(String result) {
        callNativeBridge("downloadAssetsCallback", result);
    }

    /**
     * Maps each known request code to a bridge callback: 102 to payment, 8000 and 8001 to sharing,
     * and 8002 to reward video. Any result other than RESULT_OK with non-null data counts as a
     * failure, and other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // Only the exact string "success" counts as a payment success. A missing extra
                    // gives null, which is reported as a failure.
                    if ("success".equals(data.getStringExtra("pay_result"))) {
                        notifyPaySuccess();
                    } else {
                        notifyPayFailed();
                    }
                } else {
                    notifyPayFailed();
                }
            } else {
                notifyPayFailed();
            }
        } else if (requestCode == 8000) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // The URL share and the image share read different boolean extras, and both
                    // default to false when the extra is absent.
                    notifyShareCallback(data.getBooleanExtra("share_url_result", false));
                } else {
                    notifyShareCallback(false);
                }
            } else {
                notifyShareCallback(false);
            }
        } else if (requestCode == 8001) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    notifyShareCallback(data.getBooleanExtra("share_image_result", false));
                } else {
                    notifyShareCallback(false);
                }
            } else {
                notifyShareCallback(false);
            }
        } else if (requestCode == 8002) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    if ("success".equals(data.getStringExtra("play_reward_video_result"))) {
                        sendVideoAdCallback("complete");
                    } else {
                        sendVideoAdCallback("failed");
                    }
                } else {
                    sendVideoAdCallback("failed");
                }
            } else {
                sendVideoAdCallback("failed");
            }
        }
    }

    private void dispatchNativeBridge(String functionName, String param) {
        evalNativeBridge(functionName, param);
    }

    public void callNativeBridge(String functionName, String param) {
        // Queues the call on the GL thread, so the script runs on the engine's thread rather than
        // on the caller's thread, such as the UI thread in onActivityResult.
        runOnGLThread(() -> dispatchNativeBridge(functionName, param));
    }

    private void evalNativeBridge(String functionName, String param) {
        // param is placed inside single quotes. For paySuccess the script becomes
        // window.NativeBridge.paySuccess('{}'), so the JavaScript function receives a string.
        String jsCallStr = String.format("window.NativeBridge.%s('%s')", functionName, param);
        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
    }

    private void dispatchNativeBridgeFlag(String functionName, boolean success) {
        evalNativeBridgeFlag(functionName, success);
    }

    public void callNativeBridgeFlag(String functionName, boolean success) {
        runOnGLThread(() -> dispatchNativeBridgeFlag(functionName, success));
    }

    private void evalNativeBridgeFlag(String functionName, boolean success) {
        String jsCallStr =
            String.format("window.NativeBridge.%s(%s)", functionName, success);
        Cocos2dxJavascriptJavaBridge.evalString(jsCallStr);
    }

    /**
     * Answered once for each checkPermissions call: true when every requested permission is
     * granted, false otherwise.
     */
    public interface PermissionCallback {
        void onResult(boolean allow);
    }

    /**
     * Reports false at once for null or empty input and true at once when none of the permissions
     * is denied. Otherwise it asks the system only for the denied ones under request code 999, and
     * onRequestPermissionsResult answers later.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        this.permissionCallback = callback;

        if (null == permissions || permissions.length < 1) {
            permissionCallback.onResult(false);
            return;
        }
        ArrayList<String> permissionList = new ArrayList<>();

        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(this,
                permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() == 0) {
            permissionCallback.onResult(true);
        } else {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]),
                999);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied result makes the whole request fail. An empty grantResults array passes the
        // loop and reports true.
        if (requestCode == 999) {
            for (int result : grantResults) {
                if (PackageManager.PERMISSION_DENIED == result) {
                    if (permissionCallback != null) {
                        permissionCallback.onResult(false);
                    }
                    return;
                }
            }
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        }

    }
}
