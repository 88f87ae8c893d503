/*
 * Fills the two injected fields of a SettingFragment: its user preferences and its API service.
 * injectMembers asks each provider for one instance, user preferences first and then the service,
 * and passes each to its static setter, which assigns the package-visible field directly. create
 * only wraps the two providers, and either setter can be called on its own to set a single field.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  public SettingFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    return new SettingFragment_MembersInjector(userPreferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectUserPreferences(
      SettingFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiService(SettingFragment instance, LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
