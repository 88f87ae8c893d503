package com.talnobex.allmodules.listener;

public interface BannerDestroyListener {
    void onBannerViewDetached();
}
