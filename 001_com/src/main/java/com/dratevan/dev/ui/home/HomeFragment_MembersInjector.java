/*
 * Fills the three dependency fields of a HomeFragment from the providers it was built with. The
 * constructor or create stores the providers. injectMembers asks each provider for one value, in
 * the order preferences, database, API service, and passes each value to a static setter that
 * writes it straight into the fragment's field.
 */
package com.dratevan.dev.ui.home;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public HomeFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new HomeFragment_MembersInjector(
        userPreferencesProvider, userDatabaseProvider, apiServiceV2Provider);
  }

  /**
   * Calls get on every provider each time it runs, so calling it twice on one fragment overwrites
   * all three fields with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  /**
   * These setters are static, so one field can be set without a provider; the direct write needs
   * the field to be visible from this package.
   */
  public static void injectUserPreferences(
      HomeFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectUserDatabase(
      HomeFragment instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectApiServiceV2(
      HomeFragment instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
