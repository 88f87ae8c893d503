package com.dratevan.dev.di;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.account.BindTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.account.ChangePasswordActivity;
import com.dratevan.dev.ui.account.ChangePasswordActivityMembersInjector;
import com.dratevan.dev.ui.account.ChangeTelephoneActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.activity.AppealActivity;
import com.dratevan.dev.ui.activity.AppealActivityInjector;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.activity.CommunityCreateActivityMembersInjector;
import com.dratevan.dev.ui.activity.NotifyActivity;
import com.dratevan.dev.ui.activity.NotifyActivityMembersInjector;
import com.dratevan.dev.ui.activity.PwdCodeActivity;
import com.dratevan.dev.ui.activity.PwdCodeActivityMembersInjector;
import com.dratevan.dev.ui.aiya.fans.FollowActivity;
import com.dratevan.dev.ui.aiya.fans.FollowActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.mainpage.MainActivity_MembersInjector;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.rongchat.RongChatMembersInjector;
import com.dratevan.dev.ui.setting.IndividualActivity;
import com.dratevan.dev.ui.setting.IndividualActivityInjector;
import com.dratevan.dev.ui.setting.InfoActivity;
import com.dratevan.dev.ui.setting.InfoActivityInjector;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfectInjector;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements MainComponent by holding one builder and one injector class per injected screen.
 * Every inner class is non-static. Each one reads the outer fields at the moment it builds or
 * injects, not when it is created. A field reassigned on this object is therefore seen by
 * injectors that already exist.
 */
public final class AppComponentImpl implements MainComponent {
    /**
     * Source of the account, user info, api, aiya, chat store, gson and preferences services.
     * Every injector dereferences it without a null check, so it must be assigned before the first
     * inject call. Otherwise injection ends with a NullPointerException.
     */
    private AppBaseComponent parentComponent;

    /**
     * Read by almost every injector. Each get() happens during injection, so the provider's own
     * scoping decides whether screens share one UserPreferences object.
     */
    private Provider<UserPreferences> userPreferencesProvider;

    private Provider<FavListBrowserActivityModule.Subcomponent.Builder> favListBrowserBuilderProvider;

    private Provider<ShanDianWanActivityInjectorModule.ShanDianWanActivitySubcomponent.ShanDianWanActivitySubcomponentBuilder> shanDianWanBuilderProvider;

    private Provider<RestoreHistoryActivityInjectorModule.RestoreHistoryActivitySubcomponent.RestoreHistoryActivitySubcomponentBuilder> restoreHistoryBuilderProvider;

    private Provider<SettingActivityInjectorModule.SettingActivitySubcomponent.SettingActivitySubcomponentBuilder> settingBuilderProvider;

    /**
     * Read at injection time by the main, chat, notify and community-create injectors. It must be
     * set before any of them runs.
     */
    private Provider<UserDatabase> userDatabaseProvider;

    private Provider<ChatTarget> rongCloudProvider;

    private ApiServiceProvider singletonProvider;

    /**
     * Shared by the main and chat injectors. Each of those screens calls get() once per injection.
     */
    private Provider<RCHelper> rongCloudClientProvider;

    private Provider<AboutActivityModule.AboutActivitySubcomponent.Builder> aboutBuilderProvider;

    private Provider<FollowActivityModule.FollowActivitySubcomponent.Builder> followBuilderProvider;

    /**
     * Follows the same two-step contract as every builder here. seedInstance must come first, then
     * build. Calling build without a seeded instance throws IllegalStateException. Seeding again
     * replaces the stored instance, and only the last one counts.
     */
    private final class IndividualBuilder extends IndividualActivityModule.Subcomponent.Builder {
        private IndividualActivity individualActivity;

        @Override
        public void seedInstance(IndividualActivity individualActivity) {
            // A null activity is rejected here with a NullPointerException. It is never stored, so
            // the null check in buildSubcomponent only catches the case where seedInstance was
            // skipped.
            this.individualActivity = Preconditions.checkNotNull(individualActivity);
        }

        public IndividualActivityModule.Subcomponent buildSubcomponent() {
            // Guards only the ordering. The stored instance is not passed on, because inject later
            // receives the activity as its own argument.
            if (individualActivity == null) {
                throw new IllegalStateException(IndividualActivity.class.getCanonicalName() + " must be set");
            }
            // A new injector is created on each build, and it keeps no per-activity state.
            return new IndividualInjectorImpl(this);
        }

        @Override
        public AndroidInjector<IndividualActivity> build() {
            // Delegates so that AndroidInjector callers and direct callers of buildSubcomponent
            // share the same must-be-set check.
            return buildSubcomponent();
        }
    }

    private final class ThirdPlatformBuilder extends ThirdPlatformInfoPerfectInjectorModule.ThirdPlatformInfoPerfectSubcomponent.Builder {
        private ThirdPlatformInfoPerfect thirdPlatformActivity;

        @Override
        public AndroidInjector<ThirdPlatformInfoPerfect> build() {
            return buildSubcomponent();
        }

        public ThirdPlatformInfoPerfectInjectorModule.ThirdPlatformInfoPerfectSubcomponent buildSubcomponent() {
            if (thirdPlatformActivity == null) {
                throw new IllegalStateException(ThirdPlatformInfoPerfect.class.getCanonicalName() + " must be set");
            }
            return new ThirdPlatformInjectorImpl(this);
        }

        @Override
        public void seedInstance(ThirdPlatformInfoPerfect thirdPlatformActivity) {
            this.thirdPlatformActivity = Preconditions.checkNotNull(thirdPlatformActivity);
        }
    }

    private final class ThirdPlatformInjectorImpl implements ThirdPlatformInfoPerfectInjectorModule.ThirdPlatformInfoPerfectSubcomponent {
        /**
         * The builder argument is accepted but never read. Dependencies come from the enclosing
         * component when inject runs.
         */
        private ThirdPlatformInjectorImpl(ThirdPlatformBuilder builder) {
        }

        @Override
        public void inject(ThirdPlatformInfoPerfect instance) {
            injectThirdPlatformInfoPerfect(instance);
        }

        private ThirdPlatformInfoPerfect injectThirdPlatformInfoPerfect(ThirdPlatformInfoPerfect instance) {
            // Preconditions.checkNotNull turns a null from the parent component into a
            // NullPointerException carrying this message. It fails at injection rather than later
            // when the activity uses the field.
            ThirdPlatformInfoPerfectInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.accountService(), "Cannot return null from a non-@Nullable component method"));
            ThirdPlatformInfoPerfectInjector.injectUserDataStore(instance, userPreferencesProvider.get());
            ThirdPlatformInfoPerfectInjector.injectUserInfo(instance, Preconditions.checkNotNull(parentComponent.userInfoService(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class RongChatBuilder extends RongChatActivityInjectorModule.RongChatActivitySubcomponent.Builder {
        private RongChatActivity rongChatActivity;

        @Override
        public AndroidInjector<RongChatActivity> build() {
            return buildSubcomponent();
        }

        public RongChatActivityInjectorModule.RongChatActivitySubcomponent buildSubcomponent() {
            if (rongChatActivity == null) {
                throw new IllegalStateException(RongChatActivity.class.getCanonicalName() + " must be set");
            }
            return new RongChatInjectorImpl(this);
        }

        @Override
        public void seedInstance(RongChatActivity rongChatActivity) {
            this.rongChatActivity = Preconditions.checkNotNull(rongChatActivity);
        }
    }

    private final class RongChatInjectorImpl implements RongChatActivityInjectorModule.RongChatActivitySubcomponent {
        private RongChatInjectorImpl(RongChatBuilder builder) {
        }

        @Override
        public void inject(RongChatActivity instance) {
            injectRongChatActivity(instance);
        }

        /**
         * This screen reads the most bindings of any injector here: three providers, three parent
         * services and the chat presenter. Every get() and parent call runs again on each
         * injection, so a recreated activity receives whatever the bindings hand out at that
         * moment.
         */
        private RongChatActivity injectRongChatActivity(RongChatActivity instance) {
            RongChatMembersInjector.setChatRepository(instance, userPreferencesProvider.get());
            RongChatMembersInjector.setGson(instance, Preconditions.checkNotNull(parentComponent.userInfoService(), "Cannot return null from a non-@Nullable component method"));
            RongChatMembersInjector.setUserDatabase(instance, userDatabaseProvider.get());
            RongChatMembersInjector.setApiService(instance, Preconditions.checkNotNull(parentComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
            // The presenter is built through chatPresenter() each time this activity is injected,
            // not kept on the component.
            RongChatMembersInjector.setChatPresenter(instance, chatPresenter());
            RongChatMembersInjector.setRongCloudHelper(instance, rongCloudClientProvider.get());
            RongChatMembersInjector.setRongCloudClient(instance, rongCloudClient.get());
            // The chat target comes from its own provider, separate from the RCHelper provider
            // used just above.
            RongChatMembersInjector.setChatTarget(instance, rongCloudProvider.get());
            RongChatMembersInjector.setRecordController(instance, Preconditions.checkNotNull(parentComponent.aiyaV4Service(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class BindTelephoneActivityBuilder extends BindTelephoneActivityModule.BindTelephoneActivitySubcomponent.Builder {
        private BindTelephoneActivity bindTelephoneActivity;

        @Override
        public AndroidInjector<BindTelephoneActivity> build() {
            return buildSubcomponent();
        }

        public BindTelephoneActivityModule.BindTelephoneActivitySubcomponent buildSubcomponent() {
            if (bindTelephoneActivity == null) {
                throw new IllegalStateException(BindTelephoneActivity.class.getCanonicalName() + " must be set");
            }
            return new BindTelephoneActivityInjectorImpl(this);
        }

        @Override
        public void seedInstance(BindTelephoneActivity bindTelephoneActivity) {
            this.bindTelephoneActivity = Preconditions.checkNotNull(bindTelephoneActivity);
        }
    }

    private final class BindTelephoneActivityInjectorImpl implements BindTelephoneActivityModule.BindTelephoneActivitySubcomponent {
        private BindTelephoneActivityInjectorImpl(BindTelephoneActivityBuilder builder) {
        }

        @Override
        public void inject(BindTelephoneActivity instance) {
            injectBindTelephoneActivity(instance);
        }

        /**
         * The account service is checked before the preferences are fetched. A null account
         * service therefore stops injection before userPreferencesProvider is touched.
         */
        private BindTelephoneActivity injectBindTelephoneActivity(BindTelephoneActivity instance) {
            BindTelephoneActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.accountService(), "Cannot return null from a non-@Nullable component method"));
            BindTelephoneActivityMembersInjector.injectUserData(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class AppealActivityBuilder extends AppealActivityModule.AppealActivitySubcomponent.Builder {
        private AppealActivity appealActivity;

        @Override
        public AndroidInjector<AppealActivity> build() {
            return buildSubcomponent();
        }

        public AppealActivityModule.AppealActivitySubcomponent buildSubcomponent() {
            if (appealActivity == null) {
                throw new IllegalStateException(AppealActivity.class.getCanonicalName() + " must be set");
            }
            return new AppealInjectorImpl(this);
        }

        @Override
        public void seedInstance(AppealActivity appealActivity) {
            this.appealActivity = Preconditions.checkNotNull(appealActivity);
        }
    }

    private final class AppealInjectorImpl implements AppealActivityModule.AppealActivitySubcomponent {
        private AppealInjectorImpl(AppealActivityBuilder builder) {
        }

        @Override
        public void inject(AppealActivity instance) {
            injectAppealActivity(instance);
        }

        /**
         * The preferences are fetched before the two parent services are checked. A null from
         * either service throws after the store field is already assigned.
         */
        private AppealActivity injectAppealActivity(AppealActivity instance) {
            AppealActivityInjector.injectStore(instance, userPreferencesProvider.get());
            AppealActivityInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.userInfoService(), "Cannot return null from a non-@Nullable component method"));
            AppealActivityInjector.injectChatStore(instance, Preconditions.checkNotNull(parentComponent.chatStore(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class MainBuilder extends MainActivityInjectorModule.MainActivitySubcomponent.Builder {
        private MainActivity mainActivity;

        @Override
        public AndroidInjector<MainActivity> build() {
            return buildSubcomponent();
        }

        public MainActivityInjectorModule.MainActivitySubcomponent buildSubcomponent() {
            if (mainActivity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            return new MainInjectorImpl(this);
        }

        @Override
        public void seedInstance(MainActivity mainActivity) {
            this.mainActivity = Preconditions.checkNotNull(mainActivity);
        }
    }

    private final class MainInjectorImpl implements MainActivityInjectorModule.MainActivitySubcomponent {
        private MainInjectorImpl(MainBuilder builder) {
        }

        @Override
        public void inject(MainActivity instance) {
            injectMainActivity(instance);
        }

        /**
         * The database and preferences providers run before the three parent-backed dependencies.
         * Any failing non-null check leaves those first two fields assigned.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivity_MembersInjector.injectUserDatabase(instance, userDatabaseProvider.get());
            MainActivity_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            MainActivity_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.aiyaV4Service(), "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectRongHelper(instance, rongCloudClientProvider.get());
            MainActivity_MembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class IndividualInjectorImpl implements IndividualActivityModule.Subcomponent {
        private IndividualInjectorImpl(IndividualBuilder builder) {
        }

        @Override
        public void inject(IndividualActivity instance) {
            injectIndividualActivity(instance);
        }

        private IndividualActivity injectIndividualActivity(IndividualActivity instance) {
            // The api service is checked first. If the parent returns null, neither store field is
            // assigned.
            IndividualActivityInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
            IndividualActivityInjector.injectStore(instance, userPreferencesProvider.get());
            // This is a second, separate get() on the same provider as the line above. Whether
            // both fields receive one object depends on how that provider is scoped.
            IndividualActivityInjector.injectSecondaryStore(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class ChangePasswordBuilder extends ChangePasswordActivityModule.ChangePasswordActivitySubcomponent.Builder {
        private ChangePasswordActivity changePasswordActivity;

        @Override
        public AndroidInjector<ChangePasswordActivity> build() {
            return buildSubcomponent();
        }

        public ChangePasswordActivityModule.ChangePasswordActivitySubcomponent buildSubcomponent() {
            if (changePasswordActivity == null) {
                throw new IllegalStateException(ChangePasswordActivity.class.getCanonicalName() + " must be set");
            }
            return new ChangePasswordInjectorImpl(this);
        }

        @Override
        public void seedInstance(ChangePasswordActivity changePasswordActivity) {
            this.changePasswordActivity = Preconditions.checkNotNull(changePasswordActivity);
        }
    }

    private final class ChangePasswordInjectorImpl implements ChangePasswordActivityModule.ChangePasswordActivitySubcomponent {
        private ChangePasswordInjectorImpl(ChangePasswordBuilder builder) {
        }

        @Override
        public void inject(ChangePasswordActivity instance) {
            injectChangePasswordActivity(instance);
        }

        private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
            ChangePasswordActivityMembersInjector.injectUserData(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class TelephoneActivityBuilder extends ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent.Builder {
        private ChangeTelephoneActivity changeTelephoneActivity;

        @Override
        public AndroidInjector<ChangeTelephoneActivity> build() {
            return buildSubcomponent();
        }

        public ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent buildSubcomponent() {
            if (changeTelephoneActivity == null) {
                throw new IllegalStateException(ChangeTelephoneActivity.class.getCanonicalName() + " must be set");
            }
            return new TelephoneActivityInjectorImpl(this);
        }

        @Override
        public void seedInstance(ChangeTelephoneActivity changeTelephoneActivity) {
            this.changeTelephoneActivity = Preconditions.checkNotNull(changeTelephoneActivity);
        }
    }

    private final class TelephoneActivityInjectorImpl implements ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent {
        private TelephoneActivityInjectorImpl(TelephoneActivityBuilder builder) {
        }

        @Override
        public void inject(ChangeTelephoneActivity instance) {
            injectChangeTelephoneActivity(instance);
        }

        private ChangeTelephoneActivity injectChangeTelephoneActivity(ChangeTelephoneActivity instance) {
            ChangeTelephoneActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.accountService(), "Cannot return null from a non-@Nullable component method"));
            ChangeTelephoneActivityMembersInjector.injectUserData(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class PwdCodeBuilder extends PwdCodeActivityInjectorModule.PwdCodeActivitySubcomponent.Builder {
        private PwdCodeActivity pwdCodeActivity;

        @Override
        public AndroidInjector<PwdCodeActivity> build() {
            return buildSubcomponent();
        }

        public PwdCodeActivityInjectorModule.PwdCodeActivitySubcomponent buildSubcomponent() {
            if (pwdCodeActivity == null) {
                throw new IllegalStateException(PwdCodeActivity.class.getCanonicalName() + " must be set");
            }
            return new PwdCodeInjectorImpl(this);
        }

        @Override
        public void seedInstance(PwdCodeActivity pwdCodeActivity) {
            this.pwdCodeActivity = Preconditions.checkNotNull(pwdCodeActivity);
        }
    }

    private final class PwdCodeInjectorImpl implements PwdCodeActivityInjectorModule.PwdCodeActivitySubcomponent {
        private PwdCodeInjectorImpl(PwdCodeBuilder builder) {
        }

        @Override
        public void inject(PwdCodeActivity instance) {
            injectPwdCodeActivity(instance);
        }

        /**
         * The api service is checked before the store is fetched. A null api service leaves both
         * fields unassigned.
         */
        private PwdCodeActivity injectPwdCodeActivity(PwdCodeActivity instance) {
            PwdCodeActivityMembersInjector.setApiService(instance, Preconditions.checkNotNull(parentComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
            PwdCodeActivityMembersInjector.setStore(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Same contract as the other builders. Here seedInstance is declared before buildSubcomponent,
     * but call order, not declaration order, is what matters.
     */
    private final class NotifyBuilder extends NotifyActivityModule.Subcomponent.Builder {
        private NotifyActivity notifyActivity;

        @Override
        public void seedInstance(NotifyActivity notifyActivity) {
            this.notifyActivity = Preconditions.checkNotNull(notifyActivity);
        }

        public NotifyActivityModule.Subcomponent buildSubcomponent() {
            if (notifyActivity == null) {
                throw new IllegalStateException(NotifyActivity.class.getCanonicalName() + " must be set");
            }
            return new NotifyInjectorImpl(this);
        }

        @Override
        public AndroidInjector<NotifyActivity> build() {
            return buildSubcomponent();
        }
    }

    private final class NotifyInjectorImpl implements NotifyActivityModule.Subcomponent {
        private NotifyInjectorImpl(NotifyBuilder builder) {
        }

        @Override
        public void inject(NotifyActivity instance) {
            injectNotifyActivity(instance);
        }

        /**
         * Reads only the two outer providers, so the parent component is never consulted for this
         * screen.
         */
        private NotifyActivity injectNotifyActivity(NotifyActivity instance) {
            NotifyActivityMembersInjector.injectDatabase(instance, userDatabaseProvider.get());
            NotifyActivityMembersInjector.injectSettings(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class CommunityCreateBuilder extends CommunityCreateActivityModule.CommunityCreateActivitySubcomponent.Builder {
        private CommunityCreateActivity communityCreateActivity;

        @Override
        public AndroidInjector<CommunityCreateActivity> build() {
            return buildSubcomponent();
        }

        public CommunityCreateActivityModule.CommunityCreateActivitySubcomponent buildSubcomponent() {
            if (communityCreateActivity == null) {
                throw new IllegalStateException(CommunityCreateActivity.class.getCanonicalName() + " must be set");
            }
            return new CommunityCreateInjectorImpl(this);
        }

        @Override
        public void seedInstance(CommunityCreateActivity communityCreateActivity) {
            this.communityCreateActivity = Preconditions.checkNotNull(communityCreateActivity);
        }
    }

    private final class CommunityCreateInjectorImpl implements CommunityCreateActivityModule.CommunityCreateActivitySubcomponent {
        private CommunityCreateInjectorImpl(CommunityCreateBuilder builder) {
        }

        @Override
        public void inject(CommunityCreateActivity instance) {
            injectCommunityCreateActivity(instance);
        }

        /**
         * Five dependencies are assigned in the order written. The parent services are checked one
         * at a time, so a null from a later one, such as aiyaService, leaves the earlier fields
         * already assigned.
         */
        private CommunityCreateActivity injectCommunityCreateActivity(CommunityCreateActivity instance) {
            CommunityCreateActivityMembersInjector.injectDatabase(instance, userDatabaseProvider.get());
            CommunityCreateActivityMembersInjector.injectAiyaV4(instance, Preconditions.checkNotNull(parentComponent.aiyaV4Service(), "Cannot return null from a non-@Nullable component method"));
            CommunityCreateActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            CommunityCreateActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            CommunityCreateActivityMembersInjector.injectLock(instance, Preconditions.checkNotNull(parentComponent.aiyaService(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class InfoBuilder extends InfoActivityModule.Subcomponent.Builder {
        private InfoActivity infoActivity;

        @Override
        public void seedInstance(InfoActivity infoActivity) {
            this.infoActivity = Preconditions.checkNotNull(infoActivity);
        }

        public InfoActivityModule.Subcomponent buildSubcomponent() {
            if (infoActivity == null) {
                throw new IllegalStateException(InfoActivity.class.getCanonicalName() + " must be set");
            }
            return new InfoInjectorImpl(this);
        }

        @Override
        public AndroidInjector<InfoActivity> build() {
            return buildSubcomponent();
        }
    }

    private final class InfoInjectorImpl implements InfoActivityModule.Subcomponent {
        private InfoInjectorImpl(InfoBuilder builder) {
        }

        @Override
        public void inject(InfoActivity instance) {
            injectInfoActivity(instance);
        }

        /**
         * The preferences are fetched before either parent service is checked.
         */
        private InfoActivity injectInfoActivity(InfoActivity instance) {
            InfoActivityInjector.injectStore(instance, userPreferencesProvider.get());
            InfoActivityInjector.injectNoteStore(instance, Preconditions.checkNotNull(parentComponent.userInfoService(), "Cannot return null from a non-@Nullable component method"));
            InfoActivityInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Built from a FollowBuilder. Like the other injectors, it ignores that builder and reads only
     * the parent component.
     */
    private final class FollowInjectorImpl implements FollowActivityModule.FollowActivitySubcomponent {
        private FollowInjectorImpl(FollowBuilder builder) {
        }

        @Override
        public void inject(FollowActivity instance) {
            injectFollowActivity(instance);
        }

        /**
         * All three dependencies come from the parent component and none from the local providers,
         * so this injection depends only on parentComponent being set.
         */
        private FollowActivity injectFollowActivity(FollowActivity instance) {
            FollowActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.aiyaService(), "Cannot return null from a non-@Nullable component method"));
            FollowActivityMembersInjector.injectStore(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            FollowActivityMembersInjector.injectPreferences(instance, Preconditions.checkNotNull(parentComponent.aiyaPreferences(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class ChecklistInjectorImpl implements CheckListItemControllerModule.CheckListItemControllerSubcomponent {
        /**
         * Takes the builder only for its type. Nothing from it is kept.
         */
        private ChecklistInjectorImpl(ChecklistSubcomponentBuilder builder) {
        }

        // The controller has no members to inject.
        @Override
        public void inject(CheckListItemGroupController instance) {
        }
    }

    /**
     * Unlike the builders above, this one extends a nested Factory type. Its buildSubcomponent
     * returns AccountActivateActivityModule.Builder. The seed-then-build contract and both failure
     * modes are the same.
     */
    private final class AccountActivateActivityBuilder extends AccountActivateActivityModule.Builder.Factory {
        private AccountActivateActivity accountActivateActivity;

        @Override
        public void seedInstance(AccountActivateActivity instance) {
            // A null instance throws NullPointerException here. A skipped call throws
            // IllegalStateException in buildSubcomponent.
            this.accountActivateActivity = Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<AccountActivateActivity> build() {
            return buildSubcomponent();
        }

        /**
         * The return type is the module's Builder type, and build() hands it out as an
         * AndroidInjector for the activity.
         */
        public AccountActivateActivityModule.Builder buildSubcomponent() {
            if (accountActivateActivity == null) {
                throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivateSubcomponentImpl(this);
        }
    }

    /**
     * Builds the injector for AiyaMainFragment. The instance must be seeded before build, or
     * IllegalStateException is thrown.
     */
    private final class AiyaMainFragmentBuilder extends MainTabFragmentModule.Builder.Factory {
        private AiyaMainFragment fragment;

        @Override
        public void seedInstance(AiyaMainFragment instance) {
            fragment = Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<AiyaMainFragment> build() {
            return buildSubcomponent();
        }

        /**
         * Returns a new subcomponent on every call. The seeded fragment is only checked here, not
         * passed along.
         */
        public MainTabFragmentModule.Builder buildSubcomponent() {
            if (fragment == null) {
                throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaMainSubcomponentImpl(this);
        }
    }

    /**
     * Despite its name, this builder seeds and checks an AiyaFollowedPostsFragment. It uses the
     * same seed-then-build rule as the others.
     */
    private final class AiyaMainActivityBuilder extends MainHomeFragmentModule.Builder.Factory {
        /**
         * Holds the seeded AiyaFollowedPostsFragment. It is non-null after seedInstance and is
         * only read by the check in buildSubcomponent.
         */
        private AiyaFollowedPostsFragment activity;

        @Override
        public void seedInstance(AiyaFollowedPostsFragment instance) {
            activity = Preconditions.checkNotNull(instance);
        }

        @Override
        public AndroidInjector<AiyaFollowedPostsFragment> build() {
            return buildSubcomponent();
        }

        /**
         * A missing seed throws IllegalStateException naming the fragment's canonical class name.
         */
        public MainHomeFragmentModule.Builder buildSubcomponent() {
            if (activity == null) {
                throw new IllegalStateException(AiyaFollowedPostsFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaFollowedPostsSubcomponentImpl(this);
        }
    }
}
