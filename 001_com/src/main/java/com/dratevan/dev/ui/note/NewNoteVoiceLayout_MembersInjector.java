/*
 * Dagger members injector that sets NewNoteVoiceLayout's userPreferences field. injectMembers
 * calls the provider's get() once per injection and hands the result to the static
 * injectUserPreferences. That method assigns the field directly, so the field must stay visible
 * within this package.
 */
package com.dratevan.dev.ui.note;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewNoteVoiceLayout_MembersInjector implements MembersInjector<NewNoteVoiceLayout> {
  private final Provider<UserPreferences> userPreferencesProvider;

  public NewNoteVoiceLayout_MembersInjector(Provider<UserPreferences> userPreferencesProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<NewNoteVoiceLayout> create(
      Provider<UserPreferences> userPreferencesProvider) {
    return new NewNoteVoiceLayout_MembersInjector(userPreferencesProvider);
}

  @Override
  public void injectMembers(NewNoteVoiceLayout instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserPreferences(
      NewNoteVoiceLayout instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
