/*
 * Injects a DatingActivity's user preferences and Gson from Dagger providers. injectMembers
 * fetches the preferences first and then Gson, one get() each per call. It hands each to a static
 * setter that assigns the field directly, and callers holding ready objects can call those setters
 * themselves.
 */
package com.dratevan.dev.ui.dating;

import com.google.gson.Gson;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingActivity_MembersInjector implements MembersInjector<DatingActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<Gson> gsonProvider;

  public DatingActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<Gson> gsonProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DatingActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<Gson> gsonProvider) {
    return new DatingActivity_MembersInjector(userPreferencesProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DatingActivity instance) {
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectUserPreferences(DatingActivity instance,
      UserPreferences userPreferences) {
    // The preferences object goes into the field named userProfile.
    instance.userProfile = userPreferences;
  }

  public static void injectGson(DatingActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
