/*
 * Injects an ILLRecommendActivity's user preferences from a Dagger provider. injectMembers asks
 * the provider once per call, and the static setter writes the field directly, so a caller holding
 * a preferences object can use the setter without the provider.
 */
package com.dratevan.dev.ui.dating;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ILLRecommendActivity_MembersInjector
    implements MembersInjector<ILLRecommendActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public ILLRecommendActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ILLRecommendActivity> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new ILLRecommendActivity_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(ILLRecommendActivity instance) {
    // A fresh get() runs on every injection, and whether the same object comes back depends on the
    // provider's binding.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(ILLRecommendActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
