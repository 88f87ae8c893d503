/*
 * Routes lifecycle events of an observed owner to a HomeViewModel: start begins its auto play,
 * stop ends it, and every other event does nothing.
 */
package com.dratevan.dev.ui.home;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HomeViewModel_LifecycleAdapter implements GeneratedAdapter {
    final HomeViewModel mReceiver;

    HomeViewModel_LifecycleAdapter(HomeViewModel receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged as on-any are ignored, since the receiver has no handler for every event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, startAutoPlay runs only if approveCall allows it; without one it
            // always runs.
            if (!hasLogger || logger.approveCall("startAutoPlay", 1)) {
                mReceiver.startAutoPlay();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopAutoPlay", 1)) {
                mReceiver.stopAutoPlay();
            }
            return;
        }
    }
}
