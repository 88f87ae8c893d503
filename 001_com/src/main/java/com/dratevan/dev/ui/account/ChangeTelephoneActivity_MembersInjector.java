/*
 * Fills ChangeTelephoneActivity's apiService with a LoveNoteApiServiceV3 and its userPreferences
 * with a UserPreferences object, each taken from a Provider saved by the constructor.
 * injectMembers gets one value per Provider on each call, so injecting twice asks each Provider
 * twice. The static setters do the actual assignment and can be used by themselves, and create
 * returns a new injector over the given providers.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeTelephoneActivity_MembersInjector
    implements MembersInjector<ChangeTelephoneActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ChangeTelephoneActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ChangeTelephoneActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ChangeTelephoneActivity_MembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ChangeTelephoneActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      ChangeTelephoneActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    // Plain assignment: any earlier value in the field is overwritten.
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      ChangeTelephoneActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
