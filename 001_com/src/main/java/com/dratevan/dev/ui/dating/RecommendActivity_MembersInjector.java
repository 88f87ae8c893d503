/*
 * Dagger members injector for ILLRecommendActivity. On each injectMembers call it pulls a
 * UserPreferences from its provider and assigns it to the activity's userPreferences field.
 */
package com.dratevan.dev.ui.dating;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendActivity_MembersInjector implements MembersInjector<ILLRecommendActivity> {
  private final Provider<UserPreferences> cacheProvider;

  public RecommendActivity_MembersInjector(
      Provider<UserPreferences> cacheProvider) {

    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<ILLRecommendActivity> create(
      Provider<UserPreferences> cacheProvider) {

    return new RecommendActivity_MembersInjector(cacheProvider);
  }

  public void injectFields(ILLRecommendActivity instance) {

    // Calls the provider's get() once per injection and stores the value without a null check.
    injectCache(instance, cacheProvider.get());
  }

  /**
   * Despite its name, this writes the userPreferences field.
   */
  public static void injectCache(
      ILLRecommendActivity instance, UserPreferences userPreferences) {

    instance.userPreferences = userPreferences;
  }

  @Override public void injectMembers(ILLRecommendActivity instance) {
    injectFields(instance);
  }
}
