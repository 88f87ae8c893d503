/*
 * Gives a MarkerActivity its UserPreferences for Dagger. injectMembers calls injectMarkerActivity,
 * which reads the stored provider and assigns the value to the activity's persistence field
 * through the static setter.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarkerActivityMembersInjector implements MembersInjector<MarkerActivity> {

  private final Provider<UserPreferences> persistenceProvider;

  public static MembersInjector<MarkerActivity> create(
      Provider<UserPreferences> persistenceProvider) {
    return new MarkerActivityMembersInjector(persistenceProvider);
  }

  @Override
  public void injectMembers(MarkerActivity instance) {
    injectMarkerActivity(instance);
  }

  public static void injectPersistence(MarkerActivity instance, UserPreferences persistence) {
    instance.persistence = persistence;
  }

  public MarkerActivityMembersInjector(Provider<UserPreferences> persistenceProvider) {
    this.persistenceProvider = persistenceProvider;
  }

  /**
   * get() runs on the provider on every injection, so repeated calls reassign the field.
   */
  public void injectMarkerActivity(MarkerActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
  }
}
