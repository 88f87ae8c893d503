/*
 * Gives ShanDianWanActivity its userStore from a UserPreferences provider at injection time; the
 * static setStore writes the same userStore field directly.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ShanDianWanActivityMembersInjector implements MembersInjector<ShanDianWanActivity> {
  private final Provider<UserPreferences> storeProvider;

  public ShanDianWanActivityMembersInjector(Provider<UserPreferences> storeProvider) {  
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<ShanDianWanActivity> create(Provider<UserPreferences> storeProvider) {      return new ShanDianWanActivityMembersInjector(storeProvider);
  }

  /**
   * Each call reads the provider again and replaces whatever userStore held before.
   */
  @Override
  public void injectMembers(ShanDianWanActivity instance) {  
    instance.userStore = storeProvider.get();
  }

  public static void setStore(ShanDianWanActivity instance, UserPreferences store) {
    instance.userStore = store;
  }
}
