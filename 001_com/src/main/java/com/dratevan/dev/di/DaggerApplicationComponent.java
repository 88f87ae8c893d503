/*
 * Builds the app's object graph and injects the App, one service and a set of screens from it. A
 * Builder takes the App instance and creates default modules. The constructor then runs
 * initialize, which assigns one provider per dependency and wraps most of them so each hands out a
 * single shared instance. inject(App) gives the App three dispatchers: one maps 15 activity
 * classes to per-screen builders, one maps 2 fragment classes, and one maps no controller classes.
 * When a mapped screen is injected, a fresh builder is seeded with it and built, and the resulting
 * per-screen object fills the screen's fields from the shared providers.
 */
package com.dratevan.dev.di;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bluelinelabs.conductor.Controller;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.App_MembersInjector;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushMessageReceiver;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.LengthyOperationService_MembersInjector;
import com.dratevan.dev.tool.DownloadManager;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity_MembersInjector;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity_MembersInjector;
import com.dratevan.dev.ui.activity.FeedBackActivity;
import com.dratevan.dev.ui.activity.FeedBackActivity_MembersInjector;
import com.dratevan.dev.ui.activity.LockFragment;
import com.dratevan.dev.ui.activity.LockFragment_MembersInjector;
import com.dratevan.dev.ui.activity.SerConfigActivity;
import com.dratevan.dev.ui.activity.SerConfigActivity_MembersInjector;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.chat.expression.FaceShopActivity;
import com.dratevan.dev.ui.chat.expression.FaceShopActivity_MembersInjector;
import com.dratevan.dev.ui.common.executor.JobExecutor;
import com.dratevan.dev.ui.common.executor.JobExecutor_Factory;
import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;
import com.dratevan.dev.ui.common.executor.UiThread;
import com.dratevan.dev.ui.common.executor.UiThread_Factory;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity_MembersInjector;
import com.dratevan.dev.ui.imagepicker.MediaFragment;
import com.dratevan.dev.ui.imagepicker.MediaFragment_MembersInjector;
import com.dratevan.dev.ui.start.LoginAndRegActivity;
import com.dratevan.dev.ui.start.LoginAndRegActivity_MembersInjector;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.ui.start.load.LoadActivity_MembersInjector;
import com.dratevan.dev.ui.start.load.StartupImage;
import com.dratevan.dev.ui.start.login.Login;
import com.dratevan.dev.ui.start.login.LoginActivity;
import com.dratevan.dev.ui.start.login.LoginActivity_MembersInjector;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity_MembersInjector;
import com.dratevan.dev.ui.start.register.RegisterFirstActivity;
import com.dratevan.dev.ui.start.register.RegisterFirstActivity_MembersInjector;
import com.dratevan.dev.ui.start.register.RegisterSecondActivity;
import com.dratevan.dev.ui.start.register.RegisterSecondActivity_MembersInjector;
import com.dratevan.dev.ui.start.register.RegisterThirdActivity;
import com.dratevan.dev.ui.start.register.RegisterThirdActivity_MembersInjector;
import com.dratevan.dev.ui.start.register.SelectGender;
import com.dratevan.dev.ui.start.register.SelectGender_MembersInjector;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity_MembersInjector;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.moshi.Moshi;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Implements every inject and accessor method of ApplicationComponent. The constructor is private,
 * so an instance can only come from builder() followed by Builder.build, after the App has been
 * supplied.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each of these builder-provider fields is assigned in initialize to an anonymous provider whose
   * get() returns a new, unseeded subcomponent builder. The dispatcher maps read them, and the
   * dispatchers use them later, one get() per injected screen.
   */
  private Provider<ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent.Builder>
      loadActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent.Builder>
      loginActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent.Builder>
      registerFirstActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindRegisterSecondActivity$lovenote_release.RegisterSecondActivitySubcomponent.Builder>
      registerSecondActivitySubcomponentBuilderProvider;

  /**
   * Holds the provider for RegisterThirdActivity; the binding type's name is used exactly as
   * declared, and it must stay consistent with the activity map entry and the builder class below.
   */
  private Provider<ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent.Builder>
      registerThirdActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent.Builder>
      selectGenderSubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release.ForgetPasswordForEmailAccountActivitySubcomponent.Builder>
      forgetPasswordForEmailAccountActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release.ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder>
      forgetPasswordForTelephoneAccountActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release.RegisterBindTelephoneActivitySubcomponent.Builder>
      registerBindTelephoneActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent.Builder>
      imagePickerActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent.Builder>
      feedBackActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent.Builder>
      serConfigActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent.Builder>
      loginAndRegActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent.Builder>
      faceShopActivitySubcomponentBuilderProvider;

  /**
   * Feeds the WXPayEntryHelperActivity entry of the activity map. Its binding type has no release
   * suffix, unlike the others, so rename carefully if the binding module changes.
   */
  private Provider<ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent.Builder>
      wXPayEntryHelperActivitySubcomponentBuilderProvider;

  /**
   * This and the next field come from the same binding holder as the activities, but they are
   * keyed into the fragment map, not the activity map. A fragment registered only in the activity
   * map would not be found when injected.
   */
  private Provider<ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent.Builder>
      lockFragmentSubcomponentBuilderProvider;

  private Provider<ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent.Builder>
      mediaFragmentSubcomponentBuilderProvider;

  /**
   * Returns the exact App object given to Builder.application on every get(). It is the root input
   * for the application context provider below.
   */
  private Provider<App> applicationProvider;

  /**
   * Cached application context, produced once by the module from the App. DownloadManager,
   * AppPreferences and AiyaPreferences all read it, so it is assigned before them in initialize.
   */
  private Provider<Context> providesApplicationContext$lovenote_releaseProvider;

  /**
   * Cached DownloadManager, built from the cached context. It is handed to the App during
   * injectApp and returned by downloadManager().
   */
  private Provider<DownloadManager> provideDownloadManager$lovenote_releaseProvider;

  /**
   * Cached Gson instance. Its readers are AppPreferences, WXPayEntryHelperActivity and gson().
   */
  private Provider<Gson> providesGsonInstance$lovenote_releaseProvider;

  /**
   * Cached Moshi instance. It is the one input shared by both preference providers and all four
   * API service providers, so those services and preferences serialize with the same
   * configuration.
   */
  private Provider<Moshi> providesMoshiInstance$lovenote_releaseProvider;

  /**
   * Cached AppPreferences, built from context, Gson and Moshi. Most screens, the App and
   * LengthyOperationService receive this one shared object.
   */
  private Provider<AppPreferences> providesAppPreferences$lovenote_releaseProvider;

  private Provider<PushMessageReceiver> providesPushMessageReceiver$lovenote_releaseProvider;

  /**
   * Cached push client. The App and LoadActivity both receive this same instance.
   */
  private Provider<PushClient> providesPushClient$lovenote_releaseProvider;

  /**
   * Cached V2 API service built from Moshi. It reaches LoadActivity (directly and through
   * StartupImage), RegisterThirdActivity, ForgetPasswordForEmailAccountActivity, FeedBackActivity,
   * FaceShopActivity, LockFragment and LengthyOperationService.
   */
  private Provider<LoveNoteApiClient.LoveNoteApiService>
      loveNoteApiServiceV2$lovenote_releaseProvider;

  /**
   * Kept outside any provider because refWatcher() calls the module method directly. Together with
   * application below, it is the only state that method needs.
   */
  private ApplicationModule applicationModule;

  private App application;

  /**
   * Cached AiyaPreferences, built from context and Moshi. CurrentAiyaUser reads it, and so does
   * aiyaPreferences().
   */
  private Provider<AiyaPreferences> provideAiyaUserPreferences$lovenote_releaseProvider;

  private Provider<AiyaApiClient.AiyaApiServiceV3> aiyaApiServiceV3$lovenote_releaseProvider;

  /**
   * Cached CurrentAiyaUser, built from AiyaPreferences and the Aiya V3 service. Both of those
   * providers must be assigned before this one.
   */
  private Provider<CurrentAiyaUser> currentAiyaUser$lovenote_releaseProvider;

  /**
   * Cached V3 API service built from Moshi. LoginActivity and RegisterSecondActivity get it
   * through Login. RegisterFirstActivity, RegisterSecondActivity, SelectGender,
   * ForgetPasswordForTelephoneAccountActivity, RegisterBindTelephoneActivity and LockFragment get
   * it directly.
   */
  private Provider<LoveNoteApiClient.LoveNoteApiServiceV3>
      loveNoteApiServiceV3$lovenote_releaseProvider;

  private Provider<AiyaApiClient.AiyaApiServiceV2> aiyaApiServiceV2$lovenote_releaseProvider;

  /**
   * Cached JobExecutor; it is the only input to the ThreadExecutor provider below.
   */
  private Provider<JobExecutor> jobExecutorProvider;

  /**
   * Cached ThreadExecutor made by the module from the cached JobExecutor. Every StartupImage and
   * Login built here receives this same executor.
   */
  private Provider<ThreadExecutor> provideThreadExecutor$lovenote_releaseProvider;

  private Provider<UiThread> uiThreadProvider;

  /**
   * Cached PostExecutionThread made by the module from the cached UiThread. It is paired with the
   * ThreadExecutor whenever StartupImage or Login is constructed.
   */
  private Provider<PostExecutionThread> providePostExecutionThread$lovenote_releaseProvider;

  /**
   * All providers are wired during construction, so a component returned by build() is ready to
   * use; nothing is created lazily here except the first get() of each cached provider.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers must pass the App through application(...) before build(), or build throws.
   */
  public static ApplicationComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new map on each call, keyed by activity class. The size hint of 15 matches the 15
   * puts below, and a new activity needs its own put here. Each raw Provider cast is needed
   * because Java generics are invariant: a provider of a specific subcomponent Builder is not a
   * provider of AndroidInjector.Factory<? extends Activity>, even though the Builder is such a
   * factory.
   */
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      activityInjectorFactories() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(15)
        .put(LoadActivity.class, (Provider) loadActivitySubcomponentBuilderProvider)
        .put(LoginActivity.class, (Provider) loginActivitySubcomponentBuilderProvider)
        .put(RegisterFirstActivity.class, (Provider) registerFirstActivitySubcomponentBuilderProvider)
        .put(RegisterSecondActivity.class, (Provider) registerSecondActivitySubcomponentBuilderProvider)
        .put(RegisterThirdActivity.class, (Provider) registerThirdActivitySubcomponentBuilderProvider)
        .put(SelectGender.class, (Provider) selectGenderSubcomponentBuilderProvider)
        .put(
            ForgetPasswordForEmailAccountActivity.class,
            (Provider)
                forgetPasswordForEmailAccountActivitySubcomponentBuilderProvider)
        .put(
            ForgetPasswordForTelephoneAccountActivity.class,
            (Provider)
                forgetPasswordForTelephoneAccountActivitySubcomponentBuilderProvider)
        .put(
            RegisterBindTelephoneActivity.class,
            (Provider) registerBindTelephoneActivitySubcomponentBuilderProvider)
        .put(ImagePickerActivity.class, (Provider) imagePickerActivitySubcomponentBuilderProvider)
        .put(FeedBackActivity.class, (Provider) feedBackActivitySubcomponentBuilderProvider)
        .put(SerConfigActivity.class, (Provider) serConfigActivitySubcomponentBuilderProvider)
        .put(LoginAndRegActivity.class, (Provider) loginAndRegActivitySubcomponentBuilderProvider)
        .put(FaceShopActivity.class, (Provider) faceShopActivitySubcomponentBuilderProvider)
        .put(
            WXPayEntryHelperActivity.class,
            (Provider) wXPayEntryHelperActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the activity map in a dispatcher. When an activity is injected, the dispatcher looks up
   * the activity's runtime class. For example, a LoadActivity leads to
   * loadActivitySubcomponentBuilderProvider.get(), which gives a new
   * LoadActivitySubcomponentBuilder. The dispatcher calls seedInstance(activity), then build(),
   * then inject(activity). An activity class missing from the map cannot be injected through this
   * dispatcher.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        activityInjectorFactories());
  }

  /**
   * Fragment counterpart of the activity map, keyed by support-library Fragment classes. It holds
   * only LockFragment and MediaFragment, with a matching size hint of 2.
   */
  private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
      fragmentInjectorFactories() {
    return MapBuilder
        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            newMapBuilder(2)
        .put(LockFragment.class, (Provider) lockFragmentSubcomponentBuilderProvider)
        .put(MediaFragment.class, (Provider) mediaFragmentSubcomponentBuilderProvider)
        .build();
  }

  /**
   * Dispatcher for support fragments. It looks up the same way as the activity dispatcher, using
   * the fragment map above.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        fragmentInjectorFactories());
  }

  /**
   * Built over an empty map, so this dispatcher holds no factory for any Controller class that is
   * passed to it.
   */
  private DispatchingAndroidInjector<Controller> getDispatchingAndroidInjectorOfController() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends Controller>, Provider<AndroidInjector.Factory<? extends Controller>>>
            emptyMap());
  }

  /**
   * Assignment order here is a rule, not style. Each factory create(...) call captures the
   * provider objects passed in at that moment. If a provider were assigned before one of the
   * providers it reads, it would capture a null field, and its first get() would fail. For
   * example, providesAppPreferences reads the context, Gson and Moshi providers, so all three are
   * assigned above it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Builder providers are left uncached on purpose: a builder holds the seeded screen. Handing
    // out one shared builder would let two screens overwrite each other's seed, so every get()
    // makes a new one.
    this.loadActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent.Builder get() {
            return new LoadActivitySubcomponentBuilder();
          }
        };
    this.loginActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent.Builder get() {
            return new LoginActivitySubcomponentBuilder();
          }
        };
    this.registerFirstActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent.Builder
              get() {
            return new RegisterFirstActivitySubcomponentBuilder();
          }
        };
    this.registerSecondActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindRegisterSecondActivity$lovenote_release.RegisterSecondActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindRegisterSecondActivity$lovenote_release
                  .RegisterSecondActivitySubcomponent.Builder
              get() {
            return new RegisterSecondActivitySubcomponentBuilder();
          }
        };
    this.registerThirdActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent
                  .Builder
              get() {
            return new RegisterThirdActivitySubcomponentBuilder();
          }
        };
    this.selectGenderSubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent.Builder get() {
            return new SelectGenderSubcomponentBuilder();
          }
        };
    this.forgetPasswordForEmailAccountActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release
                    .ForgetPasswordForEmailAccountActivitySubcomponent
                .Builder>() {
          @Override
          public ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release
                  .ForgetPasswordForEmailAccountActivitySubcomponent.Builder
              get() {
            return new ForgetPasswordForEmailAccountActivitySubcomponentBuilder();
          }
        };
    this.forgetPasswordForTelephoneAccountActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release
                    .ForgetPasswordForTelephoneAccountActivitySubcomponent
                .Builder>() {
          @Override
          public ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release
                  .ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder
              get() {
            return new ForgetPasswordForTelephoneAccountActivitySubcomponentBuilder();
          }
        };
    this.registerBindTelephoneActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release
                    .RegisterBindTelephoneActivitySubcomponent
                .Builder>() {
          @Override
          public ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release
                  .RegisterBindTelephoneActivitySubcomponent.Builder
              get() {
            return new RegisterBindTelephoneActivitySubcomponentBuilder();
          }
        };
    this.imagePickerActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent.Builder
              get() {
            return new ImagePickerActivitySubcomponentBuilder();
          }
        };
    this.feedBackActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent.Builder get() {
            return new FeedBackActivitySubcomponentBuilder();
          }
        };
    this.serConfigActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent.Builder get() {
            return new SerConfigActivitySubcomponentBuilder();
          }
        };
    this.loginAndRegActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent.Builder
              get() {
            return new LoginAndRegActivitySubcomponentBuilder();
          }
        };
    this.faceShopActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent.Builder get() {
            return new FaceShopActivitySubcomponentBuilder();
          }
        };
    this.wXPayEntryHelperActivitySubcomponentBuilderProvider =
        new Provider<
            ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent
                .Builder>() {
          @Override
          public ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent
                  .Builder
              get() {
            return new WXPayEntryHelperActivitySubcomponentBuilder();
          }
        };
    // The two fragment builder providers follow the same pattern as the activities: a new builder
    // per get(), later placed in the fragment map rather than the activity map.
    this.lockFragmentSubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent.Builder get() {
            return new LockFragmentSubcomponentBuilder();
          }
        };
    this.mediaFragmentSubcomponentBuilderProvider =
        new Provider<ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent.Builder>() {
          @Override
          public ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent.Builder get() {
            return new MediaFragmentSubcomponentBuilder();
          }
        };
    // builder.application has already been checked non-null by Builder.build, so this provider
    // always has an App to return.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck makes the module method run at most once, on the first get(). Every later get()
    // returns that first result, so all consumers share one Context.
    this.providesApplicationContext$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApplicationContext$lovenote_releaseFactory.create(
                builder.applicationModule, applicationProvider));
    // Reads the context provider assigned just above. Moving this line earlier would make it
    // capture a null provider.
    this.provideDownloadManager$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDownloadManager$lovenote_releaseFactory.create(
                builder.applicationModule,
                providesApplicationContext$lovenote_releaseProvider));
    // Gson and Moshi need only the module, so they can be assigned before anything that reads
    // them, such as AppPreferences and the API services.
    this.providesGsonInstance$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesGsonInstance$lovenote_releaseFactory.create(
                builder.applicationModule));
    this.providesMoshiInstance$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesMoshiInstance$lovenote_releaseFactory.create(
                builder.applicationModule));
    // Needs context, Gson and Moshi, all assigned above. The first get() of AppPreferences may
    // therefore also trigger the first get() of those three.
    this.providesAppPreferences$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesAppPreferences$lovenote_releaseFactory.create(
                builder.applicationModule,
                providesApplicationContext$lovenote_releaseProvider,
                providesGsonInstance$lovenote_releaseProvider,
                providesMoshiInstance$lovenote_releaseProvider));
    // The push receiver and push client take no other providers, so only the module is passed.
    this.providesPushMessageReceiver$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesPushMessageReceiver$lovenote_releaseFactory.create(
                builder.applicationModule));
    this.providesPushClient$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesPushClient$lovenote_releaseFactory.create(
                builder.applicationModule));
    // API service factories use apiServiceModule, not applicationModule. Builder.build creates
    // both modules before this runs, so neither is null here.
    this.loveNoteApiServiceV2$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApiServiceModule_LoveNoteApiServiceV2$lovenote_releaseFactory.create(
                builder.apiServiceModule, providesMoshiInstance$lovenote_releaseProvider));
    // Copies the module and App into fields for refWatcher(), which does not go through a cached
    // provider.
    this.applicationModule = builder.applicationModule;
    this.application = builder.application;
    // AiyaPreferences reads the context and Moshi providers, both assigned earlier in this method.
    this.provideAiyaUserPreferences$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAiyaUserPreferences$lovenote_releaseFactory.create(
                builder.applicationModule,
                providesApplicationContext$lovenote_releaseProvider,
                providesMoshiInstance$lovenote_releaseProvider));
    this.aiyaApiServiceV3$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApiServiceModule_AiyaApiServiceV3$lovenote_releaseFactory.create(
                builder.apiServiceModule, providesMoshiInstance$lovenote_releaseProvider));
    // Must come after both AiyaPreferences and the Aiya V3 service, since it captures both
    // providers. Its first get() builds the user object from those two shared instances.
    this.currentAiyaUser$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_CurrentAiyaUser$lovenote_releaseFactory.create(
                builder.applicationModule,
                provideAiyaUserPreferences$lovenote_releaseProvider,
                aiyaApiServiceV3$lovenote_releaseProvider));
    // The V3 and Aiya V2 services are cached separately from the V2 service. Each version's
    // service object is created once from the shared Moshi.
    this.loveNoteApiServiceV3$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApiServiceModule_LoveNoteApiServiceV3$lovenote_releaseFactory.create(
                builder.apiServiceModule, providesMoshiInstance$lovenote_releaseProvider));
    this.aiyaApiServiceV2$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApiServiceModule_AiyaApiServiceV2$lovenote_releaseFactory.create(
                builder.apiServiceModule, providesMoshiInstance$lovenote_releaseProvider));
    // JobExecutor is built through its own factory with no module, then cached, so the
    // ThreadExecutor provider always receives the same JobExecutor.
    this.jobExecutorProvider = DoubleCheck.provider(JobExecutor_Factory.create());
    this.provideThreadExecutor$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideThreadExecutor$lovenote_releaseFactory.create(
                builder.applicationModule, jobExecutorProvider));
    // UiThread is built through its own factory and cached. It is then passed into the module
    // method that yields the PostExecutionThread.
    this.uiThreadProvider = DoubleCheck.provider(UiThread_Factory.create());
    this.providePostExecutionThread$lovenote_releaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePostExecutionThread$lovenote_releaseFactory.create(
                builder.applicationModule, uiThreadProvider));
  }

  /**
   * Fills the App's fields; the work is in injectApp.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Fills the service's fields; the work is in injectLengthyOperationService.
   */
  @Override
  public void inject(LengthyOperationService lengthyOperationService) {
    injectLengthyOperationService(lengthyOperationService);
  }

  /**
   * Returns the shared application context. The first call, or any earlier get() from another
   * provider, runs the module method once.
   */
  @Override
  public Context context() {
    return providesApplicationContext$lovenote_releaseProvider.get();
  }

  @Override
  public DownloadManager downloadManager() {
    return provideDownloadManager$lovenote_releaseProvider.get();
  }

  /**
   * Unlike the other accessors, this one has no cached provider. Every call runs the module method
   * again with the stored module and App, so any caching has to happen inside that method.
   */
  @Override
  public RefWatcher refWatcher() {
    return ApplicationModule_ProviderRefWatcher$lovenote_releaseFactory
        .proxyProviderRefWatcher$lovenote_release(applicationModule, application);
  }

  /**
   * Returns the same AppPreferences object that screens and the App receive.
   */
  @Override
  public AppPreferences appPreferences() {
    return providesAppPreferences$lovenote_releaseProvider.get();
  }

  @Override
  public AiyaPreferences aiyaPreferences() {
    return provideAiyaUserPreferences$lovenote_releaseProvider.get();
  }

  /**
   * Returns the cached CurrentAiyaUser. The first call may also create AiyaPreferences and the
   * Aiya V3 service, if nothing has read them yet.
   */
  @Override
  public CurrentAiyaUser currentAiyaUser() {
    return currentAiyaUser$lovenote_releaseProvider.get();
  }

  @Override
  public Gson gson() {
    return providesGsonInstance$lovenote_releaseProvider.get();
  }

  /**
   * Returns the shared Moshi that all preference and API service providers were built with.
   */
  @Override
  public Moshi moshi() {
    return providesMoshiInstance$lovenote_releaseProvider.get();
  }

  @Override
  public PushMessageReceiver messageReceiver() {
    return providesPushMessageReceiver$lovenote_releaseProvider.get();
  }

  @Override
  public PushClient pushClient() {
    return providesPushClient$lovenote_releaseProvider.get();
  }

  /**
   * The V3 and V2 accessors return different cached objects, so callers pick the API version by
   * choosing the method.
   */
  @Override
  public LoveNoteApiClient.LoveNoteApiServiceV3 loveNoteApiServiceV3() {
    return loveNoteApiServiceV3$lovenote_releaseProvider.get();
  }

  @Override
  public LoveNoteApiClient.LoveNoteApiService loveNoteApiServiceV2() {
    return loveNoteApiServiceV2$lovenote_releaseProvider.get();
  }

  @Override
  public AiyaApiClient.AiyaApiServiceV2 aiyaApiServiceV2() {
    return aiyaApiServiceV2$lovenote_releaseProvider.get();
  }

  @Override
  public AiyaApiClient.AiyaApiServiceV3 aiyaApiServiceV3() {
    return aiyaApiServiceV3$lovenote_releaseProvider.get();
  }

  /**
   * Builds three new dispatchers, each over a freshly built map, then sets four shared singletons.
   * Calling inject(App) twice would give the App new dispatcher objects, but the same singleton
   * instances. The instance is returned only to match the other inject helpers.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectActivityDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    App_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    App_MembersInjector.injectControllerDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfController());
    App_MembersInjector.injectDownloadManager(
        instance, provideDownloadManager$lovenote_releaseProvider.get());
    App_MembersInjector.injectPreferences(
        instance, providesAppPreferences$lovenote_releaseProvider.get());
    App_MembersInjector.injectMessageReceiver(
        instance, providesPushMessageReceiver$lovenote_releaseProvider.get());
    App_MembersInjector.injectMPushClient(
        instance, providesPushClient$lovenote_releaseProvider.get());
    return instance;
  }

  /**
   * Gives the service the V2 API service and the shared AppPreferences, the same objects the
   * screens receive.
   */
  private LengthyOperationService injectLengthyOperationService(LengthyOperationService instance) {
    LengthyOperationService_MembersInjector.injectApiService(
        instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
    LengthyOperationService_MembersInjector.injectPreferences(
        instance, providesAppPreferences$lovenote_releaseProvider.get());
    return instance;
  }

  /**
   * Collects the modules and the App before the component is built. Only the App has a setter
   * here, so both modules are supplied by the default branches in build.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private ApplicationModule applicationModule;

    private ApiServiceModule apiServiceModule;

    private App application;

    @Override
    public ApplicationComponent build() {
      // A missing module is filled with a new default instance, so the factories in initialize
      // never receive a null module.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      if (apiServiceModule == null) {
        this.apiServiceModule = new ApiServiceModule();
      }
      // The App has no default. build fails with, for example, "com.dratevan.dev.App must be set"
      // when application(...) was never called.
      if (application == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    @Override
    public Builder application(App application) {
      // Preconditions.checkNotNull throws NullPointerException right away on null, so a null App
      // fails here rather than at build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Screen builder for LoadActivity. The dispatcher calls seedInstance first and then build, on a
   * builder that serves one activity.
   */
  private final class LoadActivitySubcomponentBuilder
      extends ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent.Builder {
    private LoadActivity seedInstance;

    @Override
    public ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent build() {
      // Guards the seed-then-build order. build() without a seeded activity throws
      // IllegalStateException naming LoadActivity.
      if (seedInstance == null) {
        throw new IllegalStateException(LoadActivity.class.getCanonicalName() + " must be set");
      }
      return new LoadActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoadActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Holds no state of its own; the constructor ignores the builder. As an inner class, it reads
   * the outer component's cached providers directly, so every LoadActivity gets the same shared
   * services.
   */
  private final class LoadActivitySubcomponentImpl
      implements ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent {
    private LoadActivitySubcomponentImpl(LoadActivitySubcomponentBuilder builder) {}

    /**
     * Not cached: every call constructs a new StartupImage from the V2 service, the ThreadExecutor
     * and the PostExecutionThread. Each LoadActivity therefore gets its own StartupImage built on
     * shared services.
     */
    private StartupImage getStartupImage() {
      return new StartupImage(
          loveNoteApiServiceV2$lovenote_releaseProvider.get(),
          provideThreadExecutor$lovenote_releaseProvider.get(),
          providePostExecutionThread$lovenote_releaseProvider.get());
    }

    @Override
    public void inject(LoadActivity activity) {
      injectLoadActivity(activity);
    }

    /**
     * Sets four fields in turn. Only the ad image is freshly built here; the V2 service,
     * preferences and push client are the shared cached instances.
     */
    private LoadActivity injectLoadActivity(LoadActivity instance) {
      LoadActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
      LoadActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      LoadActivity_MembersInjector.injectAdImage(instance, getStartupImage());
      LoadActivity_MembersInjector.injectPushClient(
          instance, providesPushClient$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Same seed-then-build pattern as the LoadActivity builder, for LoginActivity.
   */
  private final class LoginActivitySubcomponentBuilder
      extends ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent.Builder {
    private LoginActivity seedInstance;

    @Override
    public ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Supplies LoginActivity with a new Login and the shared AppPreferences.
   */
  private final class LoginActivitySubcomponentImpl
      implements ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent {
    private LoginActivitySubcomponentImpl(LoginActivitySubcomponentBuilder builder) {}

    /**
     * Builds a new Login on every call from the V3 service and both executors. Two LoginActivity
     * instances never share a Login.
     */
    private Login getLogin() {
      return new Login(
          loveNoteApiServiceV3$lovenote_releaseProvider.get(),
          provideThreadExecutor$lovenote_releaseProvider.get(),
          providePostExecutionThread$lovenote_releaseProvider.get());
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectLogin(instance, getLogin());
      LoginActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RegisterFirstActivity; build requires seedInstance to have received a non-null
   * activity first.
   */
  private final class RegisterFirstActivitySubcomponentBuilder
      extends ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent.Builder {
    private RegisterFirstActivity seedInstance;

    @Override
    public ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RegisterFirstActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterFirstActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RegisterFirstActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RegisterFirstActivitySubcomponentImpl
      implements ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent {
    private RegisterFirstActivitySubcomponentImpl(
        RegisterFirstActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(RegisterFirstActivity activity) {
      injectRegisterFirstActivity(activity);
    }

    /**
     * RegisterFirstActivity receives only the V3 service, with no preferences.
     */
    private RegisterFirstActivity injectRegisterFirstActivity(RegisterFirstActivity instance) {
      RegisterFirstActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV3$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RegisterSecondActivity, using the same null-seed check as the other screen
   * builders.
   */
  private final class RegisterSecondActivitySubcomponentBuilder
      extends ActivityBuilder_BindRegisterSecondActivity$lovenote_release.RegisterSecondActivitySubcomponent.Builder {
    private RegisterSecondActivity seedInstance;

    @Override
    public ActivityBuilder_BindRegisterSecondActivity$lovenote_release.RegisterSecondActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RegisterSecondActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterSecondActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RegisterSecondActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RegisterSecondActivitySubcomponentImpl
      implements ActivityBuilder_BindRegisterSecondActivity$lovenote_release.RegisterSecondActivitySubcomponent {
    private RegisterSecondActivitySubcomponentImpl(
        RegisterSecondActivitySubcomponentBuilder builder) {}

    /**
     * Builds the same way as LoginActivitySubcomponentImpl.getLogin but is a separate method.
     * RegisterSecondActivity gets its own Login, distinct from any LoginActivity's, though both
     * use the same shared V3 service and executors.
     */
    private Login getLogin() {
      return new Login(
          loveNoteApiServiceV3$lovenote_releaseProvider.get(),
          provideThreadExecutor$lovenote_releaseProvider.get(),
          providePostExecutionThread$lovenote_releaseProvider.get());
    }

    @Override
    public void inject(RegisterSecondActivity activity) {
      injectRegisterSecondActivity(activity);
    }

    /**
     * Sets the V3 service, AppPreferences and a fresh Login on RegisterSecondActivity.
     */
    private RegisterSecondActivity injectRegisterSecondActivity(RegisterSecondActivity instance) {
      RegisterSecondActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV3$lovenote_releaseProvider.get());
      RegisterSecondActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      RegisterSecondActivity_MembersInjector.injectLogin(instance, getLogin());
      return instance;
    }
  }

  /**
   * Builder for RegisterThirdActivity; its binding type name is used as declared.
   */
  private final class RegisterThirdActivitySubcomponentBuilder
      extends ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent.Builder {
    private RegisterThirdActivity seedInstance;

    @Override
    public ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RegisterThirdActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterThirdActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RegisterThirdActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RegisterThirdActivitySubcomponentImpl
      implements ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent {
    private RegisterThirdActivitySubcomponentImpl(
        RegisterThirdActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(RegisterThirdActivity activity) {
      injectRegisterThirdActivity(activity);
    }

    /**
     * RegisterThirdActivity gets the V2 service, not V3 like the first two registration steps,
     * plus the shared AppPreferences.
     */
    private RegisterThirdActivity injectRegisterThirdActivity(RegisterThirdActivity instance) {
      RegisterThirdActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
      RegisterThirdActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SelectGender; build throws if seedInstance was skipped.
   */
  private final class SelectGenderSubcomponentBuilder
      extends ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent.Builder {
    private SelectGender seedInstance;

    @Override
    public ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(SelectGender.class.getCanonicalName() + " must be set");
      }
      return new SelectGenderSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SelectGender instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SelectGenderSubcomponentImpl
      implements ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent {
    private SelectGenderSubcomponentImpl(SelectGenderSubcomponentBuilder builder) {}

    @Override
    public void inject(SelectGender activity) {
      injectSelectGender(activity);
    }

    /**
     * SelectGender gets the V3 service and AppPreferences.
     */
    private SelectGender injectSelectGender(SelectGender instance) {
      SelectGender_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV3$lovenote_releaseProvider.get());
      SelectGender_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ForgetPasswordForEmailAccountActivity; build throws if no activity was seeded.
   */
  private final class ForgetPasswordForEmailAccountActivitySubcomponentBuilder
      extends ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release
          .ForgetPasswordForEmailAccountActivitySubcomponent.Builder {
    private ForgetPasswordForEmailAccountActivity seedInstance;

    @Override
    public ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release
            .ForgetPasswordForEmailAccountActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ForgetPasswordForEmailAccountActivity.class.getCanonicalName() + " must be set");
      }
      return new ForgetPasswordForEmailAccountActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ForgetPasswordForEmailAccountActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ForgetPasswordForEmailAccountActivitySubcomponentImpl
      implements ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release
          .ForgetPasswordForEmailAccountActivitySubcomponent {
    private ForgetPasswordForEmailAccountActivitySubcomponentImpl(
        ForgetPasswordForEmailAccountActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ForgetPasswordForEmailAccountActivity activity) {
      injectForgetPasswordForEmailAccountActivity(activity);
    }

    /**
     * The email variant receives the V2 service and nothing else.
     */
    private ForgetPasswordForEmailAccountActivity injectForgetPasswordForEmailAccountActivity(
        ForgetPasswordForEmailAccountActivity instance) {
      ForgetPasswordForEmailAccountActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ForgetPasswordForTelephoneAccountActivity; build throws if no activity was seeded.
   */
  private final class ForgetPasswordForTelephoneAccountActivitySubcomponentBuilder
      extends ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release
          .ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder {
    private ForgetPasswordForTelephoneAccountActivity seedInstance;

    @Override
    public ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release
            .ForgetPasswordForTelephoneAccountActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ForgetPasswordForTelephoneAccountActivity.class.getCanonicalName() + " must be set");
      }
      return new ForgetPasswordForTelephoneAccountActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ForgetPasswordForTelephoneAccountActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ForgetPasswordForTelephoneAccountActivitySubcomponentImpl
      implements ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release
          .ForgetPasswordForTelephoneAccountActivitySubcomponent {
    private ForgetPasswordForTelephoneAccountActivitySubcomponentImpl(
        ForgetPasswordForTelephoneAccountActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ForgetPasswordForTelephoneAccountActivity activity) {
      injectForgetPasswordForTelephoneAccountActivity(activity);
    }

    /**
     * The telephone variant receives the V3 service, unlike the email variant's V2. Each variant
     * calls a different API version.
     */
    private ForgetPasswordForTelephoneAccountActivity
        injectForgetPasswordForTelephoneAccountActivity(
            ForgetPasswordForTelephoneAccountActivity instance) {
      ForgetPasswordForTelephoneAccountActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV3$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for RegisterBindTelephoneActivity; build throws if no activity was seeded.
   */
  private final class RegisterBindTelephoneActivitySubcomponentBuilder
      extends ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release
          .RegisterBindTelephoneActivitySubcomponent.Builder {
    private RegisterBindTelephoneActivity seedInstance;

    @Override
    public ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release
            .RegisterBindTelephoneActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            RegisterBindTelephoneActivity.class.getCanonicalName() + " must be set");
      }
      return new RegisterBindTelephoneActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(RegisterBindTelephoneActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class RegisterBindTelephoneActivitySubcomponentImpl
      implements ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release
          .RegisterBindTelephoneActivitySubcomponent {
    private RegisterBindTelephoneActivitySubcomponentImpl(
        RegisterBindTelephoneActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(RegisterBindTelephoneActivity activity) {
      injectRegisterBindTelephoneActivity(activity);
    }

    /**
     * Sets the V3 service and AppPreferences.
     */
    private RegisterBindTelephoneActivity injectRegisterBindTelephoneActivity(
        RegisterBindTelephoneActivity instance) {
      RegisterBindTelephoneActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV3$lovenote_releaseProvider.get());
      RegisterBindTelephoneActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ImagePickerActivity; build throws if no activity was seeded.
   */
  private final class ImagePickerActivitySubcomponentBuilder
      extends ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent.Builder {
    private ImagePickerActivity seedInstance;

    @Override
    public ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            ImagePickerActivity.class.getCanonicalName() + " must be set");
      }
      return new ImagePickerActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ImagePickerActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class ImagePickerActivitySubcomponentImpl
      implements ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent {
    private ImagePickerActivitySubcomponentImpl(ImagePickerActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ImagePickerActivity activity) {
      injectImagePickerActivity(activity);
    }

    /**
     * ImagePickerActivity needs only the shared AppPreferences.
     */
    private ImagePickerActivity injectImagePickerActivity(ImagePickerActivity instance) {
      ImagePickerActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for FeedBackActivity; build throws if no activity was seeded.
   */
  private final class FeedBackActivitySubcomponentBuilder
      extends ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent.Builder {
    private FeedBackActivity seedInstance;

    @Override
    public ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(FeedBackActivity.class.getCanonicalName() + " must be set");
      }
      return new FeedBackActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FeedBackActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class FeedBackActivitySubcomponentImpl
      implements ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent {
    private FeedBackActivitySubcomponentImpl(FeedBackActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(FeedBackActivity activity) {
      injectFeedBackActivity(activity);
    }

    /**
     * The V2 service goes into the member set by injectApiServiceV2.
     */
    private FeedBackActivity injectFeedBackActivity(FeedBackActivity instance) {
      FeedBackActivity_MembersInjector.injectApiServiceV2(
          instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for SerConfigActivity; build throws if no activity was seeded.
   */
  private final class SerConfigActivitySubcomponentBuilder
      extends ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent.Builder {
    private SerConfigActivity seedInstance;

    @Override
    public ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SerConfigActivity.class.getCanonicalName() + " must be set");
      }
      return new SerConfigActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SerConfigActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class SerConfigActivitySubcomponentImpl
      implements ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent {
    private SerConfigActivitySubcomponentImpl(SerConfigActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(SerConfigActivity activity) {
      injectSerConfigActivity(activity);
    }

    /**
     * SerConfigActivity receives only the shared AppPreferences.
     */
    private SerConfigActivity injectSerConfigActivity(SerConfigActivity instance) {
      SerConfigActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for LoginAndRegActivity; build throws if no activity was seeded.
   */
  private final class LoginAndRegActivitySubcomponentBuilder
      extends ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent.Builder {
    private LoginAndRegActivity seedInstance;

    @Override
    public ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            LoginAndRegActivity.class.getCanonicalName() + " must be set");
      }
      return new LoginAndRegActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LoginAndRegActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class LoginAndRegActivitySubcomponentImpl
      implements ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent {
    private LoginAndRegActivitySubcomponentImpl(LoginAndRegActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(LoginAndRegActivity activity) {
      injectLoginAndRegActivity(activity);
    }

    /**
     * LoginAndRegActivity receives only the shared AppPreferences.
     */
    private LoginAndRegActivity injectLoginAndRegActivity(LoginAndRegActivity instance) {
      LoginAndRegActivity_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for FaceShopActivity; build throws if no activity was seeded.
   */
  private final class FaceShopActivitySubcomponentBuilder
      extends ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent.Builder {
    private FaceShopActivity seedInstance;

    @Override
    public ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FaceShopActivity.class.getCanonicalName() + " must be set");
      }
      return new FaceShopActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FaceShopActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class FaceShopActivitySubcomponentImpl
      implements ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent {
    private FaceShopActivitySubcomponentImpl(FaceShopActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(FaceShopActivity activity) {
      injectFaceShopActivity(activity);
    }

    /**
     * FaceShopActivity receives the V2 service.
     */
    private FaceShopActivity injectFaceShopActivity(FaceShopActivity instance) {
      FaceShopActivity_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for WXPayEntryHelperActivity; build throws if no activity was seeded.
   */
  private final class WXPayEntryHelperActivitySubcomponentBuilder
      extends ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent
          .Builder {
    private WXPayEntryHelperActivity seedInstance;

    @Override
    public ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            WXPayEntryHelperActivity.class.getCanonicalName() + " must be set");
      }
      return new WXPayEntryHelperActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WXPayEntryHelperActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class WXPayEntryHelperActivitySubcomponentImpl
      implements ActivityBuilder_BindWXPayEntryHelperActivity.WXPayEntryHelperActivitySubcomponent {
    private WXPayEntryHelperActivitySubcomponentImpl(
        WXPayEntryHelperActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(WXPayEntryHelperActivity activity) {
      injectWXPayEntryHelperActivity(activity);
    }

    /**
     * The only screen here that receives Gson. It gets the same cached instance that
     * AppPreferences was built with.
     */
    private WXPayEntryHelperActivity injectWXPayEntryHelperActivity(
        WXPayEntryHelperActivity instance) {
      WXPayEntryHelperActivity_MembersInjector.injectGson(
          instance, providesGsonInstance$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for LockFragment, reached through the fragment dispatcher. build throws if no fragment
   * was seeded.
   */
  private final class LockFragmentSubcomponentBuilder
      extends ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent.Builder {
    private LockFragment seedInstance;

    @Override
    public ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(LockFragment.class.getCanonicalName() + " must be set");
      }
      return new LockFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LockFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class LockFragmentSubcomponentImpl
      implements ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent {
    private LockFragmentSubcomponentImpl(LockFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(LockFragment fragment) {
      injectLockFragment(fragment);
    }

    /**
     * LockFragment is the one target here that receives both API versions, V3 through
     * injectApiService and V2 through injectApiServiceV2, plus AppPreferences.
     */
    private LockFragment injectLockFragment(LockFragment instance) {
      LockFragment_MembersInjector.injectApiService(
          instance, loveNoteApiServiceV3$lovenote_releaseProvider.get());
      LockFragment_MembersInjector.injectApiServiceV2(
          instance, loveNoteApiServiceV2$lovenote_releaseProvider.get());
      LockFragment_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }

  /**
   * Builder for MediaFragment, reached through the fragment dispatcher. build throws if no
   * fragment was seeded.
   */
  private final class MediaFragmentSubcomponentBuilder
      extends ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent.Builder {
    private MediaFragment seedInstance;

    @Override
    public ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MediaFragment.class.getCanonicalName() + " must be set");
      }
      return new MediaFragmentSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MediaFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class MediaFragmentSubcomponentImpl
      implements ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent {
    private MediaFragmentSubcomponentImpl(MediaFragmentSubcomponentBuilder builder) {}

    @Override
    public void inject(MediaFragment fragment) {
      injectMediaFragment(fragment);
    }

    /**
     * MediaFragment receives only the shared AppPreferences.
     */
    private MediaFragment injectMediaFragment(MediaFragment instance) {
      MediaFragment_MembersInjector.injectPreferences(
          instance, providesAppPreferences$lovenote_releaseProvider.get());
      return instance;
    }
  }
}
