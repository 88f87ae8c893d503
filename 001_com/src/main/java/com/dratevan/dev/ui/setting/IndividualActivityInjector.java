/*
 * Dagger members injector for IndividualActivity that keeps an API-service provider and a
 * UserPreferences provider. injectMembers runs injectFields, which sets apiServiceV2 first and
 * then fills two separate preference fields, preferences and userPreferences, from the same
 * provider.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IndividualActivityInjector implements MembersInjector<IndividualActivity> {
  private final Provider<LoveNoteApiService> apiServiceProvider;

  private final Provider<UserPreferences> storeProvider;

  public IndividualActivityInjector(
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> storeProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<IndividualActivity> create(
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<UserPreferences> storeProvider) {
    return new IndividualActivityInjector(apiServiceProvider, storeProvider);
  }

  @Override
  public void injectMembers(IndividualActivity instance) {
    injectFields(instance);
  }

  public void injectFields(IndividualActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectStore(instance, storeProvider.get());
    // storeProvider.get() is called a second time here instead of reusing the value from the line
    // above, so preferences and userPreferences point at one object only if the provider hands
    // back the same instance.
    injectSecondaryStore(instance, storeProvider.get());
  }

  public static void injectApiService(IndividualActivity instance,
      LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectStore(IndividualActivity instance, UserPreferences store) {
    instance.preferences = store;
  }

  public static void injectSecondaryStore(IndividualActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
