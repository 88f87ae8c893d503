/*
 * Injects ChangeEmailActivity with the non-V3 API service, user preferences and app preferences.
 * The constructor stores three providers, and injectMembers delegates to injectActivity, which
 * resolves each provider and assigns the matching field. The static setters injectApiService,
 * injectUserData and injectAccount each write one field from a value the caller passes, so a field
 * can be set without building the injector.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeEmailActivityMembersInjector implements MembersInjector<ChangeEmailActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userDataProvider;

  /**
   * Source of the AppPreferences that injectActivity writes into the activity's preferences field.
   */
  private final Provider<AppPreferences> accountProvider;

  public ChangeEmailActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userDataProvider,
      Provider<AppPreferences> accountProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userDataProvider = userDataProvider;
    this.accountProvider = accountProvider;
  }

  public static MembersInjector<ChangeEmailActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userDataProvider,
      Provider<AppPreferences> accountProvider) {
    return new ChangeEmailActivityMembersInjector(apiServiceProvider, userDataProvider, accountProvider);
  }

  @Override
  public void injectMembers(ChangeEmailActivity instance) {
    injectActivity(instance);
  }

  /**
   * The three assignments are independent, so their order does not matter. No null check is made,
   * so whatever a provider returns is stored as-is.
   */
  public void injectActivity(ChangeEmailActivity instance) {
    instance.apiService = apiServiceProvider.get();
    instance.userPreferences = userDataProvider.get();
    instance.preferences = accountProvider.get();
  }

  public static void injectApiService(ChangeEmailActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserData(ChangeEmailActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAccount(ChangeEmailActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
