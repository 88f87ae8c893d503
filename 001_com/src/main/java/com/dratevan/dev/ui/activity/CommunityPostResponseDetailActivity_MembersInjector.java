/*
 * Sets CommunityPostResponseDetailActivity's userPreferences field from a Provider. injectMembers
 * calls the provider's get on every call, and the static injectUserPreferences lets a caller
 * assign a value directly, without a provider.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityPostResponseDetailActivity_MembersInjector implements MembersInjector<CommunityPostResponseDetailActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;
  
  public CommunityPostResponseDetailActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CommunityPostResponseDetailActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new CommunityPostResponseDetailActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(CommunityPostResponseDetailActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(CommunityPostResponseDetailActivity instance,
      UserPreferences userPreferences) {
    // Writes the field directly, so the field must stay non-private and in this package.
    instance.userPreferences = userPreferences;
  }
}
