/*
 * Dagger members injector for DatingActivity. It holds four providers and, on each injectMembers
 * call, asks every provider for a value and writes it straight into a field of the activity. Those
 * fields are assigned directly from this class in the same package, so they cannot be private
 * there. The static inject methods can also be called one by one to set a single field.
 */
package com.dratevan.dev.ui.dating;

import com.google.gson.Gson;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingActivityMembersInjector implements MembersInjector<DatingActivity> {
    /**
     * Supplies the preferences store that ends up in the activity's userProfile field.
     */
    private final Provider<UserPreferences> dataStoreProvider;
    private final Provider<RCSendHelper> rongIMProvider;
    private final Provider<RCHelper> rongConversationProvider;
    private final Provider<Gson> gsonProvider;

    public DatingActivityMembersInjector(Provider<UserPreferences> dataStoreProvider,

        Provider<RCSendHelper> rongIMProvider,

        Provider<RCHelper> rongConversationProvider,

        Provider<Gson> gsonProvider)  {
        this.dataStoreProvider = dataStoreProvider;
        this.rongIMProvider = rongIMProvider;
        this.rongConversationProvider = rongConversationProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Static factory that only wraps the constructor, so callers can obtain an injector without
     * naming this class's constructor.
     */
    public static MembersInjector<DatingActivity> create(Provider<UserPreferences> dataStoreProvider,

        Provider<RCSendHelper> rongIMProvider,

        Provider<RCHelper> rongConversationProvider,

        Provider<Gson> gsonProvider) {
        return new DatingActivityMembersInjector(dataStoreProvider,
            rongIMProvider, rongConversationProvider, gsonProvider);
    }

    @Override
    public void injectMembers(DatingActivity instance) {
        // Each provider is queried on every call, in this fixed order, so a provider that creates
        // new objects gives each injected activity its own instance.
        injectDataStore(instance, dataStoreProvider.get());
        injectRongIM(instance, rongIMProvider.get());
        injectRongConversation(instance, rongConversationProvider.get());
        injectGson(instance, gsonProvider.get());
    }

    /**
     * The parameter names differ from the target fields: dataStore goes to userProfile, rongIM to
     * rongManager and rongConversation to rongConnection.
     */
    public static void injectDataStore(DatingActivity instance, UserPreferences dataStore) {
        instance.userProfile = dataStore;
    }

    public static void injectRongIM(DatingActivity instance, RCSendHelper rongIM) {
        instance.rongManager = rongIM;
    }

    public static void injectRongConversation(DatingActivity instance, RCHelper rongConversation) {
        instance.rongConnection = rongConversation;
    }

    public static void injectGson(DatingActivity instance, Gson gson) {
        instance.gson = gson;
    }
}
