/*
 * Hands BindTelephoneActivity its V3 API service and user preferences. Dagger calls injectMembers,
 * which forwards to injectActivity, and that method pulls one value from each stored provider into
 * the activity's fields. The two static setters assign a single field from a value supplied by the
 * caller, without touching any provider.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindTelephoneActivityMembersInjector implements MembersInjector<BindTelephoneActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider;

  private final Provider<UserPreferences> userDataProvider;

  public BindTelephoneActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userDataProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<BindTelephoneActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userDataProvider) {
    return new BindTelephoneActivityMembersInjector(apiServiceV3Provider, userDataProvider);
  }

  @Override
  public void injectMembers(BindTelephoneActivity instance) {
    injectActivity(instance);
  }

  /**
   * Runs fresh get() calls on each injection. The API field receives the V3 service type, so the
   * activity's apiService must be declared with that type for the assignment to compile.
   */
  public void injectActivity(BindTelephoneActivity instance) {
    instance.apiService = apiServiceV3Provider.get();
    instance.userPreferences = userDataProvider.get();
  }

  public static void injectApiService(BindTelephoneActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserData(BindTelephoneActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
