/*
 * Injects ForgetPasswordForEmailAccountActivity with the non-V3 API service, its only dependency
 * here; user preferences are not supplied. injectMembers forwards to injectActivity, which pulls
 * the service from the provider stored at construction. The static injectApiService assigns a
 * service the caller supplies directly.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordForEmailAccountActivityMembersInjector implements MembersInjector<ForgetPasswordForEmailAccountActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public ForgetPasswordForEmailAccountActivityMembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ForgetPasswordForEmailAccountActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new ForgetPasswordForEmailAccountActivityMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordForEmailAccountActivity instance) {
    injectActivity(instance);
  }

  /**
   * Resolves the provider on each call rather than caching the result, so the binding's scope
   * decides whether the service instance is shared.
   */
  public void injectActivity(ForgetPasswordForEmailAccountActivity instance) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectApiService(ForgetPasswordForEmailAccountActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
