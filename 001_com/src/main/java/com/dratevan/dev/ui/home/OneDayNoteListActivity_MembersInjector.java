/*
 * Fills the user preferences, API service and download manager fields of a OneDayNoteListActivity.
 * The providers are stored once, either through the constructor or through create. On each
 * injectMembers call every provider is asked for a value, and each static setter writes that value
 * straight into the matching activity field, so the fields must be reachable from this package.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.tool.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneDayNoteListActivity_MembersInjector implements MembersInjector<OneDayNoteListActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  /**
   * The parameters come in the order preferences, API service, download manager, which is also the
   * order in which injectMembers asks the providers.
   */
  public OneDayNoteListActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  public static MembersInjector<OneDayNoteListActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new OneDayNoteListActivity_MembersInjector(
        userPreferencesProvider, apiServiceProvider, downloadManagerProvider);
  }

  /**
   * Each call draws one value per provider and overwrites all three fields, so the activity holds
   * whatever the providers returned last.
   */
  @Override
  public void injectMembers(OneDayNoteListActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectDownloadManager(instance, downloadManagerProvider.get());
  }

  public static void injectUserPreferences(
      OneDayNoteListActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiService(
      OneDayNoteListActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectDownloadManager(
      OneDayNoteListActivity instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }
}
