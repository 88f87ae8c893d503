/*
 * Gives AiyaSearchActivity its user preferences and an AiyaApiServiceV3, taken from two Dagger
 * providers each time injectMembers runs and assigned straight into the activity's fields.
 */
package com.dratevan.dev.ui.aiya.search;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiyaSearchActivity_MembersInjector implements MembersInjector<AiyaSearchActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider;

  public AiyaSearchActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AiyaSearchActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    // No validation happens here; a null provider fails only when injectMembers calls it.
    return new AiyaSearchActivity_MembersInjector(userPreferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(AiyaSearchActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    // The field is named apiService but holds the AiyaApiServiceV3 binding. Switching to another
    // service type means changing the provider type in the field, constructor and create together.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectUserPreferences(AiyaSearchActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiService(AiyaSearchActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiService) {
    // Plain assignment, so the activity field must be reachable from this package, and null is
    // stored as is.
    instance.apiService = apiService;
  }
}
