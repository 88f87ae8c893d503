/*
 * Injects an AiyaApiServiceV3 and a CurrentAiyaUser into a CommunityMineBudActivity for Dagger.
 * The two providers given to create or the constructor are read in injectCommunityMineBudActivity,
 * which injectMembers calls. Each value is written through a static setter that assigns one field:
 * the V3 service goes to apiService and the user object to userManager.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityMineBudActivityMembersInjector
    implements MembersInjector<CommunityMineBudActivity> {

  private final Provider<AiyaApiServiceV3> aiyaV3Provider;

  private final Provider<CurrentAiyaUser> lockProvider;

  public static MembersInjector<CommunityMineBudActivity> create(
      Provider<AiyaApiServiceV3> aiyaV3Provider,
      Provider<CurrentAiyaUser> lockProvider) {
    return new CommunityMineBudActivityMembersInjector(aiyaV3Provider, lockProvider);
  }

  @Override
  public void injectMembers(CommunityMineBudActivity instance) {
    injectCommunityMineBudActivity(instance);
  }

  public static void injectAiyaV3(CommunityMineBudActivity instance,
      AiyaApiServiceV3 aiyaV3) {
    instance.apiService = aiyaV3;
  }

  public static void injectLock(CommunityMineBudActivity instance,
      CurrentAiyaUser lock) {
    instance.userManager = lock;
  }

  public CommunityMineBudActivityMembersInjector(
      Provider<AiyaApiServiceV3> aiyaV3Provider,
      Provider<CurrentAiyaUser> lockProvider) {
    this.aiyaV3Provider = aiyaV3Provider;
    this.lockProvider = lockProvider;
  }

  /**
   * Sets the V3 service first, then the user object. Each call invokes get() on both providers
   * again.
   */
  public void injectCommunityMineBudActivity(CommunityMineBudActivity instance) {
    injectAiyaV3(instance, aiyaV3Provider.get());
    injectLock(instance, lockProvider.get());
  }
}
