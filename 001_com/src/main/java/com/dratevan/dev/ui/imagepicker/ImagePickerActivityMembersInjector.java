/*
 * Dagger members injector that sets ImagePickerActivity.preferences. Each injectMembers call takes
 * one instance from the provider. The static injectCache lets the field be set without creating an
 * injector.
 */
package com.dratevan.dev.ui.imagepicker;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePickerActivityMembersInjector implements MembersInjector<ImagePickerActivity> {
  private final Provider<AppPreferences> cacheProvider;

  public ImagePickerActivityMembersInjector(Provider<AppPreferences> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<ImagePickerActivity> create(Provider<AppPreferences> cacheProvider) {
    return new ImagePickerActivityMembersInjector(cacheProvider);
  }

  @Override
  public void injectMembers(ImagePickerActivity instance) {
    // cacheProvider.get() is called on each injection, so any scoping is decided by the provider.
    injectCache(instance, cacheProvider.get());
  }

  public static void injectCache(ImagePickerActivity instance, AppPreferences cache) {
    instance.preferences = cache;
  }
}
