/*
 * Copies a UserPreferences value from a Provider into a DraftActivity's userPreferences field.
 * injectMembers asks the provider for a value on every call, so whether activities share one
 * instance depends on how that provider is scoped. The static injectUserPreferences performs the
 * same write for a value the caller already holds.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DraftActivity_MembersInjector
    implements MembersInjector<DraftActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public DraftActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<DraftActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new DraftActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(DraftActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(
      DraftActivity instance,
      UserPreferences userPreferences) {
    // A direct field write, so the activity's field cannot be private.
    instance.userPreferences = userPreferences;
  }
}
