/*
 * Gives an IndividualActivity a LoveNoteApiService and a UserPreferences, each taken from its own
 * Provider. injectMembers fetches both values afresh on every call and writes them through the
 * static setters, which can also be used alone.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IndividualActivity_MembersInjector
    implements MembersInjector<IndividualActivity> {
  /**
   * The constructor and create take the API provider first and the preferences provider second,
   * the reverse of the other two-provider injectors here, so positional arguments must follow this
   * order.
   */
  private final Provider<LoveNoteApiService> apiServiceV2Provider;

  private final Provider<UserPreferences> preferencesProvider;

  public IndividualActivity_MembersInjector(
      Provider<LoveNoteApiService> apiServiceV2Provider,
      Provider<UserPreferences> preferencesProvider) {
    this.apiServiceV2Provider = apiServiceV2Provider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<IndividualActivity> create(
      Provider<LoveNoteApiService> apiServiceV2Provider,
      Provider<UserPreferences> preferencesProvider) {
    return new IndividualActivity_MembersInjector(
        apiServiceV2Provider, preferencesProvider);
  }

  @Override
  public void injectMembers(IndividualActivity instance) {
    injectApiServiceV2(instance, apiServiceV2Provider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectApiServiceV2(
      IndividualActivity instance,
      LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectPreferences(
      IndividualActivity instance,
      UserPreferences preferences) {
    // Stored directly in the activity's preferences field, so that field cannot be private.
    instance.preferences = preferences;
  }
}
