/*
 * Builds the ordered list of tiles for the film app sheet. It collects the package names of the
 * installed apps, then pairs each of fifteen known packages with a label, an icon and an entry
 * activity. Entries whose package is not installed are dropped, and one 'more' tile is appended. A
 * LinkedHashMap keeps the insertion order, so the sheet shows the remaining apps in that order
 * with 'more' always last.
 */
package com.dratevan.dev.ui.film;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dratevan.dev.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilmAppRegistry {
    /**
     * Package and activity names come in pairs. The package is both the map key checked against
     * installed packages and, together with the activity, the explicit launch target.
     */
    private static final String QIYI_PACKAGE = "com.qiyi.video";
    private static final String QIYI_WELCOME_ACTIVITY = "com.qiyi.video.WelcomeActivity";
    private static final String QQLIVE_PACKAGE = "com.tencent.qqlive";
    private static final String QQLIVE_SPLASH_ACTIVITY = "com.tencent.qqlive.ona.activity.SplashHomeActivity";
    private static final String YOUKU_PACKAGE = "com.youku.phone";
    private static final String YOUKU_WELCOME_ACTIVITY = "com.youku.phone.ActivityWelcome";
    private static final String BILIBILI_PACKAGE = "tv.danmaku.bili";
    private static final String BILIBILI_SPLASH_ACTIVITY = "tv.danmaku.bili.ui.splash.SplashActivity";
    private static final String MANGO_PACKAGE = "com.hunantv.imgo.activity";
    private static final String MANGO_SPLASH_ACTIVITY = "com.hunantv.imgo.activity.SplashActivity";
    private static final String RENREN_PACKAGE = "com.zhongduomei.rrmj.society";
    private static final String RENREN_LAUNCH_ACTIVITY = "com.zhongduomei.rrmj.society.function.launch.activity.LaunchActivity";
    private static final String HANJU_PACKAGE = "com.babycloud.hanju";
    private static final String HANJU_WELCOME_ACTIVITY = "com.babycloud.hanju.ui.activity.WelcomeActivity";
    private static final String DIYIDAN_PACKAGE = "com.diyidan";
    private static final String DIYIDAN_LAUNCHER_ACTIVITY = "com.diyidan.ui.launcher.LauncherActivity";
    private static final String XIGUA_PACKAGE = "com.ss.android.article.video";
    private static final String XIGUA_SPLASH_ACTIVITY = "com.ss.android.article.video.activity.SplashActivity";
    private static final String SOHU_PACKAGE = "com.sohu.sohuvideo";
    private static final String SOHU_MAIN_ACTIVITY = "com.sohu.sohuvideo.ui.homepage.MainActivity";
    private static final String NANGUA_PACKAGE = "cn.vcinema.cinema";
    private static final String NANGUA_SPLASH_ACTIVITY = "cn.vcinema.cinema.activity.splash.SplashActivity";
    private static final String LETV_PACKAGE = "com.letv.android.client";
    private static final String LETV_SPLASH_ACTIVITY = "com.letv.android.client.activity.SplashActivity";
    private static final String PPLIVE_PACKAGE = "com.pplive.androidphone";
    private static final String PPLIVE_FIRST_ACTIVITY = "com.pplive.androidphone.ui.FirstActivity";
    private static final String ACFUN_PACKAGE = "tv.acfundanmaku.video";
    private static final String ACFUN_SPLASH_ACTIVITY = "tv.acfun.core.module.splash.SplashActivity";
    private static final String QQ_BROWSER_PACKAGE = "com.tencent.mtt";
    private static final String QQ_BROWSER_SPLASH_ACTIVITY = "com.tencent.mtt.SplashActivity";


    /**
     * Package-private; called from FilmAppBottomSheet.onCreateDialog. Example: if only the second
     * and fourth packages in the map are installed, the result holds those two entries in that
     * order, then 'more', for a size of 3.
     */
    static List<FilmApp> buildAppList(Context context) {
        // Find out all installed packages
        final PackageManager pm = context.getPackageManager();
        // GET_ACTIVITIES requests activity details, but only packageName is read below, so the set
        // serves purely as a lookup of installed package names.
        final List<PackageInfo> packageInfoList = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        final Set<String> packageInfoSet = new HashSet<>();
        // A null list leaves the set empty. Then every known app is filtered out and only 'more'
        // remains.
        if (packageInfoList != null) {
            for (PackageInfo packageInfo : packageInfoList) {
                packageInfoSet.add(packageInfo.packageName);
            }
        }

        // Collect all apps
        FilmApp iqiyi = new FilmApp("爱奇艺", R.drawable.ln_film_aiqiyi_icon, QIYI_PACKAGE, QIYI_WELCOME_ACTIVITY);
        FilmApp qqSp = new FilmApp("腾讯视频", R.drawable.ln_film_qq_live_icon, QQLIVE_PACKAGE, QQLIVE_SPLASH_ACTIVITY);
        FilmApp youku = new FilmApp("优酷视频", R.drawable.ln_film_youku_icon, YOUKU_PACKAGE, YOUKU_WELCOME_ACTIVITY);
        FilmApp bilibili = new FilmApp("bilibili", R.drawable.ln_film_bilibili_icon, BILIBILI_PACKAGE, BILIBILI_SPLASH_ACTIVITY);
        FilmApp mgsp = new FilmApp("芒果TV", R.drawable.ln_film_mango_icon, MANGO_PACKAGE, MANGO_SPLASH_ACTIVITY);
        FilmApp renren = new FilmApp("人人视频", R.drawable.ln_film_renren_icon, RENREN_PACKAGE, RENREN_LAUNCH_ACTIVITY);
        FilmApp hsp = new FilmApp("韩剧TV", R.drawable.ln_film_hanju_icon, HANJU_PACKAGE, HANJU_WELCOME_ACTIVITY);
        FilmApp diyidan = new FilmApp("第一弹", R.drawable.ln_film_diyidan_icon, DIYIDAN_PACKAGE, DIYIDAN_LAUNCHER_ACTIVITY);
        FilmApp xigua = new FilmApp("西瓜视频", R.drawable.ln_film_xigua_icon, XIGUA_PACKAGE, XIGUA_SPLASH_ACTIVITY);
        FilmApp sohu = new FilmApp("搜狐视频", R.drawable.ln_film_sohu_icon, SOHU_PACKAGE, SOHU_MAIN_ACTIVITY);
        FilmApp nanguaTv = new FilmApp("南瓜电影", R.drawable.ln_film_nangua_icon, NANGUA_PACKAGE, NANGUA_SPLASH_ACTIVITY);
        FilmApp leTv = new FilmApp("乐视视频", R.drawable.ln_film_leshi_icon, LETV_PACKAGE, LETV_SPLASH_ACTIVITY);
        FilmApp pptv = new FilmApp("PP视频", R.drawable.ln_film_pp_icon, PPLIVE_PACKAGE, PPLIVE_FIRST_ACTIVITY);
        FilmApp acfun = new FilmApp("Acfun", R.drawable.ln_film_acfun_icon, ACFUN_PACKAGE, ACFUN_SPLASH_ACTIVITY);
        FilmApp qqBrowser = new FilmApp("QQ浏览器", R.drawable.ln_film_qq_browser_icon, QQ_BROWSER_PACKAGE, QQ_BROWSER_SPLASH_ACTIVITY);

        // Insertion order decides tile order on screen. Keys are package names, so putting the
        // same package twice would replace the earlier entry.
        Map<String, FilmApp> appInfoMap = new LinkedHashMap<>(15);
        appInfoMap.put(QIYI_PACKAGE, iqiyi);
        appInfoMap.put(QQLIVE_PACKAGE, qqSp);
        appInfoMap.put(YOUKU_PACKAGE, youku);
        appInfoMap.put(BILIBILI_PACKAGE, bilibili);
        appInfoMap.put(MANGO_PACKAGE, mgsp);
        appInfoMap.put(RENREN_PACKAGE, renren);
        appInfoMap.put(HANJU_PACKAGE, hsp);
        appInfoMap.put(DIYIDAN_PACKAGE, diyidan);
        appInfoMap.put(XIGUA_PACKAGE, xigua);
        appInfoMap.put(SOHU_PACKAGE, sohu);
        appInfoMap.put(NANGUA_PACKAGE, nanguaTv);
        appInfoMap.put(LETV_PACKAGE, leTv);
        appInfoMap.put(PPLIVE_PACKAGE, pptv);
        appInfoMap.put(ACFUN_PACKAGE, acfun);
        appInfoMap.put(QQ_BROWSER_PACKAGE, qqBrowser);

        // Keep only installed packages
        Set<String> keys = new HashSet<>(appInfoMap.keySet());
        // Loops over a copy of the keys, because removing from appInfoMap while iterating its own
        // keySet would throw ConcurrentModificationException.
        for (String pkg : keys) {
            if (!packageInfoSet.contains(pkg)) {
                appInfoMap.remove(pkg);
            }
        }

        // Build the list with 'more' app
        List<FilmApp> ret = new ArrayList<>(appInfoMap.size() + 1);
        // The 'more' app
        FilmApp more = new FilmApp(true, "更多", R.drawable.ln_film_more_icon, "", "");
        // Copies the entries in map order. The extra slot reserved in ret's capacity is for the
        // 'more' tile.
        Set<Map.Entry<String, FilmApp>> entrySet = appInfoMap.entrySet();
        for (Map.Entry<String, FilmApp> item : entrySet) {
            ret.add(item.getValue());
        }
        // 'more' is always added last, so the list holds between 1 and 16 entries. Its empty
        // package and activity are never launched, because bindItem routes this tile to the tip
        // dialog.
        ret.add(more);
        return ret;
    }
}
