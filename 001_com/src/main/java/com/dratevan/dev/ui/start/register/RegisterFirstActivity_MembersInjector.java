/*
 * Gives a RegisterFirstActivity its single dependency, the V3 API service. injectMembers pulls one
 * value from the provider captured at construction and assigns it through injectApiService, which
 * writes the field directly and needs no injector instance.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFirstActivity_MembersInjector
    implements MembersInjector<RegisterFirstActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  public RegisterFirstActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<RegisterFirstActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    return new RegisterFirstActivity_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(RegisterFirstActivity instance) {
    // The provider is consulted on every call, so injecting two activities asks it twice.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(
      RegisterFirstActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }
}
