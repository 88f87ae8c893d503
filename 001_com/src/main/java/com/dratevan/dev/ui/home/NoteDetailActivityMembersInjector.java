/*
 * Fills the userPreferences, userDatabase and apiService fields of NoteDetailActivity for Dagger.
 * The constructor keeps three providers. Each injectMembers call asks each provider for one value
 * and hands it to a static helper that assigns a single field. Those helpers can also be called
 * directly to set one field without the others.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.UserDatabase;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NoteDetailActivityMembersInjector implements MembersInjector<NoteDetailActivity> {
  private final Provider<UserPreferences> preferencesProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers.
   */
  public NoteDetailActivityMembersInjector(
      Provider<UserPreferences> preferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<NoteDetailActivity> create(
      Provider<UserPreferences> preferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    // Same as the constructor, but typed as the MembersInjector interface.
    return new NoteDetailActivityMembersInjector(
        preferencesProvider, userDatabaseProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(NoteDetailActivity instance) {
    // Preferences are resolved first, then the database, then the API service, each with one get
    // call per injection.
    injectPreferences(instance, preferencesProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectPreferences(
      NoteDetailActivity instance, UserPreferences preferences) {
    instance.userPreferences = preferences;
  }

  public static void injectUserDatabase(
      NoteDetailActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectApiService(
      NoteDetailActivity instance, LoveNoteApiService apiService) {
    // The activity field is apiService, with no V2 suffix, unlike the home fragment's field.
    instance.apiService = apiService;
  }
}
