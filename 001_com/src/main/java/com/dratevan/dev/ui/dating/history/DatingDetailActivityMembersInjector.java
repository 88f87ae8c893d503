/*
 * Sets the three dependency fields of a DatingDetailActivity from providers: the user preferences
 * store goes into the cache field, alongside the API service and a Gson instance. The constructor
 * and create only keep the providers, and nothing is fetched until injectMembers runs.
 */
package com.dratevan.dev.ui.dating.history;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingDetailActivityMembersInjector implements MembersInjector<DatingDetailActivity> {
  private final Provider<UserPreferences> repositoryProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public DatingDetailActivityMembersInjector(Provider<UserPreferences> repositoryProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DatingDetailActivity> create(Provider<UserPreferences> repositoryProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new DatingDetailActivityMembersInjector(repositoryProvider, apiServiceProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DatingDetailActivity instance) {
    // Each call asks every provider once, so whether instances are shared between activities
    // depends on how the providers are scoped.
    instance.cache = repositoryProvider.get();
    instance.apiService = apiServiceProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * These static setters each fill one field directly, without a provider, and can be called in
   * any order.
   */
  public static void injectUserPreferences(DatingDetailActivity instance, UserPreferences userPreferences) {
    instance.cache = userPreferences;
  }

  public static void injectApiService(DatingDetailActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectGson(DatingDetailActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
