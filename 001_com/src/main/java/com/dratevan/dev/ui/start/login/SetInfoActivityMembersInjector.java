/*
 * Dagger members injector for LNSetInfoActivity. injectMembers obtains an AppPreferences from the
 * provider, and injectPersistence stores it in the activity's sessionStore field.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetInfoActivityMembersInjector implements MembersInjector<LNSetInfoActivity> {
  private final Provider<AppPreferences> persistenceProvider;

  public SetInfoActivityMembersInjector(Provider<AppPreferences> persistenceProvider) {
    this.persistenceProvider = persistenceProvider;
  }

  public static MembersInjector<LNSetInfoActivity> create(Provider<AppPreferences> persistenceProvider) {
      return new SetInfoActivityMembersInjector(persistenceProvider);
  }

  @Override
  public void injectMembers(LNSetInfoActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
  }

  /**
   * Can also be called with an AppPreferences already at hand; it writes the field directly, so
   * sessionStore must be visible to this package.
   */
  public static void injectPersistence(LNSetInfoActivity instance, AppPreferences persistence) {
    instance.sessionStore = persistence;
  }
}
