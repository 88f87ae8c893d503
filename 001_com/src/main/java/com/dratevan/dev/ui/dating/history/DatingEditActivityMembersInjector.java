/*
 * Fills the single apiServiceV2 field of a DatingEditActivity with the API service from its
 * provider whenever injectMembers runs. The provider is asked again on every injection.
 */
package com.dratevan.dev.ui.dating.history;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingEditActivityMembersInjector implements MembersInjector<DatingEditActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public DatingEditActivityMembersInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DatingEditActivity> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new DatingEditActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DatingEditActivity instance) {
    instance.apiServiceV2 = apiServiceProvider.get();
  }

  /**
   * Sets apiServiceV2, the same field injectMembers fills, from the given service rather than from
   * the provider.
   */
  public static void injectApiService(DatingEditActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiServiceV2 = apiService;
  }
}
