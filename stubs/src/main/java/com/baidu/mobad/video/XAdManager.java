/* Stand-in for the Baidu mobads ad SDK: no ad service here, so every ad request ends in a failure callback and no ad is ever filled. */
package com.baidu.mobad.video;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContext;
import com.baidu.mobads.interfaces.IXAdManager;
import com.baidu.mobads.interfaces.IXLinearAdSlot;
import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Preroll video ads: a submitted request ends in the "EVENT_ERROR" event. */
public final class XAdManager implements IXAdManager {
    private static final XAdManager INSTANCE = new XAdManager();

    private XAdManager() {
    }

    public static IXAdManager getInstance(Context context) {
        return INSTANCE;
    }

    @Override
    public IXAdContext newAdContext() {
        return new Context4Ads();
    }

    private static final class Context4Ads implements IXAdContext {
        private final Map<String, List<IOAdEventListener>> listeners = new HashMap<>();
        private final Map<String, IXLinearAdSlot> slots = new HashMap<>();

        @Override public void setActivity(Activity activity) { }
        @Override public void setActivityState(IXAdConstants4PDK.ActivityState state) { }
        @Override public void setVideoDisplayBase(RelativeLayout base) { }
        @Override public void setVideoDisplayBaseWidth(int width) { }
        @Override public void setVideoDisplayBaseHeight(int height) { }
        @Override public void setAdServerRequestingTimeout(int timeoutMs) { }
        @Override public void setAdCreativeLoadingTimeout(int timeoutMs) { }

        @Override
        public IXLinearAdSlot newPrerollAdSlot(String slotId, int maxDurationSec, int maxAds) {
            IXLinearAdSlot slot = () -> fire("EVENT_SLOT_ENDED");
            slots.put(slotId, slot);
            return slot;
        }

        @Override
        public IXLinearAdSlot getSlotById(String slotId) {
            return slots.get(slotId);
        }

        @Override
        public void addEventListener(String eventType, IOAdEventListener listener) {
            if (!listeners.containsKey(eventType)) {
                listeners.put(eventType, new ArrayList<IOAdEventListener>());
            }
            listeners.get(eventType).add(listener);
        }

        @Override
        public void submitRequest() {
            fire("EVENT_ERROR");
        }

        private void fire(final String type) {
            List<IOAdEventListener> list = listeners.get(type);
            if (list == null) {
                return;
            }
            IOAdEvent event = () -> type;
            for (IOAdEventListener listener : new ArrayList<>(list)) {
                listener.run(event);
            }
        }
    }
}
