/*
 * Sets RomanticMachineActivity's apiService from its provider during injectMembers; setApiService
 * assigns a supplied service directly instead.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class RomanticMachineActivityMembersInjector implements MembersInjector<RomanticMachineActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  public RomanticMachineActivityMembersInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {  
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<RomanticMachineActivity> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider) {      return new RomanticMachineActivityMembersInjector(apiServiceProvider);
  }

  /**
   * Each call reads the provider again and overwrites any value set earlier, including one from
   * setApiService.
   */
  @Override
  public void injectMembers(RomanticMachineActivity instance) {  
    instance.apiService = apiServiceProvider.get();
  }

  public static void setApiService(RomanticMachineActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
