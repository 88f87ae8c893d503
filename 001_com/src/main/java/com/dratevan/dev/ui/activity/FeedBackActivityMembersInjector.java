/*
 * Gives a FeedBackActivity its API service for Dagger. injectMembers calls injectFeedBackActivity,
 * which takes a value from the stored provider and assigns it to apiService through the static
 * setter.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackActivityMembersInjector implements MembersInjector<FeedBackActivity> {

  private final Provider<LoveNoteApiService> apiProvider;

  public static MembersInjector<FeedBackActivity> create(Provider<LoveNoteApiService> apiProvider) {
    return new FeedBackActivityMembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(FeedBackActivity instance) {
    injectFeedBackActivity(instance);
  }

  public static void injectApi(FeedBackActivity instance, LoveNoteApiService api) {
    instance.apiService = api;
  }

  public FeedBackActivityMembersInjector(Provider<LoveNoteApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * Calls get() on the provider on every injection.
   */
  public void injectFeedBackActivity(FeedBackActivity instance) {
    injectApi(instance, apiProvider.get());
  }
}
