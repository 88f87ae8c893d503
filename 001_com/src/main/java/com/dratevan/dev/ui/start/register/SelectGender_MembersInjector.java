/*
 * Supplies a SelectGender instance with the V3 API service and AppPreferences. injectMembers takes
 * one value from each stored provider, API service first, and passes each to a static method that
 * assigns the matching field. A caller that already holds the values can skip the providers.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectGender_MembersInjector implements MembersInjector<SelectGender> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public SelectGender_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SelectGender> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new SelectGender_MembersInjector(apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SelectGender instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiService(
      SelectGender instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  /**
   * Direct field write, so userStore must stay visible to this package.
   */
  public static void injectPreferences(SelectGender instance, AppPreferences preferences) {
    // The preferences end up in the field called userStore, so code that reads them on
    // SelectGender must use that name.
    instance.userStore = preferences;
  }
}
