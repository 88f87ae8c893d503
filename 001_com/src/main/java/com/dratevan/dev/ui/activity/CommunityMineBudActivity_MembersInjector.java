/*
 * Injects the Aiya v3 API service and the current Aiya user into CommunityMineBudActivity from two
 * stored providers. injectMembers reads each provider and routes the values through static
 * setters, the API service first. The setters map names: the API service goes into the activity
 * field apiService and the current user into userManager. Those activity field names, not the
 * provider names, are what must stay in step with this class.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see CommunityMineBudActivity
 */
public final class CommunityMineBudActivity_MembersInjector
    implements MembersInjector<CommunityMineBudActivity> {
  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public CommunityMineBudActivity_MembersInjector(
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  public static MembersInjector<CommunityMineBudActivity> create(
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new CommunityMineBudActivity_MembersInjector(
        apiServiceV3Provider, currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(CommunityMineBudActivity instance) {
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectApiServiceV3(
      CommunityMineBudActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    // The v3 service is stored under the plain field name apiService, not apiServiceV3.
    instance.apiService = apiServiceV3;
  }

  public static void injectCurrentAiyaUser(
      CommunityMineBudActivity instance, CurrentAiyaUser currentAiyaUser) {
    // The field is set directly, so CommunityMineBudActivity.userManager cannot be private.
    instance.userManager = currentAiyaUser;
  }
}
