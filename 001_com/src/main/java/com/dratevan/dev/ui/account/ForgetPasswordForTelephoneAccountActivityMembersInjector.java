/*
 * Supplies ForgetPasswordForTelephoneAccountActivity with the V3 API service, the single field
 * this injector manages. The constructor stores one provider. injectMembers delegates to
 * injectActivity, which calls get() on that provider and assigns the result. The static
 * injectApiService sets the field from a service the caller already has.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordForTelephoneAccountActivityMembersInjector implements MembersInjector<ForgetPasswordForTelephoneAccountActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider;

  public ForgetPasswordForTelephoneAccountActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
  }

  public static MembersInjector<ForgetPasswordForTelephoneAccountActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceV3Provider) {
    return new ForgetPasswordForTelephoneAccountActivityMembersInjector(apiServiceV3Provider);
  }

  @Override
  public void injectMembers(ForgetPasswordForTelephoneAccountActivity instance) {
    injectActivity(instance);
  }

  /**
   * Assigns the V3 service type, so the activity's apiService field must be declared with that
   * type.
   */
  public void injectActivity(ForgetPasswordForTelephoneAccountActivity instance) {
    instance.apiService = apiServiceV3Provider.get();
  }

  public static void injectApiService(ForgetPasswordForTelephoneAccountActivity instance, LoveNoteApiClient.LoveNoteApiServiceV3 apiService) {
    instance.apiService = apiService;
  }
}
