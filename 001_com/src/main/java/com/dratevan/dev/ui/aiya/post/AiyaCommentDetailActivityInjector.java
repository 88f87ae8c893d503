/*
 * Supplies an existing AiyaCommentDetailActivity with five dependencies: user preferences, the V3
 * and V2 API services, a UserDatabase and the CurrentAiyaUser. The constructor or create stores
 * the five providers. injectMembers hands off to injectFields, which calls each provider's get
 * once in that order and passes the result to a matching static setter. Each setter writes one
 * activity field directly, so those fields must be reachable from this package. Each setter can
 * also be called alone with a value the caller already holds.
 */
package com.dratevan.dev.ui.aiya.post;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiyaCommentDetailActivityInjector implements MembersInjector<AiyaCommentDetailActivity> {
  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<CurrentAiyaUser> repositoryProvider;

  public AiyaCommentDetailActivityInjector(Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<CurrentAiyaUser> repositoryProvider) {
    this.persistenceProvider = persistenceProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AiyaCommentDetailActivity> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<CurrentAiyaUser> repositoryProvider) {
    return new AiyaCommentDetailActivityInjector(persistenceProvider, apiServiceV3Provider, apiServiceV2Provider,
        userDatabaseProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(AiyaCommentDetailActivity instance) {
    injectFields(instance);
  }

  /**
   * Runs the five setters in a fixed order. If a provider throws, the field for that provider and
   * every field after it stay unset.
   */
  public void injectFields(AiyaCommentDetailActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectPersistence(AiyaCommentDetailActivity instance,
      UserPreferences userPreferences) {
    // The preferences object is stored in userPreferences, even though the setter and provider are
    // named for persistence.
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV3(AiyaCommentDetailActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectApiServiceV2(AiyaCommentDetailActivity instance,
      AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectUserDatabase(AiyaCommentDetailActivity instance, UserDatabase database) {
    instance.userDatabase = database;
  }

  public static void injectRepository(AiyaCommentDetailActivity instance, CurrentAiyaUser repository) {
    // The value named repository is stored in currentAiyaUser.
    instance.currentAiyaUser = repository;
  }
}
