/*
 * Fills six fields of an AiyaFollowedPostsFragment: userPreferences, apiService, apiService2,
 * apiService3, currentAiyaUser and repository. The constructor stores a provider for each field,
 * and create simply delegates to that constructor. On every injectMembers call, each provider's
 * get() result goes to a static setter that writes one field directly. Those setters work without
 * any provider, which lets a single field be set on its own.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV2;
import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;
import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV4;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AiyaServiceMembersInjector implements MembersInjector<AiyaFollowedPostsFragment> {
  private final Provider<UserPreferences> persistenceProvider;

  /**
   * Backs the apiService field. That field takes the V4 client, whereas apiService2 and
   * apiService3 take V2 and V3.
   */
  private final Provider<AiyaApiServiceV4> apiServiceV4Provider;

  private final Provider<AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<AiyaApiServiceV3> apiServiceV3Provider;

  /**
   * Yields the CurrentAiyaUser that lands in currentAiyaUser.
   */
  private final Provider<CurrentAiyaUser> aiyaViewModelProvider;

  /**
   * Yields the AiyaRepository that lands in repository.
   */
  private final Provider<AiyaRepository> aiyaPresenterProvider;

  public AiyaServiceMembersInjector(
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiServiceV4> apiServiceV4Provider,
      Provider<AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> aiyaViewModelProvider,
      Provider<AiyaRepository> aiyaPresenterProvider) {
    this.persistenceProvider = persistenceProvider;
    this.apiServiceV4Provider = apiServiceV4Provider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.aiyaViewModelProvider = aiyaViewModelProvider;
    this.aiyaPresenterProvider = aiyaPresenterProvider;
  }

  public static MembersInjector<AiyaFollowedPostsFragment> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiServiceV4> apiServiceV4Provider,
      Provider<AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> aiyaViewModelProvider,
      Provider<AiyaRepository> aiyaPresenterProvider) {
    return new AiyaServiceMembersInjector(
        persistenceProvider,
        apiServiceV4Provider,
        apiServiceV2Provider,
        apiServiceV3Provider,
        aiyaViewModelProvider,
        aiyaPresenterProvider);
  }

  @Override
  public void injectMembers(AiyaFollowedPostsFragment instance) {
    injectUserPreferences(instance, persistenceProvider.get());
    injectApiService(instance, apiServiceV4Provider.get());
    injectApiService2(instance, apiServiceV2Provider.get());
    injectApiService3(instance, apiServiceV3Provider.get());
    injectCurrentAiyaUser(instance, aiyaViewModelProvider.get());
    injectRepository(instance, aiyaPresenterProvider.get());
  }

  public static void injectUserPreferences(
      AiyaFollowedPostsFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectApiService(
      AiyaFollowedPostsFragment instance, AiyaApiServiceV4 apiService) {
    // No value is checked before assignment, so a null from the provider is stored.
    instance.apiService = apiService;
  }

  public static void injectApiService2(
      AiyaFollowedPostsFragment instance, AiyaApiServiceV2 apiService2) {
    instance.apiService2 = apiService2;
  }

  public static void injectApiService3(
      AiyaFollowedPostsFragment instance, AiyaApiServiceV3 apiService3) {
    instance.apiService3 = apiService3;
  }

  public static void injectCurrentAiyaUser(
      AiyaFollowedPostsFragment instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }

  public static void injectRepository(
      AiyaFollowedPostsFragment instance, AiyaRepository repository) {
    instance.repository = repository;
  }
}
