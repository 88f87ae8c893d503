/*
 * Fills the userPreferences and apiService fields of OneDayNoteListActivity for Dagger. The two
 * providers are stored at construction and resolved once each per injectMembers call, preferences
 * first. The static helpers can set either field alone.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OneDayNoteListActivityMembersInjector implements MembersInjector<OneDayNoteListActivity> {
  private final Provider<UserPreferences> preferencesProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  /**
   * Only stores the providers. Resolution is deferred to injectMembers.
   */
  public OneDayNoteListActivityMembersInjector(
      Provider<UserPreferences> preferencesProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<OneDayNoteListActivity> create(
      Provider<UserPreferences> preferencesProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    return new OneDayNoteListActivityMembersInjector(preferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(OneDayNoteListActivity instance) {
    // The order is fixed: preferences and then the API service are fetched and assigned.
    injectPreferences(instance, preferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectPreferences(
      OneDayNoteListActivity instance, UserPreferences preferences) {
    instance.userPreferences = preferences;
  }

  public static void injectApiService(
      OneDayNoteListActivity instance, LoveNoteApiService apiService) {
    // The value is written to apiService, the same field name NoteDetailActivity uses.
    instance.apiService = apiService;
  }
}
