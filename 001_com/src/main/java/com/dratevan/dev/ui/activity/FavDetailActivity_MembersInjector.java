/*
 * Gives a FavDetailActivity a UserPreferences and a LoveNoteApiService, each taken from its own
 * Provider. injectMembers fetches both values afresh on every call and passes them to the two
 * static setters. The setters write the activity's fields directly and can also be called on their
 * own, without building an injector.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavDetailActivity_MembersInjector
    implements MembersInjector<FavDetailActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  public FavDetailActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<FavDetailActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    return new FavDetailActivity_MembersInjector(
        userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(FavDetailActivity instance) {
    // Preferences are written first and the API service second; each value comes from its own
    // provider's get().
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectUserPreferences(
      FavDetailActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      FavDetailActivity instance,
      LoveNoteApiService apiServiceV2) {
    // The value passed as apiServiceV2 is stored in the activity's field named apiService, so a
    // rename on either side must keep this mapping.
    instance.apiService = apiServiceV2;
  }
}
