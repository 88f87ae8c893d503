package com.dratevan.dev;

import android.content.SharedPreferences;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.LNChallengeApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.network.api.AccountApi;
import com.dratevan.dev.network.api.ActiveApi;
import com.dratevan.dev.network.api.AdApi;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.CinemaApi;
import com.dratevan.dev.network.api.ContentApi;
import com.dratevan.dev.network.api.HomelandApi;
import com.dratevan.dev.network.api.InformationApi;
import com.dratevan.dev.network.api.InvisibleLoginApi;
import com.dratevan.dev.network.api.LoverApi;
import com.dratevan.dev.network.api.MainPageBgApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.QiNiuApi;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.persistence.DatabaseManager;
import com.dratevan.dev.rongcould.OtherHelper;
import com.dratevan.dev.rongcould.RongHelper;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.util.LNSPUtils;

import io.rong.imlib.RongIMClient;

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
                LoveNoteApiClient.class, AiyaApiClient.class, AccountApi.class, ActiveApi.class, AdApi.class,
                CinemaApi.class, ContentApi.class, HomelandApi.class, InformationApi.class, InvisibleLoginApi.class,
                LoverApi.class, MainPageBgApi.class, QiNiuApi.class, LNChallengeApiClient.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().isInterface() && f.getType().getSimpleName().contains("Service")) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // LNSPUtils keeps each preferences file of the first App it met; a later test's App has files of its own.
        for (Field f : LNSPUtils.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == SharedPreferences.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        Field built = RetrofitManager.class.getDeclaredField("retrofitInstances");
        built.setAccessible(true);
        ((Map<?, ?>) built.get(RetrofitManager.SINGLETON)).clear();
        // The IM stand-in keeps what a user has not yet received by user id, and the next test's backend gives those ids again.
        Field pending = RongIMClient.class.getDeclaredField("pending");
        pending.setAccessible(true);
        ((Map<?, ?>) pending.get(null)).clear();
        // The older chat helpers keep the first user's message database and appointment preferences of an earlier App.
        for (Class<?> c : new Class<?>[]{RongHelper.class, OtherHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // DatabaseManager keeps the first App's cache database (the face panel's sticker packages are cached there).
        Field cache = DatabaseManager.class.getDeclaredField("database");
        cache.setAccessible(true);
        cache.set(null, null);
        Thread.setDefaultUncaughtExceptionHandler(null);
        MainActivity.INSTANCE = null;
        // A film's heartbeat runs on its own timer and would post to the next test's main thread.
        com.dratevan.dev.ui.film.CinemaHeartBeatManager.SINGLETON.stopHeartBeat();
    }
}
