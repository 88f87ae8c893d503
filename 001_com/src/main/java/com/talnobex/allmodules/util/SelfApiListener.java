package com.talnobex.allmodules.util;

/**
 * Told when the mediation's own (API) ads have none to show, so the next source is tried.
 */
public interface SelfApiListener {
    void nextAd();
}
