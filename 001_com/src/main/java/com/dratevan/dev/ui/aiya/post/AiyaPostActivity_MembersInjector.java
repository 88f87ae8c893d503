/*
 * Supplies AiyaPostActivity with its two API services, user preferences, user database, Gson and
 * current-user object. The six providers are fixed at construction. injectMembers reads each of
 * them once, in a fixed order, and passes the result to a static setter that assigns the field.
 * The injector keeps no other state, so one instance can inject any number of activities in turn.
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

/**
 * Sets the fields of AiyaPostActivity, including a Gson instance, by plain assignment. Those
 * fields therefore cannot be private.
 */
public final class AiyaPostActivity_MembersInjector implements MembersInjector<AiyaPostActivity> {
  /**
   * Provider fields are final and set only in the constructor, so the injector cannot change after
   * creation and may be reused.
   */
  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public AiyaPostActivity_MembersInjector(Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<UserPreferences> userPreferencesProvider, Provider<UserDatabase> userDatabaseProvider,
      Provider<Gson> gsonProvider, Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.gsonProvider = gsonProvider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  /**
   * Same effect as calling the constructor; the parameter order here must match the constructor's,
   * since the providers are passed through positionally.
   */
  public static MembersInjector<AiyaPostActivity> create(
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV2> apiServiceV2Provider,
      Provider<UserPreferences> userPreferencesProvider, Provider<UserDatabase> userDatabaseProvider,
      Provider<Gson> gsonProvider, Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new AiyaPostActivity_MembersInjector(apiServiceV3Provider, apiServiceV2Provider, userPreferencesProvider, userDatabaseProvider, gsonProvider, currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(AiyaPostActivity instance) {
    // Order only decides which provider is asked first; no setter reads another field. For
    // example, if gsonProvider.get() throws, the four fields before it are already set while
    // currentAiyaUser stays unset.
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectGson(instance, gsonProvider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectApiServiceV3(AiyaPostActivity instance, AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    // Direct assignment replaces any earlier value, so calling injectMembers twice on the same
    // activity swaps every injected field for newly obtained values.
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectApiServiceV2(AiyaPostActivity instance, AiyaApiClient.AiyaApiServiceV2 apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectUserPreferences(AiyaPostActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectUserDatabase(AiyaPostActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectGson(AiyaPostActivity instance, Gson gson) {
    // The activity receives whatever Gson the provider returns; no configuration is applied here.
    instance.gson = gson;
  }

  public static void injectCurrentAiyaUser(AiyaPostActivity instance,
      CurrentAiyaUser currentAiyaUser) {
    // Last field set by injectMembers, so once it is non-null after injection, every earlier
    // provider call succeeded.
    instance.currentAiyaUser = currentAiyaUser;
  }

  public static void injectApiServiceV4(AiyaPostActivity instance, AiyaApiClient.AiyaApiServiceV4 apiServiceV4) {
    instance.apiServiceV4 = apiServiceV4;
  }

  public static void injectRongSendHelper(AiyaPostActivity instance, RCSendHelper rongSendHelper) {
    instance.rongSendHelper = rongSendHelper;
  }

  public static void injectRepository(AiyaPostActivity instance, AiyaRepository repository) {
    instance.repository = repository;
  }
}
