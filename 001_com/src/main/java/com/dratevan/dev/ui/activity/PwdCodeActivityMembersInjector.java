/*
 * Supplies PwdCodeActivity with an API service and a preferences store, each read from its own
 * provider on every injectMembers call. The store goes into the field userProfileStore, and that
 * is also the field the static setStore writes, so the setter's name and the field's name differ.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PwdCodeActivityMembersInjector implements MembersInjector<PwdCodeActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> storeProvider;

  public PwdCodeActivityMembersInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> storeProvider) {  
    this.apiServiceProvider = apiServiceProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<PwdCodeActivity> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> storeProvider) {      return new PwdCodeActivityMembersInjector(apiServiceProvider, storeProvider);
  }

  @Override
  public void injectMembers(PwdCodeActivity instance) {  
    // Each injection reads both providers again and overwrites earlier values, including any set
    // through the static setters.
    instance.apiService = apiServiceProvider.get();
    instance.userProfileStore = storeProvider.get();
  }

  /**
   * Static setters assign one field directly, with no provider involved.
   */
  public static void setApiService(PwdCodeActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }  

  public static void setStore(PwdCodeActivity instance, UserPreferences store) {
    instance.userProfileStore = store;
  }
}
