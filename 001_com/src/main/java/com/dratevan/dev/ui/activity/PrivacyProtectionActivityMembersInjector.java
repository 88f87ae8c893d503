/*
 * Supplies PrivacyProtectionActivity with preferences and an API service resolved from providers
 * each time injectMembers runs, settings first. The values go into the preferences and
 * apiServiceV2 fields, and the static methods let one field be set without the other.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class PrivacyProtectionActivityMembersInjector implements MembersInjector<PrivacyProtectionActivity> {
  private final Provider<UserPreferences> settingsProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public PrivacyProtectionActivityMembersInjector(Provider<UserPreferences> settingsProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Only keeps the two providers; no instance is created until injectMembers calls get.
   */
  public static MembersInjector<PrivacyProtectionActivity> create(
      Provider<UserPreferences> settingsProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new PrivacyProtectionActivityMembersInjector(settingsProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(PrivacyProtectionActivity instance) {
    injectSettings(instance, settingsProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectSettings(PrivacyProtectionActivity instance,
      UserPreferences settings) {
    instance.preferences = settings;
  }

  /**
   * The service is stored in apiServiceV2, not in a field named apiService.
   */
  public static void injectApiService(PrivacyProtectionActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiServiceV2 = apiService;
  }
}
