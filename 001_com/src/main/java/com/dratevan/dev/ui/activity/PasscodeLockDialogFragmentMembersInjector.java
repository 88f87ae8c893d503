/*
 * Gives a PasscodeLockDialogFragment its three injected fields for Dagger: the V3 love-note API,
 * the plain love-note API and AppPreferences. create or the constructor keeps one provider for
 * each, and injectMembers defers to injectPasscodeLockDialogFragment. That method takes a value
 * from every provider and assigns it through a static setter. The fragment reads the preferences
 * as soon as its dialog is built, so injection has to run before onCreateDialog.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiServiceV3;
import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasscodeLockDialogFragmentMembersInjector
    implements MembersInjector<PasscodeLockDialogFragment> {

  private final Provider<LoveNoteApiServiceV3> apiV3Provider;

  private final Provider<LoveNoteApiService> apiProvider;

  private final Provider<AppPreferences> persistenceProvider;

  public static MembersInjector<PasscodeLockDialogFragment> create(
      Provider<LoveNoteApiServiceV3> apiV3Provider,
      Provider<LoveNoteApiService> apiProvider,
      Provider<AppPreferences> persistenceProvider) {
    return new PasscodeLockDialogFragmentMembersInjector(
        apiV3Provider, apiProvider, persistenceProvider);
  }

  @Override
  public void injectMembers(PasscodeLockDialogFragment instance) {
    injectPasscodeLockDialogFragment(instance);
  }

  public static void injectApi(PasscodeLockDialogFragment instance, LoveNoteApiService api) {
    instance.api = api;
  }

  public static void injectApiV3(PasscodeLockDialogFragment instance, LoveNoteApiServiceV3 apiV3) {
    instance.apiV3 = apiV3;
  }

  public static void injectPersistence(PasscodeLockDialogFragment instance,
      AppPreferences persistence) {
    instance.persistence = persistence;
  }

  public PasscodeLockDialogFragmentMembersInjector(
      Provider<LoveNoteApiServiceV3> apiV3Provider,
      Provider<LoveNoteApiService> apiProvider,
      Provider<AppPreferences> persistenceProvider) {
    this.apiV3Provider = apiV3Provider;
    this.apiProvider = apiProvider;
    this.persistenceProvider = persistenceProvider;
  }

  /**
   * The order is V3 service, then plain service, then preferences. Each call asks every provider
   * again.
   */
  public void injectPasscodeLockDialogFragment(PasscodeLockDialogFragment instance) {
    injectApiV3(instance, apiV3Provider.get());
    injectApi(instance, apiProvider.get());
    injectPersistence(instance, persistenceProvider.get());
  }
}
