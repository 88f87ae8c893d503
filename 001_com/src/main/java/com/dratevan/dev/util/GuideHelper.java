/*
 * Decides from stored preferences whether each onboarding hint should appear, records it so it
 * appears once, and also switches the app locale. isShowStartGuide compares the saved app version
 * with the installed version name. The feed, memory, slider and similar checks read a global key
 * and a per-user key in the "guide" preferences file and compare both with Version. The discover
 * helpers keep a comma-joined string of seen items in the "discover" file. Every check that
 * returns true first writes its marker, so the next call returns false.
 */
package com.dratevan.dev.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.dratevan.dev.App;

import java.util.Locale;

/**
 * 判断是否是新用户第一次进入app
 */
public class GuideHelper {
    /**
     * Guide generation shown so far. A stored marker equal to it suppresses that guide, so raising
     * it makes every isShowX guide appear once more.
     */
    private static final int Version = 2;

    public static boolean isShowStartGuide(Context context) {
        String versionold = App.getInstance().getmSharedPreferenceData().getAppVersion();
        String versionnew = DeviceInfoUtil.getVersionName();
        MyLog.e("old----"+versionold);
        MyLog.e("old----"+versionnew);
        // An empty saved version means first launch: saving A and returning true. A later install
        // whose version name is B differs from A, so B is stored and true is returned again.
        if (StringUtil.isNull(versionold)) {
            App.getInstance().getmSharedPreferenceData().setAppVersion(versionnew);
            return true;
        } else {
            if (!versionold.equals(versionnew)) {//如果不相等的话存入
                App.getInstance().getmSharedPreferenceData().setAppVersion(versionnew);
                return true;
            }else {
                return false;
            }
        }
    }

    public static boolean isShowFeed(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        int version = sp.getInt("feed", 0);
        int tempVersion = sp.getInt("feed" + userId, 0);

        // Both markers must differ from Version; a match in either the global or the user-specific
        // key hides the guide. Only the global key is written.
        if (version != Version && tempVersion != Version) {
            // The feed marker is saved before the memory check. If the memory guide was already
            // seen, this call returns false and the feed guide is still marked as seen.
            sp.edit().putInt("feed", Version).commit();

            int memoVer = sp.getInt("memory", 0);
            int tempMemoVer = sp.getInt("memory" + userId, 0);
            if (memoVer != Version && tempMemoVer != Version) {
                return true;
            }
        }

        return false;
    }

    public static boolean isShowMemory(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        int version = sp.getInt("memory", 0);
        int tempVersion = sp.getInt("memory" + userId, 0);

        // Fresh preferences give 0 for both keys, so the first call stores 2 and returns true; the
        // next call reads 2 and returns false.
        if (version != Version && tempVersion != Version) {
            sp.edit().putInt("memory", Version).commit();
            return true;
        }

        return false;
    }

    public static boolean isShowSideSlider(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        int version = sp.getInt("slidebar", 0);
        int tempVersion = sp.getInt("slidebar" + userId, 0);

        if (version != Version && tempVersion != Version) {
            sp.edit().putInt("slidebar", Version).commit();
            return true;
        }

        return false;
    }

    public static boolean isShowAiyaSlider(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        int version = sp.getInt("aiya", 0);
        int tempVersion = sp.getInt("aiya" + userId, 0);

        if (version != Version && tempVersion != Version) {
            sp.edit().putInt("aiya", Version).commit();
            return true;
        }

        return false;
    }

    public static boolean isShowOurInfo(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        int version = sp.getInt("our_info", 0);
        int tempVersion = sp.getInt("our_info" + userId, 0);

        if (version != Version && tempVersion != Version) {
            sp.edit().putInt("our_info", Version).commit();
            return true;
        }

        return false;
    }

    public static boolean isShowAlbum(Context context, int userId) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        int version = sp.getInt("album", 0);
        int tempVersion = sp.getInt("album" + userId, 0);

        if (version != Version && tempVersion != Version) {
            sp.edit().putInt("album", Version).commit();
            return true;
        }

        return false;
    }

    public static boolean isFirstClickChangeFont(Context context) {
        SharedPreferences sp = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        String key = "change_font";
        // A missing key defaults to true, so only the very first call returns true.
        boolean isFirst = sp.getBoolean(key, true);
        if (isFirst) {
            sp.edit().putBoolean(key, false).commit();
        }
        return isFirst;
    }

    // 新功能Discover的规则
    public static String getDiscoverNewStr(Context context) {
        SharedPreferences sp = context.getSharedPreferences("discover", Context.MODE_PRIVATE);
        return sp.getString("discover", "");
    }


    public static void saveDiscoverNewStr(Context context, String newStr) {
        if (StringUtil.isNull(newStr)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("discover", Context.MODE_PRIVATE);
        String saveStr = sp.getString("discover", "");
        // A substring test, so a new item that is part of an already stored one, such as b inside
        // ab, is never appended.
        if (saveStr.contains(newStr)) {
            return;
        }
        String temp;
        // Builds a comma-separated list: saving a and then b yields a,b.
        if ("".equals(saveStr)) {
            temp = saveStr + newStr;
        } else {
            temp = saveStr + "," + newStr;
        }
        sp.edit().putString("discover", temp).commit();
    }



    public static  void changeAppLanguage(String lanAtr) {
        MyLog.e("-----设置语言>"+lanAtr);
        Configuration config = App.getInstance().getResources().getConfiguration();
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        // Values other than EN and JP leave the current locale untouched but still reapply the
        // configuration. A null lanAtr throws NullPointerException here.
        if(lanAtr.equals(GuideHelper.EN))
        {
            config.locale = Locale.US;
        }else if((lanAtr.equals(GuideHelper.JP)))
        {
            config.locale = Locale.JAPAN;
        }
        App.getInstance().getResources().updateConfiguration(config, dm);
    }

    public static final String EN = "en_US";
    public static final String JP = "JAPAN";
}
