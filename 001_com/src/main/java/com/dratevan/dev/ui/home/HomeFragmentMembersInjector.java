/*
 * Fills the dependency fields of WeFragment for Dagger. It holds ten providers, and injectMembers
 * calls get on each one once and passes the result to a matching static inject helper, which
 * assigns one field. The helpers are public and static, so they can also be called on their own
 * for a single field. The four helpers after injectAiyaBroadcastDao write userPreferences,
 * appUserDatabase, appContext and aiyaManager, but injectMembers only writes userPreferences of
 * these, through injectPreferences. The other three are set only when those helpers are called
 * directly.
 */
package com.dratevan.dev.ui.home;

import android.content.Context;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiService;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;
import com.dratevan.dev.util.database.AiyaNoticeDao;
import com.dratevan.dev.util.database.UserDatabase;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * The type argument is WeFragment, so that is the class whose package-visible fields are assigned
 * here.
 */
public final class HomeFragmentMembersInjector implements MembersInjector<WeFragment> {
  /**
   * Whether get returns a fresh object or a shared one depends on how the type is bound, not on
   * this class.
   */
  private final Provider<UserPreferences> preferencesProvider;

  private final Provider<AppPreferences> cacheProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  private final Provider<LoveNoteApiService> apiServiceProvider;

  private final Provider<RCHelper> rongCloudManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AiyaDatabase> aiyaDatabaseProvider;

  private final Provider<AiyaMessageDao> aiyaMessageDaoProvider;

  private final Provider<AiyaNoticeDao> aiyaNoticeDaoProvider;

  private final Provider<AiyaBroadcastDao> aiyaBroadcastDaoProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers runs, so building the
   * injector triggers no provider work.
   */
  public HomeFragmentMembersInjector(
      Provider<UserPreferences> preferencesProvider,
      Provider<AppPreferences> cacheProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<RCHelper> rongCloudManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<AiyaMessageDao> aiyaMessageDaoProvider,
      Provider<AiyaNoticeDao> aiyaNoticeDaoProvider,
      Provider<AiyaBroadcastDao> aiyaBroadcastDaoProvider) {
    this.preferencesProvider = preferencesProvider;
    this.cacheProvider = cacheProvider;
    this.userDatabaseProvider = userDatabaseProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.rongCloudManagerProvider = rongCloudManagerProvider;
    this.gsonProvider = gsonProvider;
    this.aiyaDatabaseProvider = aiyaDatabaseProvider;
    this.aiyaMessageDaoProvider = aiyaMessageDaoProvider;
    this.aiyaNoticeDaoProvider = aiyaNoticeDaoProvider;
    this.aiyaBroadcastDaoProvider = aiyaBroadcastDaoProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<WeFragment> create(
      Provider<UserPreferences> preferencesProvider,
      Provider<AppPreferences> cacheProvider,
      Provider<UserDatabase> userDatabaseProvider,
      Provider<LoveNoteApiService> apiServiceProvider,
      Provider<RCHelper> rongCloudManagerProvider,
      Provider<Gson> gsonProvider,
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<AiyaMessageDao> aiyaMessageDaoProvider,
      Provider<AiyaNoticeDao> aiyaNoticeDaoProvider,
      Provider<AiyaBroadcastDao> aiyaBroadcastDaoProvider) {
    return new HomeFragmentMembersInjector(
        preferencesProvider,
        cacheProvider,
        userDatabaseProvider,
        apiServiceProvider,
        rongCloudManagerProvider,
        gsonProvider,
        aiyaDatabaseProvider,
        aiyaMessageDaoProvider,
        aiyaNoticeDaoProvider,
        aiyaBroadcastDaoProvider);
  }

  @Override
  public void injectMembers(WeFragment instance) {
    // Providers are resolved one after another in this fixed order, so any side effects of their
    // get calls happen in this sequence on every call.
    injectPreferences(instance, preferencesProvider.get());
    injectCache(instance, cacheProvider.get());
    injectUserDatabase(instance, userDatabaseProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectRcHelper(instance, rongCloudManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectAiyaDatabase(instance, aiyaDatabaseProvider.get());
    injectAiyaMessageDao(instance, aiyaMessageDaoProvider.get());
    injectAiyaNoticeDao(instance, aiyaNoticeDaoProvider.get());
    injectAiyaBroadcastDao(instance, aiyaBroadcastDaoProvider.get());
  }

  /**
   * The field is assigned directly, which works because WeFragment is in this same package.
   */
  public static void injectPreferences(WeFragment instance, UserPreferences preferences) {
    instance.userPreferences = preferences;
  }

  public static void injectCache(WeFragment instance, AppPreferences cache) {
    instance.appPreferences = cache;
  }

  public static void injectUserDatabase(WeFragment instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  /**
   * The service is stored in the field named apiServiceV2.
   */
  public static void injectApiService(WeFragment instance, LoveNoteApiService apiServiceV2) {
    instance.apiServiceV2 = apiServiceV2;
  }

  public static void injectRcHelper(WeFragment instance, RCHelper rcHelper) {
    instance.rcHelper = rcHelper;
  }

  public static void injectGson(WeFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAiyaDatabase(WeFragment instance, AiyaDatabase aiyaDatabase) {
    instance.aiyaDatabase = aiyaDatabase;
  }

  /**
   * The three DAO helpers write messageDao, noticeDao and broadcastDao, separate from aiyaDatabase
   * set just above.
   */
  public static void injectAiyaMessageDao(WeFragment instance, AiyaMessageDao messageDao) {
    instance.messageDao = messageDao;
  }

  public static void injectAiyaNoticeDao(WeFragment instance, AiyaNoticeDao noticeDao) {
    instance.noticeDao = noticeDao;
  }

  public static void injectAiyaBroadcastDao(WeFragment instance, AiyaBroadcastDao broadcastDao) {
    instance.broadcastDao = broadcastDao;
  }

  /** The per-user graph's names for the same and for the app-wide members. */
  public static void injectUserPreferences(WeFragment instance, UserPreferences preferences) {
    // Delegates, so it writes the same userPreferences field as injectPreferences.
    injectPreferences(instance, preferences);
  }

  public static void injectAppUserDatabase(WeFragment instance, UserDatabase userDatabase) {
    // Writes appUserDatabase, a different field from the userDatabase set by injectUserDatabase,
    // so the two can hold different instances.
    instance.appUserDatabase = userDatabase;
  }

  public static void injectContext(WeFragment instance, Context context) {
    // Stores whatever Context is passed as is.
    instance.appContext = context;
  }

  public static void injectAiyaManager(WeFragment instance, AiyaRepository aiyaManager) {
    // The AiyaRepository goes into the field named aiyaManager.
    instance.aiyaManager = aiyaManager;
  }
}
