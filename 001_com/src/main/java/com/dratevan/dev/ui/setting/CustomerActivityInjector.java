/*
 * Dagger members injector for CustomerActivity. create wraps a single UserPreferences provider,
 * and injectMembers goes through injectFields to the static injectStore, which writes the value
 * into the activity's userPreferences field.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerActivityInjector implements MembersInjector<CustomerActivity> {
  private final Provider<UserPreferences> storeProvider;

  public CustomerActivityInjector(Provider<UserPreferences> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<CustomerActivity> create(Provider<UserPreferences> storeProvider) {
    return new CustomerActivityInjector(storeProvider);
  }

  @Override
  public void injectMembers(CustomerActivity instance) {
    injectFields(instance);
  }

  /**
   * Calls get() on each injection, so every injected activity receives whatever the provider
   * returns at that moment.
   */
  public void injectFields(CustomerActivity instance) {
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(CustomerActivity instance, UserPreferences store) {
    instance.userPreferences = store;
  }
}
