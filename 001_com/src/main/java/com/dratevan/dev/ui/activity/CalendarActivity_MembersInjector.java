/*
 * Supplies CalendarActivity with user preferences and the LoveNote API service. The constructor or
 * create stores one provider for each, and injectMembers calls get on both and passes the values
 * to the static setters, preferences first. The API setter is named injectApiServiceV2 and its
 * provider apiServiceV2Provider, yet it writes the activity field apiService, so renaming either
 * side breaks the assignment. Both fields are assigned directly and cannot be private.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see CalendarActivity
 */
public final class CalendarActivity_MembersInjector implements MembersInjector<CalendarActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public CalendarActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<CalendarActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new CalendarActivity_MembersInjector(userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(CalendarActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectUserPreferences(
      CalendarActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      CalendarActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiService = apiServiceV2;
  }
}
