/*
 * Supplies an ImagePickerActivity with its AppPreferences: injectMembers asks the stored provider
 * for one value on each call and writes the result straight into the activity's preferences field.
 */
package com.dratevan.dev.ui.imagepicker;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImagePickerActivity_MembersInjector implements MembersInjector<ImagePickerActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  public ImagePickerActivity_MembersInjector(
      Provider<AppPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ImagePickerActivity> create(
      Provider<AppPreferences> preferencesProvider) {
    return new ImagePickerActivity_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ImagePickerActivity instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * This static setter skips the provider and assigns the given preferences as is, even if they
   * are null.
   */
  public static void injectPreferences(ImagePickerActivity instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
