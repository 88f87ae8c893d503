/*
 * Fills the dependency fields of a CommunityMsgActivity that already exists and so cannot receive
 * them through a constructor. injectMembers delegates to injectFields, which resolves four
 * providers in a fixed order. Each result goes to a static setter that writes one field directly.
 * Because the setters assign fields from outside the activity, those fields cannot be private, and
 * a caller can use any single setter alone to set one field.
 */
package com.dratevan.dev.ui.aiya.message;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityMsgActivityInjector implements MembersInjector<CommunityMsgActivity> {
  private final Provider<AiyaDatabase> databaseProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider;

  private final Provider<UserPreferences> persistenceProvider;

  public CommunityMsgActivityInjector(Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider,
      Provider<UserPreferences> persistenceProvider) {
    this.databaseProvider = databaseProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.apiServiceV4Provider = apiServiceV4Provider;
    this.persistenceProvider = persistenceProvider;
  }

  /**
   * Returns the injector typed only as MembersInjector, so callers depend on injectMembers alone.
   */
  public static MembersInjector<CommunityMsgActivity> create(
      Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider,
      Provider<UserPreferences> persistenceProvider) {
    return new CommunityMsgActivityInjector(databaseProvider, apiServiceV3Provider, apiServiceV4Provider,
        persistenceProvider);
  }

  @Override
  public void injectMembers(CommunityMsgActivity instance) {
    injectFields(instance);
  }

  /**
   * The order is database, V3 service, V4 service, then preferences. A provider that throws leaves
   * its field and every field after it unset.
   */
  public void injectFields(CommunityMsgActivity instance) {
    injectDatabase(instance, databaseProvider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectApiServiceV4(instance, apiServiceV4Provider.get());
    injectPersistence(instance, persistenceProvider.get());
  }

  public static void injectDatabase(CommunityMsgActivity instance, AiyaDatabase database) {
    instance.aiyaDatabase = database;
  }

  public static void injectApiServiceV3(CommunityMsgActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    // The V3 service is stored in the field named apiService, not in one named for V3.
    instance.apiService = apiServiceV3;
  }

  public static void injectApiServiceV4(CommunityMsgActivity instance,
      AiyaApiClient.AiyaApiServiceV4 apiServiceV4) {
    instance.apiServiceV4 = apiServiceV4;
  }

  public static void injectPersistence(CommunityMsgActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
