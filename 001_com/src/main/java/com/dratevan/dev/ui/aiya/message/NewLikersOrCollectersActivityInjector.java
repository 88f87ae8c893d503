/*
 * Fills the currentAiyaUser and apiServiceV4 fields of an existing NewLikersOrCollectersActivity.
 * injectMembers delegates to injectFields, which resolves the user provider and then the V4
 * service provider. The static setters assign each result straight to the activity's field, so
 * those fields must be visible from this package.
 */
package com.dratevan.dev.ui.aiya.message;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewLikersOrCollectersActivityInjector implements MembersInjector<NewLikersOrCollectersActivity> {
  private final Provider<CurrentAiyaUser> repositoryProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider;

  public NewLikersOrCollectersActivityInjector(Provider<CurrentAiyaUser> repositoryProvider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    this.repositoryProvider = repositoryProvider;
    this.apiServiceV4Provider = apiServiceV4Provider;
  }

  /**
   * Exposes the instance only as a MembersInjector, and takes the same two providers in the same
   * order as the public constructor.
   */
  public static MembersInjector<NewLikersOrCollectersActivity> create(
      Provider<CurrentAiyaUser> repositoryProvider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    return new NewLikersOrCollectersActivityInjector(repositoryProvider, apiServiceV4Provider);
  }

  @Override
  public void injectMembers(NewLikersOrCollectersActivity instance) {
    injectFields(instance);
  }

  public void injectFields(NewLikersOrCollectersActivity instance) {
    injectRepository(instance, repositoryProvider.get());
    // Runs after the user field is set, so if the V4 provider throws, the activity keeps its user
    // but gets no service.
    injectApiServiceV4(instance, apiServiceV4Provider.get());
  }

  public static void injectRepository(NewLikersOrCollectersActivity instance,
      CurrentAiyaUser repository) {
    instance.currentAiyaUser = repository;
  }

  public static void injectApiServiceV4(NewLikersOrCollectersActivity instance,
      AiyaApiClient.AiyaApiServiceV4 apiServiceV4) {
    instance.apiServiceV4 = apiServiceV4;
  }
}
