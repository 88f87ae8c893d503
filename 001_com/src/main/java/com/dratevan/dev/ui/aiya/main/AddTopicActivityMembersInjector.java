/*
 * Sets the apiService field of an AddTopicActivity to an AiyaApiServiceV4 taken from a provider
 * that the constructor stores; create only forwards to that constructor. Each injectMembers call
 * asks the provider for a value once, and the static injectApiService writes the field directly,
 * so it can also be called alone without a provider.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV4;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AddTopicActivityMembersInjector implements MembersInjector<AddTopicActivity> {
  private final Provider<AiyaApiServiceV4> apiServiceProvider;

  public AddTopicActivityMembersInjector(Provider<AiyaApiServiceV4> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AddTopicActivity> create(
      Provider<AiyaApiServiceV4> apiServiceProvider) {
    return new AddTopicActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(AddTopicActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(
      AddTopicActivity instance, AiyaApiServiceV4 apiService) {
    instance.apiService = apiService;
  }
}
