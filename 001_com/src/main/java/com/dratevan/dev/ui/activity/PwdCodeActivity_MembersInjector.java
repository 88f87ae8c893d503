/*
 * Dagger members injector for PwdCodeActivity: injectMembers takes one value from each of its two
 * Providers and writes it into the activity, the API service first and then the user preferences.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PwdCodeActivity_MembersInjector
    implements MembersInjector<PwdCodeActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public PwdCodeActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<PwdCodeActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new PwdCodeActivity_MembersInjector(apiServiceV2Provider, userPreferencesProvider);
  }

  /**
   * The providers are read on each call, so every injection asks them anew.
   */
  @Override
  public void injectMembers(PwdCodeActivity instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * The method keeps the provider's name but writes the activity's apiService field, which must be
   * visible from this package for direct assignment.
   */
  public static void injectApiServiceV2(
      PwdCodeActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiService = apiServiceV2;
  }

  /**
   * Likewise the UserPreferences value goes into the field named userProfileStore.
   */
  public static void injectUserPreferences(
      PwdCodeActivity instance, UserPreferences userPreferences) {
    instance.userProfileStore = userPreferences;
  }
}
