package com.talnobex.common;

public interface WmExpressAdListener {
    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onNoAD(String message);
}
