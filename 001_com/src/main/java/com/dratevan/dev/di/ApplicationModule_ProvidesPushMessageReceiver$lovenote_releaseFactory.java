/*
 * Supplies a PushMessageReceiver by calling
 * ApplicationModule.providesPushMessageReceiver$lovenote_release on every get; sharing one
 * receiver across calls must come from the module itself or from a scoped wrapper around this
 * factory. The constructor and create only store the module, so nothing is built until get is
 * called.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.push.core.PushMessageReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesPushMessageReceiver$lovenote_releaseFactory implements Factory<PushMessageReceiver> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesPushMessageReceiver$lovenote_releaseFactory(
      ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PushMessageReceiver get() {
    return provideInstance(module);
  }

  public static PushMessageReceiver provideInstance(ApplicationModule module) {
    return proxyProvidesPushMessageReceiver$lovenote_release(module);
  }

  public static ApplicationModule_ProvidesPushMessageReceiver$lovenote_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesPushMessageReceiver$lovenote_releaseFactory(module);
  }

  /**
   * The module call is wrapped in Preconditions.checkNotNull, so a null result fails here with
   * NullPointerException instead of being injected.
   */
  public static PushMessageReceiver proxyProvidesPushMessageReceiver$lovenote_release(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.providesPushMessageReceiver$lovenote_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
