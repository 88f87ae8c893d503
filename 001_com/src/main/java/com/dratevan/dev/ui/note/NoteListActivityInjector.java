/*
 * Dagger members injector that fills the apiService and userPreferences fields of
 * NoteListActivity. The constructor and create take the two providers in the same order.
 * injectMembers delegates to injectFields, which calls get() on each provider once per injected
 * instance. The static injectApiService and injectUserInfo each set one field from a value the
 * caller already holds.
 */
package com.dratevan.dev.ui.note;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NoteListActivityInjector implements MembersInjector<NoteListActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
  private final Provider<UserPreferences> userInfoProvider;

  /**
   * Swapping the two arguments does not compile, because their declared provider types differ.
   */
  public NoteListActivityInjector(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> userInfoProvider) {
    
    this.apiServiceProvider = apiServiceProvider;
    this.userInfoProvider = userInfoProvider;
  }

  public static MembersInjector<NoteListActivity> create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<UserPreferences> userInfoProvider) {
    return new NoteListActivityInjector(apiServiceProvider, userInfoProvider);
  }

  @Override
  public void injectMembers(NoteListActivity instance) {
    injectFields(instance);
  }

  public void injectFields(NoteListActivity instance) {
    instance.apiService = apiServiceProvider.get();
    instance.userPreferences = userInfoProvider.get();
  }

  public static void injectApiService(NoteListActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The method name follows the provider, not the userPreferences field it sets.
   */
  public static void injectUserInfo(NoteListActivity instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
