/*
 * Dagger members injector for MoreFragment: each injectMembers call pulls a UserPreferences from
 * the provider and stores it in userRepository. bindViews reads that field during onCreateView, so
 * injection has to happen before the view is created.
 */
package com.dratevan.dev.ui.compose;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<UserPreferences> provider;

  public MoreFragment_MembersInjector(Provider<UserPreferences> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MoreFragment> create(Provider<UserPreferences> provider) {
    return new MoreFragment_MembersInjector(provider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    injectUserRepository(instance, provider.get());
  }

  public static void injectUserRepository(MoreFragment instance, UserPreferences userRepository) {
    instance.userRepository = userRepository;
  }
}
