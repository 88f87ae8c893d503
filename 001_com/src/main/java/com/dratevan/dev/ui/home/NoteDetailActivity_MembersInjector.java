/*
 * Fills the four dependency fields of a NoteDetailActivity: user preferences, user database,
 * download manager and API service. The constructor or create stores one provider per field.
 * injectMembers pulls a value from each provider in that order and passes it to a static setter
 * that assigns the activity's field directly, with no null check.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tool.DownloadManager;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteDetailActivity_MembersInjector implements MembersInjector<NoteDetailActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public NoteDetailActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<NoteDetailActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new NoteDetailActivity_MembersInjector(
        userPreferencesProvider, userDatabaseProvider, downloadManagerProvider, apiServiceProvider);
  }

  /**
   * Takes a new get from every provider on each call, so calling it twice on one activity replaces
   * all four fields with the providers' current results.
   */
  @Override
  public void injectMembers(NoteDetailActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectUserPreferences(
      NoteDetailActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectUserDatabase(
      NoteDetailActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  /**
   * Sets only the download manager and bypasses its provider; the field must not be private,
   * because it is written here directly.
   */
  public static void injectDownloadManager(
      NoteDetailActivity instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  /**
   * Assigns the given API service as is, so a null argument leaves the field null.
   */
  public static void injectApiService(
      NoteDetailActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
