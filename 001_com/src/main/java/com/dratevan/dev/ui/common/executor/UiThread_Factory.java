package com.dratevan.dev.ui.common.executor;

import dagger.internal.Factory;

public final class UiThread_Factory implements Factory<UiThread> {
  /**
   * There are no dependencies, so one shared factory serves every caller.
   */
  private static final UiThread_Factory INSTANCE = new UiThread_Factory();

  @Override
  public UiThread get() {
    return provideInstance();
  }

  public static UiThread provideInstance() {
    return new UiThread();
  }

  public static UiThread_Factory create() {
    return INSTANCE;
  }

  public static UiThread newUiThread() {
    return new UiThread();
  }
}
