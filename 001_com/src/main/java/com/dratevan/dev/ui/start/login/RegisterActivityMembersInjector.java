/*
 * Dagger members injector for LNRegisterActivity. injectMembers takes one API service from the
 * provider and stores it in the activity's apiService field through injectApiService. Callers can
 * also use injectApiService with an instance they already hold.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivityMembersInjector implements MembersInjector<LNRegisterActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  public RegisterActivityMembersInjector(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LNRegisterActivity> create(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
      return new RegisterActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(LNRegisterActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Assigns the field directly, so apiService must be visible to this package.
   */
  public static void injectApiService(LNRegisterActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }
}
