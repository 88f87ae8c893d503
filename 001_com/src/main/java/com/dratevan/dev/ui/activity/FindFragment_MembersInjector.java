/*
 * Writes a LoveNoteApiService from a Provider into FindFragment's apiServiceV2 field.
 * injectMembers takes a fresh value from the provider on every call, and the static
 * injectApiServiceV2 sets a value the caller supplies.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindFragment_MembersInjector
    implements MembersInjector<FindFragment> {
  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  public FindFragment_MembersInjector(
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<FindFragment> create(
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    return new FindFragment_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(FindFragment instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(
      FindFragment instance,
      LoveNoteApiService apiServiceV2) {
    // A direct field write, which is why FindFragment keeps that field package-private.
    instance.apiServiceV2 = apiServiceV2;
  }
}
