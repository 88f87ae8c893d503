package com.talnobex.allmodules.helper;

import android.app.Activity;

import com.talnobex.common.AbstractWMSDKProcessor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks the splash/banner processor for an ad platform by the name that the ad server's config
 * gives it. The processors are looked up by class name, so a platform whose module is not in the
 * app gives null, as does an unknown name. ByteDance ("chuanshanjia") the banner mediation builds
 * itself.
 */
public class ChooseSdkUtils {
    private static final Map<String, String> PROCESSORS = new HashMap<>();

    static {
        PROCESSORS.put("guangdiantong", "com.talnobex.gdt.TengxunWMSDKProcesser");
        PROCESSORS.put("baidu", "com.talnobex.bd.BaiduWMSDKProcesser");
        PROCESSORS.put("xunfei", "com.talnobex.xunfei.XunfeiWMSDKProcesser");
        PROCESSORS.put("inmobi", "com.talnobex.inmobi.InmobiWMSDKProcesser");
    }

    public static AbstractWMSDKProcessor getCheckSdkProgress(Activity activity, String platform) {
        String className = PROCESSORS.get(platform);
        if (className == null) {
            LogUtils.d("ChooseSdkUtils", "no processor for platform " + platform);
            return null;
        }
        try {
            Constructor<?> constructor = Class.forName(className).getConstructor(Activity.class);
            return (AbstractWMSDKProcessor) constructor.newInstance(activity);
        } catch (Exception e) {
            LogUtils.d("ChooseSdkUtils", "processor " + className + " not available: " + e);
            return null;
        }
    }
}
