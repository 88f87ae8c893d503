/*
 * Fills the two injected fields of a CalendarActivity for Dagger. create or the constructor keeps
 * one Provider per dependency, and injectMembers hands off to injectCalendarActivity. That method
 * calls get() on each provider and passes the value to a static setter that assigns one activity
 * field. The static setters can also be called directly with ready instances.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarActivityMembersInjector
    implements MembersInjector<CalendarActivity> {

  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<LoveNoteApiService> apiProvider;

  public static MembersInjector<CalendarActivity> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<LoveNoteApiService> apiProvider) {
    return new CalendarActivityMembersInjector(persistenceProvider, apiProvider);
  }

  @Override
  public void injectMembers(CalendarActivity instance) {
    injectCalendarActivity(instance);
  }

  public static void injectPersistence(CalendarActivity instance,
      UserPreferences persistence) {
    instance.userPreferences = persistence;
  }

  public static void injectApi(CalendarActivity instance,
      LoveNoteApiService api) {
    instance.apiService = api;
  }

  public CalendarActivityMembersInjector(
      Provider<UserPreferences> persistenceProvider,
      Provider<LoveNoteApiService> apiProvider) {
    this.persistenceProvider = persistenceProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Sets preferences before the API service. Each call invokes get() on both providers again, so
   * injecting twice reassigns both fields with whatever the providers return then.
   */
  public void injectCalendarActivity(CalendarActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
    injectApi(instance, apiProvider.get());
  }
}
