/*
 * Injects six dependencies into an AiyaRecommendedPostsFragment: UserPreferences, API clients of
 * versions V4, V2 and V3, the CurrentAiyaUser and an AiyaRepository. The constructor keeps one
 * provider per field, and create does nothing but call it. injectMembers draws a value from each
 * provider and passes it to the static setter of the same field. Because the setters assign the
 * fragment's fields directly, each can also set a single dependency without going through the
 * providers.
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

public final class AiyaFragmentMembersInjector implements MembersInjector<AiyaRecommendedPostsFragment> {
  private final Provider<UserPreferences> persistenceProvider;

  /**
   * The unsuffixed apiService field receives this V4 client, while apiService2 and apiService3
   * receive V2 and V3. The suffix matches the version number only for those two.
   */
  private final Provider<AiyaApiServiceV4> apiServiceV4Provider;

  private final Provider<AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<AiyaApiServiceV3> apiServiceV3Provider;

  /**
   * Supplies the CurrentAiyaUser written to currentAiyaUser.
   */
  private final Provider<CurrentAiyaUser> aiyaViewModelProvider;

  /**
   * Supplies the AiyaRepository written to the repository field.
   */
  private final Provider<AiyaRepository> aiyaPresenterProvider;

  public AiyaFragmentMembersInjector(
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

  public static MembersInjector<AiyaRecommendedPostsFragment> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiServiceV4> apiServiceV4Provider,
      Provider<AiyaApiServiceV2> apiServiceV2Provider,
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> aiyaViewModelProvider,
      Provider<AiyaRepository> aiyaPresenterProvider) {
    return new AiyaFragmentMembersInjector(
        persistenceProvider,
        apiServiceV4Provider,
        apiServiceV2Provider,
        apiServiceV3Provider,
        aiyaViewModelProvider,
        aiyaPresenterProvider);
  }

  @Override
  public void injectMembers(AiyaRecommendedPostsFragment instance) {
    injectUserPreferences(instance, persistenceProvider.get());
    injectApiService(instance, apiServiceV4Provider.get());
    injectApiService2(instance, apiServiceV2Provider.get());
    injectApiService3(instance, apiServiceV3Provider.get());
    injectCurrentAiyaUser(instance, aiyaViewModelProvider.get());
    injectRepository(instance, aiyaPresenterProvider.get());
  }

  public static void injectUserPreferences(
      AiyaRecommendedPostsFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  /**
   * Each setter's parameter is typed to one API version, so handing a V2 or V3 client to this
   * method does not compile.
   */
  public static void injectApiService(
      AiyaRecommendedPostsFragment instance, AiyaApiServiceV4 apiServiceV4) {
    instance.apiService = apiServiceV4;
  }

  public static void injectApiService2(
      AiyaRecommendedPostsFragment instance, AiyaApiServiceV2 apiServiceV2) {
    instance.apiService2 = apiServiceV2;
  }

  public static void injectApiService3(
      AiyaRecommendedPostsFragment instance, AiyaApiServiceV3 apiServiceV3) {
    instance.apiService3 = apiServiceV3;
  }

  public static void injectCurrentAiyaUser(
      AiyaRecommendedPostsFragment instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }

  public static void injectRepository(
      AiyaRecommendedPostsFragment instance, AiyaRepository repository) {
    instance.repository = repository;
  }
}
