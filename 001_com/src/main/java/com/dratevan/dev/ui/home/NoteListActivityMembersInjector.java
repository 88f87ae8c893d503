/*
 * Keeps two providers. Each injectMembers call resolves the preferences provider first and the API
 * service provider second, with one get per call. The static helpers can also be called on their
 * own to set a single field.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Despite the class name, this injects into ShowOffStatsDialogFragment. It sets userPreferences and
 * apiServiceV2 from their providers.
 */
public final class NoteListActivityMembersInjector implements MembersInjector<ShowOffStatsDialogFragment> {
  private final Provider<UserPreferences> preferencesProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  /**
   * Only stores the providers, so nothing is resolved while the injector is built.
   */
  public NoteListActivityMembersInjector(
      Provider<UserPreferences> preferencesProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ShowOffStatsDialogFragment> create(
      Provider<UserPreferences> preferencesProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    // Factory equivalent to the constructor, typed as the interface.
    return new NoteListActivityMembersInjector(preferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(ShowOffStatsDialogFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectPreferences(
      ShowOffStatsDialogFragment instance, UserPreferences preferences) {
    // Assigned directly, so the fragment's field must be visible from this package.
    instance.userPreferences = preferences;
  }

  public static void injectApiService(
      ShowOffStatsDialogFragment instance, LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
