/*
 * Dagger members injector for SettingActivity with four providers, which create or the constructor
 * stores. injectMembers runs injectFields, which fetches a UserPreferences, an AppPreferences, a
 * LoveNoteApiService and an RCHelper in that order. Each value is written into its own activity
 * field through a static setter.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivityInjector implements MembersInjector<SettingActivity> {
  private final Provider<UserPreferences> storeProvider;

  /**
   * Provides AppPreferences, which is assigned to the activity's preferences field; the
   * UserPreferences value goes to userPreferences instead.
   */
  private final Provider<AppPreferences> noteStoreProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  /**
   * Supplies the RCHelper that ends up in rongHelper.
   */
  private final Provider<RCHelper> rongCloudProvider;

  public SettingActivityInjector(Provider<UserPreferences> storeProvider,
      Provider<AppPreferences> noteStoreProvider,
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<RCHelper> rongCloudProvider) {
    this.storeProvider = storeProvider;
    this.noteStoreProvider = noteStoreProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.rongCloudProvider = rongCloudProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<UserPreferences> storeProvider,
      Provider<AppPreferences> noteStoreProvider,
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<RCHelper> rongCloudProvider) {
    return new SettingActivityInjector(storeProvider, noteStoreProvider, apiServiceProvider, rongCloudProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    injectFields(instance);
  }

  /**
   * Each provider is read once per call. If one get() throws, the fields after it stay unset while
   * those before it are already assigned.
   */
  public void injectFields(SettingActivity instance) {
    injectStore(instance, storeProvider.get());
    injectNoteStore(instance, noteStoreProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectRongHelper(instance, rongCloudProvider.get());
  }

  public static void injectStore(SettingActivity instance, UserPreferences store) {
    instance.userPreferences = store;
  }

  public static void injectNoteStore(SettingActivity instance, AppPreferences noteStore) {
    instance.preferences = noteStore;
  }

  public static void injectApiService(SettingActivity instance, LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * Public and static, so a single field can be set without the other three providers.
   */
  public static void injectRongHelper(SettingActivity instance, RCHelper rongHelper) {
    instance.rongHelper = rongHelper;
  }
}
