/*
 * Builds CommunityMessageViewModel objects for Dagger from four providers kept at construction: a
 * Context, an AiyaDatabase, and the V3 and V4 API services. A call to get goes through
 * createViewModel to the static newViewModel. That method resolves each provider once, in that
 * order, and passes the four results to the view model's constructor. The static provideViewModel
 * skips the providers for callers that already hold the resolved objects.
 */
package com.dratevan.dev.ui.aiya.message;

import android.content.Context;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityMessageViewModelFactory
    implements Factory<CommunityMessageViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AiyaDatabase> databaseProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider;

  public CommunityMessageViewModelFactory(Provider<Context> contextProvider,
      Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.apiServiceV4Provider = apiServiceV4Provider;
  }

  /**
   * get is the Factory entry point and resolves the providers again on every call. Whether two
   * view models share a database or service instance therefore depends on how those bindings are
   * scoped, not on this class.
   */
  @Override
  public CommunityMessageViewModel get() {
    return createViewModel();
  }

  public CommunityMessageViewModel createViewModel() {
    return newViewModel(contextProvider, databaseProvider, apiServiceV3Provider, apiServiceV4Provider);
  }

  public static CommunityMessageViewModel newViewModel(
      Provider<Context> contextProvider, Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    // If any provider's get throws, the providers after it are not called and no view model is
    // built.
    return new CommunityMessageViewModel(
        contextProvider.get(),
        databaseProvider.get(),
        apiServiceV3Provider.get(),
        apiServiceV4Provider.get());
  }

  public static CommunityMessageViewModelFactory create(
      Provider<Context> contextProvider, Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<AiyaApiClient.AiyaApiServiceV4> apiServiceV4Provider) {
    return new CommunityMessageViewModelFactory(contextProvider, databaseProvider, apiServiceV3Provider, apiServiceV4Provider);
  }

  public static CommunityMessageViewModel provideViewModel(
      Context context, AiyaDatabase database, AiyaApiClient.AiyaApiServiceV3 apiServiceV3,
      AiyaApiClient.AiyaApiServiceV4 apiServiceV4) {
    return new CommunityMessageViewModel(context, database, apiServiceV3, apiServiceV4);
  }
}
