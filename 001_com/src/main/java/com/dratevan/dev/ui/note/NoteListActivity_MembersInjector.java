/*
 * Dagger members injector that fills NoteListActivity's apiService, userPreferences and
 * downloadManager fields from three providers. The constructor only stores the providers, and
 * create is a static factory that forwards them. injectMembers calls each provider's get() once
 * per injection, in a fixed order: API service, then preferences, then download manager.
 */
package com.dratevan.dev.ui.note;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tool.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteListActivity_MembersInjector implements MembersInjector<NoteListActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
  private final Provider<UserPreferences> userPreferencesProvider;
  private final Provider<DownloadManager> downloadManagerProvider;

  public NoteListActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static MembersInjector<NoteListActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new NoteListActivity_MembersInjector(
        apiServiceProvider, userPreferencesProvider, downloadManagerProvider);
}

  @Override
  public void injectMembers(NoteListActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectDownloadManager(instance, downloadManagerProvider.get());
  }

  /**
   * Each static inject method assigns a single field directly, so one dependency can be set
   * without a provider; because of these direct writes, the three fields must stay visible within
   * this package.
   */
  public static void injectApiService(
      NoteListActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      NoteListActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectDownloadManager(
      NoteListActivity instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }
}
