/*
 * Dagger members injector that fills the apiServiceV2 field of a FindGoodsFragment. create wraps a
 * Provider in a new injector, and injectMembers asks that provider for a service on each call and
 * passes it to the static injectApiServiceV2.
 */
package com.dratevan.dev.ui.fragment;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindGoodsFragment_MembersInjector
    implements MembersInjector<FindGoodsFragment> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public FindGoodsFragment_MembersInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<FindGoodsFragment> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new FindGoodsFragment_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(final FindGoodsFragment instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  /**
   * Static, so a caller holding a service instance can set the field without a provider; the
   * direct write needs the field to be non-private.
   */
  public static void injectApiServiceV2(FindGoodsFragment instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
