/*
 * Sets CommunityPersonalInfoActivity's userPreferences field from a Provider. injectMembers calls
 * the provider's get once per injection, and the static injectUserPreferences lets a caller assign
 * a value directly.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityPersonalInfoActivity_MembersInjector implements MembersInjector<CommunityPersonalInfoActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;
  
  public CommunityPersonalInfoActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<CommunityPersonalInfoActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new CommunityPersonalInfoActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(CommunityPersonalInfoActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(CommunityPersonalInfoActivity instance,
      UserPreferences userPreferences) {
    // Writes the field directly, so the field must stay non-private and in this package.
    instance.userPreferences = userPreferences;
  }
}
