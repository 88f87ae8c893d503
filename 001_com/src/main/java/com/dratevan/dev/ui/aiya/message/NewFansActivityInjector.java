/*
 * Fills two fields of an existing NewFansActivity. injectMembers resolves the CurrentAiyaUser
 * provider and then the V4 service provider, and stores each result by direct assignment through a
 * static setter. Either setter can also be called alone to set one field.
 */
package com.dratevan.dev.ui.aiya.message;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewFansActivityInjector implements MembersInjector<NewFansActivity> {
  private final Provider<CurrentAiyaUser> repositoryProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider;

  public NewFansActivityInjector(Provider<CurrentAiyaUser> repositoryProvider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    this.repositoryProvider = repositoryProvider;
    this.apiServiceV4Provider = apiServiceV4Provider;
  }

  public static MembersInjector<NewFansActivity> create(
      Provider<CurrentAiyaUser> repositoryProvider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    return new NewFansActivityInjector(repositoryProvider, apiServiceV4Provider);
  }

  @Override
  public void injectMembers(NewFansActivity instance) {
    injectFields(instance);
  }

  /**
   * Each injection calls both providers' get again. A throw from the first leaves apiServiceV4
   * unset.
   */
  public void injectFields(NewFansActivity instance) {
    injectRepository(instance, repositoryProvider.get());
    injectApiServiceV4(instance, apiServiceV4Provider.get());
  }

  public static void injectRepository(NewFansActivity instance, CurrentAiyaUser repository) {
    // The value from repositoryProvider goes into currentAiyaUser.
    instance.currentAiyaUser = repository;
  }

  public static void injectApiServiceV4(NewFansActivity instance,
      AiyaApiClient.AiyaApiServiceV4 apiServiceV4) {
    instance.apiServiceV4 = apiServiceV4;
  }
}
