/*
 * Sets ThemeActivity's userPreferences field from a Provider. The constructor and create only
 * store the provider; each injectMembers call asks it for one UserPreferences and passes it to
 * injectUserPreferences, which assigns the field directly, so that field cannot be private.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeActivity_MembersInjector implements MembersInjector<ThemeActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public ThemeActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ThemeActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new ThemeActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(ThemeActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(
      ThemeActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
