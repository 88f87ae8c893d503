/*
 * Fills three dependency fields of a CommunityMsgActivity for Dagger's MembersInjector contract:
 * the database, the V3 API service and user preferences. Unlike the other injectors here, it sets
 * the database first and preferences last. The constructor and create only keep the providers.
 * injectMembers calls each provider's get() once and routes the value through a static setter that
 * assigns the activity's field.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityMsgActivity_MembersInjector implements MembersInjector<CommunityMsgActivity> {
  private final Provider<AiyaDatabase> aiyaDatabaseProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public CommunityMsgActivity_MembersInjector(
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.aiyaDatabaseProvider = aiyaDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * Static factory equal to the constructor; the provider order must be database, API service,
   * preferences.
   */
  public static MembersInjector<CommunityMsgActivity> create(
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new CommunityMsgActivity_MembersInjector(
        aiyaDatabaseProvider, apiServiceProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(CommunityMsgActivity instance) {
    // A provider that throws here stops injection, so the API service and preferences fields after
    // it stay unset.
    injectAiyaDatabase(instance, aiyaDatabaseProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectAiyaDatabase(CommunityMsgActivity instance,
      AiyaDatabase aiyaDatabase) {
    instance.aiyaDatabase = aiyaDatabase;
  }

  public static void injectApiService(CommunityMsgActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiService) {
    // The activity's field is named apiService and receives the V3 service type.
    instance.apiService = apiService;
  }

  public static void injectUserPreferences(CommunityMsgActivity instance,
      UserPreferences userPreferences) {
    // A direct write with no null check, so the field must be non-private and this class must stay
    // in the activity's package.
    instance.userPreferences = userPreferences;
  }
}
