/*
 * Injects a LoginActivity with a Login object and AppPreferences taken from Dagger providers.
 * injectMembers fetches one value from each provider, Login first, and stores them through the
 * static inject methods. Those methods assign the activity's fields directly and can be called
 * alone to set just one.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<Login> loginProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public LoginActivity_MembersInjector(
      Provider<Login> loginProvider, Provider<AppPreferences> preferencesProvider) {
    this.loginProvider = loginProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<Login> loginProvider, Provider<AppPreferences> preferencesProvider) {
    return new LoginActivity_MembersInjector(loginProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectLogin(instance, loginProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The activity's login field must be non-private for this assignment to compile.
   */
  public static void injectLogin(LoginActivity instance, Login login) {
    instance.login = login;
  }

  public static void injectPreferences(LoginActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
