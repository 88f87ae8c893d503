// Stand-in for the Umeng share SDK's sign-in: no platform client (WeChat, QQ, Weibo) exists on this machine, so
// every sign-in step reports start and then a failure through the app's listener; it never makes up an account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        fail(media, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        fail(media, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void fail(SHARE_MEDIA media, int action, UMAuthListener listener) {
        listener.onStart(media);
        listener.onError(media, action, new IllegalStateException(PlatformConfig.appIds.containsKey(media)
                ? media + " client is not installed" : media + " is not configured"));
    }
}
