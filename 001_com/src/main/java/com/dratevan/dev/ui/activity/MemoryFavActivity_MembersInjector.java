/*
 * Dagger members injector for MemoryFavActivity that fills two fields from a user-preferences
 * provider and an API service provider. injectMembers pulls one value from each provider per call,
 * preferences first, and the static helpers assign them directly. The helper names do not match
 * the field names they write to.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoryFavActivity_MembersInjector
    implements MembersInjector<MemoryFavActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public MemoryFavActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<MemoryFavActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new MemoryFavActivity_MembersInjector(userPreferencesProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(MemoryFavActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectUserPreferences(
      MemoryFavActivity instance, UserPreferences userPreferences) {
    // The UserPreferences value goes into the field named userStore, so renaming that field means
    // changing this line.
    instance.userStore = userPreferences;
  }

  public static void injectApiServiceV2(
      MemoryFavActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    // The provider named apiServiceV2 fills the activity's apiService field; the field must stay
    // non-private and in this package.
    instance.apiService = apiServiceV2;
  }
}
