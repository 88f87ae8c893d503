/*
 * Builds StartupImage objects from three dependencies: the API service, a ThreadExecutor and a
 * PostExecutionThread. get delegates to provideInstance, which calls get on each provider in
 * argument order and passes the results to the StartupImage constructor. create wraps the
 * providers in a factory, while newStartupImage skips providers entirely for callers that already
 * hold the three values.
 */
package com.dratevan.dev.ui.start.load;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupImage_Factory implements Factory<StartupImage> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public StartupImage_Factory(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  /**
   * Returns a new StartupImage on every call, because this factory keeps no instance of its own.
   */
  @Override
  public StartupImage get() {
    return provideInstance(
        apiServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static StartupImage provideInstance(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // The providers are resolved in constructor-argument order, so the API service is obtained
    // before either executor.
    return new StartupImage(
        apiServiceProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static StartupImage_Factory create(
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new StartupImage_Factory(
        apiServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static StartupImage newStartupImage(
      LoveNoteApiClient.LoveNoteApiService apiService,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new StartupImage(apiService, threadExecutor, postExecutionThread);
  }
}
