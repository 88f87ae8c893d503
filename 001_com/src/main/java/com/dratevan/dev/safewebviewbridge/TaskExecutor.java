package com.dratevan.dev.safewebviewbridge;

import android.os.Handler;
import android.os.Looper;

/** Runs bridge work on the main thread. */
public class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runTaskOnUiThread(Runnable task) {
        MAIN.post(task);
    }

    public static void scheduleTaskOnUiThread(long delayMillis, Runnable task) {
        MAIN.postDelayed(task, delayMillis);
    }
}
