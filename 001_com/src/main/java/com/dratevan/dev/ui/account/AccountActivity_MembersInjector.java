/*
 * Fills AccountActivity's apiService and userPreferences fields from two Providers. Unlike the
 * account activation injector, the API provider here yields LoveNoteApiServiceV3. injectMembers
 * calls one static inject method per field, and those methods can also be used directly to set a
 * field by hand. create simply wraps the constructor.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivity_MembersInjector implements MembersInjector<AccountActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public AccountActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<AccountActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new AccountActivity_MembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(AccountActivity instance) {
    // There is one provider call per field on each injection, in the order API service, then user
    // preferences.
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      AccountActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      AccountActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
