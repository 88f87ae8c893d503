/*
 * Dagger members injector that fills the apiServiceV2 field of an IMFaceLayout. create wraps a
 * Provider in a new injector; injectMembers takes a service from it and hands it to the static
 * injectApiServiceV2 for the field write.
 */
package com.dratevan.dev.ui.fragment;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IMFaceLayout_MembersInjector implements MembersInjector<IMFaceLayout> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public IMFaceLayout_MembersInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<IMFaceLayout> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new IMFaceLayout_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(final IMFaceLayout instance) {
    // get runs once per injection, so whether fragments share one service depends on the
    // provider's scope.
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(IMFaceLayout instance,
      LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
