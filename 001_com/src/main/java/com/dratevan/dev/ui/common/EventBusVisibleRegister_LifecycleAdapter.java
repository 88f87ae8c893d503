/*
 * Ties an EventBusVisibleRegister to a lifecycle: ON_RESUME calls its register method and ON_PAUSE
 * its unregister method, so the target is registered only while the owner is resumed. Other events
 * are ignored. When hasLogger is true nothing runs, and when a logger is present it must approve
 * each call first.
 */
package com.dratevan.dev.ui.common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EventBusVisibleRegister_LifecycleAdapter implements GeneratedAdapter {
    final EventBusVisibleRegister target;

    EventBusVisibleRegister_LifecycleAdapter(EventBusVisibleRegister target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLogger, MethodCallsLogger logger) {
        boolean hasLog0 = logger != null;
        if (hasLogger) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLog0 || logger.approveCall("register", 1)) {
                target.register();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLog0 || logger.approveCall("unregister", 1)) {
                target.unregister();
            }
            return;
        }
    }
}
