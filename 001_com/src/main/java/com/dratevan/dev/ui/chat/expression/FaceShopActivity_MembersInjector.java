/*
 * Fills FaceShopActivity's apiService field. On each injectMembers call it takes a fresh value
 * from the provider and writes it straight into that field.
 */
package com.dratevan.dev.ui.chat.expression;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceShopActivity_MembersInjector implements MembersInjector<FaceShopActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public FaceShopActivity_MembersInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<FaceShopActivity> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new FaceShopActivity_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(FaceShopActivity instance) {
    // The provider is queried on every injection, so any scoping is left to the provider itself.
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Static so that generated components can assign the field directly. The field must be
   * accessible from this package.
   */
  public static void injectApiService(FaceShopActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
