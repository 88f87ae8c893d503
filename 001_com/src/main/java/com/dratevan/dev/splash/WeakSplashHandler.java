/*
 * Handler that forwards messages to a weakly held listener, so queued messages don't keep it
 * alive; once it has been collected, messages are dropped.
 */
package com.dratevan.dev.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakSplashHandler extends Handler {

    private final WeakReference<MessageListener> listener;

    public WeakSplashHandler(MessageListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public WeakSplashHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read once into a local, so it cannot vanish between the null check and
        // the call.
        MessageListener l = listener.get();
        if (l == null || msg == null) {
            return;
        }
        l.onMessage(msg);
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
