package com.dratevan.dev.ui.dating;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the cache and apiService fields of a DatingWhereActivity.
 */
public final class DatingWhereActivity_MembersInjector implements MembersInjector<DatingWhereActivity> {
  private final Provider<UserPreferences> cacheProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceProvider;

  public DatingWhereActivity_MembersInjector(
      Provider<UserPreferences> cacheProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceProvider) {

    this.cacheProvider = cacheProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DatingWhereActivity> create(
      Provider<UserPreferences> cacheProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceProvider) {

    return new DatingWhereActivity_MembersInjector(cacheProvider, apiServiceProvider);
  }

  /**
   * Each provider is asked once per call, cache first and then apiService, so the instance
   * injected is whatever the provider returns at that moment.
   */
  public void injectFields(DatingWhereActivity instance) {

    injectCache(instance, cacheProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * These setters write the fields directly, so the fields must stay non-private and the activity
   * must stay in this package.
   */
  public static void injectCache(DatingWhereActivity instance, UserPreferences cache) {

    instance.dataStore = cache;
  }

  public static void injectApiService(
      DatingWhereActivity instance,
      AiyaApiClient.AiyaApiServiceV2 apiService) {

    instance.apiService = apiService;
  }

  @Override public void injectMembers(DatingWhereActivity instance) {
    injectFields(instance);
  }
}
