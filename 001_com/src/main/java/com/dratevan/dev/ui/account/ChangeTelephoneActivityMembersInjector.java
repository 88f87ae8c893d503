/*
 * Wires ChangeTelephoneActivity with the V3 API service and user preferences. Dagger invokes
 * injectMembers, which forwards to injectActivity, and that method asks each of the two stored
 * providers for a value and assigns it to the activity. The static injectApiService and
 * injectUserData let a caller set either field directly from an existing object.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeTelephoneActivityMembersInjector implements MembersInjector<ChangeTelephoneActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider;

  private final Provider<UserPreferences> userDataProvider;

  public ChangeTelephoneActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userDataProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<ChangeTelephoneActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userDataProvider) {
    return new ChangeTelephoneActivityMembersInjector(apiServiceV3Provider, userDataProvider);
  }

  @Override
  public void injectMembers(ChangeTelephoneActivity instance) {
    injectActivity(instance);
  }

  /**
   * Both fields are overwritten on every call. Injecting the same activity twice replaces the
   * earlier values with whatever the providers return next.
   */
  public void injectActivity(ChangeTelephoneActivity instance) {
    instance.apiService = apiServiceV3Provider.get();
    instance.userPreferences = userDataProvider.get();
  }

  public static void injectApiService(ChangeTelephoneActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserData(ChangeTelephoneActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
