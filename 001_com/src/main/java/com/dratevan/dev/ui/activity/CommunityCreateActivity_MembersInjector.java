/*
 * Injects five dependencies into CommunityCreateActivity: a user database, a Gson instance, the
 * Aiya v3 API service, user preferences and the current Aiya user. The constructor and create take
 * the providers in one fixed order, and injectMembers reads them and calls the static setters in
 * that same order. Each setter assigns a non-private activity field of the same name, so renaming
 * a field there requires the matching setter to change. The static setters can also be called
 * alone to replace a single field without touching the others.
 */
package com.dratevan.dev.ui.activity;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see CommunityCreateActivity
 */
public final class CommunityCreateActivity_MembersInjector
    implements MembersInjector<CommunityCreateActivity> {
  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public CommunityCreateActivity_MembersInjector(
      Provider<UserDatabase> userDatabaseProvider,
      Provider<Gson> gsonProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.userDatabaseProvider = userDatabaseProvider;
    this.gsonProvider = gsonProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.userPreferencesProvider = userPreferencesProvider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  public static MembersInjector<CommunityCreateActivity> create(
      Provider<UserDatabase> userDatabaseProvider,
      Provider<Gson> gsonProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    // create is a plain factory that forwards all five providers unchanged to the constructor.
    return new CommunityCreateActivity_MembersInjector(
        userDatabaseProvider,
        gsonProvider,
        apiServiceV3Provider,
        userPreferencesProvider,
        currentAiyaUserProvider);
  }

  /**
   * Each provider's get runs once per injectMembers call, so a provider that builds new objects
   * gives each injected activity its own instance.
   */
  @Override
  public void injectMembers(CommunityCreateActivity instance) {
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectGson(instance, gsonProvider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectUserDatabase(
      CommunityCreateActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectGson(CommunityCreateActivity instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * Writes the apiServiceV3 field, whose name matches the provider and the setter, unlike the
   * mixed naming in some sibling injectors.
   */
  public static void injectApiServiceV3(
      CommunityCreateActivity instance,
      AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectUserPreferences(
      CommunityCreateActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectCurrentAiyaUser(
      CommunityCreateActivity instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }
}
