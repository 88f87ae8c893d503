/*
 * Dagger factory that creates Login presenters from three providers: an API service, a thread
 * executor and a post-execution thread. get() and provide() both go through the static
 * provideInstance, which pulls each provider and calls Login's constructor. newInstance does the
 * same from values already resolved, and create wires the three providers into a new factory.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new Login on every get(); nothing is cached.
 */
public final class LoginPresenterFactory implements Factory<Login> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;
  /**
   * Supplies the ThreadExecutor that Login receives as its second constructor argument.
   */
  private final Provider<ThreadExecutor> commonProviderOne;
  /**
   * Supplies the PostExecutionThread that Login receives as its third constructor argument.
   */
  private final Provider<PostExecutionThread> commonProviderTwo;

  public LoginPresenterFactory(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<ThreadExecutor> commonProviderOne,
      Provider<PostExecutionThread> commonProviderTwo) {
    this.apiServiceProvider = apiServiceProvider;
    this.commonProviderOne = commonProviderOne;
    this.commonProviderTwo = commonProviderTwo;
  }

  @Override
  public Login get() {
    // Delegates to provide(), so Dagger's get() and direct provide() calls build the Login in the
    // same way.
    return provide();
  }

  public Login provide() {
    return provideInstance(apiServiceProvider, commonProviderOne, commonProviderTwo);
  }

  /**
   * Pulls each provider once, in the order of Login's constructor: API service, thread
   * executor, post-execution thread.
   */
  public static Login provideInstance(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<ThreadExecutor> commonProviderOne,
      Provider<PostExecutionThread> commonProviderTwo) {
    return new Login(
        apiServiceProvider.get(), commonProviderOne.get(), commonProviderTwo.get());
  }

  public static LoginPresenterFactory create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<ThreadExecutor> commonProviderOne,
      Provider<PostExecutionThread> commonProviderTwo) {
    return new LoginPresenterFactory(apiServiceProvider, commonProviderOne, commonProviderTwo);
  }

  /**
   * Builds a Login from dependencies that are already resolved, without touching any provider.
   */
  public static Login newInstance(
      LoveNoteApiClient.LoveNoteApiServiceV3 apiService,
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread) {
    return new Login(apiService, threadExecutor, postExecutionThread);
  }
}
