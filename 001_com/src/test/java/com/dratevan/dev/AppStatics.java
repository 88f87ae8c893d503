package com.dratevan.dev;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import java.lang.reflect.Field;

/**
 * Lets a test start its own App in a JVM where another test has started one: LeakCanary installs only once per
 * process, and the V2 API service keeps the backend host of its first use.
 */
public final class AppStatics {
    private AppStatics() {
    }

    public static void reset() throws Exception {
        clear(LoveNoteApiClient.class, "sLoveNoteApiService_V2");
        clear(Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals"), "installedRefWatcher");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
