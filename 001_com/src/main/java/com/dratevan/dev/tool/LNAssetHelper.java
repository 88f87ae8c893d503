package com.dratevan.dev.tool;

import com.dratevan.dev.R;
import com.dratevan.dev.util.StringUtil;

import java.util.HashMap;

public class LNAssetHelper {

    private static HashMap<String, Integer> assetIconMap(){
        // The map is rebuilt on every lookup rather than cached.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put("refresh", R.drawable.common_btn_refresh);
        map.put("ok", R.drawable.common_btn_confirm);
        map.put("close", R.drawable.common_btn_cancel);
        map.put("cart", R.drawable.common_btn_shopping);
        map.put("home", R.drawable.common_btn_individualism);
        return map;
    }


    private static int assetFor(String assetName) {
        Integer assetId = assetIconMap().get(assetName);
        return assetId != null ? assetId : 0;
    }

    public static int assetForURL(String url) {
        if (StringUtil.isNotEmpty(url)) {
            if (!url.toLowerCase().startsWith("asset://image.")) {
                return 0;
            } else {
                url = url.toLowerCase();
                return assetFor(url.replace("asset://image.", ""));
            }
        } else {
            return 0;
        }
    }
}
