/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobads.interfaces;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

public interface IXAdContext {
    void setActivity(Activity activity);
    void setActivityState(IXAdConstants4PDK.ActivityState state);
    void setVideoDisplayBase(RelativeLayout base);
    void setVideoDisplayBaseWidth(int width);
    void setVideoDisplayBaseHeight(int height);
    void setAdServerRequestingTimeout(int timeoutMs);
    void setAdCreativeLoadingTimeout(int timeoutMs);
    IXLinearAdSlot newPrerollAdSlot(String slotId, int maxDurationSec, int maxAds);
    IXLinearAdSlot getSlotById(String slotId);
    void addEventListener(String eventType, IOAdEventListener listener);
    void submitRequest();
}
