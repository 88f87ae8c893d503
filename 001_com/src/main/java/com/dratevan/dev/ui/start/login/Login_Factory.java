/*
 * Builds Login objects from the LoveNoteApiServiceV3 client, a ThreadExecutor and a
 * PostExecutionThread. get forwards to provideInstance, which resolves the three providers in
 * order and calls the Login constructor, so each request yields a new Login. create bundles
 * providers into a factory, and newLogin constructs directly from values already in hand.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Login_Factory implements Factory<Login> {
  /**
   * Holds the V3 service type, which is what the Login constructor receives. The startup image
   * factory takes LoveNoteApiService instead.
   */
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  public Login_Factory(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
  }

  @Override
  public Login get() {
    return provideInstance(
        apiServiceProvider, threadExecutorProvider, postExecutionThreadProvider);
  }

  public static Login provideInstance(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    // Each provider is asked for its value only here, when a Login is built. Two Logins share a
    // dependency only if that provider returns the same object each time.
    return new Login(
        apiServiceProvider.get(),
        threadExecutorProvider.get(),
        postExecutionThreadProvider.get());
  }

  public static Login_Factory create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider) {
    return new Login_Factory(
        apiServiceProvider,
        threadExecutorProvider,
        postExecutionThreadProvider);
  }

  public static Login newLogin(
      LoveNoteApiClient.LoveNoteApiServiceV3 apiService, ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new Login(apiService, threadExecutor, postExecutionThread);
  }
}
