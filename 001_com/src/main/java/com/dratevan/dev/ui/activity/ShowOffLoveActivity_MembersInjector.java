/*
 * Fills the three injected fields of a ShowOffLoveActivity: user preferences, the API service and
 * a Gson instance. injectMembers takes one instance from each provider, in the order user
 * preferences, API service, Gson, and passes it to the matching static setter, which assigns the
 * package-visible field directly. create builds an injector from the three providers, and each
 * setter can also be called on its own to set one field.
 */
package com.dratevan.dev.ui.activity;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowOffLoveActivity_MembersInjector implements MembersInjector<ShowOffLoveActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  private final Provider<Gson> gsonProvider;

  public ShowOffLoveActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceV2Provider,
      Provider<Gson> gsonProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<ShowOffLoveActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceV2Provider,
      Provider<Gson> gsonProvider) {
    return new ShowOffLoveActivity_MembersInjector(userPreferencesProvider, apiServiceV2Provider, gsonProvider);
  }

  @Override
  public void injectMembers(ShowOffLoveActivity instance) {
    // Each get() is called once per injection, so whether this activity shares an instance with
    // others depends on how each provider is scoped.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectUserPreferences(
      ShowOffLoveActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      ShowOffLoveActivity instance, LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectGson(ShowOffLoveActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
