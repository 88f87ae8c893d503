/*
 * Dagger members injector for FingerprintLockFragment: injectMembers takes one value from each
 * Provider and writes it straight into the fragment's two package-private @Inject fields. Because
 * those fields are package-private, the static setters only work from the fragment's own package.
 */
package com.dratevan.dev.ui.compose;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FingerprintLockInjector implements MembersInjector<FingerprintLockFragment> {
    private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
    private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider;

    public FingerprintLockInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider) {
        this.apiServiceProvider = apiServiceProvider;
        this.apiServiceV3Provider = apiServiceV3Provider;
    }

    /**
     * Static factory that only wraps the two providers in a new injector.
     */
    public static MembersInjector<FingerprintLockFragment> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider) {
        return new FingerprintLockInjector(apiServiceProvider, apiServiceV3Provider);
    }

    @Override
    public void injectMembers(FingerprintLockFragment instance) {
        injectFields(instance);
    }

    public void injectFields(FingerprintLockFragment instance) {
        // get() is called on each provider for every injection, so the binding's scope decides
        // whether fragments share a service instance.
        injectApiService(instance, this.apiServiceProvider.get());
        injectApiServiceV3(instance, this.apiServiceV3Provider.get());
    }

    public static void injectApiService(FingerprintLockFragment instance, LoveNoteApiClient.LoveNoteApiService apiService) {
        instance.apiService = apiService;
    }

    public static void injectApiServiceV3(FingerprintLockFragment instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiServiceV3) {
        instance.apiServiceV3 = apiServiceV3;
    }
}
