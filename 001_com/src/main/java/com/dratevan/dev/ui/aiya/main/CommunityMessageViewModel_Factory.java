/*
 * Builds CommunityMessageViewModel instances for Dagger from a Context, the database and the V3
 * API service. The factory stores three providers. Each get() call reads them through
 * provideInstance and passes the values to the view model's constructor.
 * newCommunityMessageViewModel builds one from values already in hand.
 */
package com.dratevan.dev.ui.aiya.main;

import android.content.Context;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityMessageViewModel_Factory implements Factory<CommunityMessageViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * Holds the database provider under the name repo; its value becomes the view model's second
   * constructor argument.
   */
  private final Provider<AiyaDatabase> repoProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider;

  public CommunityMessageViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<AiyaDatabase> repoProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.repoProvider = repoProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CommunityMessageViewModel get() {
    // Each call builds a new view model with the new operator, so repeated get() calls do not
    // share an instance.
    return provideInstance(contextProvider, repoProvider, apiServiceProvider);
  }

  public static CommunityMessageViewModel provideInstance(Provider<Context> contextProvider,
      Provider<AiyaDatabase> repoProvider, Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    // The arguments go in constructor order: context, database, then API service. Every provider
    // is read once per view model.
    return new CommunityMessageViewModel(contextProvider.get(), repoProvider.get(), apiServiceProvider.get());
  }

  public static CommunityMessageViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AiyaDatabase> repoProvider, Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider) {
    return new CommunityMessageViewModel_Factory(contextProvider, repoProvider, apiServiceProvider);
  }

  /**
   * Skips providers entirely, for callers that already hold the three values.
   */
  public static CommunityMessageViewModel newCommunityMessageViewModel(Context context,
      AiyaDatabase repo, AiyaApiClient.AiyaApiServiceV3 apiService) {
    return new CommunityMessageViewModel(context, repo, apiService);
  }
}
