/*
 * Holds a Provider for the V2 API service. When injectMembers is called on a MyPointsActivity, it
 * takes one value from that provider and writes it into the activity's apiServiceV2 field.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.AiyaApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPointsActivity_MembersInjector
    implements MembersInjector<MyPointsActivity> {
  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  public MyPointsActivity_MembersInjector(
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<MyPointsActivity> create(
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider) {
    return new MyPointsActivity_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(MyPointsActivity instance) {
    // get() is called on every injection, so each activity receives whatever the provider hands
    // out at that moment.
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  /**
   * Injects a value to the field {@link MyPointsActivity#apiServiceV2}
   */
  public static void injectApiServiceV2(MyPointsActivity instance,
      AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    // This is a plain field assignment, so the target field must stay non-private and in this
    // package.
    instance.apiServiceV2 = apiServiceV2;
  }
}
