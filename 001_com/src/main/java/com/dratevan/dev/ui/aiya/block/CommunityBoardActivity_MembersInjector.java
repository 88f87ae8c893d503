/*
 * Fills the three injectable fields of a CommunityBoardActivity: user preferences, the V3 API
 * service and the Gson instance. The providers are kept from construction. injectMembers queries
 * each provider once, in that order, and passes the value to a static setter that writes the
 * activity's field directly.
 */
package com.dratevan.dev.ui.aiya.block;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityBoardActivity_MembersInjector
    implements MembersInjector<CommunityBoardActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<Gson> gsonProvider;

  public CommunityBoardActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<Gson> gsonProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Same as the constructor: providers are only stored, not queried, until injectMembers runs.
   */
  public static MembersInjector<CommunityBoardActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<Gson> gsonProvider) {
    return new CommunityBoardActivity_MembersInjector(
        userPreferencesProvider, apiServiceV3Provider, gsonProvider);
  }

  @Override
  public void injectMembers(CommunityBoardActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectUserPreferences(
      CommunityBoardActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV3(
      CommunityBoardActivity instance, AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  /**
   * The Gson set here is what intoCreateActivity uses to serialize the board into the create
   * screen's intent, so it must be injected before the create button is tapped.
   */
  public static void injectGson(CommunityBoardActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
