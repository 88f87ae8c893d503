/*
 * Sets BindTelephoneActivity's apiService, a LoveNoteApiServiceV3, and its userPreferences from
 * two Providers held since construction. injectMembers asks each Provider once and passes the
 * value to a static injector, which assigns the field with no checks, so a null from a provider
 * ends up in the field. create builds an injector from the same two providers as the constructor.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindTelephoneActivity_MembersInjector
    implements MembersInjector<BindTelephoneActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public BindTelephoneActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<BindTelephoneActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new BindTelephoneActivity_MembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(BindTelephoneActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      BindTelephoneActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    // Static, so a caller can assign the field with a ready value and no Provider.
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      BindTelephoneActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
