/*
 * Dagger members injector for QuoteFavoriteActivity: it holds Providers for UserPreferences and
 * the API service, and injectMembers copies one value from each into the activity, preferences
 * first.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuoteFavoriteActivity_MembersInjector
    implements MembersInjector<QuoteFavoriteActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public QuoteFavoriteActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  /**
   * Static factory, equal to calling the constructor with the same two providers.
   */
  public static MembersInjector<QuoteFavoriteActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new QuoteFavoriteActivity_MembersInjector(
        userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(QuoteFavoriteActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  /**
   * UserPreferences is stored in the activity's userDao field, so code there reads preferences
   * under that name.
   */
  public static void injectUserPreferences(
      QuoteFavoriteActivity instance, UserPreferences userPreferences) {
    instance.userDao = userPreferences;
  }

  /**
   * The API service goes into apiService; both fields must be visible to this package for direct
   * assignment.
   */
  public static void injectApiServiceV2(
      QuoteFavoriteActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiService = apiServiceV2;
  }
}
