package com.dratevan.dev.icon;

import com.dratevan.dev.R;
import com.dratevan.dev.util.StringUtil;

import java.util.HashMap;

public class AssetImageMapper {
    private static HashMap<String, Integer> buildIconMap(){
        HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
        iconMap.put("refresh", R.drawable.common_btn_refresh);
        iconMap.put("ok", R.drawable.common_btn_confirm);
        iconMap.put("close", R.drawable.common_btn_cancel);
        iconMap.put("cart", R.drawable.common_btn_shopping);
        iconMap.put("home",R.drawable.common_btn_individualism);
        return iconMap;
    }

    private static int lookupIcon(String iconName){
        HashMap<String, Integer> allIcons = buildIconMap();
        Integer id = allIcons.get(iconName);
        // An unknown name gives 0 instead of a null unboxing.
        return (id != null) ? id : 0;
    }

    public static int getIconResource(String iconName){
         if(StringUtil.isNotEmpty(iconName)){
             iconName = iconName.toLowerCase();
            if(!iconName.startsWith("asset://image.")){
                return 0;
            }
             return lookupIcon(iconName.replace("asset://image.", ""));
         }
        return 0;
    }


}
