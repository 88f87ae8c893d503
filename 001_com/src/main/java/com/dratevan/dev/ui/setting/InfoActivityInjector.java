/*
 * Dagger members injector for InfoActivity with three providers. injectMembers routes through
 * injectFields, which pulls a UserPreferences, an AppPreferences and a LoveNoteApiService in that
 * order and writes them to infoStore, settingStore and apiService.
 */
package com.dratevan.dev.ui.setting;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoActivityInjector implements MembersInjector<InfoActivity> {
  private final Provider<UserPreferences> storeProvider;

  /**
   * Despite the name, this supplies AppPreferences, and its value ends up in the activity's
   * settingStore field.
   */
  private final Provider<AppPreferences> noteStoreProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  public InfoActivityInjector(
      Provider<UserPreferences> storeProvider,
      Provider<AppPreferences> noteStoreProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    this.storeProvider = storeProvider;
    this.noteStoreProvider = noteStoreProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<InfoActivity> create(
      Provider<UserPreferences> storeProvider,
      Provider<AppPreferences> noteStoreProvider,
      Provider<LoveNoteApiService> apiServiceProvider) {
    return new InfoActivityInjector(storeProvider, noteStoreProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(InfoActivity instance) {
    injectFields(instance);
  }

  /**
   * One get() per provider per call, in declaration order; the static setters below can also be
   * called alone to set a single field.
   */
  public void injectFields(InfoActivity instance) {
    injectStore(instance, storeProvider.get());
    injectNoteStore(instance, noteStoreProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectStore(InfoActivity instance, UserPreferences store) {
    instance.infoStore = store;
  }

  /**
   * Maps the AppPreferences argument onto settingStore.
   */
  public static void injectNoteStore(InfoActivity instance, AppPreferences noteStore) {
    instance.settingStore = noteStore;
  }

  public static void injectApiService(InfoActivity instance, LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }
}
