/*
 * Supplies the project's own DownloadManager, not an Android class of the same name. It does this
 * by passing a Context from the provider to the module's provideDownloadManager$lovenote_release.
 * get() calls provideInstance, which resolves the Context, and then the proxy, which calls the
 * module and rejects null. No manager is cached.
 */
package com.dratevan.dev.di;

import android.content.Context;

import com.dratevan.dev.tool.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadManager$lovenote_releaseFactory implements Factory<DownloadManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDownloadManager$lovenote_releaseFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override 
  public DownloadManager get() {
    return provideInstance(module, contextProvider);
  }

  public static DownloadManager provideInstance(ApplicationModule module,
      Provider<Context> contextProvider) {
    // The Context is fetched from the provider each time the factory is asked.
    return proxyProvideDownloadManager$lovenote_release(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDownloadManager$lovenote_releaseFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDownloadManager$lovenote_releaseFactory(module, contextProvider);
  }

  public static DownloadManager proxyProvideDownloadManager$lovenote_release(
      ApplicationModule instance, Context context) {
    // A null manager throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDownloadManager$lovenote_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
