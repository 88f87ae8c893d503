/*
 * Dagger member injector that fills FaceShopActivity's apiService field with a LoveNoteApiService
 * from the provider given at construction; injectMembers delegates to injectFields, which calls
 * the provider's get once per injection and hands the result to the static setter.
 */
package com.dratevan.dev.ui.chat.faceshop;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceShopActivity_MembersInjector implements MembersInjector<FaceShopActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider;

  public FaceShopActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<FaceShopActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> serviceProvider) {
    return new FaceShopActivity_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(FaceShopActivity instance) {
    injectFields(instance);
  }

  public void injectFields(FaceShopActivity instance) {
    injectApiService(instance, serviceProvider.get());
  }

  /**
   * Writes the field directly, so apiService must stay visible from this package.
   */
  public static void injectApiService(
      FaceShopActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
