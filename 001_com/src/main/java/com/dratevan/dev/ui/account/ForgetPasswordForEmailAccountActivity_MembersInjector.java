/*
 * Injects the single apiService field of ForgetPasswordForEmailAccountActivity from a Provider
 * kept since construction; the field is typed as LoveNoteApiService rather than the V3 service.
 * injectMembers calls the Provider once per injection and passes the value to the static setter,
 * which can also be called directly. create wraps the constructor.
 */
package com.dratevan.dev.ui.account;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordForEmailAccountActivity_MembersInjector
    implements MembersInjector<ForgetPasswordForEmailAccountActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public ForgetPasswordForEmailAccountActivity_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ForgetPasswordForEmailAccountActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new ForgetPasswordForEmailAccountActivity_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordForEmailAccountActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(
      ForgetPasswordForEmailAccountActivity instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
