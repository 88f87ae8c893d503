package com.dratevan.dev.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dratevan.dev.BuildConfig;
import com.dratevan.dev.event.LogoutEvent;
import com.dratevan.dev.helper.UrlHelper;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.ui.start.load.LoadActivity;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/** Small app-wide helpers: version and device facts, network state, clipboard, logout. */
public class UtilMethod {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /** Darkens a view while it is pressed; the click still goes through. */
    public static final View.OnTouchListener VIEW_TOUCH_DARK = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setDark(v, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDark(v, false);
                break;
            default:
                break;
        }
        return false;
    };

    private static void setDark(View v, boolean dark) {
        if (v instanceof ImageView) {
            if (dark) {
                ((ImageView) v).setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            } else {
                ((ImageView) v).clearColorFilter();
            }
            return;
        }
        Drawable background = v.getBackground();
        if (background != null) {
            if (dark) {
                background.setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            } else {
                background.clearColorFilter();
            }
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Signs the user out (the app clears the user's data on LogoutEvent) and opens the start page in
     * a new task. needLoginAgain tells the user to sign in again (after a lock reset).
     */
    public static void logOut(Activity activity, boolean needLoginAgain) {
        EventBus.getDefault().post(new LogoutEvent());
        if (activity == null) {
            return;
        }
        if (needLoginAgain) {
            Toast.makeText(activity, "请重新登录", Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent(activity, LoadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void logOutToFirstPage(Activity activity, boolean needLoginAgain) {
        logOut(activity, needLoginAgain);
    }

    /** The user's name; "" for none. */
    public static String getNameFromUser(AiyaUser user) {
        return user == null || user.getUsername() == null ? "" : user.getUsername();
    }

    /** The user's name for the {nick:..} markup of a reply row. */
    public static String getNameWithTreeImage(AiyaUser user, int loverId) {
        return getNameFromUser(user);
    }

    /** MD5 of the text as lower-case hex (see MD5.encode). */
    public static String getMD5Str(String text) {
        return MD5.encode(text);
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? BuildConfig.VERSION_NAME : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? BuildConfig.VERSION_CODE : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The User-Agent the app sends to its backend: app version, Android release and model. */
    public static String getUserAgent() {
        return "LoveNote/" + BuildConfig.VERSION_NAME + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** The web view's own user agent with the app's appended, so pages can tell the app apart. */
    public static String getUserAgent(String nativeUserAgent) {
        return nativeUserAgent + " " + getUserAgent();
    }

    /** Today's log file, e.g. "2024-02-10.log". */
    public static String getLogFileName(Context context) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + ".log";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean chenckNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetWorkConnected(Context context) {
        return chenckNetworkState(context);
    }

    public static boolean checkWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none". */
    public static String connectivityType(Context context) {
        if (checkWifi(context)) {
            return "wifi";
        }
        return chenckNetworkState(context) ? "mobile" : "none";
    }

    /** "wifi", the mobile network's type name (e.g. "LTE"), or "none". */
    public static String getNetWorkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String subtype = info.getSubtypeName();
        return subtype == null || subtype.isEmpty() ? "mobile" : subtype;
    }

    /** The SIM operator's name; "" without a SIM. */
    public static String getSimOperatorInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getIMEIID(Context context) {
        return Installation.imei(context);
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getUmengChannel() {
        return ChannelUtils.getChannel();
    }

    public static String getSimpleImageUrl(String host, String path) {
        return UrlHelper.getImageUrl(host, path);
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** The id of the drawable with that name; 0 when there is none. */
    public static int getDrawableForResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
