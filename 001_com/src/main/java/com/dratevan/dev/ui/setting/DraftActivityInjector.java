/*
 * Dagger members injector for DraftActivity that takes one UserPreferences provider; on
 * injectMembers it fetches a value and hands it to the static injectStore.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DraftActivityInjector implements MembersInjector<DraftActivity> {
  private final Provider<UserPreferences> storeProvider;

  public DraftActivityInjector(Provider<UserPreferences> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<DraftActivity> create(Provider<UserPreferences> storeProvider) {
    return new DraftActivityInjector(storeProvider);
  }

  @Override
  public void injectMembers(DraftActivity instance) {
    injectFields(instance);
  }

  public void injectFields(DraftActivity instance) {
    injectStore(instance, storeProvider.get());
  }

  /**
   * The preferences land in the field named userInfo, and the static form lets a caller set it
   * without a provider.
   */
  public static void injectStore(DraftActivity instance, UserPreferences store) {
    instance.userInfo = store;
  }
}
