/*
 * Copies two dependencies into a BirthdaySettingActivity for Dagger. create or the constructor
 * keeps one provider per dependency, and injectMembers delegates to injectFields. injectFields
 * pulls a UserPreferences and then a LoveNoteApiService and writes them into the activity's
 * userRepository and apiService fields through the static setters.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BirthdaySettingActivityInjector implements MembersInjector<BirthdaySettingActivity> {
  private final Provider<UserPreferences> storeProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  public BirthdaySettingActivityInjector(
      Provider<UserPreferences> storeProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.storeProvider = storeProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<BirthdaySettingActivity> create(
      Provider<UserPreferences> storeProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    return new BirthdaySettingActivityInjector(storeProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(BirthdaySettingActivity instance) {
    injectFields(instance);
  }

  /**
   * Each call asks both providers again via get(), store first and API service second. Whether the
   * same objects come back depends on how the providers are scoped.
   */
  public void injectFields(BirthdaySettingActivity instance) {
    injectStore(instance, storeProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Static, so other code can set this one field on its own; the preferences go into
   * userRepository, not a field called store.
   */
  public static void injectStore(BirthdaySettingActivity instance, UserPreferences store) {
    instance.userRepository = store;
  }

  public static void injectApiService(BirthdaySettingActivity instance,
      LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
