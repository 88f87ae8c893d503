/*
 * Builds resource URLs from a host and key with scheme rules, adds image-processing query
 * suffixes, joins query parameters, and routes a link string to a destination chosen by its
 * prefix. Routing targets are the app's WebViewActivity, an external ACTION_VIEW intent, or
 * UrlLocalSpan's own click handling for the app's custom schemes. The only instance state is
 * title: call setTitle before jumpActivity or jumpDatingWebView to pass it to the web page as the
 * "title" extra. The static helpers need no instance; the VIP page openers create one with no
 * title and go through jumpActivity.
 */
package com.dratevan.dev.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.dratevan.dev.App;
import com.dratevan.dev.image.UrlUtils;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.model.spann.UrlSpannData;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.util.Map;

public class UrlHelper {

    /**
     * Optional page title; sent as the "title" extra only when non-empty.
     */
    private String title;

    @NonNull
    public static String getImageUrl(@Nullable String image_host, @Nullable String image_key) {
        return UrlHelper.getUrl(image_host, image_key);
    }

    @NonNull
    public static String getImageUri(@Nullable String image_host, @Nullable String image_key) {
        return getImageUrl(image_host, image_key);
    }

    @NonNull
   public static String getUrl(@Nullable String host, @Nullable String key) {
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(key)) {
            return "";
        }

        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            if (host.endsWith("app-host.example")) {
                return "http://" + host + "/" + key;
            }
            return "https://" + host + "/" + key;
        }
        return host + "/" + key;
    }

    /** As getUrl, always over https (an http:// host is moved to https://). */
    @NonNull
    public static String getHttpsUrl(@Nullable String host, @Nullable String key) {
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(key)) {
            return "";
        }
        if (host.startsWith("http://")) {
            host = host.substring("http://".length());
        }
        return host.startsWith("https://") ? host + "/" + key : "https://" + host + "/" + key;
    }

    @NonNull
    public static String getVideoThumbnaolUrl(@Nullable String video_url) {
        if (StringUtil.isEmpty(video_url)) {
            return "";
        }
        // Appends a fixed query suffix to the video URL; any existing query string on video_url is
        // not merged.
        return video_url + "?vframe/jpg/offset/0/w/480/h/480";
    }


    @NonNull
    public static String getImageUriForWidth(@Nullable String image_host, @Nullable String image_key, int width) {
        if (StringUtil.isEmpty(image_host) || StringUtil.isEmpty(image_key)) {
            return "";
        }
        // Example: width 200 gives getImageUrl(host, key) followed by "?imageView/2/w/200".
        return getImageUrl(image_host, image_key) + "?imageView/2/w/" + width;
    }


    public void setTitle(String title){this.title=title;}

    /**
     * 跳转到 webViewActivity
     */
    public void jumpActivity(@Nullable String hotSpanUrl, @NonNull Context activity) {
        if (TextUtils.isEmpty(hotSpanUrl)) {
            return;
        }
        MyLog.e("--->" + hotSpanUrl);
        // A positive result from StartReadUrl means the link is already handled, and routing stops
        // here.
        if (UrlLocalSpan.StartReadUrl(activity, hotSpanUrl) > 0) {
            return;
        }
        if (hotSpanUrl.startsWith("browser://")) {
            Uri uri = Uri.parse(hotSpanUrl.replaceFirst("browser", "http"));
            Intent i = new Intent("android.intent.action.VIEW", uri);
            try {
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (hotSpanUrl.startsWith("http://") || hotSpanUrl.startsWith("https://") || hotSpanUrl.startsWith("file://")) {
                // Logged-in users get the in-app WebViewActivity; others get an external
                // ACTION_VIEW intent, whose failure (for example no handler) is caught and
                // printed.
                if (App.getInstance().getPersistence().isLoggedin()) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    if (!TextUtils.isEmpty(title)){
                        intent.putExtra("title",title);
                    }
                    // The link's custom parameters are parsed, and the "fullscreen" entry,
                    // possibly absent, decides the isFullScreen extra through UrlUtils.
                    Map<?, ?> m = UrlLocalSpan.ReadCustomUrl(hotSpanUrl);
                    String sfull = (String) m.get("fullscreen");
                    intent.putExtra("isFullScreen", UrlUtils.isFullScreen(sfull));
                    intent.putExtra("url", hotSpanUrl);
                    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity Context; the web
                    // page is also kept out of the recent-apps list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    activity.startActivity(intent);
                } else {
                    try {
                        activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( hotSpanUrl )));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (hotSpanUrl.startsWith("aiyadao://") || hotSpanUrl.startsWith("lovenote://")) {
                // App-scheme links are wrapped as a UrlSpannData with flag 1 and handled as though
                // a span were clicked.
                UrlSpannData urlSpannData = new UrlSpannData("text");
                urlSpannData.setFlag(1);
                urlSpannData.setUrl(hotSpanUrl);
                UrlLocalSpan urlLocalSpan = new UrlLocalSpan(urlSpannData);
                urlLocalSpan.handleClick(activity);
            } else {
                Uri uri = Uri.parse(hotSpanUrl);
                Intent i = new Intent("android.intent.action.VIEW", uri);
                try {
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * for dating where 跳转到 webViewActivity
     */
    public void jumpDatingWebView(String hotSpanUrl, DatingWhereGuidesType datingWhereGuidesType, Context activity) {
        // Same routing idea as jumpActivity but without the login check or
        // UrlLocalSpan.StartReadUrl, and the web page also receives datingWhereGuidesType.
        if (TextUtils.isEmpty(hotSpanUrl)) {
            return;
        }

        MyLog.e("--->" + hotSpanUrl);
        if (hotSpanUrl.startsWith("http://") || hotSpanUrl.startsWith("https://")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            if (!TextUtils.isEmpty(title)){
                intent.putExtra("title",title);
            }
            Map<?, ?> m = UrlLocalSpan.ReadCustomUrl(hotSpanUrl);
            String sfull = (String) m.get("fullscreen");
            intent.putExtra("isFullScreen", UrlUtils.isFullScreen(sfull));
            intent.putExtra("url", hotSpanUrl);
            // Passed as a Serializable extra, so the guide type must be Serializable at runtime or
            // this cast throws.
            intent.putExtra("datingWhereGuidesType", (java.io.Serializable) datingWhereGuidesType);
            activity.startActivity(intent);
        } else if (hotSpanUrl.startsWith("diditechmovie://")) {
            // ignored
        } else {
            if (hotSpanUrl.startsWith("url:aiyadao://")) {
                // The text needs at least one comma: the first part loses its first four
                // characters ("url:"), the second part its first five, which become url and title.
                String[] strings = hotSpanUrl.split(",");
                String url = strings[0];
                String title = strings[1];
                url = url.substring(4, url.length());
                title = title.substring(5, title.length());
                MyLog.e(title + "====" + url);
                UrlSpannData urlSpannData = new UrlSpannData("text");
                urlSpannData.setFlag(1);
                urlSpannData.setUrl(url);
                urlSpannData.setTitle(title);
                UrlLocalSpan urlLocalSpan = new UrlLocalSpan(urlSpannData);
                urlLocalSpan.handleClick(activity);
            } else if (hotSpanUrl.startsWith("aiyadao://") || hotSpanUrl.startsWith("lovenote://")) {
                UrlSpannData urlSpannData = new UrlSpannData("text");
                urlSpannData.setFlag(1);
                urlSpannData.setUrl(hotSpanUrl);
                UrlLocalSpan urlLocalSpan = new UrlLocalSpan(urlSpannData);
                urlLocalSpan.handleClick(activity);
            } else {
                Uri uri = Uri.parse(hotSpanUrl);
                Intent i = new Intent("android.intent.action.VIEW", uri);
                try {
                    activity.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 链接提交前动态连接参数加工
     */
    public static String getUrlStr(String url, Map<String, String> params) {
        // Example: ("a", {k=v}) gives "a?k=v"; a null or empty map returns url unchanged. A url
        // that already has a query still gets a second "?".
        String paramStr = prepareParam(params);
        if (paramStr == null || paramStr.trim().length() < 1) {
            return url;
        } else {
            return url + "?" + paramStr;
        }
    }

    /**
     * Pairs are joined with "&" in the map's iteration order, without URL encoding; a null value
     * is written as the text "null".
     */
    public static String prepareParam(Map<String, String> paramMap) {
        StringBuffer sb = new StringBuffer();
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                String value = paramMap.get(key);
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 打开指定的的VIP用户认证界面
     */
    public static void openVerifyUserPage(Context context) {
        // The page URL is the environment host plus a fixed path, routed by jumpActivity, so
        // logged-out users get an external viewer.
        String verifyPage = AiyaApiClient.aiyawebURLMaker.getEnvHost() + "/web/vip/verify";
        UrlHelper helper = new UrlHelper();
        helper.jumpActivity(verifyPage, context);
    }

    /**
     * 打开VIP认证说明界面
     */
    public static void openVIPQuotePage(Context context) {
        // Same route as openVerifyUserPage, with a different fixed path.
        String verifyPage = AiyaApiClient.aiyawebURLMaker.getEnvHost()+"/web/vip/quote";
        UrlHelper helper = new UrlHelper();
        helper.jumpActivity(verifyPage,context);
    }
}
