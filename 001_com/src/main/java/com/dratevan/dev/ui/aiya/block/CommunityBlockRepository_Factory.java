/*
 * Builds CommunityBlockRepository objects from a provider of the V3 API service, either through
 * the Factory interface or through static helpers.
 */
package com.dratevan.dev.ui.aiya.block;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityBlockRepository_Factory implements Factory<CommunityBlockRepository> {
  private final Provider<AiyaApiServiceV3> apiProvider;

  public CommunityBlockRepository_Factory(Provider<AiyaApiServiceV3> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommunityBlockRepository get() {
    return provideInstance(apiProvider);
  }

  /**
   * Asks the provider for a service on every call, so each get returns a new repository.
   */
  public static CommunityBlockRepository provideInstance(Provider<AiyaApiServiceV3> apiProvider) {
    return new CommunityBlockRepository(apiProvider.get());
  }

  public static CommunityBlockRepository_Factory create(Provider<AiyaApiServiceV3> apiProvider) {
    return new CommunityBlockRepository_Factory(apiProvider);
  }

  /**
   * Builds directly from a ready service, with no provider involved.
   */
  public static CommunityBlockRepository newCommunityBlockRepository(AiyaApiServiceV3 api) {
    return new CommunityBlockRepository(api);
  }
}
