package com.dratevan.dev.ui.mainpage;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<UserPreferences> localStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RCHelper> rongCloudProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public MainActivity_MembersInjector(
      Provider<UserDatabase> userDatabaseProvider,
      Provider<UserPreferences> localStoreProvider,
      Provider<Gson> gsonProvider,
      Provider<RCHelper> rongCloudProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.userDatabaseProvider = userDatabaseProvider;
    this.localStoreProvider = localStoreProvider;
    this.gsonProvider = gsonProvider;
    this.rongCloudProvider = rongCloudProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<UserDatabase> userDatabaseProvider,
      Provider<UserPreferences> localStoreProvider,
      Provider<Gson> gsonProvider,
      Provider<RCHelper> rongCloudProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new MainActivity_MembersInjector(
        userDatabaseProvider,
        localStoreProvider,
        gsonProvider,
        rongCloudProvider,
        apiServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectLocalStore(instance, localStoreProvider.get());
    injectGson(instance, gsonProvider.get());
    injectRongCloudManager(instance, rongCloudProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectUserDatabase(MainActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectLocalStore(MainActivity instance, UserPreferences localStore) {
    instance.dataSource = localStore;
  }

  public static void injectGson(MainActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectRongCloudManager(MainActivity instance, RCHelper rongCloudManager) {
    instance.rongCloudManager = rongCloudManager;
  }

  public static void injectApiService(MainActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.loveNoteApiService = apiService;
  }
}
