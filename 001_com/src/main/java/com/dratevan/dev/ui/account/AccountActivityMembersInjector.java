/*
 * Fills AccountActivity's three injected fields: the V3 API service, user preferences and app
 * preferences. The providers are captured once at construction. injectMembers forwards to
 * injectActivity, which reads each provider and assigns the matching field. The static inject
 * methods set one field each from a value the caller passes, so a single field can be wired
 * without building the injector.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivityMembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider;

  private final Provider<UserPreferences> userDataProvider;

  /**
   * Source of the AppPreferences that ends up in the activity's preferences field; injectAccount
   * is the matching static setter.
   */
  private final Provider<AppPreferences> accountProvider;

  public AccountActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userDataProvider,
      Provider<AppPreferences> accountProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.userDataProvider = userDataProvider;
    this.accountProvider = accountProvider;
  }

  public static MembersInjector<AccountActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userDataProvider,
      Provider<AppPreferences> accountProvider) {
    return new AccountActivityMembersInjector(apiServiceV3Provider, userDataProvider, accountProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    injectActivity(instance);
  }

  /**
   * Each call asks all three providers again and caches nothing here, so the fields hold whatever
   * instance each binding returns at that moment.
   */
  public void injectActivity(AccountActivity instance) {
    instance.apiService = apiServiceV3Provider.get();
    instance.userPreferences = userDataProvider.get();
    instance.preferences = accountProvider.get();
  }

  public static void injectApiService(AccountActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserData(AccountActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAccount(AccountActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
