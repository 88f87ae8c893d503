/*
 * Dagger members injector that sets the userPreferences field of a NewNoteImageLayout from a
 * single provider, read again on each injectMembers call.
 */
package com.dratevan.dev.ui.note;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewNoteImageLayout_MembersInjector implements MembersInjector<NewNoteImageLayout> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NewNoteImageLayout_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<NewNoteImageLayout> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NewNoteImageLayout_MembersInjector(userPreferencesProvider);
  }

  @Override
  public void injectMembers(NewNoteImageLayout instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  /**
   * Static, so the field can also be set directly from a ready value without going through a
   * provider.
   */
  public static void injectUserPreferences(
      NewNoteImageLayout instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
