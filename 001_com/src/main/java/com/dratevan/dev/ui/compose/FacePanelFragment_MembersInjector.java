/*
 * Dagger members injector for FacePanelFragment: create wraps a provider, and each injectMembers
 * call takes one instance from it and writes that instance into the fragment's apiService field.
 */
package com.dratevan.dev.ui.compose;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FacePanelFragment_MembersInjector implements MembersInjector<FacePanelFragment> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public FacePanelFragment_MembersInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<FacePanelFragment> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {
    return new FacePanelFragment_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(FacePanelFragment instance) {
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(FacePanelFragment instance,
      LoveNoteApiClient.LoveNoteApiService apiService) {
    // The direct field write works because the field is package-private and this class shares the
    // package.
    instance.apiService = apiService;
  }
}
