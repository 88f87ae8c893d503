/*
 * Finds which known app stores are installed on the device and opens a store's detail page for
 * this app. Each StoreApp pairs a display label, a package name and an icon resource.
 * getInstalledMarkets collects installed package names and, for one entry, also accepts a market
 * intent its package can resolve. It keeps the StoreApp values, in declaration order, whose
 * packages are present and caches that list statically for later calls.
 */
package com.dratevan.dev.ui.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dratevan.dev.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StoreMarkets
{
    public static StoreApp[] primaryStores = new StoreApp[]{
            StoreApp.HUAWEI,
            StoreApp.OPPO,
            StoreApp.VIVO,
            StoreApp.YINGYONGBAO,
            StoreApp.XIAOMI,
            StoreApp.MEIZU,
            StoreApp.BAIDU,
            StoreApp.WANDOUJIA,
            StoreApp._360,
    };

    public static StoreApp[] secondaryStores = new StoreApp[]{
            StoreApp.SOGOU,
            StoreApp.LIANXIANG,
            StoreApp.YINGYONGHUI,
            StoreApp.KUAN,
            StoreApp.ANZHI,
            StoreApp.JINLI,
            StoreApp.MUMAYI,
            StoreApp.SAMSUNG,
    };

    /**
     * This cache is shared by every caller in the process. An empty result is not kept as final,
     * so a device with no known store is scanned again on each call.
     */
    private static List<StoreApp> cachedMarkets;



    /**
     * Declaration order sets the order of the returned list, and so the page order in the store
     * dialog.
     */
    public enum StoreApp
    {
        YINGYONGBAO ("应用宝", "com.tencent.android.qqdownloader", R.drawable.ln_yingyongbao_store_icon),
        _360("360手机助手", "com.qihoo.appstore", R.drawable.ln_360_store_icon),
        WANDOUJIA("豌豆荚", "com.wandoujia.phoenix2", R.drawable.ln_wandoujia_store_icon),
        BAIDU("百度手机助手", "com.baidu.appsearch", R.drawable.ln_baidu_store_icon),
        XIAOMI("小米应用商店", "com.xiaomi.market", R.drawable.ln_xiaomi_store_icon),
        HUAWEI("应用市场", "com.huawei.appmarket", R.drawable.ln_huawei_store_icon),
        MEIZU("应用商店", "com.meizu.mstore", R.drawable.ln_meizu_store_icon),
        OPPO("软件商店", "com.oppo.market", R.drawable.ln_oppo_store_icon),
        VIVO ("应用商店", "com.bbk.appstore", R.drawable.ln_vivo_store_icon),
        SOGOU("搜狗手机助手","com.sogou.androidtool", R.drawable.ln_sogou_store_icon),
        LIANXIANG("应用中心","com.lenovo.leos.appstore", R.drawable.ln_lianxiang_store_icon),
        YINGYONGHUI("应用汇","com.yingyonghui.market",R.drawable.ln_yingyonghui_store_icon),
        KUAN("酷安","com.coolapk.market", R.drawable.ln_kuan_store_icon),
        ANZHI("安智","cn.goapk.market", R.drawable.ln_anzhi_store_icon),
        JINLI("软件商店","com.gionee.aora.market", R.drawable.ln_jinli_store_icon),
        MUMAYI("木蚂蚁市场","com.mumayi.market.ui", R.drawable.ln_mumayi_store_icon),
        SAMSUNG("三星应用商店","com.sec.android.app.samsungapps", R.drawable.ln_samsung_store_icon),;

        private String label;
        private String packageName;
        private int iconRes;

        StoreApp(String label, String packageName, int iconRes) {
            this.label = label;
            this.packageName = packageName;
            this.iconRes = iconRes;
        }

        public String getLabel() {
            return label;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    public static List<StoreApp> getInstalledMarkets(Context context)
    {
        // The list is rebuilt only when nothing is cached or the cached list is empty.
        if (cachedMarkets == null || cachedMarkets.size() < 1)
        {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
            // A set keeps the membership checks below fast and ignores duplicate names.
            Set<String> packageNames = new HashSet<>();
            if (packages != null) for (PackageInfo packageInfo : packages)
            {
                packageNames.add(packageInfo.packageName);
            }
            // Also count the OPPO market when it can handle a market intent
            if (!packageNames.contains(StoreApp.OPPO.packageName)) if (isMarketAvailable(context, pm))
            {
                // The package is added only when it was not in the installed list but
                // isMarketAvailable found an activity in it for the market URI.
                packageNames.add(StoreApp.OPPO.packageName);
            }

            List<StoreApp> ret = new ArrayList<>();
            // Iterating values() rather than the set keeps declaration order, and no package
            // outside the enum is ever returned.
            for (StoreApp app : StoreApp.values())
            {
                if (packageNames.contains(app.packageName)) ret.add(app);
            }
            // Callers get a read-only view, so they cannot change the shared cache through it.
            cachedMarkets = Collections.unmodifiableList(ret);
        }
        return cachedMarkets;
    }


    /**
     * Asks whether that one store package has a default activity for a market details URI naming
     * this app. Any exception from the query counts as unavailable.
     */
    private static boolean isMarketAvailable(Context context, PackageManager manager) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(StoreApp.OPPO.packageName);
            return manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The URI always names this app's own package, and packageName only picks which store app
     * handles it. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it. startActivity
     * throws ActivityNotFoundException when no activity in that package matches.
     */
    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
