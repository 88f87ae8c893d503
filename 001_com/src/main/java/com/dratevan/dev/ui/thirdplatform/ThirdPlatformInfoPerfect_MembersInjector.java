/*
 * Dagger members injector for ThirdPlatformInfoPerfect. It keeps three providers; on each
 * injectMembers call it takes one value from each and assigns them to the instance's apiService,
 * userPreferences and preferences fields, in that order. The static inject methods set a single
 * field each, and create is a factory that builds an injector from the three providers.
 */
package com.dratevan.dev.ui.thirdplatform;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThirdPlatformInfoPerfect_MembersInjector implements MembersInjector<ThirdPlatformInfoPerfect> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public ThirdPlatformInfoPerfect_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Takes the same three providers as the constructor, in the same order.
   */
  public static MembersInjector<ThirdPlatformInfoPerfect> create(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider, Provider<UserPreferences> userPreferencesProvider, Provider<AppPreferences> preferencesProvider) {
      return new ThirdPlatformInfoPerfect_MembersInjector(apiServiceProvider, userPreferencesProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ThirdPlatformInfoPerfect instance) {
    // get() is called once per provider on every injection, so whether two instances share a value
    // depends on how each provider is scoped.
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiService(ThirdPlatformInfoPerfect instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(ThirdPlatformInfoPerfect instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectPreferences(ThirdPlatformInfoPerfect instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
