package com.talnobex.allmodules.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talnobex.allmodules.bean.GetHeadData;

/**
 * Checks of the ad server's answers and small view and storage steps the mediation repeats.
 */
public class CommonFilter {

    /**
     * Why the ad server's answer cannot be used, or "" when it can.
     */
    public static String isEmpty(GetHeadData headData) {
        if (headData == null) {
            return "返回数据为空";
        }
        if (TextUtils.isEmpty(headData.getRequestId())) {
            return "缺少请求编号";
        }
        if (headData.getWay() == 0) {
            return "没有广告策略";
        }
        return "";
    }

    /**
     * Saves the chosen SDK entry's app id, slot id and platform id, so a later request that cannot
     * reach the ad server can still try that SDK.
     */
    public static void keepPosId(Context context, GetHeadData.SdkBean sdkBean, String name, String appKey,
                                 String posKey, String platformKey) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(appKey, Constant.getAppId(sdkBean));
        editor.putString(posKey, Constant.getPosId(sdkBean));
        editor.putInt(platformKey, sdkBean.getPlatform() == null ? 0 : sdkBean.getPlatform().getId());
        editor.apply();
    }

    /**
     * Empties a container before an ad goes in; a null or empty one is left alone.
     */
    public static void removeViewNoKD(ViewGroup viewGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
    }
}
