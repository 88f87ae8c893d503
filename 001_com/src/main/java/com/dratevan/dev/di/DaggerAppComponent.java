/*
 * Builds the app's object graph: single shared instances of preferences, JSON converters, push
 * objects, API services and thread executors, which it hands to the App, a background service, an
 * input widget and per-screen injectors. builder() returns a Builder that requires an App, and
 * build() creates the component. The constructor calls initialize, which assigns every Provider
 * field before any other method can run. injectApp installs dispatchers built from class-keyed
 * maps of per-Activity and per-Fragment builder providers. Each lookup gets a fresh builder, which
 * is seeded with the screen instance and built into a small inner object whose inject writes
 * fields from the outer component's memoized providers. Most accessor methods read those same
 * providers, so callers and injected objects share one instance of each singleton within one
 * component.
 */
package com.dratevan.dev.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Controller;
import com.google.gson.Gson;
import com.dratevan.dev.App;
import com.dratevan.dev.AppMembersInjector;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushMessageReceiver;
import com.dratevan.dev.services.LengthyOperationService;
import com.dratevan.dev.services.LengthyOperationServiceInjector;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivityMembersInjector;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;
import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivityMembersInjector;
import com.dratevan.dev.ui.activity.FeedBackActivity;
import com.dratevan.dev.ui.activity.FeedBackActivityMembersInjector;
import com.dratevan.dev.ui.activity.PasscodeLockDialogFragment;
import com.dratevan.dev.ui.activity.PasscodeLockDialogFragmentMembersInjector;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.aiya.main.AddTopicActivity;
import com.dratevan.dev.ui.aiya.main.AddTopicActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivity;
import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity;
import com.dratevan.dev.ui.chat.faceshop.FaceShopActivity_MembersInjector;
import com.dratevan.dev.ui.common.executor.JobExecutor;
import com.dratevan.dev.ui.common.executor.JobExecutor_Factory;
import com.dratevan.dev.ui.common.executor.PostExecutionThread;
import com.dratevan.dev.ui.common.executor.ThreadExecutor;
import com.dratevan.dev.ui.common.executor.UiThread;
import com.dratevan.dev.ui.common.executor.UiThread_Factory;
import com.dratevan.dev.ui.compose.FingerprintLockFragment;
import com.dratevan.dev.ui.compose.FingerprintLockInjector;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivityMembersInjector;
import com.dratevan.dev.ui.imagepicker.MediaFragment;
import com.dratevan.dev.ui.imagepicker.PickerCacheMembersInjector;
import com.dratevan.dev.ui.setting.SerConfigActivity;
import com.dratevan.dev.ui.setting.SerConfigActivityInjector;
import com.dratevan.dev.ui.start.LoginAndRegActivity;
import com.dratevan.dev.ui.start.LoginAndRegActivityInjector;
import com.dratevan.dev.ui.start.load.LoadActivity;
import com.dratevan.dev.ui.start.load.LoadActivityInjector;
import com.dratevan.dev.ui.start.load.StartupImage;
import com.dratevan.dev.ui.start.login.LNBindCodeActivity;
import com.dratevan.dev.ui.start.login.LNBindCodeActivityInjector;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivityInjector;
import com.dratevan.dev.ui.start.login.LNRegisterActivity;
import com.dratevan.dev.ui.start.login.LNSetInfoActivity;
import com.dratevan.dev.ui.start.login.LNSetInfoActivity_MembersInjector;
import com.dratevan.dev.ui.start.login.Login;
import com.dratevan.dev.ui.start.login.LoginActivity;
import com.dratevan.dev.ui.start.login.LoginActivity_MembersInjector;
import com.dratevan.dev.ui.start.login.RegisterActivityMembersInjector;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.start.register.RegisterFirstActivity;
import com.dratevan.dev.ui.start.register.RegisterFirstActivityMembersInjector;
import com.dratevan.dev.ui.start.register.RegisterForthActivity;
import com.dratevan.dev.ui.start.register.RegisterForthActivityMembersInjector;
import com.dratevan.dev.ui.start.register.RegisterSecondActivity;
import com.dratevan.dev.ui.start.register.RegisterSecondActivityMembersInjector;
import com.dratevan.dev.ui.start.register.RegisterThirdActivity;
import com.dratevan.dev.ui.start.register.RegisterThirdActivityMembersInjector;
import com.dratevan.dev.ui.start.register.SelectGender;
import com.dratevan.dev.ui.start.register.SelectGenderMembersInjector;
import com.dratevan.dev.ui.widget.inputbar.InputBarLayout;
import com.dratevan.dev.ui.widget.inputbar.InputBarLayoutMembersInjector;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity;
import com.dratevan.dev.wxapi.WXPayEntryHelperActivity_MembersInjector;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.moshi.Moshi;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

/**
 * Each component instance owns its own set of memoized providers, so two components from separate
 * build calls share no singletons, even though they reuse the same module objects held by one
 * Builder.
 */
public final class DaggerAppComponent implements AppBaseComponent {
    /**
     * Memoized wrapper over the ApplicationModule context method fed by appProvider, so context()
     * returns the same Context object on every call within this component.
     */
    private Provider<Context> contextProvider;
    /**
     * Stored only so refWatcher can call the module method directly; the other module-backed
     * providers took the module as a factory argument in initialize and do not read this field.
     */
    private ApplicationModule appModule;
    /**
     * The same App object passed to Builder.setApp. refWatcher reads it, and appProvider wraps it
     * for the context provider.
     */
    private App app;
    private Provider<Gson> gsonProvider;
    private Provider<Moshi> moshiProvider;
    /**
     * Holds the AppPreferences singleton, not a database type. It is the most widely shared
     * dependency here: App, the background service and most screens receive this one object.
     */
    private Provider<AppPreferences> databaseProvider;
    private Provider<PushMessageReceiver> pushMessageReceiverProvider;
    private Provider<PushClient> pushClientProvider;
    /**
     * InstanceFactory over the App from the builder; get returns that exact object on every call
     * rather than building anything.
     */
    private Provider<App> appProvider;
    /**
     * The LoveNoteApiService built by the ApiServiceModule V2 factory from Moshi.
     * loveNoteApiServiceV2() exposes it, and many screens, the service and the input bar receive
     * it.
     */
    private Provider<LoveNoteApiClient.LoveNoteApiService> loveNoteApiServiceProvider;
    /**
     * Holds the AiyaPreferences singleton, built from the shared Context and Moshi.
     */
    private Provider<AiyaPreferences> daoProvider;
    private Provider<AiyaApiClient.AiyaApiServiceV3> aiyaApiServiceV3Provider;
    /**
     * Holds the CurrentAiyaUser singleton, despite the field name. It is built from
     * AiyaPreferences and the Aiya V3 API service, so both must exist first.
     */
    private Provider<CurrentAiyaUser> aiyaRepositoryProvider;
    private Provider<AiyaApiClient.AiyaApiServiceV4> aiyaApiServiceV4Provider;
    private Provider<AiyaApiClient.AiyaApiServiceV2> aiyaApiServiceV2Provider;
    private Provider<LoveNoteApiClient.LoveNoteApiServiceV3> loveNoteApiServiceV3Provider;
    /**
     * Holds the JobExecutor singleton that commonExecutorProvider wraps as the ThreadExecutor.
     */
    private Provider<JobExecutor> commonSourceProvider;
    /**
     * Holds the ThreadExecutor singleton passed to every Login and StartupImage built below.
     */
    private Provider<ThreadExecutor> commonExecutorProvider;
    /**
     * Holds the UiThread singleton, which postExecutionThreadProvider wraps.
     */
    private Provider<UiThread> threadExecutorProvider;
    /**
     * Holds the PostExecutionThread singleton handed to Login and StartupImage alongside the
     * ThreadExecutor.
     */
    private Provider<PostExecutionThread> postExecutionThreadProvider;
    /**
     * Builder providers are not memoized. Each get creates a new builder, so the instance seeded
     * for one screen never carries over into the next injection.
     */
    private Provider<AddTopicActivityModule.Builder.Factory> addTopicActivityBuilderProvider;
    private Provider<TopicDetailsActivityModule.Subcomponent.Builder> topicDetailsActivityBuilderProvider;
    private Provider<MoreRecommendedTopicsActivityInjectorModule.Subcomponent.Builder> moreRecommendedTopicsActivityBuilderProvider;
    private Provider<LoadActivityModule.LoadActivitySubcomponent.Builder> loadActivityBuilderProvider;
    private Provider<LoginActivityModule.LoginActivitySubcomponent.Builder> loginActivityBuilderProvider;
    private Provider<RegisterFirstActivityInjectorModule.Subcomponent.Builder> registerFirstActivityBuilderProvider;
    private Provider<RegisterSecondActivityInjectorModule.Subcomponent.Builder> registerSecondActivityBuilderProvider;
    private Provider<RegisterThirdActivityInjectorModule.Subcomponent.Builder> registerThirdActivityBuilderProvider;
    private Provider<SelectGenderInjectorModule.Subcomponent.Builder> selectGenderBuilderProvider;
    private Provider<ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent.Builder> forgetPasswordEmailBuilderProvider;
    private Provider<ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder> forgetPasswordTelephoneBuilderProvider;
    private Provider<RegisterBindTelephoneActivityInjectorModule.Subcomponent.Builder> registerBindTelephoneBuilderProvider;
    private Provider<ImagePickerActivityModule.ImagePickerActivitySubcomponent.Builder> imagePickerActivityBuilderProvider;
    private Provider<FeedBackActivityModule.FeedBackActivitySubcomponent.Builder> feedBackBuilderProvider;
    private Provider<SerConfigActivityInjectorModule.Subcomponent.Builder> serConfigBuilderProvider;
    private Provider<LoginAndRegActivityInjectorModule.Subcomponent.Builder> loginAndRegBuilderProvider;
    private Provider<FaceShopActivityModule.Builder.Factory> faceShopBuilderProvider;
    private Provider<WXPayEntryModule.WXPayEntryActivitySubcomponent.Builder> wxPayEntryBuilderProvider;
    private Provider<RegisterForthActivityInjectorModule.Subcomponent.Builder> registerForthBuilderProvider;
    private Provider<LNLoginActivityModule.LNLoginActivitySubcomponent.Builder> lnLoginBuilderProvider;
    private Provider<LNRegisterActivityModule.LNRegisterActivitySubcomponent.Builder> lnRegisterBuilderProvider;
    private Provider<LNSetInfoActivityModule.LNSetInfoActivitySubcomponent.Builder> lnSetInfoBuilderProvider;
    private Provider<LNBindCodeActivityModule.LNBindCodeActivitySubcomponent.Builder> lnBindCodeBuilderProvider;
    /**
     * Typed as the FeedListFragmentModule builder, but it yields FragmentSubcomponentBuilder,
     * which is seeded with a FingerprintLockFragment. fragmentInjectorMap keys it under
     * FingerprintLockFragment.class.
     */
    private Provider<FeedListFragmentModule.Subcomponent.Builder> fingerprintLockFragmentBuilderProvider;
    /**
     * Serves PasscodeLockDialogFragment through MoreRecommendedTopicsSubcomponentBuilder, and is
     * keyed by that fragment class in fragmentInjectorMap.
     */
    private Provider<PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent.Builder> activitySubcomponentBuilderProvider;
    /**
     * Serves MediaFragment through ImagePickerSubcomponentBuilder, and is keyed by that fragment
     * class in fragmentInjectorMap.
     */
    private Provider<MediaFragmentModule.Subcomponent.Builder> fragmentSubcomponentBuilderProvider;

    /**
     * Reached only from Builder.build, after the App has been checked non-null. Running initialize
     * here means no accessor or inject method can observe an unassigned Provider field.
     */
    private DaggerAppComponent(Builder builder) {
        this.initialize(builder);
    }

    /**
     * Returns a new Builder on each call, so separate build sequences cannot see each other's App.
     */
    public static AppBaseComponent.Builder builder() {
        return new Builder();
    }

    /**
     * The raw Provider casts let the specifically typed builder providers enter a map whose values
     * are wildcard factory providers; the annotation silences the unchecked warnings these casts
     * cause.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityInjectorMap() {
        // There are 23 puts, matching the size hint of 23, with each activity class appearing
        // once. For example, a LoadActivity lookup gets loadActivityBuilderProvider, whose get
        // creates a new LoadSubcomponentBuilder. The dispatcher then seeds it with the activity
        // and builds it.
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(23).put(AddTopicActivity.class, (Provider) this.addTopicActivityBuilderProvider).put(TopicDetailsActivity.class, (Provider) this.topicDetailsActivityBuilderProvider).put(MoreRecommendedTopicsActivity.class, (Provider) this.moreRecommendedTopicsActivityBuilderProvider).put(LoadActivity.class, (Provider) this.loadActivityBuilderProvider).put(LoginActivity.class, (Provider) this.loginActivityBuilderProvider).put(RegisterFirstActivity.class, (Provider) this.registerFirstActivityBuilderProvider).put(RegisterSecondActivity.class, (Provider) this.registerSecondActivityBuilderProvider).put(RegisterThirdActivity.class, (Provider) this.registerThirdActivityBuilderProvider).put(SelectGender.class, (Provider) this.selectGenderBuilderProvider).put(ForgetPasswordForEmailAccountActivity.class, (Provider) this.forgetPasswordEmailBuilderProvider).put(ForgetPasswordForTelephoneAccountActivity.class, (Provider) this.forgetPasswordTelephoneBuilderProvider).put(RegisterBindTelephoneActivity.class, (Provider) this.registerBindTelephoneBuilderProvider).put(ImagePickerActivity.class, (Provider) this.imagePickerActivityBuilderProvider).put(FeedBackActivity.class, (Provider) this.feedBackBuilderProvider).put(SerConfigActivity.class, (Provider) this.serConfigBuilderProvider).put(LoginAndRegActivity.class, (Provider) this.loginAndRegBuilderProvider).put(FaceShopActivity.class, (Provider) this.faceShopBuilderProvider).put(WXPayEntryHelperActivity.class, (Provider) this.wxPayEntryBuilderProvider).put(RegisterForthActivity.class, (Provider) this.registerForthBuilderProvider).put(LNLoginActivity.class, (Provider) this.lnLoginBuilderProvider).put(LNRegisterActivity.class, (Provider) this.lnRegisterBuilderProvider).put(LNSetInfoActivity.class, (Provider) this.lnSetInfoBuilderProvider).put(LNBindCodeActivity.class, (Provider) this.lnBindCodeBuilderProvider).build();
    }

    /**
     * Builds a new map and a new dispatcher on every call. injectApp calls this once per App
     * injection, so repeated App injections get distinct dispatchers over the same builder
     * providers.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(this.activityInjectorMap());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentInjectorMap() {
        // Three entries keyed by androidx Fragment classes, matching the size hint of 3. The
        // provider field names do not match their keys. FingerprintLockFragment maps to
        // fingerprintLockFragmentBuilderProvider, PasscodeLockDialogFragment maps to
        // activitySubcomponentBuilderProvider, and MediaFragment maps to
        // fragmentSubcomponentBuilderProvider.
        return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(FingerprintLockFragment.class, (Provider) this.fingerprintLockFragmentBuilderProvider).put(PasscodeLockDialogFragment.class, (Provider) this.activitySubcomponentBuilderProvider).put(MediaFragment.class, (Provider) this.fragmentSubcomponentBuilderProvider).build();
    }

    /**
     * Built fresh on each call, like activityInjector; injectApp calls it once per App injection.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(this.fragmentInjectorMap());
    }

    /**
     * The map is empty, so no Controller class has a registered factory and this dispatcher
     * injects no Controller. Collections.emptyMap takes its key and value types from the parameter
     * it is passed into.
     */
    private DispatchingAndroidInjector<Controller> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.emptyMap());
    }

    /**
     * Assigns every Provider field. Each factory create call receives the current value of the
     * fields it depends on, so a dependency must be assigned before any provider that takes it. If
     * it were assigned later, the factory would hold null and fail on first get.
     */
    private void initialize(final Builder builder) {
        // The 23 activity builder providers and 3 fragment builder providers come first because
        // they depend on no other field. Each anonymous class only creates a new inner builder,
        // and that builder reaches the outer providers later, at injection time.
        this.addTopicActivityBuilderProvider = new Provider<AddTopicActivityModule.Builder.Factory>() {
            @Override
            public AddTopicActivityModule.Builder.Factory get() {
                return new DaggerAppComponent.AddTopicActivitySubcomponentBuilder();
            }
        };
        this.topicDetailsActivityBuilderProvider = new Provider<TopicDetailsActivityModule.Subcomponent.Builder>() {
            @Override
            public TopicDetailsActivityModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.TopicDetailsSubcomponentBuilder();
            }
        };
        this.moreRecommendedTopicsActivityBuilderProvider = new Provider<MoreRecommendedTopicsActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public MoreRecommendedTopicsActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.MoreRecommendedTopicsActivitySubcomponentBuilder();
            }
        };
        this.loadActivityBuilderProvider = new Provider<LoadActivityModule.LoadActivitySubcomponent.Builder>() {
            @Override
            public LoadActivityModule.LoadActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.LoadSubcomponentBuilder();
            }
        };
        this.loginActivityBuilderProvider = new Provider<LoginActivityModule.LoginActivitySubcomponent.Builder>() {
            @Override
            public LoginActivityModule.LoginActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.LoginSubcomponentBuilder();
            }
        };
        this.registerFirstActivityBuilderProvider = new Provider<RegisterFirstActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public RegisterFirstActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.RegisterFirstSubcomponentBuilder();
            }
        };
        this.registerSecondActivityBuilderProvider = new Provider<RegisterSecondActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public RegisterSecondActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.RegisterSecondSubcomponentBuilder();
            }
        };
        this.registerThirdActivityBuilderProvider = new Provider<RegisterThirdActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public RegisterThirdActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.RegisterThirdSubcomponentBuilder();
            }
        };
        this.selectGenderBuilderProvider = new Provider<SelectGenderInjectorModule.Subcomponent.Builder>() {
            @Override
            public SelectGenderInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.SelectGenderSubcomponentBuilder();
            }
        };
        this.forgetPasswordEmailBuilderProvider = new Provider<ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent.Builder>() {
            @Override
            public ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.ForgetPasswordEmailSubcomponentBuilder();
            }
        };
        this.forgetPasswordTelephoneBuilderProvider = new Provider<ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder>() {
            @Override
            public ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.ForgetPasswordTelephoneSubcomponentBuilder();
            }
        };
        this.registerBindTelephoneBuilderProvider = new Provider<RegisterBindTelephoneActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public RegisterBindTelephoneActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.RegisterBindTelephoneSubcomponentBuilder();
            }
        };
        this.imagePickerActivityBuilderProvider = new Provider<ImagePickerActivityModule.ImagePickerActivitySubcomponent.Builder>() {
            @Override
            public ImagePickerActivityModule.ImagePickerActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.ImagePickerActivitySubcomponentBuilder();
            }
        };
        this.feedBackBuilderProvider = new Provider<FeedBackActivityModule.FeedBackActivitySubcomponent.Builder>() {
            @Override
            public FeedBackActivityModule.FeedBackActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.FeedBackSubcomponentBuilder();
            }
        };
        this.serConfigBuilderProvider = new Provider<SerConfigActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public SerConfigActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.SerConfigSubcomponentBuilder();
            }
        };
        this.loginAndRegBuilderProvider = new Provider<LoginAndRegActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public LoginAndRegActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.LoginAndRegSubcomponentBuilder();
            }
        };
        this.faceShopBuilderProvider = new Provider<FaceShopActivityModule.Builder.Factory>() {
            @Override
            public FaceShopActivityModule.Builder.Factory get() {
                return new DaggerAppComponent.FaceShopSubcomponentBuilder();
            }
        };
        this.wxPayEntryBuilderProvider = new Provider<WXPayEntryModule.WXPayEntryActivitySubcomponent.Builder>() {
            @Override
            public WXPayEntryModule.WXPayEntryActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.WXPayEntryHelperSubcomponentBuilder();
            }
        };
        this.registerForthBuilderProvider = new Provider<RegisterForthActivityInjectorModule.Subcomponent.Builder>() {
            @Override
            public RegisterForthActivityInjectorModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.RegisterForthSubcomponentBuilder();
            }
        };
        this.lnLoginBuilderProvider = new Provider<LNLoginActivityModule.LNLoginActivitySubcomponent.Builder>() {
            @Override
            public LNLoginActivityModule.LNLoginActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.LNLoginSubcomponentBuilder();
            }
        };
        this.lnRegisterBuilderProvider = new Provider<LNRegisterActivityModule.LNRegisterActivitySubcomponent.Builder>() {
            @Override
            public LNRegisterActivityModule.LNRegisterActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.LNRegisterSubcomponentBuilder();
            }
        };
        this.lnSetInfoBuilderProvider = new Provider<LNSetInfoActivityModule.LNSetInfoActivitySubcomponent.Builder>() {
            @Override
            public LNSetInfoActivityModule.LNSetInfoActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.LNSetInfoSubcomponentBuilder();
            }
        };
        this.lnBindCodeBuilderProvider = new Provider<LNBindCodeActivityModule.LNBindCodeActivitySubcomponent.Builder>() {
            @Override
            public LNBindCodeActivityModule.LNBindCodeActivitySubcomponent.Builder get() {
                return new DaggerAppComponent.LNBindCodeSubcomponentBuilder();
            }
        };
        // Yields a builder for FingerprintLockFragment, even though its declared type comes from
        // FeedListFragmentModule.
        this.fingerprintLockFragmentBuilderProvider = new Provider<FeedListFragmentModule.Subcomponent.Builder>() {
            @Override
            public FeedListFragmentModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.FragmentSubcomponentBuilder();
            }
        };
        // Yields MoreRecommendedTopicsSubcomponentBuilder, which handles
        // PasscodeLockDialogFragment rather than any topics screen.
        this.activitySubcomponentBuilderProvider = new Provider<PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent.Builder>() {
            @Override
            public PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent.Builder get() {
                return new DaggerAppComponent.MoreRecommendedTopicsSubcomponentBuilder();
            }
        };
        // Yields ImagePickerSubcomponentBuilder, which handles MediaFragment rather than
        // ImagePickerActivity; ImagePickerActivity has its own builder above.
        this.fragmentSubcomponentBuilderProvider = new Provider<MediaFragmentModule.Subcomponent.Builder>() {
            @Override
            public MediaFragmentModule.Subcomponent.Builder get() {
                return new DaggerAppComponent.ImagePickerSubcomponentBuilder();
            }
        };
        // Must come before contextProvider, whose factory takes it. Builder.build has already
        // rejected a null App.
        this.appProvider = InstanceFactory.create(builder.app);
        // DoubleCheck memoizes the module call, so the first get runs the ApplicationModule method
        // with appProvider's App and every later get returns that result.
        this.contextProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationContext$lovenote_releaseFactory.create(builder.appModule, this.appProvider));
        // Has no provider dependencies. It must still precede databaseProvider, which takes it.
        this.gsonProvider = DoubleCheck.provider(ApplicationModule_ProvidesGsonInstance$lovenote_releaseFactory.create(builder.appModule));
        // Has no provider dependencies. AppPreferences, AiyaPreferences and every API service
        // below take it, so it must be assigned before them.
        this.moshiProvider = DoubleCheck.provider(ApplicationModule_ProvidesMoshiInstance$lovenote_releaseFactory.create(builder.appModule));
        // Needs contextProvider, gsonProvider and moshiProvider already assigned. For example, the
        // first appPreferences() call runs this factory, which gets the memoized Context, Gson and
        // Moshi; every later call returns the cached AppPreferences.
        this.databaseProvider = DoubleCheck.provider(ApplicationModule_ProvidesAppPreferences$lovenote_releaseFactory.create(builder.appModule, this.contextProvider, this.gsonProvider, this.moshiProvider));
        // Has no dependencies. App and messageReceiver() share this one receiver.
        this.pushMessageReceiverProvider = DoubleCheck.provider(ApplicationModule_ProvidesPushMessageReceiver$lovenote_releaseFactory.create(builder.appModule));
        // Has no dependencies. App, LoadActivity and pushClient() share this one client.
        this.pushClientProvider = DoubleCheck.provider(ApplicationModule_ProvidesPushClient$lovenote_releaseFactory.create(builder.appModule));
        // The ApiServiceModule instance reaches only these factory calls and is not stored in a
        // field. This service is built from Moshi alone.
        this.loveNoteApiServiceProvider = DoubleCheck.provider(ApiServiceModule_LoveNoteApiServiceV2$lovenote_releaseFactory.create(builder.networkModule, this.moshiProvider));
        // Copied for refWatcher, which calls the module method with these two values on each call.
        this.appModule = builder.appModule;
        this.app = builder.app;
        // Needs contextProvider and moshiProvider, both assigned above.
        this.daoProvider = DoubleCheck.provider(ApplicationModule_ProvideAiyaUserPreferences$lovenote_releaseFactory.create(builder.appModule, this.contextProvider, this.moshiProvider));
        // Must precede aiyaRepositoryProvider on the next line, which takes it.
        this.aiyaApiServiceV3Provider = DoubleCheck.provider(ApiServiceModule_AiyaApiServiceV3$lovenote_releaseFactory.create(builder.networkModule, this.moshiProvider));
        // Needs daoProvider and aiyaApiServiceV3Provider, so it must stay after both. Its first
        // get builds the CurrentAiyaUser from their memoized values.
        this.aiyaRepositoryProvider = DoubleCheck.provider(ApplicationModule_CurrentAiyaUser$lovenote_releaseFactory.create(builder.appModule, this.daoProvider, this.aiyaApiServiceV3Provider));
        // Used by aiyaRepository() and by the AddTopic and MoreRecommendedTopics screens.
        this.aiyaApiServiceV4Provider = DoubleCheck.provider(ApiServiceModule_AiyaApiServiceV4$lovenote_releaseFactory.create(builder.networkModule, this.moshiProvider));
        this.aiyaApiServiceV2Provider = DoubleCheck.provider(ApiServiceModule_AiyaApiServiceV2$lovenote_releaseFactory.create(builder.networkModule, this.moshiProvider));
        // The V3 LoveNote service. Both Login helpers and most registration screens receive this
        // one instance.
        this.loveNoteApiServiceV3Provider = DoubleCheck.provider(ApiServiceModule_LoveNoteApiServiceV3$lovenote_releaseFactory.create(builder.networkModule, this.moshiProvider));
        // Must precede commonExecutorProvider on the next line, which takes it. Login and
        // StartupImage read the executor at injection time.
        this.commonSourceProvider = DoubleCheck.provider(JobExecutor_Factory.create());
        // Wraps the memoized JobExecutor through the ApplicationModule method, so every Login and
        // StartupImage shares one ThreadExecutor.
        this.commonExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideThreadExecutor$lovenote_releaseFactory.create(builder.appModule, this.commonSourceProvider));
        // Has no dependencies. It must precede postExecutionThreadProvider on the next line.
        this.threadExecutorProvider = DoubleCheck.provider(UiThread_Factory.create());
        // Wraps the memoized UiThread; Login and StartupImage receive this one
        // PostExecutionThread.
        this.postExecutionThreadProvider = DoubleCheck.provider(ApplicationModule_ProvidePostExecutionThread$lovenote_releaseFactory.create(builder.appModule, this.threadExecutorProvider));
    }

    /**
     * Delegates to injectApp and discards the returned instance; the App's fields are set in
     * place.
     */
    @Override
    public void inject(App app) {
        this.injectApp(app);
    }

    /**
     * Delegates to injectService, which sets the API service and two preference slots on the given
     * service.
     */
    @Override
    public void inject(LengthyOperationService service) {
        this.injectService(service);
    }

    /**
     * Delegates to injectInputBar; the widget receives only the original LoveNote API service.
     */
    @Override
    public void inject(InputBarLayout inputBarLayout) {
        this.injectInputBar(inputBarLayout);
    }

    /**
     * Goes through the memoized provider, so repeated calls return the same Context object that
     * AppPreferences and AiyaPreferences were built with.
     */
    @Override
    public Context context() {
        return this.contextProvider.get();
    }

    /**
     * Not memoized. Each call goes to the module method with the stored ApplicationModule and App, and
     * this component keeps no copy of what it returns.
     */
    @Override
    public RefWatcher refWatcher() {
        return ApplicationModule_ProviderRefWatcher$lovenote_releaseFactory.proxyProviderRefWatcher$lovenote_release(this.appModule, this.app);
    }

    @Override
    public AppPreferences appPreferences() {
        // Returns the same AppPreferences object injected into App, the service and the screens,
        // because databaseProvider is memoized.
        return this.databaseProvider.get();
    }

    @Override
    public AiyaPreferences aiyaPreferences() {
        // Returns the same AiyaPreferences that SerConfigActivity receives and that
        // CurrentAiyaUser was built from.
        return this.daoProvider.get();
    }

    @Override
    public CurrentAiyaUser currentAiyaUser() {
        // Memoized, so each call returns the one CurrentAiyaUser this component built.
        return this.aiyaRepositoryProvider.get();
    }

    @Override
    public AiyaRepository aiyaRepository() {
        // Not memoized: each call creates a new AiyaRepository. The three API services passed in,
        // in the order V4, V3, V2, are singletons, so separate repositories share the same service
        // objects.
        return new AiyaRepository(this.aiyaApiServiceV4Provider.get(), this.aiyaApiServiceV3Provider.get(), this.aiyaApiServiceV2Provider.get());
    }

    @Override
    public Gson gson() {
        return this.gsonProvider.get();
    }

    @Override
    public Moshi moshi() {
        return this.moshiProvider.get();
    }

    @Override
    public PushMessageReceiver messageReceiver() {
        return this.pushMessageReceiverProvider.get();
    }

    @Override
    public PushClient pushClient() {
        return this.pushClientProvider.get();
    }

    @Override
    public LoveNoteApiClient.LoveNoteApiServiceV3 loveNoteApiServiceV3() {
        return this.loveNoteApiServiceV3Provider.get();
    }

    @Override
    public LoveNoteApiClient.LoveNoteApiServiceV3 apiServiceV3() {
        // Alias of loveNoteApiServiceV3(); both return the one memoized V3 service.
        return loveNoteApiServiceV3();
    }

    @Override
    public LoveNoteApiClient.LoveNoteApiService loveNoteApiServiceV2() {
        // Despite the V2 name, it returns the singleton held in loveNoteApiServiceProvider, the
        // same object injected into the service, the input bar and several screens.
        return this.loveNoteApiServiceProvider.get();
    }

    @Override
    public AiyaApiClient.AiyaApiServiceV2 aiyaApiServiceV2() {
        return this.aiyaApiServiceV2Provider.get();
    }

    @Override
    public AiyaApiClient.AiyaApiServiceV3 aiyaApiServiceV3() {
        return this.aiyaApiServiceV3Provider.get();
    }

    @Override
    public AiyaApiClient.AiyaApiServiceV4 aiyaApiServiceV4() {
        return this.aiyaApiServiceV4Provider.get();
    }

    /**
     * Sets three dispatchers, then three singletons. The dispatchers are rebuilt on each call,
     * while the database, push receiver and push client are the component-wide instances that
     * other accessors also return.
     */
    private App injectApp(App instance) {
        // This dispatcher uses the 23-entry activity map. An activity class absent from that map
        // has no factory here.
        AppMembersInjector.setActivityInjector(instance, this.activityInjector());
        // This dispatcher uses the 3-entry fragment map. It covers only the FingerprintLock,
        // PasscodeLockDialog and Media fragments.
        AppMembersInjector.setFragmentInjector(instance, this.fragmentInjector());
        // Installs the dispatcher with the empty Controller map.
        AppMembersInjector.setConductorInjector(instance, this.serviceInjector());
        AppMembersInjector.setDatabase(instance, this.databaseProvider.get());
        AppMembersInjector.setPushReceiver(instance, this.pushMessageReceiverProvider.get());
        AppMembersInjector.setPushClient(instance, this.pushClientProvider.get());
        return instance;
    }

    /**
     * Returns the instance for use in an expression; inject(LengthyOperationService) ignores it.
     */
    private LengthyOperationService injectService(LengthyOperationService instance) {
        LengthyOperationServiceInjector.injectApiService(instance, this.loveNoteApiServiceProvider.get());
        // Cache and preferences both receive databaseProvider.get(). The provider is memoized, so
        // these two lines hand the service the same AppPreferences object twice.
        LengthyOperationServiceInjector.injectCache(instance, this.databaseProvider.get());
        LengthyOperationServiceInjector.injectPreferences(instance, this.databaseProvider.get());
        return instance;
    }

    private InputBarLayout injectInputBar(InputBarLayout instance) {
        // The input bar gets only the original LoveNote API service, the same singleton the
        // service and other screens receive.
        InputBarLayoutMembersInjector.injectApiService(instance, this.loveNoteApiServiceProvider.get());
        return instance;
    }

    /**
     * Inject target for MediaFragment. The constructor ignores its builder argument, and the
     * seeded fragment is not kept; injection reads the outer component's providers directly.
     */
    private final class MediaFragmentSubcomponentImpl implements MediaFragmentModule.Subcomponent {
        private MediaFragmentSubcomponentImpl(ImagePickerSubcomponentBuilder builder) {

        }

        @Override
        public void inject(MediaFragment instance) {
            this.injectMembers(instance);
        }

        private MediaFragment injectMembers(MediaFragment instance) {
            // The cache slot receives AppPreferences, the same object ImagePickerActivity receives
            // as its cache.
            PickerCacheMembersInjector.injectCache(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for MediaFragment. A new one comes from fragmentSubcomponentBuilderProvider on each
     * injection, so its instance field holds only the current fragment.
     */
    private final class ImagePickerSubcomponentBuilder extends MediaFragmentModule.Subcomponent.Builder {
        private MediaFragment instance;

        private ImagePickerSubcomponentBuilder() {
        }

        @Override
        public MediaFragmentModule.Subcomponent build() {
            // The seeded instance acts only as a guard: if seedInstance was not called first,
            // build throws IllegalStateException with the fragment's canonical class name.
            if (this.instance == null) {
                throw new IllegalStateException(MediaFragment.class.getCanonicalName() + " must be set");
            } else {
                return new MediaFragmentSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(MediaFragment instance) {
            // checkNotNull throws NullPointerException for a null argument, so a null fragment
            // fails here at seeding rather than at build.
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Despite its name, this subcomponent injects PasscodeLockDialogFragment, and it comes from
     * activitySubcomponentBuilderProvider.
     */
    private final class MoreRecommendedTopicsSubcomponentImpl implements PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent {
        private MoreRecommendedTopicsSubcomponentImpl(MoreRecommendedTopicsSubcomponentBuilder builder) {

        }

        @Override
        public void inject(PasscodeLockDialogFragment instance) {
            this.injectMembers(instance);
        }

        private PasscodeLockDialogFragment injectMembers(PasscodeLockDialogFragment instance) {
            // The fragment gets both LoveNote services, V3 and the original, plus AppPreferences.
            // All three are component-wide singletons.
            PasscodeLockDialogFragmentMembersInjector.injectApiV3(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            PasscodeLockDialogFragmentMembersInjector.injectApi(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            PasscodeLockDialogFragmentMembersInjector.injectPersistence(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PasscodeLockDialogFragment. It follows the same rule: seedInstance with a
     * non-null fragment, then build.
     */
    private final class MoreRecommendedTopicsSubcomponentBuilder extends PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent.Builder {
        private PasscodeLockDialogFragment instance;

        private MoreRecommendedTopicsSubcomponentBuilder() {
        }

        @Override
        public PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(PasscodeLockDialogFragment.class.getCanonicalName() + " must be set");
            } else {
                return new MoreRecommendedTopicsSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(PasscodeLockDialogFragment instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for FingerprintLockFragment, reached through the FeedListFragmentModule-typed
     * provider.
     */
    private final class FragmentSubcomponentImpl implements FeedListFragmentModule.Subcomponent {
        private FragmentSubcomponentImpl(FragmentSubcomponentBuilder builder) {

        }

        @Override
        public void inject(FingerprintLockFragment instance) {
            this.injectMembers(instance);
        }

        private FingerprintLockFragment injectMembers(FingerprintLockFragment instance) {
            // Two API services and no preferences. The original service comes first, then V3; both
            // calls only set fields, so their order has no effect on the values.
            FingerprintLockInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            FingerprintLockInjector.injectApiServiceV3(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            return instance;
        }
    }

    /**
     * Builder for FingerprintLockFragment. build refuses to run until a fragment has been seeded.
     */
    private final class FragmentSubcomponentBuilder extends FeedListFragmentModule.Subcomponent.Builder {
        private FingerprintLockFragment instance;

        private FragmentSubcomponentBuilder() {
        }

        @Override
        public FeedListFragmentModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(FingerprintLockFragment.class.getCanonicalName() + " must be set");
            } else {
                return new FragmentSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(FingerprintLockFragment instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LNBindCodeActivity; its only member is the AppPreferences store.
     */
    private final class LNBindCodeSubcomponentImpl implements LNBindCodeActivityModule.LNBindCodeActivitySubcomponent {
        private LNBindCodeSubcomponentImpl(LNBindCodeSubcomponentBuilder builder) {

        }

        @Override
        public void inject(LNBindCodeActivity instance) {
            this.injectMembers(instance);
        }

        private LNBindCodeActivity injectMembers(LNBindCodeActivity instance) {
            LNBindCodeActivityInjector.injectStore(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LNBindCodeActivity, created fresh per injection by lnBindCodeBuilderProvider.
     */
    private final class LNBindCodeSubcomponentBuilder extends LNBindCodeActivityModule.LNBindCodeActivitySubcomponent.Builder {
        private LNBindCodeActivity instance;

        private LNBindCodeSubcomponentBuilder() {
        }

        @Override
        public LNBindCodeActivityModule.LNBindCodeActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LNBindCodeActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LNBindCodeSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LNBindCodeActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LNSetInfoActivity; it receives AppPreferences as its session store.
     */
    private final class LNSetInfoSubcomponentImpl implements LNSetInfoActivityModule.LNSetInfoActivitySubcomponent {
        private LNSetInfoSubcomponentImpl(LNSetInfoSubcomponentBuilder builder) {

        }

        @Override
        public void inject(LNSetInfoActivity instance) {
            this.injectMembers(instance);
        }

        private LNSetInfoActivity injectMembers(LNSetInfoActivity instance) {
            LNSetInfoActivity_MembersInjector.injectSessionStore(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LNSetInfoActivity. Seeding null throws NullPointerException, and building
     * unseeded throws IllegalStateException.
     */
    private final class LNSetInfoSubcomponentBuilder extends LNSetInfoActivityModule.LNSetInfoActivitySubcomponent.Builder {
        private LNSetInfoActivity instance;

        private LNSetInfoSubcomponentBuilder() {
        }

        @Override
        public LNSetInfoActivityModule.LNSetInfoActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LNSetInfoActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LNSetInfoSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LNSetInfoActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LNRegisterActivity, whose injection goes through
     * RegisterActivityMembersInjector.
     */
    private final class LNRegisterSubcomponentImpl implements LNRegisterActivityModule.LNRegisterActivitySubcomponent {
        private LNRegisterSubcomponentImpl(LNRegisterSubcomponentBuilder builder) {

        }

        @Override
        public void inject(LNRegisterActivity instance) {
            this.injectMembers(instance);
        }

        private LNRegisterActivity injectMembers(LNRegisterActivity instance) {
            // LNRegisterActivity gets only the V3 LoveNote service and no preferences, unlike
            // LNLogin and LNSetInfo.
            RegisterActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            return instance;
        }
    }

    /**
     * Builder for LNRegisterActivity, reached through lnRegisterBuilderProvider in the activity
     * map.
     */
    private final class LNRegisterSubcomponentBuilder extends LNRegisterActivityModule.LNRegisterActivitySubcomponent.Builder {
        private LNRegisterActivity instance;

        private LNRegisterSubcomponentBuilder() {
        }

        @Override
        public LNRegisterActivityModule.LNRegisterActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LNRegisterActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LNRegisterSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LNRegisterActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LNLoginActivity; it receives AppPreferences as its store and no API
     * service.
     */
    private final class LNLoginSubcomponentImpl implements LNLoginActivityModule.LNLoginActivitySubcomponent {
        private LNLoginSubcomponentImpl(LNLoginSubcomponentBuilder builder) {

        }

        @Override
        public void inject(LNLoginActivity instance) {
            this.injectMembers(instance);
        }

        private LNLoginActivity injectMembers(LNLoginActivity instance) {
            LNLoginActivityInjector.injectStore(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LNLoginActivity. A fresh builder per injection keeps one activity's seed out of
     * another's build.
     */
    private final class LNLoginSubcomponentBuilder extends LNLoginActivityModule.LNLoginActivitySubcomponent.Builder {
        private LNLoginActivity instance;

        private LNLoginSubcomponentBuilder() {
        }

        @Override
        public LNLoginActivityModule.LNLoginActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LNLoginActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LNLoginSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LNLoginActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for RegisterForthActivity: AppPreferences first, then the V3 service.
     */
    private final class RegisterForthSubcomponentImpl implements RegisterForthActivityInjectorModule.Subcomponent {
        private RegisterForthSubcomponentImpl(RegisterForthSubcomponentBuilder builder) {

        }

        @Override
        public void inject(RegisterForthActivity instance) {
            this.injectMembers(instance);
        }

        private RegisterForthActivity injectMembers(RegisterForthActivity instance) {
            RegisterForthActivityMembersInjector.injectDb(instance, DaggerAppComponent.this.databaseProvider.get());
            RegisterForthActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            return instance;
        }
    }

    /**
     * Builder for RegisterForthActivity; seedInstance must come before build.
     */
    private final class RegisterForthSubcomponentBuilder extends RegisterForthActivityInjectorModule.Subcomponent.Builder {
        private RegisterForthActivity instance;

        private RegisterForthSubcomponentBuilder() {
        }

        @Override
        public RegisterForthActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(RegisterForthActivity.class.getCanonicalName() + " must be set");
            } else {
                return new RegisterForthSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(RegisterForthActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for WXPayEntryHelperActivity, whose only member is the shared Gson.
     */
    private final class WXPayEntryHelperSubcomponentImpl implements WXPayEntryModule.WXPayEntryActivitySubcomponent {
        private WXPayEntryHelperSubcomponentImpl(WXPayEntryHelperSubcomponentBuilder builder) {

        }

        @Override
        public void inject(WXPayEntryHelperActivity instance) {
            this.injectMembers(instance);
        }

        private WXPayEntryHelperActivity injectMembers(WXPayEntryHelperActivity instance) {
            // This is the only injection in this component that uses gsonProvider directly;
            // AppPreferences also received Gson when it was built.
            WXPayEntryHelperActivity_MembersInjector.injectGson(instance, DaggerAppComponent.this.gsonProvider.get());
            return instance;
        }
    }

    /**
     * Builder for WXPayEntryHelperActivity, keyed under WXPayEntryHelperActivity.class in the
     * activity map.
     */
    private final class WXPayEntryHelperSubcomponentBuilder extends WXPayEntryModule.WXPayEntryActivitySubcomponent.Builder {
        private WXPayEntryHelperActivity instance;

        private WXPayEntryHelperSubcomponentBuilder() {
        }

        @Override
        public WXPayEntryModule.WXPayEntryActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(WXPayEntryHelperActivity.class.getCanonicalName() + " must be set");
            } else {
                return new WXPayEntryHelperSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(WXPayEntryHelperActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for FaceShopActivity. Its declared type is FaceShopActivityModule.Builder, and
     * its builder extends that type's nested Factory.
     */
    private final class FaceShopSubcomponentImpl implements FaceShopActivityModule.Builder {
        private FaceShopSubcomponentImpl(FaceShopSubcomponentBuilder builder) {

        }

        @Override
        public void inject(FaceShopActivity instance) {
            this.injectMembers(instance);
        }

        private FaceShopActivity injectMembers(FaceShopActivity instance) {
            // FaceShopActivity receives the original LoveNote service, not the V3 one.
            FaceShopActivity_MembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for FaceShopActivity. faceShopBuilderProvider creates one per injection, typed as
     * FaceShopActivityModule.Builder.Factory.
     */
    private final class FaceShopSubcomponentBuilder extends FaceShopActivityModule.Builder.Factory {
        private FaceShopActivity instance;

        private FaceShopSubcomponentBuilder() {
        }

        @Override
        public FaceShopActivityModule.Builder build() {
            if (this.instance == null) {
                throw new IllegalStateException(FaceShopActivity.class.getCanonicalName() + " must be set");
            } else {
                return new FaceShopSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(FaceShopActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LoginAndRegActivity; it receives AppPreferences as its store.
     */
    private final class LoginAndRegSubcomponentImpl implements LoginAndRegActivityInjectorModule.Subcomponent {
        private LoginAndRegSubcomponentImpl(LoginAndRegSubcomponentBuilder builder) {

        }

        @Override
        public void inject(LoginAndRegActivity instance) {
            this.injectMembers(instance);
        }

        private LoginAndRegActivity injectMembers(LoginAndRegActivity instance) {
            LoginAndRegActivityInjector.injectStore(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LoginAndRegActivity, with the same seed-then-build contract as the other
     * builders.
     */
    private final class LoginAndRegSubcomponentBuilder extends LoginAndRegActivityInjectorModule.Subcomponent.Builder {
        private LoginAndRegActivity instance;

        private LoginAndRegSubcomponentBuilder() {
        }

        @Override
        public LoginAndRegActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LoginAndRegActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LoginAndRegSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LoginAndRegActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for SerConfigActivity, the only screen here that receives both preference
     * singletons.
     */
    private final class SerConfigSubcomponentImpl implements SerConfigActivityInjectorModule.Subcomponent {
        private SerConfigSubcomponentImpl(SerConfigSubcomponentBuilder builder) {

        }

        @Override
        public void inject(SerConfigActivity instance) {
            this.injectMembers(instance);
        }

        private SerConfigActivity injectMembers(SerConfigActivity instance) {
            // AppPreferences goes into the note store slot and AiyaPreferences into the countdown
            // store slot. Swapping the two providers would hand each slot the other store.
            SerConfigActivityInjector.injectNoteStore(instance, DaggerAppComponent.this.databaseProvider.get());
            SerConfigActivityInjector.injectCountdownStore(instance, DaggerAppComponent.this.daoProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SerConfigActivity, created per injection by serConfigBuilderProvider.
     */
    private final class SerConfigSubcomponentBuilder extends SerConfigActivityInjectorModule.Subcomponent.Builder {
        private SerConfigActivity instance;

        private SerConfigSubcomponentBuilder() {
        }

        @Override
        public SerConfigActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(SerConfigActivity.class.getCanonicalName() + " must be set");
            } else {
                return new SerConfigSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(SerConfigActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for FeedBackActivity; it receives the original LoveNote service as its API.
     */
    private final class FeedBackSubcomponentImpl implements FeedBackActivityModule.FeedBackActivitySubcomponent {
        private FeedBackSubcomponentImpl(FeedBackSubcomponentBuilder builder) {

        }

        @Override
        public void inject(FeedBackActivity instance) {
            this.injectMembers(instance);
        }

        private FeedBackActivity injectMembers(FeedBackActivity instance) {
            FeedBackActivityMembersInjector.injectApi(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for FeedBackActivity; an unseeded build throws IllegalStateException naming
     * FeedBackActivity.
     */
    private final class FeedBackSubcomponentBuilder extends FeedBackActivityModule.FeedBackActivitySubcomponent.Builder {
        private FeedBackActivity instance;

        private FeedBackSubcomponentBuilder() {
        }

        @Override
        public FeedBackActivityModule.FeedBackActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(FeedBackActivity.class.getCanonicalName() + " must be set");
            } else {
                return new FeedBackSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(FeedBackActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for ImagePickerActivity; it shares AppPreferences as its cache with
     * MediaFragment.
     */
    private final class ImagePickerActivitySubcomponentImpl implements ImagePickerActivityModule.ImagePickerActivitySubcomponent {
        private ImagePickerActivitySubcomponentImpl(ImagePickerActivitySubcomponentBuilder builder) {

        }

        @Override
        public void inject(ImagePickerActivity instance) {
            this.injectMembers(instance);
        }

        private ImagePickerActivity injectMembers(ImagePickerActivity instance) {
            ImagePickerActivityMembersInjector.injectCache(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ImagePickerActivity, distinct from ImagePickerSubcomponentBuilder, which handles
     * MediaFragment.
     */
    private final class ImagePickerActivitySubcomponentBuilder extends ImagePickerActivityModule.ImagePickerActivitySubcomponent.Builder {
        private ImagePickerActivity instance;

        private ImagePickerActivitySubcomponentBuilder() {
        }

        @Override
        public ImagePickerActivityModule.ImagePickerActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(ImagePickerActivity.class.getCanonicalName() + " must be set");
            } else {
                return new ImagePickerActivitySubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(ImagePickerActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for RegisterBindTelephoneActivity: the V3 service and AppPreferences as its
     * user store.
     */
    private final class RegisterBindTelephoneSubcomponentImpl implements RegisterBindTelephoneActivityInjectorModule.Subcomponent {
        private RegisterBindTelephoneSubcomponentImpl(RegisterBindTelephoneSubcomponentBuilder builder) {

        }

        @Override
        public void inject(RegisterBindTelephoneActivity instance) {
            this.injectMembers(instance);
        }

        private RegisterBindTelephoneActivity injectMembers(RegisterBindTelephoneActivity instance) {
            RegisterBindTelephoneActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            RegisterBindTelephoneActivityMembersInjector.injectUserStore(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for RegisterBindTelephoneActivity; seedInstance must precede build.
     */
    private final class RegisterBindTelephoneSubcomponentBuilder extends RegisterBindTelephoneActivityInjectorModule.Subcomponent.Builder {
        private RegisterBindTelephoneActivity instance;

        private RegisterBindTelephoneSubcomponentBuilder() {
        }

        @Override
        public RegisterBindTelephoneActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(RegisterBindTelephoneActivity.class.getCanonicalName() + " must be set");
            } else {
                return new RegisterBindTelephoneSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(RegisterBindTelephoneActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for ForgetPasswordForTelephoneAccountActivity, which receives the V3 LoveNote
     * service.
     */
    private final class ForgetPasswordTelephoneSubcomponentImpl implements ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent {
        private ForgetPasswordTelephoneSubcomponentImpl(ForgetPasswordTelephoneSubcomponentBuilder builder) {

        }

        @Override
        public void inject(ForgetPasswordForTelephoneAccountActivity instance) {
            this.injectMembers(instance);
        }

        private ForgetPasswordForTelephoneAccountActivity injectMembers(ForgetPasswordForTelephoneAccountActivity instance) {
            // The telephone reset flow gets the V3 service, while the email flow below gets the
            // original one; each is its own singleton.
            ForgetPasswordForTelephoneAccountActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            return instance;
        }
    }

    /**
     * Builder for ForgetPasswordForTelephoneAccountActivity, created per injection by
     * forgetPasswordTelephoneBuilderProvider.
     */
    private final class ForgetPasswordTelephoneSubcomponentBuilder extends ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder {
        private ForgetPasswordForTelephoneAccountActivity instance;

        private ForgetPasswordTelephoneSubcomponentBuilder() {
        }

        @Override
        public ForgetPasswordForTelephoneAccountActivityInjectorModule.ForgetPasswordForTelephoneAccountActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(ForgetPasswordForTelephoneAccountActivity.class.getCanonicalName() + " must be set");
            } else {
                return new ForgetPasswordTelephoneSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(ForgetPasswordForTelephoneAccountActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for ForgetPasswordForEmailAccountActivity, which receives the original
     * LoveNote service.
     */
    private final class ForgetPasswordEmailSubcomponentImpl implements ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent {
        private ForgetPasswordEmailSubcomponentImpl(ForgetPasswordEmailSubcomponentBuilder builder) {

        }

        @Override
        public void inject(ForgetPasswordForEmailAccountActivity instance) {
            this.injectMembers(instance);
        }

        private ForgetPasswordForEmailAccountActivity injectMembers(ForgetPasswordForEmailAccountActivity instance) {
            ForgetPasswordForEmailAccountActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ForgetPasswordForEmailAccountActivity; a null seed fails at seedInstance with
     * NullPointerException.
     */
    private final class ForgetPasswordEmailSubcomponentBuilder extends ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent.Builder {
        private ForgetPasswordForEmailAccountActivity instance;

        private ForgetPasswordEmailSubcomponentBuilder() {
        }

        @Override
        public ForgetPasswordForEmailAccountActivityModule.ForgetPasswordForEmailAccountActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(ForgetPasswordForEmailAccountActivity.class.getCanonicalName() + " must be set");
            } else {
                return new ForgetPasswordEmailSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(ForgetPasswordForEmailAccountActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for SelectGender: the V3 service and AppPreferences.
     */
    private final class SelectGenderSubcomponentImpl implements SelectGenderInjectorModule.Subcomponent {
        private SelectGenderSubcomponentImpl(SelectGenderSubcomponentBuilder builder) {

        }

        @Override
        public void inject(SelectGender instance) {
            this.injectMembers(instance);
        }

        private SelectGender injectMembers(SelectGender instance) {
            SelectGenderMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            SelectGenderMembersInjector.injectDb(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for SelectGender, keyed under SelectGender.class in the activity map.
     */
    private final class SelectGenderSubcomponentBuilder extends SelectGenderInjectorModule.Subcomponent.Builder {
        private SelectGender instance;

        private SelectGenderSubcomponentBuilder() {
        }

        @Override
        public SelectGenderInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(SelectGender.class.getCanonicalName() + " must be set");
            } else {
                return new SelectGenderSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(SelectGender instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for RegisterThirdActivity. Unlike the first, second and fourth registration
     * screens, it gets the original LoveNote service rather than V3.
     */
    private final class RegisterThirdSubcomponentImpl implements RegisterThirdActivityInjectorModule.Subcomponent {
        private RegisterThirdSubcomponentImpl(RegisterThirdSubcomponentBuilder builder) {

        }

        @Override
        public void inject(RegisterThirdActivity instance) {
            this.injectMembers(instance);
        }

        private RegisterThirdActivity injectMembers(RegisterThirdActivity instance) {
            RegisterThirdActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            RegisterThirdActivityMembersInjector.injectDb(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for RegisterThirdActivity; it must be seeded before build.
     */
    private final class RegisterThirdSubcomponentBuilder extends RegisterThirdActivityInjectorModule.Subcomponent.Builder {
        private RegisterThirdActivity instance;

        private RegisterThirdSubcomponentBuilder() {
        }

        @Override
        public RegisterThirdActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(RegisterThirdActivity.class.getCanonicalName() + " must be set");
            } else {
                return new RegisterThirdSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(RegisterThirdActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for RegisterSecondActivity, the only registration screen that also receives a
     * Login helper.
     */
    private final class RegisterSecondSubcomponentImpl implements RegisterSecondActivityInjectorModule.Subcomponent {
        private RegisterSecondSubcomponentImpl(RegisterSecondSubcomponentBuilder builder) {

        }

        /**
         * Builds a new Login on each call, and so one per injected RegisterSecondActivity.
         * Its three inputs are the shared singletons.
         */
        private Login getLoginHelper() {
            // Arguments go in the order API service, ThreadExecutor, PostExecutionThread. The same
            // order appears in LoginSubcomponentImpl and, with a different service, in
            // StartupImage.
            return new Login(DaggerAppComponent.this.loveNoteApiServiceV3Provider.get(), DaggerAppComponent.this.commonExecutorProvider.get(), DaggerAppComponent.this.postExecutionThreadProvider.get());
        }

        @Override
        public void inject(RegisterSecondActivity instance) {
            this.injectMembers(instance);
        }

        private RegisterSecondActivity injectMembers(RegisterSecondActivity instance) {
            // The V3 service injected here is the same object passed into this activity's Login
            // helper, because loveNoteApiServiceV3Provider is memoized.
            RegisterSecondActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            RegisterSecondActivityMembersInjector.injectDb(instance, DaggerAppComponent.this.databaseProvider.get());
            RegisterSecondActivityMembersInjector.injectLoginHelper(instance, this.getLoginHelper());
            return instance;
        }
    }

    /**
     * Builder for RegisterSecondActivity, created fresh per injection by
     * registerSecondActivityBuilderProvider.
     */
    private final class RegisterSecondSubcomponentBuilder extends RegisterSecondActivityInjectorModule.Subcomponent.Builder {
        private RegisterSecondActivity instance;

        private RegisterSecondSubcomponentBuilder() {
        }

        @Override
        public RegisterSecondActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(RegisterSecondActivity.class.getCanonicalName() + " must be set");
            } else {
                return new RegisterSecondSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(RegisterSecondActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for RegisterFirstActivity, which receives only the V3 service.
     */
    private final class RegisterFirstSubcomponentImpl implements RegisterFirstActivityInjectorModule.Subcomponent {
        private RegisterFirstSubcomponentImpl(RegisterFirstSubcomponentBuilder builder) {

        }

        @Override
        public void inject(RegisterFirstActivity instance) {
            this.injectMembers(instance);
        }

        private RegisterFirstActivity injectMembers(RegisterFirstActivity instance) {
            RegisterFirstActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceV3Provider.get());
            return instance;
        }
    }

    /**
     * Builder for RegisterFirstActivity, with the same seed-then-build contract as the other
     * builders.
     */
    private final class RegisterFirstSubcomponentBuilder extends RegisterFirstActivityInjectorModule.Subcomponent.Builder {
        private RegisterFirstActivity instance;

        private RegisterFirstSubcomponentBuilder() {
        }

        @Override
        public RegisterFirstActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(RegisterFirstActivity.class.getCanonicalName() + " must be set");
            } else {
                return new RegisterFirstSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(RegisterFirstActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LoginActivity: a newly built Login helper plus AppPreferences.
     */
    private final class LoginSubcomponentImpl implements LoginActivityModule.LoginActivitySubcomponent {
        private LoginSubcomponentImpl(LoginSubcomponentBuilder builder) {

        }

        /**
         * Builds a new Login per injected LoginActivity. It is not shared with
         * RegisterSecondActivity's helper.
         */
        private Login getLoginHelper() {
            return new Login(DaggerAppComponent.this.loveNoteApiServiceV3Provider.get(), DaggerAppComponent.this.commonExecutorProvider.get(), DaggerAppComponent.this.postExecutionThreadProvider.get());
        }

        @Override
        public void inject(LoginActivity instance) {
            this.injectMembers(instance);
        }

        private LoginActivity injectMembers(LoginActivity instance) {
            // The Login is injected before preferences. The two setters write independent fields,
            // and getLoginHelper reads only outer singletons.
            LoginActivity_MembersInjector.injectLogin(instance, this.getLoginHelper());
            LoginActivity_MembersInjector.injectPreferences(instance, DaggerAppComponent.this.databaseProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LoginActivity, keyed under LoginActivity.class in the activity map.
     */
    private final class LoginSubcomponentBuilder extends LoginActivityModule.LoginActivitySubcomponent.Builder {
        private LoginActivity instance;

        private LoginSubcomponentBuilder() {
        }

        @Override
        public LoginActivityModule.LoginActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LoginActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LoginSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LoginActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for LoadActivity, which has the most members of any screen here: API service,
     * store, StartupImage helper and push client.
     */
    private final class LoadSubcomponentImpl implements LoadActivityModule.LoadActivitySubcomponent {
        private LoadSubcomponentImpl(LoadSubcomponentBuilder builder) {

        }

        /**
         * Builds a new StartupImage per injection. It takes the original LoveNoteApiService, whereas
         * Login takes V3.
         */
        private StartupImage getLoadHelper() {
            return new StartupImage(DaggerAppComponent.this.loveNoteApiServiceProvider.get(), DaggerAppComponent.this.commonExecutorProvider.get(), DaggerAppComponent.this.postExecutionThreadProvider.get());
        }

        @Override
        public void inject(LoadActivity instance) {
            this.injectMembers(instance);
        }

        private LoadActivity injectMembers(LoadActivity instance) {
            // The original LoveNote service set here is the same object passed into the
            // StartupImage from getLoadHelper, since the provider is memoized.
            LoadActivityInjector.injectApiService(instance, DaggerAppComponent.this.loveNoteApiServiceProvider.get());
            LoadActivityInjector.injectStore(instance, DaggerAppComponent.this.databaseProvider.get());
            LoadActivityInjector.injectHelper(instance, this.getLoadHelper());
            // The same PushClient that injectApp gave to App, so LoadActivity and App act on one
            // client.
            LoadActivityInjector.injectPushClient(instance, DaggerAppComponent.this.pushClientProvider.get());
            return instance;
        }
    }

    /**
     * Builder for LoadActivity, created per injection by loadActivityBuilderProvider.
     */
    private final class LoadSubcomponentBuilder extends LoadActivityModule.LoadActivitySubcomponent.Builder {
        private LoadActivity instance;

        private LoadSubcomponentBuilder() {
        }

        @Override
        public LoadActivityModule.LoadActivitySubcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(LoadActivity.class.getCanonicalName() + " must be set");
            } else {
                return new LoadSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(LoadActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for MoreRecommendedTopicsActivity, which gets the Aiya V4 service. This class
     * is distinct from MoreRecommendedTopicsSubcomponentImpl, which serves
     * PasscodeLockDialogFragment.
     */
    private final class MoreRecommendedTopicsActivitySubcomponentImpl implements MoreRecommendedTopicsActivityInjectorModule.Subcomponent {
        private MoreRecommendedTopicsActivitySubcomponentImpl(MoreRecommendedTopicsActivitySubcomponentBuilder builder) {

        }

        @Override
        public void inject(MoreRecommendedTopicsActivity instance) {
            this.injectMembers(instance);
        }

        private MoreRecommendedTopicsActivity injectMembers(MoreRecommendedTopicsActivity instance) {
            MoreRecommendedTopicsActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.aiyaApiServiceV4Provider.get());
            return instance;
        }
    }

    /**
     * Builder for MoreRecommendedTopicsActivity, reached through
     * moreRecommendedTopicsActivityBuilderProvider.
     */
    private final class MoreRecommendedTopicsActivitySubcomponentBuilder extends MoreRecommendedTopicsActivityInjectorModule.Subcomponent.Builder {
        private MoreRecommendedTopicsActivity instance;

        private MoreRecommendedTopicsActivitySubcomponentBuilder() {
        }

        @Override
        public MoreRecommendedTopicsActivityInjectorModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(MoreRecommendedTopicsActivity.class.getCanonicalName() + " must be set");
            } else {
                return new MoreRecommendedTopicsActivitySubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(MoreRecommendedTopicsActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Subcomponent for TopicDetailsActivity. Like the others, its constructor ignores the builder.
     */
    private final class TopicDetailsSubcomponentImpl implements TopicDetailsActivityModule.Subcomponent {
        private TopicDetailsSubcomponentImpl(TopicDetailsSubcomponentBuilder builder) {

        }

        // TopicDetailsActivity has no members to inject.
        @Override
        public void inject(TopicDetailsActivity instance) {
        }
    }

    /**
     * Builder for TopicDetailsActivity. It still requires a non-null seed even though injection
     * writes nothing.
     */
    private final class TopicDetailsSubcomponentBuilder extends TopicDetailsActivityModule.Subcomponent.Builder {
        private TopicDetailsActivity instance;

        private TopicDetailsSubcomponentBuilder() {
        }

        @Override
        public TopicDetailsActivityModule.Subcomponent build() {
            if (this.instance == null) {
                throw new IllegalStateException(TopicDetailsActivity.class.getCanonicalName() + " must be set");
            } else {
                return new TopicDetailsSubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(TopicDetailsActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Inject target for AddTopicActivity. Its declared type is AddTopicActivityModule.Builder, and
     * its builder extends that type's nested Factory.
     */
    private final class AddTopicActivitySubcomponentImpl implements AddTopicActivityModule.Builder {
        private AddTopicActivitySubcomponentImpl(AddTopicActivitySubcomponentBuilder builder) {

        }

        @Override
        public void inject(AddTopicActivity instance) {
            this.injectMembers(instance);
        }

        private AddTopicActivity injectMembers(AddTopicActivity instance) {
            // AddTopicActivity receives the Aiya V4 service, the same singleton given to
            // MoreRecommendedTopicsActivity and to aiyaRepository().
            AddTopicActivityMembersInjector.injectApiService(instance, DaggerAppComponent.this.aiyaApiServiceV4Provider.get());
            return instance;
        }
    }

    /**
     * Builder for AddTopicActivity, created per injection by addTopicActivityBuilderProvider.
     */
    private final class AddTopicActivitySubcomponentBuilder extends AddTopicActivityModule.Builder.Factory {
        private AddTopicActivity instance;

        private AddTopicActivitySubcomponentBuilder() {
        }

        @Override
        public AddTopicActivityModule.Builder build() {
            if (this.instance == null) {
                throw new IllegalStateException(AddTopicActivity.class.getCanonicalName() + " must be set");
            } else {
                return new AddTopicActivitySubcomponentImpl(this);
            }
        }

        @Override
        public void seedInstance(AddTopicActivity instance) {
            this.instance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Only App is supplied from outside. This Builder has no setters for ApplicationModule or
     * ApiServiceModule, so build always default-constructs them.
     */
    private static final class Builder implements AppBaseComponent.Builder {
        /**
         * Assigned only in build, when still null. The module object then stays in this field, so
         * a second build on the same Builder reuses it.
         */
        private ApplicationModule appModule;
        /**
         * Handed to the ApiServiceModule factories in initialize; the component does not keep a
         * field for it.
         */
        private ApiServiceModule networkModule;
        private App app;

        private Builder() {
        }

        /**
         * Delegates to setApp and returns this same builder, so application(app).build() chains.
         */
        @Override
        public AppBaseComponent.Builder application(App app) {
            return this.setApp(app);
        }

        @Override
        public AppBaseComponent build() {
            // Module defaults are created before the App check. A build with no App still creates
            // both modules, then throws.
            if (this.appModule == null) {
                this.appModule = new ApplicationModule();
            }

            if (this.networkModule == null) {
                this.networkModule = new ApiServiceModule();
            }

            // The App is the only required input; without it build throws IllegalStateException
            // naming the App class.
            if (this.app == null) {
                throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
            } else {
                // Passes this builder to the constructor, where initialize reads appModule,
                // networkModule and app.
                return new DaggerAppComponent(this);
            }
        }

        public Builder setApp(App app) {
            // A null App throws NullPointerException here. A later call replaces the earlier App,
            // and build uses the last one set.
            this.app = Preconditions.checkNotNull(app);
            return this;
        }
    }
}
