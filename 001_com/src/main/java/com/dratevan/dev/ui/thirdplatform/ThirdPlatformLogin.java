/*
 * Signs a user in through a social platform in two steps via UMShareAPI. authorize first runs
 * doOauthVerify, and only when that completes does it request the user's profile with
 * getPlatformInfo. The profile listener from createAuthListener turns the returned key/value map
 * into a ThirdPlatformAccount and hands it to the caller's ThirdPlatformCallback. An error or
 * cancel at either step goes to onFailure instead, and no account is built.
 */
package com.dratevan.dev.ui.thirdplatform;

import android.app.Activity;

import com.dratevan.dev.image.ToastHelper;
import com.dratevan.dev.util.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方社交平台的登录
 */
public class ThirdPlatformLogin {

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_OPEN_APP_ID = "YOUR_WEIXIN_OPEN_APP_ID";
    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_APP_SECRET = "YOUR_WEIBO_APP_SECRET";

    /**
     * Receives the outcome of authorize. The reason passed to onFailure depends on the step: the
     * verify step passes the throwable's message or its own cancel text, while the profile step
     * passes its error text with the SDK's code appended.
     */
    public interface ThirdPlatformCallback {

        void onSuccess(ThirdPlatformAccount thirdPlatformAccount);

        void onFailure(ThirdPlatform thirdPlatform, String reason);
    }

    /**
     * Builds the listener for the second, profile-fetching step. The platform is recovered from
     * the SHARE_MEDIA the SDK reports, not from the one authorize was given.
     */
    private static UMAuthListener createAuthListener(final ThirdPlatformCallback callback) {
        return new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ThirdPlatform thirdPlatform = ThirdPlatform.fromShareMedia(share_media);
                String unionId = map.get("uid");
                String name = map.get("name");
                String headPhoto = map.get("iconurl");
                String token = map.get("accessToken");
                String city = map.get("city");
                String location = map.get("location");
                String gender = map.get("gender");
                // 微信专有字段
                String openId = map.get("openid");
                // WeChat accounts are keyed by openid and every other platform by uid. A missing
                // key yields null, which is passed through StringUtil.getSafeString like the other
                // fields.
                String userid;
                if (thirdPlatform == ThirdPlatform.WEIXIN) {
                    userid = openId;
                } else {
                    userid = unionId;
                }
                // Gender is 1 only when the map holds exactly "男"; any other value, including a
                // missing one, becomes 2. City falls back to location when city is empty, so a
                // null city and a location of "X" give "X".
                ThirdPlatformAccount thirdPlatformAccount = new ThirdPlatformAccount(StringUtil.getSafeString(userid), StringUtil.getSafeString(name),
                        ("男".equals(gender)) ? 1 : 2,
                        StringUtil.getSafeString(headPhoto), StringUtil.isNotEmpty(city) ? city : StringUtil.getSafeString(location),
                        thirdPlatform, StringUtil.getSafeString(token));
                callback.onSuccess(thirdPlatformAccount);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ThirdPlatform thirdPlatform = ThirdPlatform.fromShareMedia(share_media);
                // The reason is the fixed text with the SDK's integer code appended by string
                // concatenation.
                callback.onFailure(thirdPlatform, "授权失败" + i);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ThirdPlatform thirdPlatform = ThirdPlatform.fromShareMedia(share_media);
                callback.onFailure(thirdPlatform, "授权已取消");
            }
        };
    }


    /**
     * Shows a toast with the platform's name, then starts the verify step. The profile request is
     * issued only from that step's onComplete, so a failed or cancelled verification never reaches
     * the listener from createAuthListener.
     */
    public static void authorize(final Activity activity, final ThirdPlatform thirdPlatform, final ThirdPlatformCallback callback) {
        ToastHelper.show(ThirdPlatform.nameOf(thirdPlatform.value));
        UMShareAPI.get(activity).doOauthVerify(activity, thirdPlatform.toShareMedia(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The verify step's own result map is ignored; the account data comes only from
                // the getPlatformInfo response.
                UMShareAPI.get(activity).getPlatformInfo(activity, thirdPlatform.toShareMedia(), createAuthListener(callback));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Unlike the profile step, this failure reports the platform authorize was called
                // with and the throwable's message rather than an error code.
                callback.onFailure(thirdPlatform, throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.onFailure(thirdPlatform, "已取消");
            }
        });
    }

    public static void showToast(Activity activity, String toast) {
    }
}
