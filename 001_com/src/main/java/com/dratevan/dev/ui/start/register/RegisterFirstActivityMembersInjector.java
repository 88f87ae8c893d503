/*
 * Dagger members injector for RegisterFirstActivity: injectMembers asks its one provider for an
 * API service and writes it to the activity's apiService field, which stays unset until injection
 * runs.
 */
package com.dratevan.dev.ui.start.register;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterFirstActivityMembersInjector implements MembersInjector<RegisterFirstActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  public RegisterFirstActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<RegisterFirstActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    return new RegisterFirstActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(RegisterFirstActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Assigns the field directly, so it can be called with any service instance, not only one that
   * came from the provider.
   */
  public static void injectApiService(
      RegisterFirstActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }
}
