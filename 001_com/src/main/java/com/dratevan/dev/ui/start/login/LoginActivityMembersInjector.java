/*
 * Dagger members injector for LoginActivity. injectMembers pulls one Login and one AppPreferences
 * from its providers and writes them into the activity's login and preferences fields through the
 * static inject methods, which can also be called directly with ready instances.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets LoginActivity.presenter to a Login and
 * LoginActivity.store to AppPreferences.
 */
public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Login> presenterProvider;
  private final Provider<AppPreferences> storeProvider;

  public LoginActivityMembersInjector(
      Provider<Login> presenterProvider, Provider<AppPreferences> storeProvider) {
    this.presenterProvider = presenterProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<Login> presenterProvider, Provider<AppPreferences> storeProvider) {
      return new LoginActivityMembersInjector(presenterProvider, storeProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The presenter is set before the store, and every injectMembers call asks both providers
    // again, so whether instances are shared depends on how those providers are scoped.
    injectPresenter(instance, presenterProvider.get());
    injectStore(instance, storeProvider.get());
  }

  /**
   * Writes the activity's login field directly, so that field must not be private and must be
   * visible within this package.
   */
  public static void injectPresenter(LoginActivity instance, Login presenter) {
    instance.login = presenter;
  }

  public static void injectStore(LoginActivity instance, AppPreferences store) {
    instance.preferences = store;
  }
}
