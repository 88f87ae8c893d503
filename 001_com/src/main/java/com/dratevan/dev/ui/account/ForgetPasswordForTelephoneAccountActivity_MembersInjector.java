/*
 * Dagger members injector for ForgetPasswordForTelephoneAccountActivity. It keeps one provider of
 * the V3 API service. On injectMembers it calls get() on that provider and assigns the result to
 * the activity's apiService field through the static injectApiService method.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordForTelephoneAccountActivity_MembersInjector implements MembersInjector<ForgetPasswordForTelephoneAccountActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  public ForgetPasswordForTelephoneAccountActivity_MembersInjector(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ForgetPasswordForTelephoneAccountActivity> create(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider) {
    return new ForgetPasswordForTelephoneAccountActivity_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordForTelephoneAccountActivity instance) {
    // get() is called on every injection, so the provider's binding decides whether activities
    // share one service instance or each get a new one.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(ForgetPasswordForTelephoneAccountActivity instance,
      LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }
}
