/*
 * Supplies a PushClient to Dagger by calling ApplicationModule.providesPushClient$lovenote_release
 * each time get runs, with no caching in this class. The instance get, the static provideInstance
 * and the static proxy form one chain, so code holding only a module can obtain a client without
 * building a factory.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.push.core.PushClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesPushClient$lovenote_releaseFactory implements Factory<PushClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesPushClient$lovenote_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PushClient get() {
    return provideInstance(module);
  }

  public static PushClient provideInstance(ApplicationModule module) {
    return proxyProvidesPushClient$lovenote_release(module);
  }

  public static ApplicationModule_ProvidesPushClient$lovenote_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesPushClient$lovenote_releaseFactory(module);
  }

  /**
   * If the module method returns null, Preconditions.checkNotNull throws NullPointerException with
   * this message, so a null never reaches an injection site.
   */
  public static PushClient proxyProvidesPushClient$lovenote_release(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.providesPushClient$lovenote_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
