/*
 * Supplies NotifyActivity with a user database and user preferences from two providers, database
 * first, on each injectMembers call. The database goes into userDatabase and the preferences go
 * into userProfileStore.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class NotifyActivityMembersInjector implements MembersInjector<NotifyActivity> {
  private final Provider<UserDatabase> databaseProvider;

  private final Provider<UserPreferences> settingsProvider;

  public NotifyActivityMembersInjector(Provider<UserDatabase> databaseProvider, Provider<UserPreferences> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<NotifyActivity> create(Provider<UserDatabase> databaseProvider, Provider<UserPreferences> settingsProvider) {
    return new NotifyActivityMembersInjector(databaseProvider, settingsProvider);
  }

  @Override
  public void injectMembers(NotifyActivity instance) {
    injectDatabase(instance, databaseProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectDatabase(NotifyActivity instance,
      UserDatabase database) {
    instance.userDatabase = database;
  }

  /**
   * Despite the method's name, the value is stored in userProfileStore.
   */
  public static void injectSettings(NotifyActivity instance,
      UserPreferences settings) {
    instance.userProfileStore = settings;
  }
}
