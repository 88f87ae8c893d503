/*
 * Dagger members injector for PhotoFragment: it keeps one Provider per injected field, and
 * injectMembers takes one value from each and writes it straight into the fragment's
 * package-private fields, user preferences first and then the API service.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoFragment_MembersInjector implements MembersInjector<PhotoFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public PhotoFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<PhotoFragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new PhotoFragment_MembersInjector(userPreferencesProvider, apiServiceV2Provider);
  }

  /**
   * The providers are asked again on every call, so whether the same instance comes back depends
   * on their bindings.
   */
  @Override
  public void injectMembers(PhotoFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  /**
   * Static setters let one field be assigned without a Provider; injectMembers goes through them.
   */
  public static void injectUserPreferences(
      PhotoFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      PhotoFragment instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
