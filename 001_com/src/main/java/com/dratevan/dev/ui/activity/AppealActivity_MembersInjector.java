/*
 * Dagger members injector for AppealActivity. It keeps three providers: user preferences, app
 * preferences and the AiyaApiServiceV2 service. injectMembers takes one value from each and writes
 * them to the activity's userPreferences, preferences and apiService fields, in that order. Each
 * static method does one field assignment, and the create factory only wraps the three providers.
 * All three fields are filled before the injection call returns.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppealActivity_MembersInjector implements MembersInjector<AppealActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceProvider;

  public AppealActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AppealActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceProvider) {
    return new AppealActivity_MembersInjector(userPreferencesProvider, preferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(AppealActivity instance) {
    // Each provider is asked for a value on every injection. The order of these calls matters only
    // if one binding depends on another's side effects.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectUserPreferences(
      AppealActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPreferences(AppealActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectApiService(
      AppealActivity instance, AiyaApiClient.AiyaApiServiceV2 apiService) {
    instance.apiService = apiService;
  }
}
