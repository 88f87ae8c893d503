/*
 * Sets the V3 API service and AppPreferences on a RegisterBindTelephoneActivity. The providers are
 * captured once at construction. Each injectMembers call then takes one value from each, API
 * service first, and writes them through the static inject methods. Those methods assign fields
 * directly and can also be used on their own.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterBindTelephoneActivity_MembersInjector
    implements MembersInjector<RegisterBindTelephoneActivity> {
  /**
   * Typed to LoveNoteApiServiceV3, so the activity's apiService field must accept that interface
   * and not LoveNoteApiService.
   */
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public RegisterBindTelephoneActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RegisterBindTelephoneActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new RegisterBindTelephoneActivity_MembersInjector(
        apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RegisterBindTelephoneActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    // Preferences are resolved after the API service, so any work the preferences provider does
    // happens second.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiService(
      RegisterBindTelephoneActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(
      RegisterBindTelephoneActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
