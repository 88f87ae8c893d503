/*
 * Fills the dependency fields of RongChatActivity through Dagger. It holds four providers, and
 * injectMembers takes one instance from each and assigns it to the activity's mPreferences,
 * mUserDb, mService and gson fields. The static inject methods let each field be set on its own,
 * for example in tests. The assignments need those fields to be visible from this package.
 */
package com.dratevan.dev.ui.rongchat;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RongChatActivity_MembersInjector implements MembersInjector<RongChatActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public RongChatActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Does the same as the constructor; the provider order must match userPreferences, userDatabase,
   * apiService, gson.
   */
  public static MembersInjector<RongChatActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new RongChatActivity_MembersInjector(
        userPreferencesProvider, userDatabaseProvider, apiServiceProvider, gsonProvider);
  }

  @Override
  public void injectMembers(RongChatActivity instance) {
    // get() is called once per provider on each injection; whether that returns a new or a shared
    // object depends on how the provider is bound.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectUserPreferences(RongChatActivity instance,
      UserPreferences userPreferences) {
    // Plain field writes with no null check, so a provider that yields null leaves the field null.
    instance.mPreferences = userPreferences;
  }

  public static void injectUserDatabase(RongChatActivity instance, UserDatabase userDatabase) {
    instance.mUserDb = userDatabase;
  }

  public static void injectApiService(RongChatActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.mService = apiService;
  }

  public static void injectGson(RongChatActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
