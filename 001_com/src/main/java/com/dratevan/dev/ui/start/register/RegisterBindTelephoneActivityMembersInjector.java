/*
 * Dagger members injector for RegisterBindTelephoneActivity: injectMembers asks each of its two
 * providers for a value and assigns it straight to the activity's apiService and userStore fields.
 * Those fields are therefore filled only after injectMembers runs, and they must stay visible to
 * this package.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterBindTelephoneActivityMembersInjector implements MembersInjector<RegisterBindTelephoneActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<AppPreferences> userStoreProvider;

  public RegisterBindTelephoneActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> userStoreProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userStoreProvider = userStoreProvider;
  }

  /**
   * Static factory that wraps the two providers without calling them, so no values are fetched
   * until injectMembers runs.
   */
  public static MembersInjector<RegisterBindTelephoneActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> userStoreProvider) {
    return new RegisterBindTelephoneActivityMembersInjector(
        apiServiceProvider, userStoreProvider);
  }

  @Override
  public void injectMembers(RegisterBindTelephoneActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectUserStore(instance, userStoreProvider.get());
  }

  /**
   * These static setters let a single field be assigned without going through a provider.
   */
  public static void injectApiService(
      RegisterBindTelephoneActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserStore(
      RegisterBindTelephoneActivity instance, AppPreferences userStore) {
    instance.userStore = userStore;
  }
}
