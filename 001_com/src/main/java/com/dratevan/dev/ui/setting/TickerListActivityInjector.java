/*
 * Dagger members injector for TickerListActivity that holds an API-service provider and a
 * UserPreferences provider. Each injectMembers call reads both once, API service first, and writes
 * them into apiService and coupleStore.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TickerListActivityInjector implements MembersInjector<TickerListActivity> {
  /**
   * Listed first, matching the first argument of create and of the constructor.
   */
  private final Provider<LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> storeProvider;

  public TickerListActivityInjector(
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> storeProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<TickerListActivity> create(
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> storeProvider) {
    return new TickerListActivityInjector(apiServiceProvider, storeProvider);
  }

  @Override
  public void injectMembers(TickerListActivity instance) {
    injectFields(instance);
  }

  /**
   * The order here matches the constructor's parameter order, with the API service before
   * preferences.
   */
  public void injectFields(TickerListActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectStore(instance, storeProvider.get());
  }

  public static void injectApiService(TickerListActivity instance,
      LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The UserPreferences value is stored in the field named coupleStore.
   */
  public static void injectStore(TickerListActivity instance, UserPreferences coupleStore) {
    instance.coupleStore = coupleStore;
  }
}
