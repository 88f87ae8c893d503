/*
 * Injects AccountActivateActivity's fields for Dagger's MembersInjector. It holds a Provider for
 * LoveNoteApiService and one for UserPreferences, and injectMembers takes a value from each and
 * assigns it to the instance's apiService and userPreferences fields. The static inject methods
 * each assign one field and do no checks, and create is a factory that does the same as the
 * constructor.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivateActivity_MembersInjector
    implements MembersInjector<AccountActivateActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public AccountActivateActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AccountActivateActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AccountActivateActivity_MembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(AccountActivateActivity instance) {
    // The API service is set first, then user preferences, each from its own provider call.
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      AccountActivateActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      AccountActivateActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
