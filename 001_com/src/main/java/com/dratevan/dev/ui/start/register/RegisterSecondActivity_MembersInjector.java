/*
 * Fills a RegisterSecondActivity with the V3 API service, AppPreferences and a Login object, in
 * that order, each fetched from its provider when injectMembers runs. The static inject methods
 * keep the injector's parameter names but write to fields with different names on the activity.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.ui.start.login.Login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterSecondActivity_MembersInjector
    implements MembersInjector<RegisterSecondActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<Login> loginProvider;

  public RegisterSecondActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<Login> loginProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.loginProvider = loginProvider;
  }

  public static MembersInjector<RegisterSecondActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<Login> loginProvider) {
    return new RegisterSecondActivity_MembersInjector(
        apiServiceProvider, preferencesProvider, loginProvider);
  }

  @Override
  public void injectMembers(RegisterSecondActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectLogin(instance, loginProvider.get());
  }

  public static void injectApiService(
      RegisterSecondActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(
      RegisterSecondActivity instance, AppPreferences preferences) {
    // AppPreferences lands in the field named db, not preferences, so renaming that field means
    // updating this assignment.
    instance.db = preferences;
  }

  public static void injectLogin(RegisterSecondActivity instance, Login login) {
    // The Login object is stored as loginHelper. The activity's field name decides where it goes,
    // not this method's name.
    instance.loginHelper = login;
  }
}
