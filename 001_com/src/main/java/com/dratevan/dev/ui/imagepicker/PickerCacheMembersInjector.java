/*
 * Dagger members injector that sets MediaFragment.preferences. Each injectMembers call takes one
 * instance from the provider. The static injectCache lets the field be set directly without an
 * injector instance.
 */
package com.dratevan.dev.ui.imagepicker;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickerCacheMembersInjector implements MembersInjector<MediaFragment> {
  private final Provider<AppPreferences> cacheProvider;

  public PickerCacheMembersInjector(Provider<AppPreferences> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<MediaFragment> create(Provider<AppPreferences> cacheProvider) {
    return new PickerCacheMembersInjector(cacheProvider);
  }

  @Override
  public void injectMembers(MediaFragment instance) {
    // A new get() call happens on every injection, so whether instances are shared depends on the
    // provider's scope.
    injectCache(instance, cacheProvider.get());
  }

  public static void injectCache(MediaFragment instance, AppPreferences cache) {
    instance.preferences = cache;
  }
}
