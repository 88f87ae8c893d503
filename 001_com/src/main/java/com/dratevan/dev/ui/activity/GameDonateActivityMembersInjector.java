/*
 * Fills a GameDonateActivity's userStore and apiService fields for Dagger. create or the
 * constructor keeps the two providers, and injectMembers delegates to injectGameDonateActivity.
 * That method reads each provider once and writes the value through a static setter. The setters
 * can also be called directly with ready instances.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameDonateActivityMembersInjector implements MembersInjector<GameDonateActivity> {

  private final Provider<UserPreferences> persistenceProvider;

  private final Provider<LoveNoteApiService> apiProvider;

  public static MembersInjector<GameDonateActivity> create(
      Provider<UserPreferences> persistenceProvider,
      Provider<LoveNoteApiService> apiProvider) {
    return new GameDonateActivityMembersInjector(persistenceProvider, apiProvider);
  }

  @Override
  public void injectMembers(GameDonateActivity instance) {
    injectGameDonateActivity(instance);
  }

  public static void injectPersistence(GameDonateActivity instance, UserPreferences userStore) {
    instance.userStore = userStore;
  }

  public static void injectApi(GameDonateActivity instance, LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  public GameDonateActivityMembersInjector(
      Provider<UserPreferences> persistenceProvider, Provider<LoveNoteApiService> apiProvider) {
    this.persistenceProvider = persistenceProvider;
    this.apiProvider = apiProvider;
  }

  /**
   * Sets preferences first, then the API service. Both providers are asked again on each call, so
   * injecting twice reassigns both fields.
   */
  public void injectGameDonateActivity(GameDonateActivity instance) {
    injectPersistence(instance, persistenceProvider.get());
    injectApi(instance, apiProvider.get());
  }
}
