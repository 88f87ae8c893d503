/*
 * Builds URL strings for hosts, resized images and video frames, and routes a link to an in-app
 * handler, the app's web view, a custom-scheme span or the system viewer. The static builders are
 * plain string joins that return an empty string when a required part is empty. openUrl and
 * openGuideUrl are instance methods because they read the title set through setTitle and pass it
 * to WebViewActivity; the static VIP helpers use a fresh instance, so they send no title. The
 * query helpers build key=value pairs in map iteration order, with no encoding.
 */
package com.dratevan.dev.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratevan.dev.App;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan;
import com.dratevan.dev.persistence.model.spann.UrlSpannData;
import com.dratevan.dev.persistence.type.DatingWhereGuidesType;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.util.MyLog;
import com.dratevan.dev.util.StringUtil;

import java.util.Map;

public class UrlUtils {

    /**
     * Sent to WebViewActivity only when it is non-empty.
     */
    private String title;

    /**
     * 拼接 {@param host} 和 {@param path}.
     *
     * @param host host string
     * @param path path string
     * @return 拼接结果
     */
    @NonNull
    public static String joinUrl(@Nullable String host, @Nullable String path) {
        return buildUrl(host, path);
    }

    /**
     * 拼接 {@param host} 和 {@param path}.
     *
     * @param host host string
     * @param path path string
     * @return 拼接结果
     */
    @NonNull
    public static String buildUrl(@Nullable String host, @Nullable String path) {
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(path)) {
            return "";
        }
        if (host.startsWith("http://") ||
                host.startsWith("https://")) {
            return host + "/" + path;

        }
        if (host.endsWith("notes.example")) {
            return "http://" + host + "/" + path;
        }
        return "https://" + host + "/" + path;
    }

    /**
     * 拼接 {@param host} 和 {@param path} 返回 https 链接
     *
     * @param host host string
     * @param path path string
     * @return 拼接结果
     */
    @NonNull
    public static String buildSecureUrl(@Nullable String host, @Nullable String path) {
        // Same as buildUrl but without the suffix rule, so a host with no scheme always gets
        // https.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            return "";
        }
        if (host.startsWith("http://") ||
                host.startsWith("https://")) {
            return host + "/" + path;
        }
        return "https://" + host + "/" + path;
    }

    /**
     * 生成视频首帧图片 url.
     *
     * @param videoUrl 视频文件 URL
     * @return 视频首帧图片 url
     */
    @NonNull
    public static String buildVideoFrameUrl(@Nullable String videoUrl) {
        if (StringUtil.isEmpty(videoUrl)) {
            return "";
        }
        // A fixed query string is appended, so the result is simply the video URL followed by that
        // query.
        String ext = "?vframe/jpg/offset/0/w/480/h/480";
        return videoUrl + ext;
    }

    /**
     * 生成指定大小裁剪的图片链接.
     *
     * @param baseUrl 图片基本链接
     * @param path    根地址之后的图片路径
     * @param width   裁剪后的图片宽度
     * @return 指定大小裁剪的图片链接
     */
    @NonNull
    public static String buildResizedImageUrl(@Nullable String baseUrl, @Nullable String path, int width) {
        if (StringUtil.isEmpty(baseUrl) || StringUtil.isEmpty(path))
            return "";

        String fullUrl = joinUrl(baseUrl, path);

        return fullUrl + "?imageView/2/w/" + width;
    }

    /**
     * Call this before openUrl or openGuideUrl on the same instance so the web view receives the
     * title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A "fullscreen" url value turns full screen on when Integer.decode reads it as 1 ("1", "0x1",
     * "01"); any other number or text leaves it off.
     */
    public static boolean isFullScreen(@Nullable String isF) {
        try {
            return isF != null && Integer.decode(isF) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Links are tried in this order: the in-app handler, the browser scheme, web and file schemes,
     * the app's custom schemes, and finally the system viewer.
     */
    public void openUrl(@Nullable String url, @NonNull Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MyLog.e("--->" + url);
        //能在应用内处理的链接直接返回
        if (UrlLocalSpan.StartReadUrl(context, url) > 0) {
            return;
        }
        if (url.startsWith("browser://")) {
            Uri uri = Uri.parse(url.replaceFirst("browser", "http"));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("file://")) {
            // Signed-in users get the in-app web view; other users get an external viewer.
            if (App.getInstance().isUserLoggedIn()) {
                Intent intent = new Intent(context, WebViewActivity.class);
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                Map<String, String> params = UrlLocalSpan.ReadCustomUrl(url);
                String isF = params.get("fullscreen");
                // Integer.decode accepts "1" and "0x1" alike. A non-numeric fullscreen value
                // counts as not fullscreen.
                intent.putExtra("isFullScreen", isFullScreen(isF));
                intent.putExtra("url", url);
                // The NEW_TASK flag lets a non-Activity context start the web view, and the screen
                // is kept out of the recents list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
            } else {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (url.startsWith("aiyadao://") || url.startsWith("lovenote://")) {
            // The app's custom schemes are wrapped in a UrlSpannData with flag 1 and handled by
            // UrlLocalSpan's click logic.
            UrlSpannData data = new UrlSpannData("text");
            data.setFlag(1);
            data.setUrl(url);
            UrlLocalSpan span = new UrlLocalSpan(data);
            span.handleClick(context);
        } else {
            // Any other scheme goes to the system. A failure to start, such as no app being able
            // to handle the link, is printed and not rethrown.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike openUrl, this skips the in-app handler check and the login check, sets no NEW_TASK
     * flag, and passes the guide to the web view; guide must be Serializable or the cast throws.
     */
    public void openGuideUrl(String url, DatingWhereGuidesType guide, Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MyLog.e("--->" + url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(context, WebViewActivity.class);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            Map<String, String> params = UrlLocalSpan.ReadCustomUrl(url);
            String isF = params.get("fullscreen");
            intent.putExtra("isFullScreen", isFullScreen(isF));
            intent.putExtra("url", url);
            intent.putExtra("datingWhereGuidesType", (java.io.Serializable) guide);
            context.startActivity(intent);
        } else if (url.startsWith("diditechmovie://")) {
            // 此类链接不做处理
        } else if (url.startsWith("url:aiyadao://")) {
            // Expects "url:<link>,title:<text>". The 4-character "url:" prefix is removed from the
            // first part and the 5-character "title:" prefix from the second, so "...,title:Hi"
            // gives the title "Hi". A comma must be present.
            String[] splits = url.split(",");
            String url_temp = splits[0];
            String title_temp = splits[1];
            url = url_temp.substring(4, url_temp.length());
            String linkTitle = title_temp.substring(5, title_temp.length());
            MyLog.e(linkTitle + "====" + url);
            UrlSpannData data = new UrlSpannData("text");
            data.setFlag(1);
            data.setUrl(url);
            data.setTitle(linkTitle);
            UrlLocalSpan span = new UrlLocalSpan(data);
            span.handleClick(context);
        } else if (url.startsWith("aiyadao://") || url.startsWith("lovenote://")) {
            UrlSpannData data = new UrlSpannData("text");
            data.setFlag(1);
            data.setUrl(url);
            UrlLocalSpan span = new UrlLocalSpan(data);
            span.handleClick(context);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 为指定的 URL 添加指定的 query 参数列表.
     *
     * @param url 指定的 URL
     * @param parameters 参数列表
     * @return 附加了参数的链接.
     * @see #buildQueryString(Map)
     */
    public static String appendQueryParams(String url, Map<String, String> parameters) {
        // When the query is empty, the URL is returned unchanged; otherwise "?" and the query are
        // appended.
        String queryString = buildQueryString(parameters);
        if (queryString == null || queryString.trim().length() < 1)
            return url;

        return url + "?" + queryString;
    }

    /**
     * 快速的构造 URL Query 参数列表方法：<br/>
     * 比如：<code>key1=value1&key2=value2</code>
     *
     * @param parameters request parameters Map
     * @return key1=value1&key2=value2 的格式
     */
    public static String buildQueryString(Map<String, String> parameters) {
        // Pairs are joined in keySet order without URL encoding, and a null value is written as
        // "null". For example, {a=1, b=2} gives "a=1&b=2".
        StringBuffer param = new StringBuffer();
        if (parameters == null || parameters.isEmpty())
            return "";

        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            if (param.length() < 1) {
                param.append(key).append("=").append(value);
            } else {
                param.append("&").append(key).append("=").append(value);
            }
        }
        return param.toString();
    }

    /**
     * 打开会员认证页面.
     *
     * @param context Context or Activity;
     */
    public static void openVipVerifyPage(Context context) {
        // The host is joined to the path by plain concatenation, and the result goes through the
        // normal openUrl routing.
        String url = AiyaApiClient.aiyawebURLMaker.getEnvHost() + "/web/vip/verify";
        new UrlUtils().openUrl(url, context);
    }

    /**
     * 跳转到会员报价页面.
     *
     * @param context Context or Activity;
     */
    public static void openVipQuotePage(Context context) {
        String url = AiyaApiClient.aiyawebURLMaker.getEnvHost() + "/web/vip/quote";
        new UrlUtils().openUrl(url, context);
    }
}
