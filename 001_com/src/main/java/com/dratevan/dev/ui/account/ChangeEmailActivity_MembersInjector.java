/*
 * Injects three fields into ChangeEmailActivity: apiService of type LoveNoteApiService,
 * userPreferences, and the AppPreferences field named preferences. The three Providers are stored
 * at construction, and injectMembers pulls one value from each and hands it to the matching static
 * setter.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeEmailActivity_MembersInjector
    implements MembersInjector<ChangeEmailActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AppPreferences> preferencesProvider;

  /**
   * Constructor arguments are stored in the order API service, user preferences, app preferences;
   * create takes them in the same order.
   */
  public ChangeEmailActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChangeEmailActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new ChangeEmailActivity_MembersInjector(
        apiServiceProvider, userPreferencesProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ChangeEmailActivity instance) {
    // Fields are assigned in this order, so a provider that throws on get leaves the later fields
    // unset.
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiService(
      ChangeEmailActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(
      ChangeEmailActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  /**
   * Sets only the AppPreferences field; userPreferences is set by its own method.
   */
  public static void injectPreferences(ChangeEmailActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
