/*
 * Injects nine dependencies into an existing AiyaPostActivity: the V4, V3 and V2 API services,
 * user preferences, a UserDatabase, a Gson instance, the CurrentAiyaUser, an RCSendHelper and an
 * AiyaRepository. The constructor or create stores one provider per dependency. injectMembers
 * passes to injectFields, which resolves every provider once in that order and gives each result
 * to a static setter that assigns one field of the activity. Because the setters assign fields
 * from this class, those fields cannot be private. A caller can also use any single setter to set
 * one field without the providers.
 */
package com.dratevan.dev.ui.aiya.post;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiyaPostActivityInjector implements MembersInjector<AiyaPostActivity> {
  private final Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrentAiyaUser> repositoryProvider;

  private final Provider<RCSendHelper> rongCloudProvider;

  private final Provider<AiyaRepository> configProvider;

  public AiyaPostActivityInjector(Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<UserPreferences> persistenceProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrentAiyaUser> repositoryProvider,
      Provider<RCSendHelper> rongCloudProvider,
      Provider<AiyaRepository> configProvider) {
    this.apiServiceV4Provider = apiServiceV4Provider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.persistenceProvider = persistenceProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.gsonProvider = gsonProvider;
    this.repositoryProvider = repositoryProvider;
    this.rongCloudProvider = rongCloudProvider;
    this.configProvider = configProvider;
  }

  /**
   * Takes the nine providers in the same order as the constructor and returns the injector through
   * the MembersInjector interface.
   */
  public static MembersInjector<AiyaPostActivity> create(
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<UserPreferences> persistenceProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<Gson> gsonProvider,
      Provider<CurrentAiyaUser> repositoryProvider,
      Provider<RCSendHelper> rongCloudProvider,
      Provider<AiyaRepository> configProvider) {
    return new AiyaPostActivityInjector(apiServiceV4Provider, apiServiceV3Provider, apiServiceV2Provider,
        persistenceProvider, userDatabaseProvider, gsonProvider,
        repositoryProvider, rongCloudProvider, configProvider);
  }

  /**
   * injectMembers does nothing beyond injectFields, so calling either one has the same effect.
   */
  @Override
  public void injectMembers(AiyaPostActivity instance) {
    injectFields(instance);
  }

  /**
   * Each call performs nine provider resolutions. If one throws, its field and every field after
   * it in this list are not assigned.
   */
  public void injectFields(AiyaPostActivity instance) {
    injectApiServiceV4(instance, apiServiceV4Provider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectPersistence(instance, persistenceProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectGson(instance, gsonProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectRongCloud(instance, rongCloudProvider.get());
    injectConfig(instance, configProvider.get());
  }

  public static void injectApiServiceV4(AiyaPostActivity instance,
      AiyaApiClient.AiyaApiServiceV4 apiServiceV4) {
    instance.apiServiceV4 = apiServiceV4;
  }

  public static void injectApiServiceV3(AiyaPostActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectApiServiceV2(AiyaPostActivity instance,
      AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectPersistence(AiyaPostActivity instance, UserPreferences userPreferences) {
    // Preferences go into userPreferences, while the provider and setter are named for
    // persistence.
    instance.userPreferences = userPreferences;
  }

  public static void injectUserDatabase(AiyaPostActivity instance, UserDatabase database) {
    instance.userDatabase = database;
  }

  public static void injectGson(AiyaPostActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectRepository(AiyaPostActivity instance, CurrentAiyaUser repository) {
    // Two similar names are easy to mix up here. This setter stores the CurrentAiyaUser in
    // currentAiyaUser, while injectConfig stores the AiyaRepository in the field named repository.
    instance.currentAiyaUser = repository;
  }

  public static void injectRongCloud(AiyaPostActivity instance, RCSendHelper rongCloud) {
    // The RCSendHelper is stored in rongSendHelper.
    instance.rongSendHelper = rongCloud;
  }

  public static void injectConfig(AiyaPostActivity instance, AiyaRepository config) {
    instance.repository = config;
  }
}
