/*
 * Injects the API service and user preferences into LNFavRecordPreviewActivity. injectMembers
 * resolves the two providers in that order and forwards each value to a static setter that assigns
 * the activity field. create builds the injector from the providers.
 */
package com.dratevan.dev.ui.favorite;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LNFavRecordPreviewActivityMembersInjector implements MembersInjector<LNFavRecordPreviewActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public LNFavRecordPreviewActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<LNFavRecordPreviewActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new LNFavRecordPreviewActivityMembersInjector(apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(LNFavRecordPreviewActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectRepository(instance, userPreferencesProvider.get());
  }

  public static void injectApiService(
      LNFavRecordPreviewActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The value passed as repository is stored in the activity's userPreferences field. Because the
   * setter is static, a component can call it with an already resolved instance.
   */
  public static void injectRepository(
      LNFavRecordPreviewActivity instance, UserPreferences repository) {
    instance.userPreferences = repository;
  }
}
