/*
 * Fills a DatingDetailActivity's three dependencies, namely user preferences, the
 * LoveNoteApiService and Gson, from Dagger providers. injectMembers resolves them in that order
 * with one get() each per call. Each static setter assigns one field directly, and callers that
 * already hold the objects can use the setters too.
 */
package com.dratevan.dev.ui.dating.history;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingDetailActivity_MembersInjector
    implements MembersInjector<DatingDetailActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  private final Provider<Gson> gsonProvider;

  public DatingDetailActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<Gson> gsonProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DatingDetailActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<Gson> gsonProvider) {
    return new DatingDetailActivity_MembersInjector(userPreferencesProvider, apiServiceV2Provider, gsonProvider);
  }

  @Override
  public void injectMembers(DatingDetailActivity instance) {
    // Each field is set independently, so if a later provider throws, the earlier fields stay set
    // and the later ones remain unset.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectUserPreferences(DatingDetailActivity instance,
      UserPreferences userPreferences) {
    // User preferences are stored in the field named cache.
    instance.cache = userPreferences;
  }

  public static void injectApiServiceV2(DatingDetailActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    // The provider carries a V2 name, but the field it fills is apiService.
    instance.apiService = apiServiceV2;
  }

  public static void injectGson(DatingDetailActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
