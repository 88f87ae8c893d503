/*
 * Fills the injectable fields of AiyaCommentDetailActivity from five Dagger providers. The
 * constructor or create captures the providers once. Each later injectMembers call pulls one value
 * from every provider and hands it to the matching static inject method, which simply assigns the
 * activity field. The static methods can also be called on their own to set a single field.
 * Because the assignment is direct, the five target fields must be visible from this package.
 */
package com.dratevan.dev.ui.aiya.post;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiyaCommentDetailActivity_MembersInjector implements MembersInjector<AiyaCommentDetailActivity> {
  /**
   * Each provider is stored unchanged and only queried inside injectMembers, so nothing is
   * resolved while the injector is being built.
   */
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public AiyaCommentDetailActivity_MembersInjector(Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider, Provider<UserDatabase> userDatabaseProvider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  /**
   * Static factory equivalent to the constructor; it adds no checks, so a null provider only
   * surfaces as a NullPointerException when injectMembers calls get() on it.
   */
  public static MembersInjector<AiyaCommentDetailActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider, Provider<UserDatabase> userDatabaseProvider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new AiyaCommentDetailActivity_MembersInjector(userPreferencesProvider, apiServiceV3Provider, apiServiceV2Provider, userDatabaseProvider, currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(AiyaCommentDetailActivity instance) {
    // Each provider's get() runs once per injection. Whether the activity receives a fresh or a
    // shared object depends on how the provider is bound, not on this class. If a get() throws,
    // fields set by earlier lines stay assigned and later ones are left untouched.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectUserPreferences(AiyaCommentDetailActivity instance,
      UserPreferences userPreferences) {
    // Overwrites whatever the field already held; a null argument is stored as null without
    // complaint.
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

  public static void injectUserDatabase(AiyaCommentDetailActivity instance,
      UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectCurrentAiyaUser(AiyaCommentDetailActivity instance,
      CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }
}
