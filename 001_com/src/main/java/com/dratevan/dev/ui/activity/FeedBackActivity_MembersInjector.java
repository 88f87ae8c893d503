/*
 * Puts a LoveNoteApiService into a FeedBackActivity, taking it from a Provider on each
 * injectMembers call. The static injectApiServiceV2 performs the same write for a value the caller
 * supplies.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackActivity_MembersInjector
    implements MembersInjector<FeedBackActivity> {
  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  public FeedBackActivity_MembersInjector(
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<FeedBackActivity> create(
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    return new FeedBackActivity_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(FeedBackActivity instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(
      FeedBackActivity instance,
      LoveNoteApiService apiServiceV2) {
    // The parameter name and the target field differ: apiServiceV2 ends up in the activity's
    // apiService field.
    instance.apiService = apiServiceV2;
  }
}
