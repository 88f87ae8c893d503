/*
 * Fills BoardIntroActivity's two @Inject fields from providers. The constructor or create keeps
 * one provider per field, and injectMembers takes a value from each provider and hands it to the
 * matching static setter. The setters assign the activity's package-private fields directly, so
 * field names, types and visibility there must match. The API service is set first, then the
 * current user, and both must be in place before onCreate calls loadData.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * @see BoardIntroActivity
 */
public final class BoardIntroActivity_MembersInjector implements MembersInjector<BoardIntroActivity> {
  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public BoardIntroActivity_MembersInjector(
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  public static MembersInjector<BoardIntroActivity> create(
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new BoardIntroActivity_MembersInjector(apiServiceV3Provider, currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(BoardIntroActivity instance) {
    injectApiServiceV3(instance, apiServiceV3Provider.get());
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectApiServiceV3(
      BoardIntroActivity instance, AiyaApiClient.AiyaApiServiceV3 apiServiceV3) {
    instance.apiServiceV3 = apiServiceV3;
  }

  public static void injectCurrentAiyaUser(
      BoardIntroActivity instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }
}
