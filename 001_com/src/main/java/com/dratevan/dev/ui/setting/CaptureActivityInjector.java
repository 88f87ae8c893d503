package com.dratevan.dev.ui.setting;

import com.squareup.moshi.Moshi;
import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns CaptureActivity's userRepository and moshi fields directly, so both must stay
 * non-private.
 */
public final class CaptureActivityInjector implements MembersInjector<CaptureActivity> {
  private final Provider<UserPreferences> storeProvider;

  /**
   * Supplies the Moshi value that ends up in the moshi field.
   */
  private final Provider<Moshi> moshiProvider;

  public CaptureActivityInjector(
      Provider<UserPreferences> storeProvider,
      Provider<Moshi> moshiProvider) {
    this.storeProvider = storeProvider;
    this.moshiProvider = moshiProvider;
  }

  public static MembersInjector<CaptureActivity> create(
      Provider<UserPreferences> storeProvider,
      Provider<Moshi> moshiProvider) {
    return new CaptureActivityInjector(storeProvider, moshiProvider);
  }

  @Override
  public void injectMembers(CaptureActivity instance) {
    injectFields(instance);
  }

  /**
   * The store is set first, then Moshi. Each call takes a new get() from both providers.
   */
  public void injectFields(CaptureActivity instance) {
    injectStore(instance, storeProvider.get());
    injectMoshi(instance, moshiProvider.get());
  }

  public static void injectStore(CaptureActivity instance, UserPreferences store) {
    instance.userRepository = store;
  }

  public static void injectMoshi(CaptureActivity instance, Moshi moshi) {
    instance.moshi = moshi;
  }
}
