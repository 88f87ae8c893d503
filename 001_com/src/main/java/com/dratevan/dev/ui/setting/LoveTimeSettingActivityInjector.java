/*
 * Dagger members injector for LoveTimeSettingActivity. The two providers given to create are kept
 * in fields, and each injectMembers call reads one UserPreferences and one LoveNoteApiService and
 * assigns them, preferences first, to infoStore and apiService.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoveTimeSettingActivityInjector implements MembersInjector<LoveTimeSettingActivity> {
  private final Provider<UserPreferences> storeProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  public LoveTimeSettingActivityInjector(
      Provider<UserPreferences> storeProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.storeProvider = storeProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LoveTimeSettingActivity> create(
      Provider<UserPreferences> storeProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    return new LoveTimeSettingActivityInjector(storeProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(LoveTimeSettingActivity instance) {
    injectFields(instance);
  }

  /**
   * A fresh get() per provider on every call; nothing is cached in this class between injections.
   */
  public void injectFields(LoveTimeSettingActivity instance) {
    injectStore(instance, storeProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Writes into infoStore, the name the activity uses for its UserPreferences.
   */
  public static void injectStore(LoveTimeSettingActivity instance, UserPreferences store) {
    instance.infoStore = store;
  }

  public static void injectApiService(LoveTimeSettingActivity instance,
      LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
