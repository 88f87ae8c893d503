/*
 * Supplies NewMsgNotifActivity with preferences and an API service taken from two providers,
 * settings first, on each injectMembers call. The preferences go into the activity's
 * settingManager field and the service goes into apiService.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class NewMsgNotifActivityMembersInjector implements MembersInjector<NewMsgNotifActivity> {
  private final Provider<UserPreferences> settingsProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public NewMsgNotifActivityMembersInjector(Provider<UserPreferences> settingsProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.settingsProvider = settingsProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  /**
   * Only stores the providers; get is first called on them when injectMembers runs.
   */
  public static MembersInjector<NewMsgNotifActivity> create(Provider<UserPreferences> settingsProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new NewMsgNotifActivityMembersInjector(settingsProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(NewMsgNotifActivity instance) {
    injectSettings(instance, settingsProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * The parameter is named settings, but the target field is settingManager, so renaming that
   * field means changing this assignment.
   */
  public static void injectSettings(NewMsgNotifActivity instance, UserPreferences settings) {
    instance.settingManager = settings;
  }

  public static void injectApiService(NewMsgNotifActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
