/*
 * Supplies a LoginAndRegActivity with its AppPreferences through Dagger's MembersInjector
 * contract. create wraps a provider, and injectMembers asks that provider for a value at injection
 * time and stores it through the static injectPreferences, which can also be called on its own.
 */
package com.dratevan.dev.ui.start;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginAndRegActivity_MembersInjector implements MembersInjector<LoginAndRegActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  public LoginAndRegActivity_MembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoginAndRegActivity> create(
      Provider<AppPreferences> preferencesProvider) {
    return new LoginAndRegActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LoginAndRegActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(LoginAndRegActivity instance, AppPreferences preferences) {
    // Plain field assignment, so the activity's preferences field must not be private.
    instance.preferences = preferences;
  }
}
