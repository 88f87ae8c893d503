/*
 * Sets the injected API service of a ShopFragment, which its getApiServiceV2 returns for every
 * shop request. injectMembers asks the provider for one instance per call and passes it to
 * injectApiServiceV2, which assigns the package-visible field directly; create only wraps the
 * provider.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopFragment_MembersInjector implements MembersInjector<ShopFragment> {
  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  public ShopFragment_MembersInjector(Provider<LoveNoteApiService> apiServiceV2Provider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<ShopFragment> create(
      Provider<LoveNoteApiService> apiServiceV2Provider) {
    return new ShopFragment_MembersInjector(apiServiceV2Provider);
  }

  @Override
  public void injectMembers(ShopFragment instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectApiServiceV2(ShopFragment instance, LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
