/*
 * Sets RomanticMachineActivity's apiService field through Dagger's MembersInjector interface. The
 * Provider passed to the constructor or create() is read on each injectMembers call, and the
 * static injectApiServiceV2 does the write so a value can also be supplied directly.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RomanticMachineActivity_MembersInjector
    implements MembersInjector<RomanticMachineActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public RomanticMachineActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<RomanticMachineActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new RomanticMachineActivity_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(RomanticMachineActivity instance) {
    // get() runs each injection, so the service instance follows the provider's binding scope.
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(
      RomanticMachineActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    // The target field is apiService, although the provider and method are named apiServiceV2.
    instance.apiService = apiServiceV2;
  }
}
