/*
 * Gives ChangePasswordActivity its user preferences, the only field this injector sets.
 * injectMembers forwards to injectActivity, which reads the provider once per call. The static
 * injectUserData assigns the field from a value the caller supplies instead.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivityMembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<UserPreferences> userDataProvider;

  public ChangePasswordActivityMembersInjector(Provider<UserPreferences> userDataProvider) {
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<UserPreferences> userDataProvider) {
    return new ChangePasswordActivityMembersInjector(userDataProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    injectActivity(instance);
  }

  /**
   * Only userPreferences is touched; every other field of the activity keeps whatever value it
   * already had.
   */
  public void injectActivity(ChangePasswordActivity instance) {
    instance.userPreferences = userDataProvider.get();
  }

  public static void injectUserData(ChangePasswordActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
