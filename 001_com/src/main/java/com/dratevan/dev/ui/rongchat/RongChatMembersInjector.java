/*
 * Dagger members injector that fills nine fields of RongChatActivity. The constructor stores one
 * Provider per field. injectMembers delegates to injectFields, which calls each provider's get()
 * in a fixed order and assigns the result through a static setter. Each setter writes an activity
 * field directly, so those fields cannot be private, and a setter can also be called alone to set
 * just that one field.
 */
package com.dratevan.dev.ui.rongchat;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RongChatMembersInjector implements MembersInjector<RongChatActivity> {
    /**
     * Provider names need not match their types. This one supplies UserPreferences for the
     * mPreferences field.
     */
    private final Provider<UserPreferences> chatRepositoryProvider;
    /**
     * Supplies AppPreferences for the mAppPreferences field.
     */
    private final Provider<AppPreferences> persistenceProvider;
    private final Provider<UserDatabase> userDatabaseProvider;
    private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
    private final Provider<ChatPresenter> chatPresenterProvider;
    /**
     * Supplies the RCHelper stored in mRongHelper.
     */
    private final Provider<RCHelper> rongCloudSenderProvider;
    /**
     * Supplies the RCSendHelper stored in mRongSendHelper.
     */
    private final Provider<RCSendHelper> rongCloudClientProvider;
    /**
     * Supplies the ChatTarget stored in mRongCache.
     */
    private final Provider<ChatTarget> rcManagerProvider;
    private final Provider<Gson> gsonProvider;

    /**
     * Holds providers only. Nothing is resolved here, so each injection gets whatever the
     * providers return when injectFields runs.
     */
    public RongChatMembersInjector(Provider<UserPreferences> chatRepositoryProvider, Provider<AppPreferences> persistenceProvider, Provider<UserDatabase> userDatabaseProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<ChatPresenter> chatPresenterProvider, Provider<RCHelper> rongCloudSenderProvider, Provider<RCSendHelper> rongCloudClientProvider, Provider<ChatTarget> rcManagerProvider, Provider<Gson> gsonProvider) {
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.persistenceProvider = persistenceProvider;
        this.userDatabaseProvider = userDatabaseProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.chatPresenterProvider = chatPresenterProvider;
        this.rongCloudSenderProvider = rongCloudSenderProvider;
        this.rongCloudClientProvider = rongCloudClientProvider;
        this.rcManagerProvider = rcManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public void injectMembers(RongChatActivity instance) {
        injectFields(instance);
    }

    public static MembersInjector<RongChatActivity> create(Provider<UserPreferences> chatRepositoryProvider, Provider<AppPreferences> persistenceProvider, Provider<UserDatabase> userDatabaseProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<ChatPresenter> chatPresenterProvider, Provider<RCHelper> rongCloudSenderProvider, Provider<RCSendHelper> rongCloudClientProvider, Provider<ChatTarget> rcManagerProvider, Provider<Gson> gsonProvider) {
        return new RongChatMembersInjector(chatRepositoryProvider, persistenceProvider, userDatabaseProvider, apiServiceProvider, chatPresenterProvider, rongCloudSenderProvider, rongCloudClientProvider, rcManagerProvider, gsonProvider);
    }

    /**
     * Resolves providers in declaration order, UserPreferences first and Gson last. Calling it
     * again resolves them all again and overwrites all nine fields.
     */
    public void injectFields(RongChatActivity instance) {
        setChatRepository(instance, chatRepositoryProvider.get());
        setPersistenceStore(instance, persistenceProvider.get());
        setUserDatabase(instance, userDatabaseProvider.get());
        setApiService(instance, apiServiceProvider.get());
        setChatPresenter(instance, chatPresenterProvider.get());
        setRongCloudSender(instance, rongCloudSenderProvider.get());
        setRongCloudClient(instance, rongCloudClientProvider.get());
        setChatTarget(instance, rcManagerProvider.get());
        setGson(instance, gsonProvider.get());
    }

    public static void setChatRepository(RongChatActivity instance, UserPreferences chatRepository) {
        instance.mPreferences = chatRepository;
    }

    public static void setPersistenceStore(RongChatActivity instance, AppPreferences persistenceStore) {
        instance.mAppPreferences = persistenceStore;
    }

    public static void setUserDatabase(RongChatActivity instance, UserDatabase userDatabase) {
        instance.mUserDb = userDatabase;
    }

    public static void setApiService(RongChatActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
        instance.mService = apiService;
    }

    public static void setChatPresenter(RongChatActivity instance, ChatPresenter chatPresenter) {
        instance.chatPresenter = chatPresenter;
    }

    public static void setRongCloudSender(RongChatActivity instance, RCHelper rongCloudSender) {
        instance.mRongHelper = rongCloudSender;
    }

    public static void setRongCloudClient(RongChatActivity instance, RCSendHelper rongCloudClient) {
        instance.mRongSendHelper = rongCloudClient;
    }

    public static void setChatTarget(RongChatActivity instance, ChatTarget chatTarget) {
        instance.mRongCache = chatTarget;
    }

    public static void setGson(RongChatActivity instance, Gson gson) {
        instance.gson = gson;
    }
}
