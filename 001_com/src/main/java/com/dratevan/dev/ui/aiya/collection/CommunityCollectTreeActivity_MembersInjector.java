/*
 * Fills the three dependency fields of a CommunityCollectTreeActivity for Dagger's MembersInjector
 * contract. The constructor or create stores one Provider per dependency, and injectMembers later
 * pulls a value from each and passes it to a static setter that writes the field directly. The
 * setters are static and take plain values, so a caller can set one field without any providers.
 * Fields are filled in a fixed order: user preferences, then the V2 API service, then the V3 API
 * service.
 */
package com.dratevan.dev.ui.aiya.collection;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityCollectTreeActivity_MembersInjector implements MembersInjector<CommunityCollectTreeActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  public CommunityCollectTreeActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.apiServiceV3Provider = apiServiceV3Provider;
  }

  /**
   * Static entry point that builds the same injector as the constructor but returns only the
   * MembersInjector interface.
   */
  public static MembersInjector<CommunityCollectTreeActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider) {
    return new CommunityCollectTreeActivity_MembersInjector(
        userPreferencesProvider, apiServiceV2Provider, apiServiceV3Provider);
  }

  @Override
  public void injectMembers(CommunityCollectTreeActivity instance) {
    // Providers are queried here, at injection time, not when the injector is built. If one get()
    // throws, the fields after it stay unset.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
  }

  public static void injectUserPreferences(
      CommunityCollectTreeActivity instance, UserPreferences userPreferences) {
    // This is a direct field write, so the field must stay non-private and this class must stay in
    // the activity's package.
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      CommunityCollectTreeActivity instance, AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectApiServiceV3(
      CommunityCollectTreeActivity instance, AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }
}
