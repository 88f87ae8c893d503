/*
 * Ties an EventBusExistanceRegister to a lifecycle: ON_CREATE calls its register method and
 * ON_DESTROY its unregister method, so the target stays registered for the owner's whole
 * existence. Other events are ignored. When hasLogger is true nothing runs, and when a logger is
 * present each method runs only if the logger approves that call.
 */
package com.dratevan.dev.ui.common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class EventBusExistanceRegister_LifecycleAdapter implements GeneratedAdapter {
    final EventBusExistanceRegister target;

    EventBusExistanceRegister_LifecycleAdapter(EventBusExistanceRegister target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLogger, MethodCallsLogger logger) {
        boolean hasLog0 = logger != null;
        if (hasLogger) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLog0 || logger.approveCall("register", 1)) {
                target.register();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLog0 || logger.approveCall("unregister", 1)) {
                target.unregister();
            }
            return;
        }
    }
}
