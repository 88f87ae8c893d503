/*
 * Fills four fields of a DatingHistoryActivity from providers: the user preferences store goes
 * into cache, the RCSendHelper into rongCloud, plus the API service and Gson. The constructor and
 * create only store the providers. Each injectMembers call then fetches one value from every
 * provider. The static setters fill a single field each, bypassing the providers.
 */
package com.dratevan.dev.ui.dating.history;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCSendHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatingHistoryActivityMembersInjector implements MembersInjector<DatingHistoryActivity> {
  private final Provider<UserPreferences> repositoryProvider;

  private final Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider;

  private final Provider<RCSendHelper> rongCloudProvider;

  private final Provider<Gson> gsonProvider;

  public DatingHistoryActivityMembersInjector(Provider<UserPreferences> repositoryProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<RCSendHelper> rongCloudProvider, Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.rongCloudProvider = rongCloudProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DatingHistoryActivity> create(Provider<UserPreferences> repositoryProvider, Provider<LoveNoteApiClient.LoveNoteApiService> apiServiceProvider, Provider<RCSendHelper> rongCloudProvider, Provider<Gson> gsonProvider) {
    return new DatingHistoryActivityMembersInjector(repositoryProvider, apiServiceProvider, rongCloudProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DatingHistoryActivity instance) {
    // None of these assignments depends on another, and each one overwrites any value the field
    // already had.
    instance.cache = repositoryProvider.get();
    instance.apiService = apiServiceProvider.get();
    instance.rongCloud = rongCloudProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static void injectUserPreferences(DatingHistoryActivity instance, UserPreferences userPreferences) {
    instance.cache = userPreferences;
  }

  public static void injectApiService(DatingHistoryActivity instance, LoveNoteApiClient.LoveNoteApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * Writes rongCloud directly. The differently cased method below forwards here, so both spellings
   * keep working and any change to the field write belongs in this one method.
   */
  public static void injectRCSendHelper(DatingHistoryActivity instance, RCSendHelper rcSendHelper) {
    instance.rongCloud = rcSendHelper;
  }

  /** The form the app graph calls. */
  public static void injectRcSendHelper(DatingHistoryActivity instance, RCSendHelper rcSendHelper) {
    // Forwarding keeps the single write of rongCloud inside injectRCSendHelper.
    injectRCSendHelper(instance, rcSendHelper);
  }

  public static void injectGson(DatingHistoryActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
