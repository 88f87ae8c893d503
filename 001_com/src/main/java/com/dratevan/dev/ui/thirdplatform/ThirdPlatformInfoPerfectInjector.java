/*
 * Dagger members injector for ThirdPlatformInfoPerfect: it holds three providers, and
 * injectMembers takes one value from each, assigning apiService, userPreferences and preferences
 * in that order. The static inject methods set one field each, and create builds the injector.
 */
package com.dratevan.dev.ui.thirdplatform;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThirdPlatformInfoPerfectInjector implements MembersInjector<ThirdPlatformInfoPerfect> {
    private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;
    private final Provider<UserPreferences> userDataStoreProvider;
    private final Provider<AppPreferences> userInfoProvider;

    /**
     * Providers are stored, not called; each injectFields call asks every provider anew, so the
     * provider's scoping decides whether values are shared.
     */
    public ThirdPlatformInfoPerfectInjector(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider, Provider<UserPreferences> userDataStoreProvider, Provider<AppPreferences> userInfoProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.userDataStoreProvider = userDataStoreProvider;
        this.userInfoProvider = userInfoProvider;
    }

    public static void injectApiService(ThirdPlatformInfoPerfect instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
        instance.apiService = apiService;
    }

    public static void injectUserDataStore(ThirdPlatformInfoPerfect instance, UserPreferences userDataStore) {
        instance.userPreferences = userDataStore;
    }

    public static MembersInjector<ThirdPlatformInfoPerfect> create(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider, Provider<UserPreferences> userDataStoreProvider, Provider<AppPreferences> userInfoProvider) {
        return new ThirdPlatformInfoPerfectInjector(apiServiceProvider, userDataStoreProvider, userInfoProvider);
    }

    /**
     * The AppPreferences value is assigned to the field named preferences.
     */
    public static void injectUserInfo(ThirdPlatformInfoPerfect instance, AppPreferences userInfo) {
        instance.preferences = userInfo;
    }

    @Override
    public void injectMembers(ThirdPlatformInfoPerfect instance) {
        injectFields(instance);
    }

    public void injectFields(ThirdPlatformInfoPerfect instance) {
        injectApiService(instance, this.apiServiceProvider.get());
        injectUserDataStore(instance, this.userDataStoreProvider.get());
        injectUserInfo(instance, this.userInfoProvider.get());
    }
}
