package com.dratevan.dev.ui.setting;

import com.squareup.moshi.r;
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
   * Supplies the r value that ends up in the moshi field.
   */
  private final Provider<r> moshiProvider;

  public CaptureActivityInjector(
      Provider<UserPreferences> storeProvider,
      Provider<r> moshiProvider) {
    this.storeProvider = storeProvider;
    this.moshiProvider = moshiProvider;
  }

  public static MembersInjector<CaptureActivity> create(
      Provider<UserPreferences> storeProvider,
      Provider<r> moshiProvider) {
    return new CaptureActivityInjector(storeProvider, moshiProvider);
  }

  @Override
  public void injectMembers(CaptureActivity instance) {
    injectFields(instance);
  }

  /**
   * The store is set first, then r. Each call takes a new get() from both providers.
   */
  public void injectFields(CaptureActivity instance) {
    injectStore(instance, storeProvider.get());
    injectMoshi(instance, moshiProvider.get());
  }

  public static void injectStore(CaptureActivity instance, UserPreferences store) {
    instance.userRepository = store;
  }

  public static void injectMoshi(CaptureActivity instance, r moshi) {
    instance.moshi = moshi;
  }
}
