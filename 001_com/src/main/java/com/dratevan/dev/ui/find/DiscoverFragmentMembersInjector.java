/*
 * Fills the two @Inject fields of DiscoverFragment from providers, in the dagger MembersInjector
 * style. create and the constructor only capture the providers. injectMembers delegates to
 * injectFields, which calls get() once on each provider per injection and assigns the results
 * through the static setters. The setters write the package-private fields directly, which works
 * only because this class shares the fragment's package. Injection must happen before the fragment
 * reads userStore, as onCreateView and loadPopUps do.
 */
package com.dratevan.dev.ui.find;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DiscoverFragmentMembersInjector implements MembersInjector<DiscoverFragment> {
    private final Provider<UserPreferences> userStoreProvider;
    private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

    public DiscoverFragmentMembersInjector(Provider<UserPreferences> userStoreProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
        this.userStoreProvider = userStoreProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<DiscoverFragment> create(Provider<UserPreferences> userStoreProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
        return new DiscoverFragmentMembersInjector(userStoreProvider, apiServiceProvider);
    }

    @Override
    public void injectMembers(DiscoverFragment instance) {
        injectFields(instance);
    }

    public void injectFields(DiscoverFragment instance) {
        setUserStore(instance, userStoreProvider.get());
        setApiService(instance, apiServiceProvider.get());
    }


    public static void setUserStore(DiscoverFragment instance, UserPreferences userStore) {
        instance.userStore = userStore;
    }

    public static void setApiService(DiscoverFragment instance, LoveNoteApiClient.LoveNoteApiService apiService) {
        instance.apiService = apiService;
    }
}
