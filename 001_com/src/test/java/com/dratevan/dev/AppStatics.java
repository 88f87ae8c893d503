package com.dratevan.dev;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.LNChallengeApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.ui.mainpage.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Lets a test start its own App against its own backend in a JVM where another test has started one: the app's
 * API clients keep the service they first build (with that time's host) in static fields, which outlive a test, and
 * the crash handler App installs hands on to the handler before it (a second App would hand it to itself), and a
 * main page a test left open would close the next test's launcher at once.
 */
public final class AppStatics {
    private AppStatics() {
    }

    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[]{SingleApi.class, PayApi.class, QuestionApi.class, CheckChallengeApi.class,
                LoveNoteApiClient.class, AiyaApiClient.class, AccountApi.class, LNChallengeApiClient.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().isInterface() && f.getType().getSimpleName().contains("Service")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field built = RetrofitManager.class.getDeclaredField("retrofitInstances");
        built.setAccessible(true);
        ((Map<?, ?>) built.get(RetrofitManager.SINGLETON)).clear();
        Thread.setDefaultUncaughtExceptionHandler(null);
        MainActivity.INSTANCE = null;
    }
}
