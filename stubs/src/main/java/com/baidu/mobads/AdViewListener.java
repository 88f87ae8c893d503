/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);
    void onAdShow(JSONObject info);
    void onAdClick(JSONObject info);
    void onAdFailed(String reason);
    void onAdSwitch();
    void onAdClose(JSONObject info);
}
