/*
 * Fills two fields of a NewMsgNotifActivity from stored Providers: a UserPreferences value and a
 * LoveNoteApiService value. injectMembers pulls from each provider in turn and passes the results
 * to the static setters. Those setters can also be called on their own with a value already
 * obtained.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewMsgNotifActivity_MembersInjector
    implements MembersInjector<NewMsgNotifActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public NewMsgNotifActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<NewMsgNotifActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new NewMsgNotifActivity_MembersInjector(
        userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(NewMsgNotifActivity instance) {
    // Preferences are set before the API service, and each provider's get() is called once per
    // injection.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  /**
   * Injects a value to the field {@link NewMsgNotifActivity#userPreferences}
   */
  public static void injectUserPreferences(NewMsgNotifActivity instance,
      UserPreferences userPreferences) {
    // The receiving field is settingManager, so renaming that field on the activity means changing
    // this assignment too.
    instance.settingManager = userPreferences;
  }

  /**
   * Injects a value to the field {@link NewMsgNotifActivity#apiServiceV2}
   */
  public static void injectApiServiceV2(NewMsgNotifActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    // The service is stored in the apiService field; both target fields have to remain visible
    // within this package for these assignments to compile.
    instance.apiService = apiServiceV2;
  }
}
