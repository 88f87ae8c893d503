/*
 * Sets CommunityPostActivity's userPreferences field from a Provider. injectMembers calls the
 * provider's get each time it runs, and the static injectUserPreferences lets a caller assign a
 * value directly.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityPostActivity_MembersInjector implements MembersInjector<CommunityPostActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;
  
  public CommunityPostActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CommunityPostActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new CommunityPostActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(CommunityPostActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(CommunityPostActivity instance,
      UserPreferences userPreferences) {
    // Writes the field directly, so that field must stay accessible from this package.
    instance.userPreferences = userPreferences;
  }
}
