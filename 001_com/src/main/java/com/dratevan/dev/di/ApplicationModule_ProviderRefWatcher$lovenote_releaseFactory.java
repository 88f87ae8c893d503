/*
 * Supplies a LeakCanary RefWatcher by passing the App from the provider to the module's
 * providerRefWatcher$lovenote_release. get() calls provideInstance, which resolves the App, and
 * then the proxy, which calls the module and rejects null. The factory holds no watcher, so each
 * get() calls the module again.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.App;
import com.squareup.leakcanary.RefWatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProviderRefWatcher$lovenote_releaseFactory implements Factory<RefWatcher> {
  private final ApplicationModule module;

  private final Provider<App> appProvider;

  public ApplicationModule_ProviderRefWatcher$lovenote_releaseFactory(ApplicationModule module,
      Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override 
  public RefWatcher get() {
    return provideInstance(module, appProvider);
  }

  public static RefWatcher provideInstance(ApplicationModule module,
      Provider<App> appProvider) {
    // The App is resolved on every call and passed straight to the module.
    return proxyProviderRefWatcher$lovenote_release(module, appProvider.get());
  }

  public static ApplicationModule_ProviderRefWatcher$lovenote_releaseFactory create(
      ApplicationModule module, Provider<App> appProvider) {
    return new ApplicationModule_ProviderRefWatcher$lovenote_releaseFactory(module, appProvider);
  }

  public static RefWatcher proxyProviderRefWatcher$lovenote_release(ApplicationModule instance,
      App app) {
    // A null watcher throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providerRefWatcher$lovenote_release(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
