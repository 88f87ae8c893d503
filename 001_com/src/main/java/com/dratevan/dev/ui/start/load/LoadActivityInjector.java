/*
 * Fills four fields of a LoadActivity: an API service, an AppPreferences, a StartupImage and a
 * PushClient, each taken from its own provider. injectMembers runs the four static inject methods
 * in a fixed order, and each of them only writes one field. Because of this, the static methods
 * can also be called one at a time with values obtained elsewhere. create is a static equivalent
 * of the constructor.
 */
package com.dratevan.dev.ui.start.load;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadActivityInjector implements MembersInjector<LoadActivity> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
  private final Provider<AppPreferences> storeProvider;
  private final Provider<StartupImage> helperProvider;
  private final Provider<PushClient> pushClientProvider;

  /**
   * Only the providers are kept here; no value is fetched until injectMembers runs.
   */
  public LoadActivityInjector(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<AppPreferences> storeProvider, Provider<StartupImage> helperProvider, Provider<PushClient> pushClientProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.storeProvider = storeProvider;
    this.helperProvider = helperProvider;
    this.pushClientProvider = pushClientProvider;
  }

  public static MembersInjector<LoadActivity> create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<AppPreferences> storeProvider, Provider<StartupImage> helperProvider, Provider<PushClient> pushClientProvider) {
    return new LoadActivityInjector(apiServiceProvider, storeProvider, helperProvider, pushClientProvider);
  }

  /**
   * Fields are written one after another in this order. If a provider throws, the earlier fields
   * are already set and the later ones stay untouched.
   */
  @Override public void injectMembers(LoadActivity instance) {
    injectApiService(instance, apiServiceProvider.get());
    injectStore(instance, storeProvider.get());
    injectHelper(instance, helperProvider.get());
    injectPushClient(instance, pushClientProvider.get());
  }

  public static void injectApiService(LoadActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * The store argument lands in the field named preferences, so renaming that field means changing
   * this line.
   */
  public static void injectStore(LoadActivity instance, AppPreferences store) {
    instance.preferences = store;
  }

  /**
   * The StartupImage goes into the field named adImage; renaming that field means changing this line
   * too.
   */
  public static void injectHelper(LoadActivity instance, StartupImage helper) {
    instance.adImage = helper;
  }

  public static void injectPushClient(LoadActivity instance, PushClient pushClient) {
    instance.pushClient = pushClient;
  }
}
