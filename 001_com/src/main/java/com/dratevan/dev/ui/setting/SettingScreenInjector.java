/*
 * Dagger members injector for SettingFragment rather than an activity. injectMembers delegates to
 * injectFields, which reads a UserPreferences, a LoveNoteApiService and an RCHelper from their
 * providers and stores them in userPreferences, apiService and rongHelper.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingScreenInjector implements MembersInjector<SettingFragment> {
  private final Provider<UserPreferences> storeProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  /**
   * Supplies the RCHelper passed to injectRongCloud.
   */
  private final Provider<RCHelper> rongCloudProvider;

  public SettingScreenInjector(
      Provider<UserPreferences> storeProvider,
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<RCHelper> rongCloudProvider) {
    this.storeProvider = storeProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.rongCloudProvider = rongCloudProvider;
  }

  public static MembersInjector<SettingFragment> create(
      Provider<UserPreferences> storeProvider,
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<RCHelper> rongCloudProvider) {
    return new SettingScreenInjector(storeProvider, apiServiceProvider, rongCloudProvider);
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    injectFields(instance);
  }

  /**
   * The order is store, API service, then RCHelper. The static setters are declared in a different
   * order below, but only this sequence decides when each field is set.
   */
  public void injectFields(SettingFragment instance) {
    injectStore(instance, storeProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectRongCloud(instance, rongCloudProvider.get());
  }

  public static void injectApiService(SettingFragment instance, LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectRongCloud(SettingFragment instance, RCHelper rongHelper) {
    instance.rongHelper = rongHelper;
  }

  /**
   * Writes to userPreferences, and is static like the other setters so a single field can be
   * assigned directly.
   */
  public static void injectStore(SettingFragment instance, UserPreferences store) {
    instance.userPreferences = store;
  }
}
