/*
 * Fills the four injectable fields of a CommunityBlockFragment: user preferences, the V3 and V2
 * API services, and the current user. The providers are kept from construction. Each injectMembers
 * call asks every provider for a value and passes it to a static setter that writes the fragment's
 * field directly. The static setters can also be called alone with ready values, bypassing the
 * providers.
 */
package com.dratevan.dev.ui.aiya.block;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV2;
import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityBlockFragment_MembersInjector implements MembersInjector<CommunityBlockFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  /**
   * Supplies the V3 service, which lands in the fragment field named apiService, not apiServiceV3.
   */
  private final Provider<AiyaApiServiceV3> apiServiceProvider;

  private final Provider<AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public CommunityBlockFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiServiceV3> apiServiceProvider,
      Provider<AiyaApiServiceV2> apiServiceV2Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  /**
   * Same as the constructor: providers are only stored, so nothing is resolved until injectMembers
   * runs.
   */
  public static MembersInjector<CommunityBlockFragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiServiceV3> apiServiceProvider,
      Provider<AiyaApiServiceV2> apiServiceV2Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new CommunityBlockFragment_MembersInjector(
        userPreferencesProvider,
        apiServiceProvider,
        apiServiceV2Provider,
        currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(CommunityBlockFragment instance) {
    // Every injection calls get on each provider in this fixed order; whether the same object
    // comes back each time is up to the provider.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's field must be visible from this package.
   */
  public static void injectUserPreferences(
      CommunityBlockFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiService(
      CommunityBlockFragment instance, AiyaApiServiceV3 apiService) {
    instance.apiService = apiService;
  }

  public static void injectApiServiceV2(
      CommunityBlockFragment instance, AiyaApiServiceV2 apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectCurrentAiyaUser(
      CommunityBlockFragment instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }
}
