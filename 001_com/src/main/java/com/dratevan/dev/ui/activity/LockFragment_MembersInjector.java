/*
 * Dagger members injector for LockFragment that fills its two API services and its preferences
 * from three providers. injectMembers asks each provider for a value on every call and assigns it
 * through the static helpers. The fields are set in a fixed order, and no helper checks the
 * fragment's own state.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LockFragment_MembersInjector implements MembersInjector<LockFragment> {
  /**
   * Supplies the V3 service that the fragment uses for sign-out.
   */
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  /**
   * Supplies the service stored in the fragment field named apiServiceV2, which uploads user
   * settings.
   */
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  private final Provider<AppPreferences> preferencesProvider;

  public LockFragment_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LockFragment> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<AppPreferences> preferencesProvider) {
    return new LockFragment_MembersInjector(
        apiServiceProvider, apiServiceV2Provider, preferencesProvider);
  }

  @Override
  public void injectMembers(LockFragment instance) {
    // All three fields must be set before onCreateDialog runs, since that method reads preferences
    // right away.
    injectApiService(instance, apiServiceProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Direct assignment, so these fragment fields must stay non-private and in this package.
   */
  public static void injectApiService(
      LockFragment instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectApiServiceV2(
      LockFragment instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  /**
   * Writes the preferences object the fragment reads for passcode, gender and user id.
   */
  public static void injectPreferences(LockFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
