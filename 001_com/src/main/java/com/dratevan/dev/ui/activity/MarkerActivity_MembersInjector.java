/*
 * Dagger members injector that fills MarkerActivity's user preferences field from a provider.
 * injectMembers asks the provider for a value on every call and hands it to the static helper,
 * which assigns the field directly.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarkerActivity_MembersInjector implements MembersInjector<MarkerActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public MarkerActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<MarkerActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new MarkerActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(MarkerActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(
      MarkerActivity instance, UserPreferences userPreferences) {
    // Direct assignment, so this activity field must stay non-private and in the same package.
    instance.userPreferences = userPreferences;
  }
}
