/*
 * Supplies the PostExecutionThread handed out to callers by giving a UiThread from the provider to
 * the module's providePostExecutionThread$lovenote_release. Callers ask for PostExecutionThread
 * and never see the UiThread type directly. get() calls provideInstance, which resolves the
 * UiThread, and then the proxy, which calls the module and rejects null. Nothing is cached here.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.UiThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePostExecutionThread$lovenote_releaseFactory implements Factory<PostExecutionThread> {
  private final ApplicationModule module;

  /**
   * Provider of the concrete UiThread that the module method turns into the returned
   * PostExecutionThread.
   */
  private final Provider<UiThread> uiThreadProvider;

  public ApplicationModule_ProvidePostExecutionThread$lovenote_releaseFactory(
      ApplicationModule module, Provider<UiThread> uiThreadProvider) {
    this.module = module;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override 
  public PostExecutionThread get() {
    return provideInstance(module, uiThreadProvider);
  }

  public static PostExecutionThread provideInstance(ApplicationModule module,
      Provider<UiThread> uiThreadProvider) {
    return proxyProvidePostExecutionThread$lovenote_release(module, uiThreadProvider.get());
  }

  public static ApplicationModule_ProvidePostExecutionThread$lovenote_releaseFactory create(
      ApplicationModule module, Provider<UiThread> uiThreadProvider) {
    return new ApplicationModule_ProvidePostExecutionThread$lovenote_releaseFactory(module, uiThreadProvider);
  }

  public static PostExecutionThread proxyProvidePostExecutionThread$lovenote_release(
      ApplicationModule instance, UiThread uiThread) {
    // If the module returns null, NullPointerException is thrown with this message.
    return Preconditions.checkNotNull(instance.providePostExecutionThread$lovenote_release(uiThread), "Cannot return null from a non-@Nullable @Provides method");
  }
}
