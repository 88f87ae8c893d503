package com.dratevan.dev;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dratevan.dev.contextutil.ActivityLifecycleAdapter;

import org.robolectric.shadows.ActivityReflector;
import org.robolectric.util.reflector.Reflector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The App of every test (Robolectric takes "Test" + the manifest's application class from the test classpath). When a
 * test ends, the screens it left open go through pause, stop and destroy, as leaving them does, and the favourites
 * widget's redraw stops: left open, their tickers (an SMS code's countdown, the bind code's timer) and late answers
 * post to the main thread from other threads, and a frame of their window could run in the next test's Robolectric
 * setup, before that test has an application (an NPE in ShadowActivityThread.currentApplication).
 */
public class TestApp extends App {
    /** The screens not yet destroyed, in the order they were made, with how far each came: created, started, resumed. */
    private final Map<Activity, Integer> open = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                open.put(activity, 0);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                open.put(activity, 1);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                open.put(activity, 2);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                open.put(activity, 1);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                open.put(activity, 0);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
            }
        });
    }

    /** Home, as the launcher leaves the app: every started screen is paused and stopped. */
    public void home() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Map.Entry<Activity, Integer> screen : new ArrayList<>(open.entrySet())) {
            if (screen.getValue() == 2) instrumentation.callActivityOnPause(screen.getKey());
            if (screen.getValue() > 0) Reflector.reflector(ActivityReflector.class, screen.getKey()).performStop(true, "home");
        }
    }

    /** Robolectric ends each test that made an App with this, before the next test's setup. */
    @Override
    public void onTerminate() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> screens = new ArrayList<>(open.keySet());
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity screen = screens.get(i);
            ActivityReflector lifecycle = Reflector.reflector(ActivityReflector.class, screen);
            if (open.get(screen) == 2) instrumentation.callActivityOnPause(screen);
            if (open.get(screen) == 1) lifecycle.performStop(true, "test over");
            instrumentation.callActivityOnDestroy(screen);
            if (lifecycle.getWindowAdded()) screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
        }
        stopFavWidgetTimer();
        // what closing them sent or stored (the IM stand-in's undelivered messages among it) is not the next test's
        try {
            AppStatics.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        super.onTerminate();
    }
}
