/*
 * Hands an AiyaMainFragment seven dependencies: an AiyaApiServiceV3, the CurrentAiyaUser,
 * UserPreferences, the AiyaDatabase and three DAOs. The constructor stores one provider per field,
 * and create only forwards to it. injectMembers draws one value from each provider on every call
 * and passes it to the static setter for the matching field. Those setters assign the fragment's
 * fields directly, so the fields must be reachable from this package, and a caller can use a
 * setter alone to set one field.
 */
package com.dratevan.dev.ui.aiya.main;

import com.dratevan.dev.net.api.AiyaApiClient.AiyaApiServiceV3;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;
import com.dratevan.dev.util.database.AiyaNoticeDao;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AiyaDataMembersInjector implements MembersInjector<AiyaMainFragment> {
  /**
   * get() runs once per injectMembers call, so whether two injected fragments share one client
   * depends on how this provider is scoped.
   */
  private final Provider<AiyaApiServiceV3> apiServiceV3Provider;

  /**
   * Supplies the CurrentAiyaUser that is written to currentAiyaUser.
   */
  private final Provider<CurrentAiyaUser> aiyaViewModelProvider;

  private final Provider<UserPreferences> persistenceProvider;

  /**
   * The database and each DAO come from separate providers, so the DAOs are not taken from
   * aiyaDatabase here.
   */
  private final Provider<AiyaDatabase> databaseProvider;

  private final Provider<AiyaMessageDao> messageDaoProvider;

  private final Provider<AiyaNoticeDao> noticeDaoProvider;

  private final Provider<AiyaBroadcastDao> broadcastDaoProvider;

  public AiyaDataMembersInjector(
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> aiyaViewModelProvider,
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaMessageDao> messageDaoProvider,
      Provider<AiyaNoticeDao> noticeDaoProvider,
      Provider<AiyaBroadcastDao> broadcastDaoProvider) {
    this.apiServiceV3Provider = apiServiceV3Provider;
    this.aiyaViewModelProvider = aiyaViewModelProvider;
    this.persistenceProvider = persistenceProvider;
    this.databaseProvider = databaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.noticeDaoProvider = noticeDaoProvider;
    this.broadcastDaoProvider = broadcastDaoProvider;
  }

  public static MembersInjector<AiyaMainFragment> create(
      Provider<AiyaApiServiceV3> apiServiceV3Provider,
      Provider<CurrentAiyaUser> aiyaViewModelProvider,
      Provider<UserPreferences> persistenceProvider,
      Provider<AiyaDatabase> databaseProvider,
      Provider<AiyaMessageDao> messageDaoProvider,
      Provider<AiyaNoticeDao> noticeDaoProvider,
      Provider<AiyaBroadcastDao> broadcastDaoProvider) {
    return new AiyaDataMembersInjector(
        apiServiceV3Provider,
        aiyaViewModelProvider,
        persistenceProvider,
        databaseProvider,
        messageDaoProvider,
        noticeDaoProvider,
        broadcastDaoProvider);
  }

  @Override
  public void injectMembers(AiyaMainFragment instance) {
    injectApiService(instance, apiServiceV3Provider.get());
    injectCurrentAiyaUser(instance, aiyaViewModelProvider.get());
    injectUserPreferences(instance, persistenceProvider.get());
    injectAiyaDatabase(instance, databaseProvider.get());
    injectMessageDao(instance, messageDaoProvider.get());
    injectNoticeDao(instance, noticeDaoProvider.get());
    injectBroadcastDao(instance, broadcastDaoProvider.get());
  }

  public static void injectApiService(
      AiyaMainFragment instance, AiyaApiServiceV3 apiService) {
    // There is no null check, so whatever the provider returned is stored as is.
    instance.apiService = apiService;
  }

  public static void injectCurrentAiyaUser(
      AiyaMainFragment instance, CurrentAiyaUser currentAiyaUser) {
    instance.currentAiyaUser = currentAiyaUser;
  }

  public static void injectUserPreferences(
      AiyaMainFragment instance, UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }

  public static void injectAiyaDatabase(
      AiyaMainFragment instance, AiyaDatabase aiyaDatabase) {
    instance.aiyaDatabase = aiyaDatabase;
  }

  public static void injectMessageDao(
      AiyaMainFragment instance, AiyaMessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectNoticeDao(
      AiyaMainFragment instance, AiyaNoticeDao noticeDao) {
    instance.noticeDao = noticeDao;
  }

  public static void injectBroadcastDao(
      AiyaMainFragment instance, AiyaBroadcastDao broadcastDao) {
    instance.broadcastDao = broadcastDao;
  }
}
