/*
 * Fills AlbumFragment's two injected fields, settings and apiService, from the providers given at
 * creation. injectMembers calls get on each provider once per injection, settings first, and the
 * static inject methods allow a single field to be set on its own.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class AlbumFragmentMembersInjector implements MembersInjector<AlbumFragment> {
  private final Provider<UserPreferences> settingsProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public AlbumFragmentMembersInjector(Provider<UserPreferences> settingsProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Only stores the providers, so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<AlbumFragment> create(Provider<UserPreferences> settingsProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new AlbumFragmentMembersInjector(settingsProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(AlbumFragment instance) {
    // Each injection asks the providers again, so whether fragments share instances depends on how
    // the providers are scoped.
    injectSettings(instance, settingsProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectSettings(AlbumFragment instance, UserPreferences settings) {
    instance.settings = settings;
  }

  public static void injectApiService(AlbumFragment instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
