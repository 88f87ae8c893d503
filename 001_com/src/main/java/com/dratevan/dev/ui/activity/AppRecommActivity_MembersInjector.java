/*
 * Dagger members injector for AppRecommActivity. It keeps two providers. injectMembers takes one
 * value from each and assigns them to the activity's downloadManager and apiServiceV2 fields, in
 * that order. Each static inject method performs a single field assignment, so it can also be
 * called directly with a ready value.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.tool.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppRecommActivity_MembersInjector implements MembersInjector<AppRecommActivity> {
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider;

  public AppRecommActivity_MembersInjector(Provider<DownloadManager> downloadManagerProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.apiServiceV2Provider = apiServiceV2Provider;
  }

  public static MembersInjector<AppRecommActivity> create(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceV2Provider) {
    return new AppRecommActivity_MembersInjector(downloadManagerProvider, apiServiceV2Provider);
  }

  @Override
  public void injectMembers(AppRecommActivity instance) {
    // Each injection calls get() on both providers. Whether activities share the same instances
    // depends on how these types are bound.
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectApiServiceV2(instance, apiServiceV2Provider.get());
  }

  public static void injectDownloadManager(
      AppRecommActivity instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectApiServiceV2(
      AppRecommActivity instance, LoveNoteApiClient.LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }
}
