/*
 * Provides a RegisterThirdActivity with LoveNoteApiService and AppPreferences. injectMembers
 * resolves both providers, API service then preferences, and assigns them through static methods
 * that write the fields directly and can be called without an injector.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterThirdActivity_MembersInjector
    implements MembersInjector<RegisterThirdActivity> {
  /**
   * The other register screens in this package take LoveNoteApiServiceV3, but this one uses
   * LoveNoteApiService, so the activity's field type must match it.
   */
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public RegisterThirdActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RegisterThirdActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new RegisterThirdActivity_MembersInjector(apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RegisterThirdActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiService(
      RegisterThirdActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(RegisterThirdActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
