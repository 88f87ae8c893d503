/*
 * Dagger members injector for SerConfigActivity that stores an AppPreferences provider and an
 * AiyaPreferences provider. On injectMembers it fetches one value from each and assigns them, in
 * that order, to the activity's userStore and databaseSession fields.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SerConfigActivityInjector implements MembersInjector<SerConfigActivity> {
  /**
   * Supplies AppPreferences; the value goes to userStore, not to a field named after notes.
   */
  private final Provider<AppPreferences> noteStoreProvider;

  /**
   * Supplies AiyaPreferences, which injectCountdownStore puts into databaseSession.
   */
  private final Provider<AiyaPreferences> countdownStoreProvider;

  public SerConfigActivityInjector(
      Provider<AppPreferences> noteStoreProvider,
      Provider<AiyaPreferences> countdownStoreProvider) {
    this.noteStoreProvider = noteStoreProvider;
    this.countdownStoreProvider = countdownStoreProvider;
  }

  public static MembersInjector<SerConfigActivity> create(
      Provider<AppPreferences> noteStoreProvider,
      Provider<AiyaPreferences> countdownStoreProvider) {
    return new SerConfigActivityInjector(noteStoreProvider, countdownStoreProvider);
  }

  @Override
  public void injectMembers(SerConfigActivity instance) {
    injectFields(instance);
  }

  /**
   * The order is AppPreferences then AiyaPreferences, and each provider is asked once per call.
   */
  public void injectFields(SerConfigActivity instance) {
    injectNoteStore(instance, noteStoreProvider.get());
    injectCountdownStore(instance, countdownStoreProvider.get());
  }

  public static void injectNoteStore(SerConfigActivity instance, AppPreferences noteStore) {
    instance.userStore = noteStore;
  }

  public static void injectCountdownStore(SerConfigActivity instance,
      AiyaPreferences countdownStore) {
    instance.databaseSession = countdownStore;
  }
}
