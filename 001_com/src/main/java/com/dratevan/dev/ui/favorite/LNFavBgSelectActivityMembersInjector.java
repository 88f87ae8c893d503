/*
 * Injects a Gson instance, the user preferences and the API service into LNFavBgSelectActivity.
 * injectMembers asks one provider per field, in the order Gson, preferences, API service. It
 * passes each value to a static setter that writes the field straight onto the activity. create is
 * the factory entry point and only wraps the three providers.
 */
package com.dratevan.dev.ui.favorite;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LNFavBgSelectActivityMembersInjector implements MembersInjector<LNFavBgSelectActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public LNFavBgSelectActivityMembersInjector(
      Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.gsonProvider = gsonProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LNFavBgSelectActivity> create(
      Provider<Gson> gsonProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new LNFavBgSelectActivityMembersInjector(
        gsonProvider, userPreferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(LNFavBgSelectActivity instance) {
    injectGson(instance, gsonProvider.get());
    // The preferences value lands in the activity field named persistence, so renaming either side
    // means changing this setter too.
    injectPersistence(instance, userPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Assigning the field directly requires it to be at least package-visible in
   * LNFavBgSelectActivity, which lives in this same package.
   */
  public static void injectGson(LNFavBgSelectActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPersistence(
      LNFavBgSelectActivity instance, UserPreferences persistence) {
    instance.persistence = persistence;
  }

  public static void injectApiService(
      LNFavBgSelectActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
