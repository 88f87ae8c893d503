/*
 * Fills RichTextInputBox's userPreferences field through Dagger's MembersInjector interface. A
 * Provider given at creation is read on each injectMembers call, and the static
 * injectUserPreferences does the field write so callers can also inject a value directly.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RichTextInputBox_MembersInjector implements MembersInjector<RichTextInputBox> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public RichTextInputBox_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<RichTextInputBox> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new RichTextInputBox_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(RichTextInputBox instance) {
    // Calls get() on every injection, so the instance received depends on the provider's binding
    // scope.
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(
      RichTextInputBox instance, UserPreferences userPreferences) {
    // Writes the package-private field directly, which is why it lies in the same package.
    instance.userPreferences = userPreferences;
  }
}
