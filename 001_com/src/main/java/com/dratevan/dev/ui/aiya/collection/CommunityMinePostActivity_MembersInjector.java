/*
 * Fills four dependency fields of a CommunityMinePostActivity for Dagger's MembersInjector
 * contract. The constructor keeps one Provider per dependency without calling them. injectMembers
 * then calls each provider once and hands the value to a matching static setter that assigns the
 * activity's field. The order is user preferences, the V2 API service, the V3 API service, then
 * the current user. The static setters also work alone when a caller already holds the values.
 */
package com.dratevan.dev.ui.aiya.collection;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityMinePostActivity_MembersInjector implements MembersInjector<CommunityMinePostActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public CommunityMinePostActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  /**
   * Same wiring as the constructor, exposed through the MembersInjector interface; the argument
   * order must match the constructor's parameter order.
   */
  public static MembersInjector<CommunityMinePostActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new CommunityMinePostActivity_MembersInjector(
        userPreferencesProvider, apiServiceV2Provider, apiServiceV3Provider, currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(CommunityMinePostActivity instance) {
    // Every provider is read anew on each injectMembers call, so injecting two activities gets
    // whatever each provider returns at that moment.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    // The current user is set last, so if an earlier provider throws, this field stays unset.
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectUserPreferences(
      CommunityMinePostActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV2(
      CommunityMinePostActivity instance, AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectApiServiceV3(
      CommunityMinePostActivity instance, AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectCurrentAiyaUser(
      CommunityMinePostActivity instance, CurrentAiyaUser currentAiyaUser) {
    // Plain assignment with no null check, so a null from the provider lands in the field as is.
    instance.currentAiyaUser = currentAiyaUser;
  }
}
