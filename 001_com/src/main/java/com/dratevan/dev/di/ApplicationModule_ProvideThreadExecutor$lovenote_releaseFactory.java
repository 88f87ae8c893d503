/*
 * Supplies the ThreadExecutor handed out to callers by passing a JobExecutor from the provider to
 * the module's provideThreadExecutor$lovenote_release. Callers depend on ThreadExecutor and never
 * see JobExecutor directly. get() calls provideInstance, which resolves the JobExecutor and passes
 * it through the proxy. The proxy calls the module and rejects null. No executor is kept by this
 * class.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.ui.common.executor.JobExecutor;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideThreadExecutor$lovenote_releaseFactory implements Factory<ThreadExecutor> {
  private final ApplicationModule module;

  /**
   * Provider of the JobExecutor that the module method receives and from which it builds the
   * ThreadExecutor.
   */
  private final Provider<JobExecutor> jobExecutorProvider;

  public ApplicationModule_ProvideThreadExecutor$lovenote_releaseFactory(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    this.module = module;
    this.jobExecutorProvider = jobExecutorProvider;
  }

  @Override 
  public ThreadExecutor get() {
    return provideInstance(module, jobExecutorProvider);
  }

  public static ThreadExecutor provideInstance(ApplicationModule module,
      Provider<JobExecutor> jobExecutorProvider) {
    return proxyProvideThreadExecutor$lovenote_release(module, jobExecutorProvider.get());
  }

  public static ApplicationModule_ProvideThreadExecutor$lovenote_releaseFactory create(
      ApplicationModule module, Provider<JobExecutor> jobExecutorProvider) {
    return new ApplicationModule_ProvideThreadExecutor$lovenote_releaseFactory(module, jobExecutorProvider);
  }

  public static ThreadExecutor proxyProvideThreadExecutor$lovenote_release(
      ApplicationModule instance, JobExecutor jobExecutor) {
    // A null executor throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideThreadExecutor$lovenote_release(jobExecutor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
