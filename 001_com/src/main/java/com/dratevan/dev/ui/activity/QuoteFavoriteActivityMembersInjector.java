/*
 * Supplies QuoteFavoriteActivity with a preferences store and an API service, each read from its
 * own provider on every injectMembers call. The UserPreferences value lands in the field userDao,
 * and the static setStore writes that same field, so the setter's name and the field's name
 * differ.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class QuoteFavoriteActivityMembersInjector implements MembersInjector<QuoteFavoriteActivity> {
  private final Provider<UserPreferences> storeProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public QuoteFavoriteActivityMembersInjector(Provider<UserPreferences> storeProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {  
    this.storeProvider = storeProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<QuoteFavoriteActivity> create(Provider<UserPreferences> storeProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {      return new QuoteFavoriteActivityMembersInjector(storeProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(QuoteFavoriteActivity instance) {  
    // Each injection reads both providers again and overwrites any value set earlier through
    // setStore or setApiService.
    instance.userDao = storeProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Static setters assign one field directly, with no provider involved.
   */
  public static void setStore(QuoteFavoriteActivity instance, UserPreferences store) {
    instance.userDao = store;
  }  

  public static void setApiService(QuoteFavoriteActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
