/*
 * Supplies AccountActivateActivity with its API service and user preferences by taking each from a
 * Dagger Provider and writing it straight into the activity's fields. Dagger calls injectMembers,
 * which delegates to injectActivity. The static injectApiService and injectUserData each set one
 * field from a value the caller already holds, without using the providers.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivateMembersInjector implements MembersInjector<AccountActivateActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userDataProvider;

  public AccountActivateMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userDataProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userDataProvider = userDataProvider;
  }

  public static MembersInjector<AccountActivateActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userDataProvider) {
    return new AccountActivateMembersInjector(apiServiceProvider, userDataProvider);
  }

  @Override
  public void injectMembers(AccountActivateActivity instance) {
    injectActivity(instance);
  }

  /**
   * Calls get() on each provider on every run. Whether two activities share one instance therefore
   * depends on how the binding is scoped, not on this class.
   */
  public void injectActivity(AccountActivateActivity instance) {
    instance.apiService = apiServiceProvider.get();
    instance.userPreferences = userDataProvider.get();
  }

  public static void injectApiService(AccountActivateActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserData(AccountActivateActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
