package com.dratevan.dev.util.cameraview;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread for camera work such as decoding a picture. */
public class WorkerHandler {
    private static Handler handler;

    private static synchronized Handler get() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("CameraWorker");
            thread.setDaemon(true);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /** Runs the task on the worker thread. */
    public static void run(Runnable task) {
        get().post(task);
    }
}
