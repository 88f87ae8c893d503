/*
 * Dagger member injector for InfoActivity: it holds one Provider for each @Inject field.
 * injectMembers asks each provider for a value on every call and assigns it straight to the
 * activity's package-visible fields. The static inject methods let the two fields be set one at a
 * time.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoActivity_MembersInjector implements MembersInjector<InfoActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public InfoActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<InfoActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new InfoActivity_MembersInjector(userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(InfoActivity instance) {
    // The user preferences are injected before the API service; each get() may return a new or
    // shared instance, depending on the provider's binding.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectUserPreferences(
      InfoActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      InfoActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
