package com.dratevan.dev.di;
import android.content.Context;

import com.google.gson.Gson;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.AccountActivateMembersInjector;
import com.dratevan.dev.ui.account.AccountActivity;
import com.dratevan.dev.ui.account.AccountActivityMembersInjector;
import com.dratevan.dev.ui.account.ChangeEmailActivity;
import com.dratevan.dev.ui.account.ChangeEmailActivityMembersInjector;
import com.dratevan.dev.ui.activity.PrivacyProtectionActivity;
import com.dratevan.dev.ui.activity.PrivacyProtectionActivityMembersInjector;
import com.dratevan.dev.ui.aiya.fans.FansActivity;
import com.dratevan.dev.ui.aiya.fans.FansActivityMembersInjector;
import com.dratevan.dev.ui.aiya.fans.FollowActivity;
import com.dratevan.dev.ui.aiya.fans.FollowActivityMembersInjector;
import com.dratevan.dev.ui.aiya.info.user.AiyaCollectedPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivity;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaMainTabFragment;
import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;
import com.dratevan.dev.ui.aiya.message.NewFansActivity;
import com.dratevan.dev.ui.aiya.message.NewFansActivityMembersInjector;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivity;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivityMembersInjector;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.favorite.LNFavCreateActivity;
import com.dratevan.dev.ui.favorite.LNFavCreateActivityMembersInjector;
import com.dratevan.dev.ui.setting.SettingActivity;
import com.dratevan.dev.ui.setting.SettingActivityInjector;
import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Dagger component: subcomponent builders and member injection for the app's screens. */
public final class AppComponentImpl implements MainComponent {
    /**
     * Source of every binding this component does not build itself. Each getter result read from
     * it is null-checked where it is used, so a parent that returns null fails at injection time
     * with a NullPointerException.
     */
    private AppBaseComponent parentComponent;
    /**
     * Read with get() on every injection rather than cached here, so whether screens share one
     * UserPreferences depends on the provider stored in this field.
     */
    private Provider<UserPreferences> userPreferencesProvider;
    private Provider<AiyaMainActivityModule.Builder.Factory> aiyaSubcomponentBuilderProvider;
    private Provider<FavCreateActivityModule.Builder.Factory> favCreateBuilderProvider;
    private Provider<SettingActivityInjectorModule.Builder.Factory> settingBuilderProvider;
    /**
     * Typed as the concrete ApiServiceProvider, whose get() asks the parent again on each call and
     * never caches the result.
     */
    private ApiServiceProvider loveNoteApiServiceProvider;
    private Provider<RCHelper> rongCloudClientProvider;
    private Provider<AiyaUserProfileActivityModule.Builder.Factory> userProfileBuilderProvider;
    private Provider<PrivacyProtectionActivityInjectorModule.Builder.Factory> privacyBuilderProvider;
    private Provider<FollowActivityModule.Builder.Factory> followBuilderProvider;

    /**
     * Subcomponent for CheckListItemGroupController. Its constructor does not keep the builder it
     * is given.
     */
    private final class ChecklistInjectorImpl
            implements CheckListItemControllerModule.Builder {

        private ChecklistInjectorImpl(ChecklistSubcomponentBuilder builder) {}

        @Override
        public void inject(CheckListItemGroupController checkListItemGroupController) {}
    }

    /**
     * Builder for the AiyaMainFragment subcomponent. It holds the seeded fragment until build is
     * called.
     */
    private final class AiyaMainFragmentBuilder
            extends AiyaMainFragmentModule.Builder.Factory {

        private AiyaMainFragment fragment;

        @Override
        public AiyaMainFragmentModule.Builder build() {
            // seedInstance must run before build. Because seedInstance rejects null, this field is
            // null only if seedInstance was never called, and then build throws
            // IllegalStateException naming the missing type.
            if (fragment == null) {
                throw new IllegalStateException(
                        AiyaMainFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaMainSubcomponent(this);
        }

        @Override
        public void seedInstance(AiyaMainFragment fragment) {
            // Dagger's Preconditions.checkNotNull throws NullPointerException on null, so a null
            // fragment is rejected here rather than later in build.
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class AiyaMainTabFragmentBuilder
            extends AiyaMainTabFragmentModule.Builder.Factory {

        private AiyaMainTabFragment fragment;

        @Override
        public AiyaMainTabFragmentModule.Builder build() {
            if (fragment == null) {
                throw new IllegalStateException(
                        AiyaMainTabFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaMainTabSubcomponent(this);
        }

        @Override
        public void seedInstance(AiyaMainTabFragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Builds the UserInfoTabFragmentModule subcomponent, but the instance it seeds and requires is
     * an AiyaCollectedPostFragment.
     */
    private final class UserInfoBuilder extends UserInfoTabFragmentModule.Builder.Factory {

        private AiyaCollectedPostFragment fragment;

        @Override
        public UserInfoTabFragmentModule.Builder build() {
            if (fragment == null) {
                throw new IllegalStateException(
                        AiyaCollectedPostFragment.class.getCanonicalName() + " must be set");
            }
            return new UserInfoInjectorImpl(this);
        }

        @Override
        public void seedInstance(AiyaCollectedPostFragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Injects LNFavCreateActivity with UserPreferences and the LoveNote API service.
     */
    private final class FavCreateActivitySubcomponentImpl
            implements FavCreateActivityModule.Builder {

        /**
         * The builder argument is not stored, so the seeded activity plays no part in injection.
         */
        private FavCreateActivitySubcomponentImpl(FavCreateBuilder builder) {}

        @Override
        public void inject(LNFavCreateActivity activity) {
            injectLNFavCreateActivity(activity);
        }

        /**
         * Every member comes from the outer component on each call, so injecting the same activity
         * twice overwrites its fields with freshly fetched values. The activity is returned
         * unchanged for chaining.
         */
        private LNFavCreateActivity injectLNFavCreateActivity(LNFavCreateActivity activity) {
            LNFavCreateActivityMembersInjector.injectUserPreferences(activity, userPreferencesProvider.get());
            // The API service is fetched from the parent on every injection. A null result throws
            // NullPointerException with the message below instead of leaving the field unset.
            LNFavCreateActivityMembersInjector.injectApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.loveNoteApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class ChangeEmailSubcomponentImpl implements ChangeEmailActivityModule.Builder {

        private ChangeEmailSubcomponentImpl(ChangeEmailActivityBuilder builder) {}

        @Override
        public void inject(ChangeEmailActivity activity) {
            injectChangeEmailActivity(activity);
        }

        /**
         * Three members are set: the API service, UserPreferences, and AppPreferences. Both parent
         * reads are null-checked, so a null from either throws before this method returns.
         */
        private ChangeEmailActivity injectChangeEmailActivity(ChangeEmailActivity activity) {
            ChangeEmailActivityMembersInjector.injectApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.loveNoteApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            ChangeEmailActivityMembersInjector.injectUserPreferences(activity, userPreferencesProvider.get());
            ChangeEmailActivityMembersInjector.injectAppPreferences(activity,
                    Preconditions.checkNotNull(
                            parentComponent.appPreferences(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class ChangeEmailActivityBuilder
            extends ChangeEmailActivityModule.Builder.Factory {

        private ChangeEmailActivity activity;

        @Override
        public ChangeEmailActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        ChangeEmailActivity.class.getCanonicalName() + " must be set");
            }
            return new ChangeEmailSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ChangeEmailActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class AccountActivateSubcomponentImpl
            implements AccountActivateActivityModule.Builder {

        private AccountActivateSubcomponentImpl(AccountActivateActivityBuilder builder) {}

        @Override
        public void inject(AccountActivateActivity activity) {
            injectAccountActivateActivity(activity);
        }

        /**
         * Sets the API service first and UserPreferences second. A null from the parent throws
         * before UserPreferences is injected.
         */
        private AccountActivateActivity injectAccountActivateActivity(AccountActivateActivity activity) {
            AccountActivateMembersInjector.injectApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.loveNoteApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            AccountActivateMembersInjector.injectUserPreferences(activity, userPreferencesProvider.get());
            return activity;
        }
    }

    private final class AccountActivateActivityBuilder
            extends AccountActivateActivityModule.Builder.Factory {

        private AccountActivateActivity activity;

        @Override
        public AccountActivateActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        AccountActivateActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivateSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivateActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class AccountSubcomponentImpl implements AccountActivityModule.Builder {

        private AccountSubcomponentImpl(AccountActivityBuilder builder) {}

        @Override
        public void inject(AccountActivity activity) {
            injectAccountActivity(activity);
        }

        /**
         * The account repository and AppPreferences both come from the parent, and each is
         * null-checked on every injection.
         */
        private AccountActivity injectAccountActivity(AccountActivity activity) {
            AccountActivityMembersInjector.injectAccountRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.accountRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            AccountActivityMembersInjector.injectUserPreferences(activity, userPreferencesProvider.get());
            AccountActivityMembersInjector.injectAppPreferences(activity,
                    Preconditions.checkNotNull(
                            parentComponent.appPreferences(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class AccountActivityBuilder extends AccountActivityModule.Builder.Factory {

        private AccountActivity activity;

        @Override
        public AccountActivityModule.Builder build() {
            if (activity == null) {
                // Thrown when build runs before seedInstance. No subcomponent exists until an
                // activity has been seeded.
                throw new IllegalStateException(AccountActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class NewLikersOrCollectersSubcomponentImpl
            implements NewLikersOrCollectersActivityModule.Builder {

        private NewLikersOrCollectersSubcomponentImpl(NewLikersOrCollectersActivityBuilder builder) {}

        @Override
        public void inject(NewLikersOrCollectersActivity activity) {
            injectNewLikersOrCollectersActivity(activity);
        }

        /**
         * Both members come from the parent: the Aiya API service and the Aiya repository.
         */
        private NewLikersOrCollectersActivity injectNewLikersOrCollectersActivity(
                NewLikersOrCollectersActivity activity) {
            NewLikersOrCollectersActivityMembersInjector.injectAiyaApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            NewLikersOrCollectersActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class NewLikersOrCollectersActivityBuilder
            extends NewLikersOrCollectersActivityModule.Builder.Factory {

        private NewLikersOrCollectersActivity activity;

        @Override
        public NewLikersOrCollectersActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        NewLikersOrCollectersActivity.class.getCanonicalName() + " must be set");
            }
            return new NewLikersOrCollectersSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NewLikersOrCollectersActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class NewFansSubcomponentImpl implements NewFansActivityModule.Builder {

        private NewFansSubcomponentImpl(NewFansActivityBuilder builder) {}

        @Override
        public void inject(NewFansActivity activity) {
            injectNewFansActivity(activity);
        }

        /**
         * Same two parent bindings as the likers/collecters screen: the Aiya API service and the
         * Aiya repository.
         */
        private NewFansActivity injectNewFansActivity(NewFansActivity activity) {
            NewFansActivityMembersInjector.injectAiyaApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            NewFansActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class NewFansActivityBuilder extends NewFansActivityModule.Builder.Factory {

        private NewFansActivity activity;

        @Override
        public NewFansActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(NewFansActivity.class.getCanonicalName() + " must be set");
            }
            return new NewFansSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NewFansActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class FansSubcomponentImpl implements FansActivityModule.Builder {

        private FansSubcomponentImpl(FansActivityBuilder builder) {}

        @Override
        public void inject(FansActivity activity) {
            injectFansActivity(activity);
        }

        /**
         * Needs three parent bindings: the Aiya API service, the Aiya repository and the fans
         * repository. Any one returning null stops injection at that step.
         */
        private FansActivity injectFansActivity(FansActivity activity) {
            FansActivityMembersInjector.injectAiyaApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            FansActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            FansActivityMembersInjector.injectFansRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.fansRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class FansActivityBuilder extends FansActivityModule.Builder.Factory {

        private FansActivity activity;

        @Override
        public FansActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(FansActivity.class.getCanonicalName() + " must be set");
            }
            return new FansSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FansActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class FollowSubcomponentImpl
            implements FollowActivityModule.Builder {

        private FollowSubcomponentImpl(FollowBuilder builder) {}

        @Override
        public void inject(FollowActivity activity) {
            injectFollowActivity(activity);
        }

        /**
         * Receives the same three bindings as FansActivity, in the same order.
         */
        private FollowActivity injectFollowActivity(FollowActivity activity) {
            FollowActivityMembersInjector.injectAiyaApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            FollowActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            FollowActivityMembersInjector.injectFansRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.fansRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class FollowBuilder extends FollowActivityModule.Builder.Factory {

        private FollowActivity activity;

        @Override
        public FollowActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        FollowActivity.class.getCanonicalName() + " must be set");
            }
            return new FollowSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FollowActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class PrivacySubcomponentImpl
            implements PrivacyProtectionActivityInjectorModule.Builder {

        private PrivacySubcomponentImpl(PrivacyInjectorBuilder builder) {}

        @Override
        public void inject(PrivacyProtectionActivity activity) {
            injectPrivacyProtectionActivity(activity);
        }

        /**
         * UserPreferences comes from the local provider, and the API service comes from the parent
         * with a null check.
         */
        private PrivacyProtectionActivity injectPrivacyProtectionActivity(PrivacyProtectionActivity activity) {
            PrivacyProtectionActivityMembersInjector.injectUserPreferences(activity, userPreferencesProvider.get());
            PrivacyProtectionActivityMembersInjector.injectApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.loveNoteApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class PrivacyInjectorBuilder extends PrivacyProtectionActivityInjectorModule.Builder.Factory {

        private PrivacyProtectionActivity activity;

        @Override
        public PrivacyProtectionActivityInjectorModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        PrivacyProtectionActivity.class.getCanonicalName() + " must be set");
            }
            return new PrivacySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(PrivacyProtectionActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class TopicDetailsSubcomponentImpl
            implements TopicDetailsActivityInjectorModule.Builder {

        /**
         * The builder argument is not stored.
         */
        private TopicDetailsSubcomponentImpl(TopicDetailsSubcomponentBuilder builder) {}

        @Override
        public void inject(TopicDetailsActivity activityTopicDetailsActivity) {}
    }

    private final class TopicDetailsSubcomponentBuilder
            extends TopicDetailsActivityInjectorModule.Builder.Factory {

        private TopicDetailsActivity activity;

        @Override
        public TopicDetailsActivityInjectorModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        TopicDetailsActivity.class.getCanonicalName() + " must be set");
            }
            return new TopicDetailsSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(TopicDetailsActivity instance) {
            activity = Preconditions.checkNotNull(instance);
        }
    }

    private final class UserProfileSubcomponentImpl
            implements AiyaUserProfileActivityModule.Builder {

        private UserProfileSubcomponentImpl(UserProfileBuilder builder) {}

        @Override
        public void inject(AiyaUserProfileActivity activity) {
            injectAiyaUserProfileActivity(activity);
        }

        /**
         * Four members are set. UserPreferences comes from the local provider; the other three
         * come from the parent, and a null from any of them throws NullPointerException with the
         * message shown.
         */
        private AiyaUserProfileActivity injectAiyaUserProfileActivity(AiyaUserProfileActivity activity) {
            AiyaUserProfileActivityMembersInjector.injectUserPreferences(activity, userPreferencesProvider.get());
            AiyaUserProfileActivityMembersInjector.injectAiyaApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaUserProfileActivityMembersInjector.injectAiyaUserRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaUserRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaUserProfileActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    private final class UserProfileBuilder extends AiyaUserProfileActivityModule.Builder.Factory {

        private AiyaUserProfileActivity activity;

        @Override
        public AiyaUserProfileActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        AiyaUserProfileActivity.class.getCanonicalName() + " must be set");
            }
            return new UserProfileSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaUserProfileActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    private final class SettingSubcomponentImpl
            implements SettingActivityInjectorModule.Builder {

        private SettingSubcomponentImpl(SettingActivityBuilder builder) {}

        @Override
        public void inject(SettingActivity activity) {
            injectSettingActivity(activity);
        }

        /**
         * Besides the preferences and API service, this screen alone also gets an RCHelper, read
         * through rongCloudClientProvider on each injection.
         */
        private SettingActivity injectSettingActivity(SettingActivity settingActivity) {
            SettingActivityInjector.injectUserPreferences(settingActivity, userPreferencesProvider.get());
            SettingActivityInjector.injectAppPreferences(settingActivity,
                    Preconditions.checkNotNull(
                            parentComponent.appPreferences(),
                            "Cannot return null from a non-@Nullable component method"));
            SettingActivityInjector.injectApiService(settingActivity,
                    Preconditions.checkNotNull(
                            parentComponent.loveNoteApiService(),
                            "Cannot return null from a non-@Nullable component method"));
            // RCHelper comes from a provider field rather than a parent getter, so no non-null
            // message check is applied here.
            SettingActivityInjector.injectRcHelper(settingActivity, rongCloudClientProvider.get());
            return settingActivity;
        }
    }

    private final class SettingActivityBuilder extends SettingActivityInjectorModule.Builder.Factory {

        private SettingActivity activity;

        @Override
        public SettingActivityInjectorModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        SettingActivity.class.getCanonicalName() + " must be set");
            }
            return new SettingSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SettingActivity instance) {
            // A null instance throws NullPointerException here, so build can rely on a non-null
            // field.
            activity = Preconditions.checkNotNull(instance);
        }
    }

    // Providers that read their values from the parent component.

    private static class GsonProvider implements Provider<Gson> {

        /**
         * Adapts the parent's gson() getter to Provider so it can be passed wherever a
         * Provider<Gson> is expected.
         */
        private final AppBaseComponent component;

        GsonProvider(AppBaseComponent component) {
            this.component = component;
        }

        @Override
        public Gson get() {
            // Nothing is cached: each get() calls the parent again, and a null result throws
            // NullPointerException with this message.
            return Preconditions.checkNotNull(
                    component.gson(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts the parent's loveNoteApiService() getter to Provider. Each get() asks the parent
     * again.
     */
    private static class ApiServiceProvider implements Provider<LoveNoteApiClient.LoveNoteApiService> {

        private final AppBaseComponent component;

        ApiServiceProvider(AppBaseComponent component) {
            this.component = component;
        }

        @Override
        public LoveNoteApiClient.LoveNoteApiService get() {
            return Preconditions.checkNotNull(
                    component.loveNoteApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Wraps the parent's moshi() getter. Each get() returns whatever the parent returns at that
     * moment, and null throws.
     */
    private static class MoshiProvider implements Provider<Moshi> {

        private final AppBaseComponent component;

        MoshiProvider(AppBaseComponent component) {
            this.component = component;
        }

        @Override
        public Moshi get() {
            return Preconditions.checkNotNull(
                    component.moshi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Wraps the parent's appPreferences() getter as a Provider<AppPreferences>.
     */
    private static class DataStoreProvider implements Provider<AppPreferences> {

        private final AppBaseComponent component;

        DataStoreProvider(AppBaseComponent component) {
            this.component = component;
        }

        @Override
        public AppPreferences get() {
            return Preconditions.checkNotNull(
                    component.appPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Wraps the parent's context() getter. Each get() re-reads it, and a null result throws
     * NullPointerException.
     */
    private static class ContextProvider implements Provider<Context> {

        private final AppBaseComponent component;

        ContextProvider(AppBaseComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(
                    component.context(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Builder for the outer component. Both a MainModule and a parent AppBaseComponent must be set
     * before build.
     */
    public static final class AppComponentBuilder {

        /**
         * Holds the MainModule despite the field name.
         */
        private MainModule component;
        private AppBaseComponent parent;

        /**
         * Private, so instances are created only from within AppComponentImpl.
         */
        private AppComponentBuilder() {}

        /**
         * The setters may run in any order, but both fields are checked only here. A missing
         * module or parent surfaces as IllegalStateException at build time, not at set time.
         */
        public MainComponent build() {
            if (this.component == null) {
                throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
            }
            if (this.parent == null) {
                throw new IllegalStateException(
                        AppBaseComponent.class.getCanonicalName() + " must be set");
            }
            // The constructor receives the whole builder, so module and parent are read after both
            // checks above have passed.
            return new AppComponentImpl(this);
        }

        /**
         * Rejects null immediately with NullPointerException. A second call replaces the stored
         * module.
         */
        public AppComponentBuilder setModule(MainModule module) {
            this.component = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Rejects null immediately. The last parent set before build is the one the component
         * uses.
         */
        public AppComponentBuilder setParentComponent(AppBaseComponent parentComponent) {
            this.parent = Preconditions.checkNotNull(parentComponent);
            return this;
        }
    }
}
