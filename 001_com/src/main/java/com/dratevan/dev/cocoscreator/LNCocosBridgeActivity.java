/*
 * Opens on the "action" int extra set by launch or launchForResult and runs one task: share a URL,
 * share an image, play a reward video, or delete the game files. Share models arrive as
 * parcelables inside the optional "data" bundle. Each share path and the reward path answer the
 * caller through setResult with RESULT_OK and a result extra, then finish. The four share flags
 * are shared state between the share methods and onResume. The EventBus registration made in
 * onCreate and removed in onDestroy is how reward outcomes get back to this activity.
 */
package com.dratevan.dev.cocoscreator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dratevan.dev.event.RewardVideoEvent;
import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.share.Platform;
import com.dratevan.dev.share.ShareContent;
import com.dratevan.dev.share.ShareHelper;
import com.dratevan.dev.ui.check.RewardVideoDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LNCocosBridgeActivity extends FragmentActivity {
    /**
     * Set just before a share to Platform.QQ or Platform.QZONE is handed to ShareHelper; onResume
     * reads them and reports success as soon as the activity resumes, alongside the listener
     * callbacks.
     */
    private boolean isShareUrlToQQ;
    private boolean isShareUrlToQQZone;
    private boolean isShareImageToQQ;
    private boolean isShareImageToQQZone;

    /**
     * Action codes read back from the "action" extra in onCreate; launchForResult also passes them
     * as the request code, so SHARE_URL_REQUEST_CODE and SHARE_IMAGE_REQUEST_CODE double as both.
     */
    public static final int SHARE_URL_REQUEST_CODE = 8000;
    public static final int SHARE_IMAGE_REQUEST_CODE = 8001;
    public static final int PLAY_REWARD_VIDEO = 8002;
    public static final int FIX_GAME = 8003;

    /**
     * Bundle keys for the share models are the request codes as text: 8000 gives "8000". A caller
     * must put the parcelable under this key inside the "data" bundle.
     */
    public static final String SHARE_URL_DATA = SHARE_URL_REQUEST_CODE + "";
    public static final String SHARE_IMAGE_DATA = SHARE_IMAGE_REQUEST_CODE + "";

    /**
     * The request code is also stored as the action, so the caller's onActivityResult sees the
     * same number that onCreate dispatched on. A null bundle is simply not added, and the share
     * actions then finish with no content.
     */
    public static void launchForResult(Activity activity, int requestCode, Bundle data) {
        Intent intent = new Intent(activity, LNCocosBridgeActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        intent.putExtra("action", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a result channel, so any setResult done by the chosen action reaches no
     * caller; FIX_GAME sets no result in any case.
     */
    public static void launch(Activity activity, int action, Bundle data) {
        Intent intent = new Intent(activity, LNCocosBridgeActivity.class);
        if (data != null) {
            intent.putExtra("data", data);
        }
        intent.putExtra("action", action);
        activity.startActivity(intent);
    }

    /**
     * Forces portrait only for PLAY_REWARD_VIDEO, and not when the device runs exactly
     * Build.VERSION_CODES.O; other actions keep the default orientation. Any exception is logged
     * and ignored.
     */
    private void setScreenOrientation() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                int action = intent.getIntExtra("action", 0);
                if (action == PLAY_REWARD_VIDEO) {
                    if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenOrientation();

        // Registered before dispatch so a reward event posted while the dialog is showing reaches
        // onRewardVideoEvent.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            int action = intent.getIntExtra("action", 0);
            // An unknown action, including the default 0 when the extra is absent, finishes with
            // no result set, which a caller using launchForResult receives as RESULT_CANCELED.
            switch (action) {
                case SHARE_URL_REQUEST_CODE:
                    CocosShareUrlContent urlContent = getContent(intent, SHARE_URL_DATA);
                    // Null when there was no "data" bundle or nothing under the key; the activity
                    // then closes without setting a result.
                    if (urlContent == null) {
                        finish();
                    } else {
                        shareURLToPlatform(urlContent);
                    }
                    break;
                case SHARE_IMAGE_REQUEST_CODE:
                    CocosShareImageContent imgContent = getContent(intent, SHARE_IMAGE_DATA);
                    if (imgContent == null) {
                        finish();
                    } else {
                        shareImageToPlatform(imgContent);
                    }
                    break;
                case PLAY_REWARD_VIDEO:
                    playRewardVideo();
                    break;
                case FIX_GAME:
                    fixGame();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            finish();
        }

    }

    /**
     * Also runs right after onCreate, not only when the user comes back from the share target.
     * Once a share flag is set, the next resume reports true and finishes whether or not a
     * listener callback has fired; URL flags are checked before image flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isShareUrlToQQ || isShareUrlToQQZone) {
            Intent result = new Intent();
            result.putExtra("share_url_result", true);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else if (isShareImageToQQ || isShareImageToQQZone) {
            Intent result = new Intent();
            result.putExtra("share_image_result", true);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * Always finishes, with no result set; a failure while deleting is only logged, and in that
     * case no toast is shown.
     */
    private void fixGame() {
        try {
            LNCocosFileUtil.deleteGameFile(this);
            ToastHelper.showToast(getApplicationContext(), "\u6e38\u620f\u4fee\u590d\u5df2\u5b8c\u6210\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u6e38\u620f");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * The activity stays open until onRewardVideoEvent delivers the outcome. If creating or
     * showing the dialog throws, the error is logged and nothing finishes the activity.
     */
    private void playRewardVideo() {
        try {
            RewardVideoDialog dialog = new RewardVideoDialog();
            Bundle bundle = new Bundle();
            bundle.putString("source_key", "cocos_source");
            bundle.putInt("screen_orientation_key", Configuration.ORIENTATION_PORTRAIT);
            bundle.putString("ad_id_key", "5341594");
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "cocos_reward_video");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread for LNCocosRewardVideoEvent posts. Every state other than
     * SUCCESS maps to "fail", and the result code is RESULT_OK either way, so callers must read
     * the "play_reward_video_result" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoEvent(LNCocosRewardVideoEvent event) {
        try {
            RewardVideoEvent.RewardState state = event.getState();
            Intent intent = new Intent();
            if (state == RewardVideoEvent.RewardState.SUCCESS) {
                intent.putExtra("play_reward_video_result", "success");
            } else {
                intent.putExtra("play_reward_video_result", "fail");
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the share type from which fields are present. Image URL alone gives ImageContent,
     * image URL plus text gives ShareTextImageContent, and text alone gives TextContent. If
     * neither is present, it returns false. Every exit reports through the "share_image_result"
     * extra with RESULT_OK.
     */
    private void shareImageToPlatform(CocosShareImageContent model) {
        try {
            String url = model.getImgUrl();
            String content = model.getContent();
            List<String> phoneNumbers = model.getPhoneNums();
            Platform platform = Platform.fromValue(model.getPlatform());
            ShareContent shareContent;
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(content)) {
                    shareContent = new ShareContent.ImageContent(url);
                } else {
                    shareContent = new ShareContent.ShareTextImageContent(content, url);
                }
            } else {
                if (TextUtils.isEmpty(content)) {
                    // Neither an image nor text to share
                    Intent result = new Intent();
                    result.putExtra("share_image_result", false);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                    return;
                }
                shareContent = new ShareContent.TextContent(content);
            }
            // Each number is followed by ";", so ["111","222"] becomes "111;222;". A null or empty
            // list leaves the content's phone numbers unset.
            if (phoneNumbers != null && phoneNumbers.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String number : phoneNumbers) {
                    sb.append(number);
                    sb.append(";");
                }
                shareContent.setPhoneNumbers(sb.toString());
            }

            // A null from Platform.fromValue means the value matched no platform; that branch
            // reports false.
            if (platform != null) {
                if (platform == Platform.QQ) {
                    isShareImageToQQ = true;
                } else if (platform == Platform.QZONE) {
                    isShareImageToQQZone = true;
                }
                // Each listener callback finishes the activity with its outcome. For Platform.QQ
                // and Platform.QZONE, onResume may finish it first with true.
                ShareHelper.Companion.share(this, shareContent, platform, new ShareHelper.Companion.ShareListener() {
                    @Override
                    public void onStart(@NotNull Platform platform) {

                    }

                    @Override
                    public void onResult(@NotNull Platform platform) {
                        Intent result = new Intent();
                        result.putExtra("share_image_result", true);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onCancel(@NotNull Platform platform) {
                        Intent result = new Intent();
                        result.putExtra("share_image_result", false);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(@NotNull Platform platform, @org.jetbrains.annotations.Nullable String error) {
                        Intent result = new Intent();
                        result.putExtra("share_image_result", false);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                });
            } else {
                // Unknown platform
                Intent result = new Intent();
                result.putExtra("share_image_result", false);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        } catch (Exception e) {
            // Any exception while building or starting the share still answers the caller with
            // false instead of leaving the activity open.
            e.printStackTrace();
            Intent result = new Intent();
            result.putExtra("share_image_result", false);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * Builds one link share from title, text, image URL, target URL and source, passing null as
     * the fifth argument. Unlike the image path, empty fields are not checked here. Outcomes go in
     * the "share_url_result" extra.
     */
    private void shareURLToPlatform(CocosShareUrlContent model) {
        try {
            String shareTitle = model.getTitle();
            String url = model.getUrl();
            String imgUrl = model.getImgUrl();
            String content = model.getContent();
            String source = model.getSource();
            Platform platform = Platform.fromValue(model.getPlatform());

            ShareContent.LinkShareData shareContent = new ShareContent.LinkShareData(shareTitle, content, imgUrl, url, null, source);
            if (platform != null) {
                if (platform == Platform.QQ) {
                    isShareUrlToQQ = true;
                } else if (platform == Platform.QZONE) {
                    isShareUrlToQQZone = true;
                }
                ShareHelper.Companion.share(this, shareContent, platform, new ShareHelper.Companion.ShareListener() {
                    @Override
                    public void onStart(@Nullable Platform platform) {

                    }

                    @Override
                    public void onResult(@Nullable Platform platform) {
                        Intent result = new Intent();
                        result.putExtra("share_url_result", true);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onCancel(@Nullable Platform platform) {
                        Intent result = new Intent();
                        result.putExtra("share_url_result", false);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onError(@Nullable Platform platform, String error) {
                        Intent result = new Intent();
                        result.putExtra("share_url_result", false);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }
                });
            } else {
                // Unknown platform
                Intent result = new Intent();
                result.putExtra("share_url_result", false);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent result = new Intent();
            result.putExtra("share_url_result", false);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * Reads the parcelable stored under key in the "data" bundle extra. T is taken from the
     * caller's assignment and is not checked here. Returns null when the bundle or key is absent
     * or when reading throws.
     */
    private <T> T getContent(Intent intent, String key) {
        try {
            Bundle bundle = intent.getBundleExtra("data");
            return bundle != null ? bundle.getParcelable(key) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the finished activity gets no further events.
        EventBus.getDefault().unregister(this);
    }
}
