/*
 * Supplies a MediaFragment with its AppPreferences: injectMembers asks the stored provider for one
 * value on each call and writes it directly into the fragment's preferences field.
 */
package com.dratevan.dev.ui.imagepicker;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaFragment_MembersInjector implements MembersInjector<MediaFragment> {
  private final Provider<AppPreferences> preferencesProvider;

  public MediaFragment_MembersInjector(
      Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MediaFragment> create(
      Provider<AppPreferences> preferencesProvider) {
    return new MediaFragment_MembersInjector(preferencesProvider);
  }

  /**
   * Overwrites the preferences field on every call with a new get from the provider.
   */
  @Override
  public void injectMembers(MediaFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(MediaFragment instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
