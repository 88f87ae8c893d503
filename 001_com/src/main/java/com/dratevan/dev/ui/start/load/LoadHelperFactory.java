/*
 * Builds StartupImage objects from an API service, a ThreadExecutor and a PostExecutionThread. get
 * hands its three stored providers to provideInstance, which resolves them and passes the results
 * to the StartupImage constructor in that order. newLoadHelper takes plain values instead of
 * providers and calls the same constructor.
 */
package com.dratevan.dev.ui.start.load;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new StartupImage on every get(); nothing is cached here.
 */
public final class LoadHelperFactory implements Factory<StartupImage> {
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;
  /**
   * Supplies the ThreadExecutor that becomes the second StartupImage constructor argument.
   */
  private final Provider<ThreadExecutor> navigatorProvider;
  /**
   * Supplies the PostExecutionThread that becomes the third constructor argument.
   */
  private final Provider<PostExecutionThread> stateProvider;

  public LoadHelperFactory(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<ThreadExecutor> navigatorProvider, Provider<PostExecutionThread> stateProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.navigatorProvider = navigatorProvider;
    this.stateProvider = stateProvider;
  }

  @Override public StartupImage get() {
    return provideInstance(apiServiceProvider, navigatorProvider, stateProvider);
  }

  public static StartupImage provideInstance(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<ThreadExecutor> navigatorProvider, Provider<PostExecutionThread> stateProvider) {
    // Each provider is resolved here, once per call and left to right. If one throws, no
    // StartupImage is built.
    return new StartupImage(apiServiceProvider.get(), navigatorProvider.get(), stateProvider.get());
  }

  public static LoadHelperFactory create(Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<ThreadExecutor> navigatorProvider, Provider<PostExecutionThread> stateProvider) {
    return new LoadHelperFactory(apiServiceProvider, navigatorProvider, stateProvider);
  }

  public static StartupImage newLoadHelper(LoveNoteApiClient.LoveNoteApiService apiService, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
    return new StartupImage(apiService, threadExecutor, postExecutionThread);
  }
}
