/*
 * Dagger members injector that writes an API service from its provider into LeaderboardActivity's
 * package-visible field. injectMembers asks the provider for a value on every call and passes it
 * to the static helper, which does the plain field assignment.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.AiyaApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderboardActivity_MembersInjector
    implements MembersInjector<LeaderboardActivity> {
  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  public LeaderboardActivity_MembersInjector(
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<LeaderboardActivity> create(
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider) {
    return new LeaderboardActivity_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(LeaderboardActivity instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(
      LeaderboardActivity instance, AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    // Direct field assignment, so the activity's field must stay non-private and in this package.
    instance.apiServiceV2 = apiServiceV2;
  }
}
