/*
 * Lifecycle adapter that forwards events to a DefaultSkinObserver: ON_RESUME calls
 * startSkinObserver, ON_DESTROY calls stopSkinObserver, and every other event does nothing.
 */
package com.dratevan.dev.skin;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class DefaultSkinObserver_LifecycleAdapter implements GeneratedAdapter {
    final DefaultSkinObserver mReceiver;

    DefaultSkinObserver_LifecycleAdapter(DefaultSkinObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass has no handlers here, so it returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger present, the call only runs if approveCall accepts this method name
            // with call type 1.
            if (!hasLogger || logger.approveCall("startSkinObserver", 1)) {
                mReceiver.startSkinObserver();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("stopSkinObserver", 1)) {
                mReceiver.stopSkinObserver();
            }
            return;
        }
    }
}
