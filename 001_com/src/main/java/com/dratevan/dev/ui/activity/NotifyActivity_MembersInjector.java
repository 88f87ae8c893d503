/*
 * Copies a UserDatabase and a UserPreferences value from their Providers into a NotifyActivity.
 * injectMembers takes one value from each provider, database first, and assigns them through the
 * two static setters. The setters write the fields directly, so they can also be used alone with
 * values already at hand.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotifyActivity_MembersInjector implements MembersInjector<NotifyActivity> {
  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public NotifyActivity_MembersInjector(
      Provider<UserDatabase> userDatabaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.userDatabaseProvider = userDatabaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<NotifyActivity> create(
      Provider<UserDatabase> userDatabaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new NotifyActivity_MembersInjector(userDatabaseProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(NotifyActivity instance) {
    // The database is set before the preferences, and each provider is asked for one value per
    // injection.
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectUserDatabase(NotifyActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectUserPreferences(
      NotifyActivity instance, UserPreferences userPreferences) {
    // The preferences object goes into the field named userProfileStore, which must stay
    // accessible from this package.
    instance.userProfileStore = userPreferences;
  }
}
