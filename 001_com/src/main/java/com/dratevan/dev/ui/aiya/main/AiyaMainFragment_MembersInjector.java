/*
 * Fills seven dependency fields of an AiyaMainFragment for Dagger's MembersInjector contract.
 * These are user preferences, the database, three DAOs, the V3 API service and the current user.
 * The DAOs come from their own providers rather than from the injected database object, so any tie
 * between them depends on how those providers are bound. The constructor only stores providers.
 * injectMembers reads each one once and passes the value to a static setter that assigns the
 * fragment's field, in the order the fields are declared. The static setters let a caller set one
 * field directly without providers.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;
import com.dratevan.dev.util.database.AiyaNoticeDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AiyaMainFragment_MembersInjector implements MembersInjector<AiyaMainFragment> {
  private final Provider<UserPreferences> userPreferencesProvider;

  private final Provider<AiyaDatabase> aiyaDatabaseProvider;

  private final Provider<AiyaMessageDao> messageDaoProvider;

  private final Provider<AiyaNoticeDao> noticeDaoProvider;

  private final Provider<AiyaBroadcastDao> broadcastDaoProvider;

  private final Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider;

  private final Provider<CurrentAiyaUser> currentAiyaUserProvider;

  public AiyaMainFragment_MembersInjector(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<AiyaMessageDao> messageDaoProvider,
      Provider<AiyaNoticeDao> noticeDaoProvider,
      Provider<AiyaBroadcastDao> broadcastDaoProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    this.userPreferencesProvider = userPreferencesProvider;
    this.aiyaDatabaseProvider = aiyaDatabaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.noticeDaoProvider = noticeDaoProvider;
    this.broadcastDaoProvider = broadcastDaoProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.currentAiyaUserProvider = currentAiyaUserProvider;
  }

  /**
   * Takes the seven providers in the same order as the constructor; swapping two providers of the
   * same type would compile but fill the wrong field.
   */
  public static MembersInjector<AiyaMainFragment> create(
      Provider<UserPreferences> userPreferencesProvider,
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<AiyaMessageDao> messageDaoProvider,
      Provider<AiyaNoticeDao> noticeDaoProvider,
      Provider<AiyaBroadcastDao> broadcastDaoProvider,
      Provider<AiyaApiClient.AiyaApiServiceV3> apiServiceProvider,
      Provider<CurrentAiyaUser> currentAiyaUserProvider) {
    return new AiyaMainFragment_MembersInjector(
        userPreferencesProvider,
        aiyaDatabaseProvider,
        messageDaoProvider,
        noticeDaoProvider,
        broadcastDaoProvider,
        apiServiceProvider,
        currentAiyaUserProvider);
  }

  @Override
  public void injectMembers(AiyaMainFragment instance) {
    // Each provider's get() runs here, once per injected fragment, not when the injector is built.
    injectUserPreferences(instance, userPreferencesProvider.get());
    injectAiyaDatabase(instance, aiyaDatabaseProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectNoticeDao(instance, noticeDaoProvider.get());
    injectBroadcastDao(instance, broadcastDaoProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    // The current user is assigned last. If any earlier get() throws, it and the fields between
    // stay unset.
    injectCurrentAiyaUser(instance, currentAiyaUserProvider.get());
  }

  public static void injectUserPreferences(
      AiyaMainFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAiyaDatabase(AiyaMainFragment instance, AiyaDatabase aiyaDatabase) {
    // The database and each DAO are assigned as separate fields; nothing here checks that the DAOs
    // belong to this database instance.
    instance.aiyaDatabase = aiyaDatabase;
  }

  public static void injectMessageDao(AiyaMainFragment instance, AiyaMessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectNoticeDao(AiyaMainFragment instance, AiyaNoticeDao noticeDao) {
    instance.noticeDao = noticeDao;
  }

  public static void injectBroadcastDao(AiyaMainFragment instance, AiyaBroadcastDao broadcastDao) {
    instance.broadcastDao = broadcastDao;
  }

  public static void injectApiService(AiyaMainFragment instance, AiyaApiClient.AiyaApiServiceV3 apiService) {
    // The fragment's field is named apiService, but it receives the V3 service type, so this
    // setter holds that version.
    instance.apiService = apiService;
  }

  public static void injectCurrentAiyaUser(AiyaMainFragment instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }
}
