package com.talnobex.allmodules.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.talnobex.allmodules.listener.BannerDestroyListener;

/**
 * Holds a banner inside the host's container and tells its listener when it leaves the window, so
 * the banner's refreshing can stop with the screen that showed it.
 */
public class BannerDestoryView extends LinearLayout {
    private BannerDestroyListener bannerDestroyListener;

    public BannerDestoryView(Context context) {
        super(context);
    }

    public void setBannerDestroyListener(BannerDestroyListener listener) {
        this.bannerDestroyListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bannerDestroyListener != null) {
            bannerDestroyListener.onBannerViewDetached();
        }
    }
}
