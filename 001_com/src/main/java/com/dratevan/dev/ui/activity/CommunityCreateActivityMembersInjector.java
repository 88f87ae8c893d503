/*
 * Supplies a CommunityCreateActivity with its database, Gson, V4 API service, user preferences and
 * current-user object for Dagger. The five providers come from create or the constructor.
 * injectMembers hands off to injectCommunityCreateActivity, which reads each provider once and
 * writes the result through the matching static setter. Each setter only assigns one field, so it
 * can also be used on its own with an instance obtained elsewhere.
 */
package com.dratevan.dev.ui.activity;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV4;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityCreateActivityMembersInjector
    implements MembersInjector<CommunityCreateActivity> {

  private final Provider<UserDatabase> databaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AiyaApiServiceV4> aiyaV4Provider;

  private final Provider<UserPreferences> persistenceProvider;

  /**
   * Supplies the CurrentAiyaUser that ends up in the activity's currentAiyaUser field.
   */
  private final Provider<CurrentAiyaUser> lockProvider;

  public static MembersInjector<CommunityCreateActivity> create(
      Provider<UserDatabase> databaseProvider,
      Provider<Gson> gsonProvider,
      Provider<AiyaApiServiceV4> aiyaV4Provider,
      Provider<UserPreferences> persistenceProvider,
      Provider<CurrentAiyaUser> lockProvider) {
    return new CommunityCreateActivityMembersInjector(
        databaseProvider, gsonProvider, aiyaV4Provider, persistenceProvider, lockProvider);
  }

  @Override
  public void injectMembers(CommunityCreateActivity instance) {
    injectCommunityCreateActivity(instance);
  }

  public static void injectDatabase(CommunityCreateActivity instance,
      UserDatabase database) {
    instance.userDatabase = database;
  }

  public static void injectGson(CommunityCreateActivity instance,
      Gson gson) {
    instance.gson = gson;
  }

  public static void injectAiyaV4(CommunityCreateActivity instance,
      AiyaApiServiceV4 aiyaV4) {
    instance.apiServiceV4 = aiyaV4;
  }

  /**
   * Assigns apiServiceV3. The class keeps no provider of this type, so this setter takes effect
   * only when something calls it directly with a service instance.
   */
  public static void injectAiyaV3(CommunityCreateActivity instance,
      AiyaApiClient.AiyaApiServiceV3 aiyaV3) {
    instance.apiServiceV3 = aiyaV3;
  }

  public static void injectPersistence(CommunityCreateActivity instance,
      UserPreferences persistence) {
    instance.userPreferences = persistence;
  }

  public static void injectLock(CommunityCreateActivity instance,
      CurrentAiyaUser lock) {
    instance.currentAiyaUser = lock;
  }

  public CommunityCreateActivityMembersInjector(
      Provider<UserDatabase> databaseProvider,
      Provider<Gson> gsonProvider,
      Provider<AiyaApiServiceV4> aiyaV4Provider,
      Provider<UserPreferences> persistenceProvider,
      Provider<CurrentAiyaUser> lockProvider) {
    this.databaseProvider = databaseProvider;
    this.gsonProvider = gsonProvider;
    this.aiyaV4Provider = aiyaV4Provider;
    this.persistenceProvider = persistenceProvider;
    this.lockProvider = lockProvider;
  }

  /**
   * Fills the fields in a fixed order: database, Gson, V4 service, preferences, then the
   * current-user object. get() runs on every provider once per call, so injecting the same
   * activity again reassigns each field with the providers' new result.
   */
  public void injectCommunityCreateActivity(CommunityCreateActivity instance) {
    injectDatabase(instance, databaseProvider.get());
    injectGson(instance, gsonProvider.get());
    injectAiyaV4(instance, aiyaV4Provider.get());
    injectPersistence(instance, persistenceProvider.get());
    injectLock(instance, lockProvider.get());
  }
}
