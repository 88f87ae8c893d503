/*
 * Provides field injection for ChangePasswordActivity. Two Providers, for LoveNoteApiServiceV3 and
 * UserPreferences, are kept from construction, and injectMembers takes one value from each and
 * writes it into apiService and userPreferences through the static setters. create is a static
 * factory with the same parameters as the constructor, and the static setters can be called alone
 * to assign one field.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector
    implements MembersInjector<ChangePasswordActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ChangePasswordActivity_MembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // If the API provider throws, userPreferences is never assigned, since the calls run in this
    // order.
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      ChangePasswordActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      ChangePasswordActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
