/*
 * Supplies the Context that is handed out by passing the App from the provider to the module's
 * providesApplicationContext$lovenote_release. Other factories that take a Provider<Context> can
 * be fed from here. get() goes through provideInstance and the proxy, which calls the module and
 * rejects null.
 */
package com.dratevan.dev.di;

import android.content.Context;

import com.dratevan.dev.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesApplicationContext$lovenote_releaseFactory implements Factory<Context> {
  private final ApplicationModule module;

  private final Provider<App> appProvider;

  public ApplicationModule_ProvidesApplicationContext$lovenote_releaseFactory(
      ApplicationModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override 
  public Context get() {
    return provideInstance(module, appProvider);
  }

  public static Context provideInstance(ApplicationModule module, Provider<App> appProvider) {
    // The App is resolved on each call and given to the module unchanged.
    return proxyProvidesApplicationContext$lovenote_release(module, appProvider.get());
  }

  public static ApplicationModule_ProvidesApplicationContext$lovenote_releaseFactory create(
      ApplicationModule module, Provider<App> appProvider) {
    return new ApplicationModule_ProvidesApplicationContext$lovenote_releaseFactory(module, appProvider);
  }

  public static Context proxyProvidesApplicationContext$lovenote_release(ApplicationModule instance,
      App app) {
    // A null Context throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesApplicationContext$lovenote_release(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
