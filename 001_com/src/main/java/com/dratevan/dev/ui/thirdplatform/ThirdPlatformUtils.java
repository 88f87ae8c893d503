/*
 * Wraps the Umeng social SDK to fetch a user's profile from a third-party platform and return it
 * as a ThirdPlatformAccount. thirdAuth shows a toast with the platform's label, converts the
 * Platform to a SHARE_MEDIA, and passes UMShareAPI.getPlatformInfo a listener built by
 * generateAuthListener. That listener turns the SDK's result map into an account, and turns an
 * error or a cancel into onError. Platform maps in both directions between the app's integer
 * codes, display labels and SHARE_MEDIA values. The class keeps no state beyond its constant keys.
 */
package com.dratevan.dev.ui.thirdplatform;

import android.app.Activity;

import com.dratevan.dev.helper.ToastHelper;
import com.dratevan.dev.util.StringUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPlatformUtils {
    /**
     * App credentials for each platform; nothing in this class reads them.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET="YOUR_WX_APP_SECRET";

    public static final String WX_PAY_APP_ID = "YOUR_WX_PAY_APP_ID";


    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * Each constant carries an integer code in value (SINA is 1, QQ 2, WEIXIN 3); valueFor and
     * toText take these codes.
     */
    public enum Platform {
        SINA(1),
        QQ(2),
        WEIXIN(3);


        public final int value;

        Platform(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; a code with no match, such as 0 or 4, returns null, so
         * callers must check the result.
         */
        public static Platform valueFor(int platformCode) {
            for (Platform platform : Platform.values()) {
                if (platformCode == platform.value) {
                    return platform;
                }
            }
            return null;
        }

        /**
         * Takes the raw code rather than a Platform, so any code outside 1 to 3 keeps the fallback
         * label assigned first.
         */
        public static String toText(int value) {
            String text = "未知";
            if (value == Platform.SINA.value) {
                text = "微博";
            } else if (value == Platform.QQ.value) {
                text = "QQ";
            } else if (value == Platform.WEIXIN.value) {
                text = "微信";
            }
            return String.valueOf(text);
        }

        /**
         * 将SHARE_MEDIA转换为Platform
         */
        public static Platform fromShareMedia(SHARE_MEDIA share_media) {
            // Several share targets collapse onto one Platform: the three WEIXIN variants give
            // WEIXIN, and QQ or QZONE give QQ. Any other media falls through to null, and a null
            // argument throws NullPointerException when the switch reads it.
            switch (share_media) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                case WEIXIN_FAVORITE:
                    return WEIXIN;
                case QQ:
                case QZONE:
                    return QQ;
                case SINA:
                    return SINA;
            }
            return null;
        }

        /**
         * 将Platform转换为SHARE_MEDIA
         */
        public SHARE_MEDIA toShareMedia() {
            // Each constant maps only to its base share target, so fromShareMedia(toShareMedia())
            // returns the same constant, while going the other way loses WEIXIN_CIRCLE,
            // WEIXIN_FAVORITE and QZONE.
            switch (this) {
                case WEIXIN:
                    return SHARE_MEDIA.WEIXIN;
                case QQ:
                    return SHARE_MEDIA.QQ;
                case SINA:
                    return SHARE_MEDIA.SINA;
            }
            return null;
        }
    }

    /**
     * Profile filled by the auth listener's onComplete. Any field can be null when the SDK map
     * lacks its key, except gender, which onComplete always sets to 1 or 2.
     */
    public static class ThirdPlatformAccount {
        private String accessToken;
        private String displayName;
        private int gender;
        private String profileImgUrl;
        private String city;
        private String uid;
        private Platform platform;


        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        /**
         * 1男 2女
         */
        public int getGender() {
            return gender;
        }

        /**
         * 1男 2女
         */
        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getProfileImgUrl() {
            return profileImgUrl;
        }

        public void setProfileImgUrl(String profileImgUrl) {
            this.profileImgUrl = profileImgUrl;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getUid() {
            return uid;
        }

        public Platform getPlatform() {
            return platform;
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }

    /**
     * 获取平台用户信息监听器
     */
    public interface OnGetPlatformUserInfoListener {
        /**
         * 获取成功
         */
        void onGet(ThirdPlatformAccount account);

        /**
         * 获取失败
         */
        void onError(Platform platform, String errorMsg);
    }

    /**
     * Adapts the SDK callback to the app's listener; onStart does nothing, so the app hears only
     * the final outcome.
     */
    private static UMAuthListener generateAuthListener(final OnGetPlatformUserInfoListener listener) {
        return new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Null for share targets that fromShareMedia does not map; it is stored on the
                // account as is.
                Platform platform = Platform.fromShareMedia(share_media);
                String display_name = map.get("name");
                String uid = map.get("uid");
                String profile_image_url = map.get("iconurl");
                String access_token = map.get("accessToken");
                String city = map.get("city");
                String city_pre  = map.get("location");
                String gender = map.get("gender");

                // The uid key is used by default; for WEIXIN the openid value replaces it even
                // when openid is absent, which leaves the uid null.
                String sina_uid = uid;
                if (platform == Platform.WEIXIN){
                    String openid =map.get("openid");
                    sina_uid = openid;
                }

                // Only the exact literal for male yields 1; any other value, including null from a
                // missing key, yields 2, the code the getter documents for female.
                int g = "男".equals(gender)? 1:2;

                // When StringUtil.isNotEmpty accepts city, it replaces location; otherwise the
                // location value, possibly null, is stored as the city.
                if (StringUtil.isNotEmpty(city)){
                    city_pre = city;
                }
                ThirdPlatformAccount account = new ThirdPlatformAccount();
                account.setUid(sina_uid);
                account.setDisplayName(display_name);
                account.setProfileImgUrl(profile_image_url);
                account.setPlatform(platform);
                account.setAccessToken(access_token);
                account.setCity(city_pre);
                account.setGender(g);
                listener.onGet(account);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Platform platform = Platform.fromShareMedia(share_media);
                // The SDK's integer argument is appended to the failure text; the Throwable is
                // dropped.
                listener.onError(platform,"授权失败"+i);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Platform platform = Platform.fromShareMedia(share_media);
                // Cancellation also reaches the app through onError, with a fixed message, so
                // callers can tell it from a failure only by its text.
                listener.onError(platform,"授权已取消");
            }
        };
    }

    /**
     * 获取三方平台账户
     */
    public static void thirdAuth(Activity activity,Platform platform, OnGetPlatformUserInfoListener listener) {
        // platform must be non-null, since both its value and toShareMedia are read here; the
        // toast with toText's label shows before the request starts.
        ToastHelper.showToast(Platform.toText(platform.value));
        UMShareAPI.get(activity).getPlatformInfo(activity, platform.toShareMedia(), generateAuthListener(listener));
    }

    /**
     * 关注微博用户
     */
    public static void followWeibo(Activity activity,final String uid) {

    }
}
