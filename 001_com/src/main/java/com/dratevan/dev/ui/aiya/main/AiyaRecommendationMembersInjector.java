/*
 * Sets the repository, userPreferences and apiService fields of an AiyaNewestPostsFragment from
 * providers given to the constructor or to create, which only forwards to it. injectMembers
 * fetches one value per provider on each call, in that order, and passes it to the static setter
 * for the field. The setters can also be called alone to set one field.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV4;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.AiyaRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AiyaRecommendationMembersInjector implements MembersInjector<AiyaNewestPostsFragment> {
  /**
   * Supplies the AiyaRepository stored in repository.
   */
  private final Provider<AiyaRepository> aiyaPresenterProvider;

  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<AiyaApiServiceV4> apiServiceV4Provider;

  public AiyaRecommendationMembersInjector(
      Provider<AiyaRepository> aiyaPresenterProvider,
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiServiceV4> apiServiceV4Provider) {
    this.aiyaPresenterProvider = aiyaPresenterProvider;
    this.persistenceProvider = persistenceProvider;
    this.apiServiceV4Provider = apiServiceV4Provider;
  }

  public static MembersInjector<AiyaNewestPostsFragment> create(
      Provider<AiyaRepository> aiyaPresenterProvider,
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiServiceV4> apiServiceV4Provider) {
    return new AiyaRecommendationMembersInjector(
        aiyaPresenterProvider, persistenceProvider, apiServiceV4Provider);
  }

  @Override
  public void injectMembers(AiyaNewestPostsFragment instance) {
    injectRepository(instance, aiyaPresenterProvider.get());
    injectUserPreferences(instance, persistenceProvider.get());
    injectApiService(instance, apiServiceV4Provider.get());
  }

  public static void injectRepository(
      AiyaNewestPostsFragment instance, AiyaRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserPreferences(
      AiyaNewestPostsFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  /**
   * Here apiService is typed to the V4 client.
   */
  public static void injectApiService(
      AiyaNewestPostsFragment instance, AiyaApiServiceV4 apiService) {
    instance.apiService = apiService;
  }
}
