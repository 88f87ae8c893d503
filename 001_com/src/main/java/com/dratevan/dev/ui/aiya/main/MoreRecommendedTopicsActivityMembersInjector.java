/*
 * Sets the apiService field of a MoreRecommendedTopicsActivity to an AiyaApiServiceV4. The
 * constructor, or create which only calls it, stores the provider. injectMembers asks the provider
 * for one value per call and passes it to the static injectApiService, which writes the field
 * directly and can also be used without a provider.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV4;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MoreRecommendedTopicsActivityMembersInjector implements MembersInjector<MoreRecommendedTopicsActivity> {
  private final Provider<AiyaApiServiceV4> apiServiceProvider;

  public MoreRecommendedTopicsActivityMembersInjector(
      Provider<AiyaApiServiceV4> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MoreRecommendedTopicsActivity> create(
      Provider<AiyaApiServiceV4> apiServiceProvider) {
    return new MoreRecommendedTopicsActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(MoreRecommendedTopicsActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(
      MoreRecommendedTopicsActivity instance, AiyaApiServiceV4 apiService) {
    instance.apiService = apiService;
  }
}
