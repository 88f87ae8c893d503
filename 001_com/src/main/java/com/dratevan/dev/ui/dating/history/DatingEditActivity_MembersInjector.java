/*
 * Gives a DatingEditActivity its LoveNoteApiService from a Dagger provider. injectMembers resolves
 * the provider once per call and passes the result to the static setter, which writes the
 * apiServiceV2 field directly.
 */
package com.dratevan.dev.ui.dating.history;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingEditActivity_MembersInjector
    implements MembersInjector<DatingEditActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public DatingEditActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<DatingEditActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new DatingEditActivity_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(DatingEditActivity instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(DatingEditActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    // There is no null check, so a null service from the caller is stored as it is.
    instance.apiServiceV2 = apiServiceV2;
  }
}
