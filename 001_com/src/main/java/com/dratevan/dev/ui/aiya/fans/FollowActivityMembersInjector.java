package com.dratevan.dev.ui.aiya.fans;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.google.gson.Gson;

/** Sets the injected fields of FollowActivity. */
public final class FollowActivityMembersInjector {
    private FollowActivityMembersInjector() {
    }

    public static void injectApiService(FollowActivity instance, AiyaApiClient.AiyaApiServiceV4 apiService) {
        instance.apiService = apiService;
    }

    public static void injectStore(FollowActivity instance, Gson store) {
        instance.store = store;
    }

    public static void injectPreferences(FollowActivity instance, AiyaPreferences preferences) {
        instance.preferences = preferences;
    }
}
