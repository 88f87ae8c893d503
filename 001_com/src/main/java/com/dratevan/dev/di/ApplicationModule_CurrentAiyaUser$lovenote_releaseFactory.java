/*
 * Supplies CurrentAiyaUser from the module's currentAiyaUser$lovenote_release, which is fed an
 * AiyaPreferences and an AiyaApiClient.AiyaApiServiceV3 taken from two providers. get() forwards
 * to provideInstance, which resolves both providers and hands the values to the proxy. The proxy
 * calls the module and rejects a null result. No instance is kept here, so repeated get() calls
 * each invoke the module with fresh provider results.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_CurrentAiyaUser$lovenote_releaseFactory implements Factory<CurrentAiyaUser> {
  private final ApplicationModule module;

  private final Provider<AiyaPreferences> preferencesProvider;

  /**
   * Provider of the API service that is passed as the second module argument.
   */
  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider;

  public ApplicationModule_CurrentAiyaUser$lovenote_releaseFactory(ApplicationModule module,
      Provider<AiyaPreferences> preferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override 
  public CurrentAiyaUser get() {
    return provideInstance(module, preferencesProvider, apiServiceProvider);
  }

  public static CurrentAiyaUser provideInstance(ApplicationModule module,
      Provider<AiyaPreferences> preferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    // Java evaluates the arguments from left to right, so the preferences are resolved before the
    // API service. If either provider throws, the module method is never called.
    return proxyCurrentAiyaUser$lovenote_release(module, preferencesProvider.get(), apiServiceProvider.get());
  }

  public static ApplicationModule_CurrentAiyaUser$lovenote_releaseFactory create(
      ApplicationModule module, Provider<AiyaPreferences> preferencesProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    return new ApplicationModule_CurrentAiyaUser$lovenote_releaseFactory(module, preferencesProvider, apiServiceProvider);
  }

  public static CurrentAiyaUser proxyCurrentAiyaUser$lovenote_release(ApplicationModule instance,
      AiyaPreferences preferences, AiyaApiClient.AiyaApiServiceV3 apiService) {
    // A null user throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.currentAiyaUser$lovenote_release(preferences, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
