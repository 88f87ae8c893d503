/*
 * Dagger members injector for MoreLayout. It holds a UserPreferences provider, and injectMembers
 * takes one value from it and assigns it to the instance's userPreferences field. The static
 * injectUserPreferences does the same assignment with a value the caller already has.
 */
package com.dratevan.dev.ui.fragment;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreLayout_MembersInjector implements MembersInjector<MoreLayout> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public MoreLayout_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<MoreLayout> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new MoreLayout_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(MoreLayout instance) {
    // A value is fetched on every injection, so whether instances share one UserPreferences
    // depends on the provider's scope.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(
      MoreLayout instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
