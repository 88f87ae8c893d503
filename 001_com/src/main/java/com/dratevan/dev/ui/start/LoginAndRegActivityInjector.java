/*
 * Sets the preferences field of a LoginAndRegActivity to an AppPreferences taken from a stored
 * provider; injectStore also lets a caller assign a value it already holds.
 */
package com.dratevan.dev.ui.start;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginAndRegActivityInjector implements MembersInjector<LoginAndRegActivity> {
  private final Provider<AppPreferences> storeProvider;

  public LoginAndRegActivityInjector(Provider<AppPreferences> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<LoginAndRegActivity> create(Provider<AppPreferences> storeProvider) {
    return new LoginAndRegActivityInjector(storeProvider);
  }

  @Override public void injectMembers(LoginAndRegActivity instance) {
    // The provider is asked again on every call, so whether activities share one AppPreferences
    // depends on that provider.
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(LoginAndRegActivity instance, AppPreferences store) {
    instance.preferences = store;
  }
}
