/*
 * Opens a link string inside the app. Links with the app scheme go to UrlUtils, and http or https
 * links open in a full-screen web view. Any other string is appended to the environment host and
 * opened the same way. A null context or an empty url does nothing.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.text.TextUtils;

import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.ui.activity.PageNavigator;

public class LNJumpUtil {

    //挑选出应用内跳转的Scheme
    private static final String LIANAIJI_SCHEME = "lianaiji://";

    /**
     * Created on the first scheme link and reused after that.
     */
    private static UrlUtils URL_HELPER = null;

    public static void jump(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            if (url.startsWith(LIANAIJI_SCHEME)) {
                if (URL_HELPER == null) {
                    URL_HELPER = new UrlUtils();
                }
                URL_HELPER.openUrl(url, context);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                PageNavigator.openWebViewAutoFullScreen(context, url);
            } else {
                // No separator is added, so the url text is joined to the host exactly as given.
                PageNavigator.openWebViewAutoFullScreen(context,
                        LoveNoteApiClient.lovenoteURLMakerOther.getEnvHost() + url);
            }
        }
    }

}
