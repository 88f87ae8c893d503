/*
 * Sets the injected AppPreferences of a SerConfigActivity, which its getPreferences returns.
 * injectMembers asks the provider for one instance each time it runs and hands it to
 * injectPreferences, which assigns the package-visible field directly; create only wraps the
 * provider.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SerConfigActivity_MembersInjector implements MembersInjector<SerConfigActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  public SerConfigActivity_MembersInjector(Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SerConfigActivity> create(
      Provider<AppPreferences> preferencesProvider) {
    return new SerConfigActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SerConfigActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(SerConfigActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
