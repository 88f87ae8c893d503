/*
 * Dagger member injector that sets LNCheckActivity's userRepository field to the UserPreferences
 * obtained from the provider on each injectMembers call.
 */
package com.dratevan.dev.ui.check;

import javax.inject.Provider;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

public final class LNCheckActivity_MembersInjector implements MembersInjector<LNCheckActivity> {
  private final Provider<UserPreferences> storeProvider;

  public LNCheckActivity_MembersInjector(Provider<UserPreferences> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<LNCheckActivity> create(Provider<UserPreferences> storeProvider) {
    return new LNCheckActivity_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(LNCheckActivity instance) {
    injectFields(instance);
  }

  public void injectFields(LNCheckActivity instance) {
    injectStore(instance, storeProvider.get());
  }

  /**
   * Assigns the field directly, so userRepository must remain accessible from this package.
   */
  public static void injectStore(LNCheckActivity instance, UserPreferences store) {
    instance.userRepository = store;
  }
}
