/*
 * Fills three dependency fields of an AiyaProfileActivity for Dagger's MembersInjector contract:
 * user preferences, the V3 API service and the current user. Unlike the collection screens, it
 * takes no V2 service. Providers are stored at construction and read only inside injectMembers,
 * which routes each value through a static setter that assigns the activity's field.
 */
package com.dratevan.dev.ui.aiya.info;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiyaProfileActivity_MembersInjector implements MembersInjector<AiyaProfileActivity> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public AiyaProfileActivity_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  /**
   * Static factory mirroring the constructor; callers see only the MembersInjector type.
   */
  public static MembersInjector<AiyaProfileActivity> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new AiyaProfileActivity_MembersInjector(
        userPreferencesProvider, apiServiceV3Provider, currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(AiyaProfileActivity instance) {
    // The order is preferences, V3 service, then current user. A failure in one get() leaves the
    // fields after it untouched.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectUserPreferences(
      AiyaProfileActivity instance, UserPreferences userPreferences) {
    // Writes the field directly, which needs the field to be non-private and this class to stay in
    // the same package.
    instance.userPreferences = userPreferences;
  }

  public static void injectApiServiceV3(
      AiyaProfileActivity instance, AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectCurrentAiyaUser(
      AiyaProfileActivity instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }
}
