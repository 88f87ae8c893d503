/*
 * Dagger members injector that fills three fields of a NewNoteActivity: the user preferences, the
 * note API service and a Gson instance. It keeps the three providers it is given at construction.
 * Each injectMembers call pulls one fresh value from every provider and passes it to the matching
 * static setter, which writes it straight into the activity's field.
 */
package com.dratevan.dev.ui.note;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewNoteActivity_MembersInjector implements MembersInjector<NewNoteActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Provider for the API service; its value goes into the activity's apiService field, not a field
   * named after this provider.
   */
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  private final Provider<Gson> gsonProvider;

  public NewNoteActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<Gson> gsonProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<NewNoteActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider,
      Provider<Gson> gsonProvider) {
    return new NewNoteActivity_MembersInjector(userPreferencesProvider, apiServiceV2Provider, gsonProvider);
  }

  @Override
  public void injectMembers(NewNoteActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectUserPreferences(
      NewNoteActivity instance, UserPreferences userPreferences) {
    instance.userData = userPreferences;
  }

  public static void injectApiServiceV2(
      NewNoteActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiService = apiServiceV2;
  }

  public static void injectGson(
      NewNoteActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
