/*
 * Implements Dagger's MembersInjector for LengthyOperationService. It holds one Provider for the
 * API service and one for AppPreferences, and injectMembers asks each provider for a value and
 * writes it into the matching field of the instance. The static inject methods each set a single
 * field and can be called on their own, and create is a factory that does the same as the
 * constructor.
 */
package com.dratevan.dev.services;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LengthyOperationService_MembersInjector
    implements MembersInjector<LengthyOperationService> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public LengthyOperationService_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LengthyOperationService> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new LengthyOperationService_MembersInjector(apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LengthyOperationService instance) {
    // Fields are filled in this order, with one provider call per field on each injection.
    injectApiService(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiService(
      LengthyOperationService instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(
      LengthyOperationService instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
