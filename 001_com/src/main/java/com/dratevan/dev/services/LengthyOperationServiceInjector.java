/*
 * Dagger members injector for LengthyOperationService. create wraps an API-service provider and a
 * preferences provider, and injectMembers or injectFields pulls one value from each provider and
 * writes it straight into the service's apiService and cache fields. The static inject methods can
 * also set a single field on a given instance without an injector.
 */
package com.dratevan.dev.services;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LengthyOperationServiceInjector implements MembersInjector {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<AppPreferences> cacheProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if the instance is not a LengthyOperationService.
    injectFields((LengthyOperationService) instance);
  }

  public LengthyOperationServiceInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<AppPreferences> cacheProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<LengthyOperationService> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<AppPreferences> cacheProvider) {  
    return new LengthyOperationServiceInjector(apiServiceProvider, cacheProvider);
  }

  /**
   * Each call asks the providers again, so whether the service gets a shared or a fresh object
   * depends on the providers.
   */
  public void injectFields(com.dratevan.dev.services.LengthyOperationService instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectCache(instance, cacheProvider.get());
  }

  public static void injectApiService(LengthyOperationService instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectCache(LengthyOperationService instance, AppPreferences cache) {
    instance.cache = cache;
  }

  public static void injectPreferences(LengthyOperationService instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
