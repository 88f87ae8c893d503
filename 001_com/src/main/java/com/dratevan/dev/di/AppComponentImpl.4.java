package com.dratevan.dev.di;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.activity.CommunityMineBudActivity;
import com.dratevan.dev.ui.activity.CommunityMineBudActivity_MembersInjector;
import com.dratevan.dev.ui.activity.RomanticMachineActivity;
import com.dratevan.dev.ui.activity.RomanticMachineActivity_MembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaMainActivity;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity_MembersInjector;
import com.dratevan.dev.ui.check.LNCheckActivity;
import com.dratevan.dev.ui.check.LNCheckActivity_MembersInjector;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.checklist.CheckListActivity_MembersInjector;
import com.dratevan.dev.ui.checklist.CheckListItemController;
import com.dratevan.dev.ui.checklist.CheckListRepository;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.dating.history.DatingEditActivity_MembersInjector;
import com.dratevan.dev.ui.favorite.FavoriteListActivity;
import com.dratevan.dev.ui.favorite.FavoriteListActivity_MembersInjector;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity_MembersInjector;
import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.dratevan.dev.ui.setting.BirthdaySettingActivity;
import com.dratevan.dev.ui.setting.BirthdaySettingActivity_MembersInjector;
import com.dratevan.dev.ui.setting.CustomerActivity;
import com.dratevan.dev.ui.setting.CustomerActivity_MembersInjector;
import com.dratevan.dev.ui.setting.LoveTimeSettingActivity;
import com.dratevan.dev.ui.setting.LoveTimeSettingActivity_MembersInjector;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 整个APP的component实现
 */
public final class AppComponentImpl implements MainComponent {
    private Provider<AiyaModule.AiyaSubcomponent.Builder> aiyaSubcomponentBuilderProvider;

    /**
     * Every injector below reads its dependencies through this parent's component methods, so this
     * field must be non-null before any subcomponent injects. If it is null, inject throws a
     * NullPointerException from the call itself, before the "Cannot return null" check can apply.
     */
    private AppBaseComponent parentComponent;

    private Provider<SubActivityModule.SubActivitySubcomponent.Builder> subActivityBuilderProvider;

    private Provider<LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent.Builder> lnQuestionDetailActivityProvider;

    private Provider<LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent.Builder> lnSubmitQuestionActivityProvider;

    private Provider<FeedbackActivityModule.FeedbackActivitySubcomponent.Builder> feedBackSubComponentBuilderProvider;

    private Provider<SettingActivityModule.SettingActivitySubcomponent.Builder> settingBuilderProvider;

    private Provider<QuestionListActivityModule.QuestionListActivitySubcomponent.Builder> questionListBuilderProvider;

    private ApiServiceProvider singletonProvider;

    /**
     * Only the question-notification injector reads this provider. Its value is injected without a
     * null check.
     */
    private Provider<AiyaDatabase> aiyaDatabaseProvider;

    private Provider<UserDatabase> userDatabaseProvider;

    /**
     * Read with get() on every injection by several injectors. Whether different activities share
     * one UserPreferences instance depends on the provider held here, not on this class.
     */
    private Provider<UserPreferences> userPreferencesProvider;

    private Provider<RCSendHelper> rongCloudClient;

    //Aiya首页
    private final class AiyaMainActivityBuilder
            extends AiyaMainActivityModule.AiyaMainActivitySubcomponent.Builder {
        private AiyaMainActivity activity;

        @Override
        public AiyaMainActivityModule.AiyaMainActivitySubcomponent build() {
            // build() requires seedInstance to have been called first. A null activity can never
            // pass this check, because seedInstance already rejects null. Each call to build()
            // returns a new subcomponent.
            if (activity == null) {
                // The message uses the fully qualified class name, for example
                // "com.dratevan.dev.ui.aiya.main.AiyaMainActivity must be set".
                throw new IllegalStateException(AiyaMainActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaMainSubcomponentImpl(this);}

        @Override
        public void seedInstance(AiyaMainActivity activity) {
            // checkNotNull throws a NullPointerException on null, so this field only ever holds a
            // real activity. A second call replaces the earlier seed.
            this.activity = Preconditions.checkNotNull(activity);
        }
    }


    private final class AiyaMainFragmentBuilder
            extends AiyaMainFragmentModule.AiyaMainFragmentSubcomponent.Builder {
        private AiyaMainFragment fragment;

        @Override
        public AiyaMainFragmentModule.AiyaMainFragmentSubcomponent build() {
            // Same rule as the activity builder above: seedInstance must come before build(). Null
            // is rejected on seeding, so this only catches a missing call.
            if (fragment == null) {
                throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaMainFragmentSubcomponentImpl(this);}

        @Override
        public void seedInstance(AiyaMainFragment fragment) {
            // A second seed replaces the first. Null throws a NullPointerException and leaves the
            // earlier value in place.
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }


    //AiyaPost
    private final  class AiyaPostInjectorImpl implements AiyaPostActivityModule.AiyaPostActivitySubcomponent {
        private AiyaPostInjectorImpl(AiyaPostBuilder builder) {
        }

        @Override
        public void inject(AiyaPostActivity aiyaPostActivity) {
            // Delegates to injectAiyaPost and drops the returned value. That value is the same
            // activity passed in, so nothing is lost.
            injectAiyaPost(aiyaPostActivity);
        }

        /**
         * Sets every dependency of the post screen in one pass and returns the same activity it
         * was given. Members are assigned one after another. If a later parent method returns
         * null, the NullPointerException escapes with the earlier fields already set and the rest
         * unset.
         */
        private AiyaPostActivity injectAiyaPost(AiyaPostActivity tPostActivity) {
            // Each parent value is checked for null right where it is fetched. A null parent
            // method fails at injection time with a clear message, instead of later inside the
            // activity.
            AiyaPostActivity_MembersInjector.injectMoshi(tPostActivity,
                    Preconditions.checkNotNull(parentComponent.moshi(), "Cannot return null from a non-@Nullable component method"));
            AiyaPostActivity_MembersInjector.injectGson(tPostActivity,
                    Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            AiyaPostActivity_MembersInjector.injectBus(tPostActivity,
                    Preconditions.checkNotNull(parentComponent.bus(), "Cannot return null from a non-@Nullable component method"));
            // Values from the local providers are passed straight through with no null check,
            // unlike the parent component's values above. A null from userPreferencesProvider or
            // userDatabaseProvider reaches the activity as is.
            AiyaPostActivity_MembersInjector.injectUserPreferences(tPostActivity, userPreferencesProvider.get());
            AiyaPostActivity_MembersInjector.injectUserDatabase(tPostActivity, userDatabaseProvider.get());
            AiyaPostActivity_MembersInjector.injectAiyaRepository(tPostActivity,
                    Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method"));
            AiyaPostActivity_MembersInjector.injectAppPreferences(tPostActivity,
                    Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            // Only this injector reads rongCloudClient. A null provider field fails here, while a
            // null value from it is injected unchecked.
            AiyaPostActivity_MembersInjector.injectRcSendHelper(tPostActivity, rongCloudClient.get());
            AiyaPostActivity_MembersInjector.injectAiyaService(tPostActivity,
                    Preconditions.checkNotNull(parentComponent.aiyaService(), "Cannot return null from a non-@Nullable component method"));
            return tPostActivity;
        }
    }

    //Dating history edit
    private final class DatingEditInjectorImpl implements DatingEditActivityModule.DatingEditActivitySubcomponent {
        private DatingEditInjectorImpl(DatingEditSubcomponentBuilder builder) {
        }

        @Override
        public void inject(DatingEditActivity datingEditActivity) {
            injectDatingEdit(datingEditActivity);
        }

        private DatingEditActivity injectDatingEdit(DatingEditActivity tDatingEditActivity) {
            // The context comes from the parent component. A null context fails here with the
            // non-@Nullable message rather than when the activity first uses it.
            DatingEditActivity_MembersInjector.injectContext(tDatingEditActivity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return tDatingEditActivity;
        }
    }

    private final class DatingEditSubcomponentBuilder extends DatingEditActivityModule.DatingEditActivitySubcomponent.Builder {
        private DatingEditActivity datingEditActivity;

        @Override
        public DatingEditActivityModule.DatingEditActivitySubcomponent build() {
            // Throws IllegalStateException when seedInstance was never called. Every later call to
            // build() creates a fresh DatingEditInjectorImpl.
            if (datingEditActivity == null) {
                throw new IllegalStateException(DatingEditActivity.class.getCanonicalName() + " must be set");
            }
            return new DatingEditInjectorImpl(this);
        }

        @Override
        public void seedInstance(DatingEditActivity datingEditActivity) {
            this.datingEditActivity = Preconditions.checkNotNull(datingEditActivity);
        }
    }

    //Community Mine Bud
    private final class CommunityMineBudInjectorImpl implements CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent {
        private CommunityMineBudInjectorImpl(CommunityMineBudSubcomponentBuilder builder) {
        }

        @Override
        public void inject(CommunityMineBudActivity communityMineBudActivity) {
            injectCommunityMineBud(communityMineBudActivity);
        }

        private CommunityMineBudActivity injectCommunityMineBud(CommunityMineBudActivity tCommunityMineBudActivity) {
            // Gson is assigned before app preferences. A null appPreferences() therefore aborts
            // with the Gson field already set.
            CommunityMineBudActivity_MembersInjector.injectGson(tCommunityMineBudActivity,
                    Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            CommunityMineBudActivity_MembersInjector.injectAppPreferences(tCommunityMineBudActivity,
                    Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            return tCommunityMineBudActivity;
        }
    }

    private final class CommunityMineBudSubcomponentBuilder extends CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent.Builder {
        private CommunityMineBudActivity communityMineBudActivity;

        @Override
        public CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent build() {
            // build() fails unless seedInstance ran first. Null cannot get here because
            // seedInstance checks it.
            if (communityMineBudActivity == null) {
                throw new IllegalStateException(CommunityMineBudActivity.class.getCanonicalName() + " must be set");
            }
            return new CommunityMineBudInjectorImpl(this);
        }

        @Override
        public void seedInstance(CommunityMineBudActivity communityMineBudActivity) {
            this.communityMineBudActivity = Preconditions.checkNotNull(communityMineBudActivity);
        }
    }

    //Account Activate
    private final class AccountActivateActivityBuilder
            extends AccountActivateActivityModule.AccountActivateActivitySubcomponent.Builder {
        private AccountActivateActivity accountActivateActivity;

        @Override
        public AccountActivateActivityModule.AccountActivateActivitySubcomponent
        build() {
            // Without a seeded activity, build() throws IllegalStateException before any
            // subcomponent exists.
            if (accountActivateActivity == null) {
                throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivateSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivateActivity accountActivateActivity) {
            this.accountActivateActivity = Preconditions.checkNotNull(accountActivateActivity);
        }
    }

    //Check List
    private final class CheckListSubcomponentBuilder extends CheckListActivityModule.CheckListActivitySubcomponent.Builder {
        private CheckListActivity checkListActivity;

        @Override
        public CheckListActivityModule.CheckListActivitySubcomponent build() {
            // build() needs a seeded activity. Each call returns a separate CheckListInjectorImpl.
            if (checkListActivity == null) {
                throw new IllegalStateException(CheckListActivity.class.getCanonicalName() + " must be set");
            }
            return new CheckListInjectorImpl(this);
        }

        @Override
        public void seedInstance(CheckListActivity checkListActivity) {
            this.checkListActivity = Preconditions.checkNotNull(checkListActivity);
        }
    }

    //Check List Item
    private final class CheckListItemControllerSubcomponentImpl
            implements CheckListItemControllerModule.CheckListItemControllerSubcomponent {

        private CheckListItemControllerSubcomponentImpl(ChecklistSubcomponentBuilder builder) {
        }

        @Override
        public void inject(CheckListItemController checkListItemController) {

        }
    }

    private final class CheckListInjectorImpl implements CheckListActivityModule.CheckListActivitySubcomponent {
        private CheckListInjectorImpl(CheckListSubcomponentBuilder builder) {
        }

        @Override
        public void inject(CheckListActivity checkListActivity) {
            injectCheckList(checkListActivity);
        }

        private CheckListActivity injectCheckList(CheckListActivity checkListActivity) {
            // Preferences are assigned before the repository is built. If building the repository
            // throws, the activity is left holding only the preferences.
            CheckListActivity_MembersInjector.injectUserPreferences(checkListActivity, userPreferencesProvider.get());
            CheckListActivity_MembersInjector.injectCheckListRepository(checkListActivity, provideCheckListRepository());
            return checkListActivity;
        }

        /**
         * Builds a new CheckListRepository on every call, so each injected CheckListActivity gets
         * its own repository. The user database inside it is whatever userDatabaseProvider
         * returns. A null rest service throws before the constructor runs.
         */
        private CheckListRepository provideCheckListRepository() {
            return new CheckListRepository(
                    Preconditions.checkNotNull(parentComponent.restService(), "Cannot return null from a non-@Nullable component method"),
                    userDatabaseProvider.get());
        }
    }

    //Romantic Machine
    private final class RomanticMachineSubcomponentBuilder extends RomanticMachineActivityModule.RomanticMachineActivitySubcomponent.Builder {

        private RomanticMachineActivity romanticMachineActivity;

        @Override
        public RomanticMachineActivityModule.RomanticMachineActivitySubcomponent build() {
            // build() throws until seedInstance has supplied a non-null activity.
            if (romanticMachineActivity == null) {
                throw new IllegalStateException(RomanticMachineActivity.class.getCanonicalName() + " must be set");
            }
            return new RomanticMachineInjectorImpl(this);
        }

        @Override
        public void seedInstance(RomanticMachineActivity romanticMachineActivity) {
            this.romanticMachineActivity = Preconditions.checkNotNull(romanticMachineActivity);
        }
    }

    private final class RomanticMachineInjectorImpl implements RomanticMachineActivityModule.RomanticMachineActivitySubcomponent {
        private RomanticMachineInjectorImpl(RomanticMachineSubcomponentBuilder builder) {
        }

        @Override
        public void inject(RomanticMachineActivity romanticMachineActivity) {
            injectRomanticMachine(romanticMachineActivity);
        }

        private RomanticMachineActivity injectRomanticMachine(RomanticMachineActivity romanticMachineActivity) {
            // A null context from the parent aborts injection here with the non-@Nullable message.
            RomanticMachineActivity_MembersInjector.injectContext(romanticMachineActivity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return romanticMachineActivity;
        }
    }

    private final class CustomerActivityBuilder extends CustomerActivityModule.CustomerActivitySubcomponent.Builder {
        private CustomerActivity customerActivity;

        @Override
        public CustomerActivityModule.CustomerActivitySubcomponent build() {
            // build() requires seedInstance first. Null is already rejected on seeding.
            if (customerActivity == null) {
                throw new IllegalStateException(CustomerActivity.class.getCanonicalName() + " must be set");
            }
            return new CustomerInjectorImpl(this);
        }

        @Override
        public void seedInstance(CustomerActivity customerActivity) {
            this.customerActivity = Preconditions.checkNotNull(customerActivity);
        }
    }

    private final class CustomerInjectorImpl implements CustomerActivityModule.CustomerActivitySubcomponent {
        private CustomerInjectorImpl(CustomerActivityBuilder builder) {
        }

        @Override
        public void inject(CustomerActivity customerActivity) {
            injectCustomer(customerActivity);
        }

        private CustomerActivity injectCustomer(CustomerActivity customerActivity) {
            // The only member is passed straight from the provider, so a null provider value is
            // not caught here.
            CustomerActivity_MembersInjector.injectUserPreferences(customerActivity, userPreferencesProvider.get());
            return customerActivity;
        }
    }

    //喜欢列表
    private final class FavoriteListInjectorImpl implements FavoriteListActivityModule.FavoriteListActivitySubcomponent {
        private FavoriteListInjectorImpl(FavoriteListSubcomponentBuilder builder) {
        }

        @Override
        public void inject(FavoriteListActivity favoriteListActivity) {
            injectFavoriteList(favoriteListActivity);
        }

        private FavoriteListActivity injectFavoriteList(FavoriteListActivity favoriteListActivity) {
            // The context is null-checked, but the preferences are not. A null context aborts
            // before preferences are assigned.
            FavoriteListActivity_MembersInjector.injectContext(favoriteListActivity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            FavoriteListActivity_MembersInjector.injectUserPreferences(favoriteListActivity, userPreferencesProvider.get());
            return favoriteListActivity;
        }
    }

    private final class FavoriteListSubcomponentBuilder extends FavoriteListActivityModule.FavoriteListActivitySubcomponent.Builder {
        private FavoriteListActivity favoriteListActivity;

        @Override
        public FavoriteListActivityModule.FavoriteListActivitySubcomponent build() {
            if (favoriteListActivity == null) {
                throw new IllegalStateException(FavoriteListActivity.class.getCanonicalName() + " must be set");
            }
            return new FavoriteListInjectorImpl(this);
        }

        @Override
        public void seedInstance(FavoriteListActivity favoriteListActivity) {
            this.favoriteListActivity = Preconditions.checkNotNull(favoriteListActivity);
        }
    }

    private final class LoveTimeSettingInjectorImpl implements LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent {
        private LoveTimeSettingInjectorImpl(LoveTimeSettingSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LoveTimeSettingActivity loveTimeSettingActivity) {
            injectLoveTimeSetting(loveTimeSettingActivity);
        }

        private LoveTimeSettingActivity injectLoveTimeSetting(LoveTimeSettingActivity loveTimeSettingActivity) {
            LoveTimeSettingActivity_MembersInjector.injectUserPreferences(loveTimeSettingActivity, userPreferencesProvider.get());
            // The order is the reverse of the favorite list: preferences go first, then context. A
            // null context leaves the preferences already assigned when the exception escapes.
            LoveTimeSettingActivity_MembersInjector.injectContext(loveTimeSettingActivity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return loveTimeSettingActivity;
        }
    }

    private final class LoveTimeSettingSubcomponentBuilder extends LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent.Builder {
        private LoveTimeSettingActivity loveTimeSettingActivity;

        @Override
        public LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent build() {
            // build() throws IllegalStateException unless an activity was seeded first.
            if (loveTimeSettingActivity == null) {
                throw new IllegalStateException(LoveTimeSettingActivity.class.getCanonicalName() + " must be set");
            }
            return new LoveTimeSettingInjectorImpl(this);
        }

        @Override
        public void seedInstance(LoveTimeSettingActivity loveTimeSettingActivity) {
            this.loveTimeSettingActivity = Preconditions.checkNotNull(loveTimeSettingActivity);
        }
    }

    private final class BirthdaySettingActivityBuilder extends BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent.Builder {
        private BirthdaySettingActivity birthdaySettingActivity;

        @Override
        public BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent build() {
            // build() throws IllegalStateException unless an activity was seeded first.
            if (birthdaySettingActivity == null) {
                throw new IllegalStateException(BirthdaySettingActivity.class.getCanonicalName() + " must be set");
            }
            return new BirthdaySettingInjectorImpl(this);
        }

        @Override
        public void seedInstance(BirthdaySettingActivity birthdaySettingActivity) {
            this.birthdaySettingActivity = Preconditions.checkNotNull(birthdaySettingActivity);
        }
    }

    private final class BirthdaySettingInjectorImpl implements BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent {
        private BirthdaySettingInjectorImpl(BirthdaySettingActivityBuilder builder) {
        }

        @Override
        public void inject(BirthdaySettingActivity birthdaySettingActivity) {
            injectBirthdaySetting(birthdaySettingActivity);
        }

        private BirthdaySettingActivity injectBirthdaySetting(BirthdaySettingActivity birthdaySettingActivity) {
            BirthdaySettingActivity_MembersInjector.injectUserPreferences(birthdaySettingActivity, userPreferencesProvider.get());
            // Preferences are set before the context, so a null context leaves only the
            // preferences assigned.
            BirthdaySettingActivity_MembersInjector.injectContext(birthdaySettingActivity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return birthdaySettingActivity;
        }
    }

    //消息
    private final class LNQuestionNotifyMsgSubcomponentBuilder
            extends LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent.Builder {
        private LNQuestionNotifyMsgActivity lnQuestionNotifyMsgActivity;

        @Override
        public LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent build() {
            // build() requires a prior seedInstance. The message carries the fully qualified
            // activity name.
            if (lnQuestionNotifyMsgActivity == null) {
                throw new IllegalStateException(
                        LNQuestionNotifyMsgActivity.class.getCanonicalName() + " must be set");
            }
            return new LNQuestionNotifyMsgActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNQuestionNotifyMsgActivity tLNQuestionNotifyMsgActivity) {
            this.lnQuestionNotifyMsgActivity = Preconditions.checkNotNull(tLNQuestionNotifyMsgActivity);
        }
    }

    private final class LNQuestionNotifyMsgActivitySubcomponentImpl
            implements LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent {
        private LNQuestionNotifyMsgActivitySubcomponentImpl(LNQuestionNotifyMsgSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNQuestionNotifyMsgActivity tLNQuestionNotifyMsgActivity) {
            injectMembers(tLNQuestionNotifyMsgActivity);
        }

        private LNQuestionNotifyMsgActivity injectMembers(
                LNQuestionNotifyMsgActivity tLNQuestionNotifyMsgActivity) {
            // The Aiya database is set before the preferences, and both come unchecked from local
            // providers. A null provider field throws before the later member is set.
            LNQuestionNotifyMsgActivity_MembersInjector.injectAiyaDatabase(
                    tLNQuestionNotifyMsgActivity, aiyaDatabaseProvider.get());
            LNQuestionNotifyMsgActivity_MembersInjector.injectUserPreferences(
                    tLNQuestionNotifyMsgActivity, userPreferencesProvider.get());
            return tLNQuestionNotifyMsgActivity;
        }
    }

    private final class LNSubmitQuestionSubcomponentBuilder
            extends LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent.Builder {
        private LNSubmitQuestionActivity lnSubmitQuestionActivity;

        @Override
        public LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent build() {
            // build() requires a prior seedInstance and returns a new injector per call.
            if (lnSubmitQuestionActivity == null) {
                throw new IllegalStateException(
                        LNSubmitQuestionActivity.class.getCanonicalName() + " must be set");
            }
            return new LNSubmitQuestionInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNSubmitQuestionActivity tLNSubmitQuestionActivity) {
            this.lnSubmitQuestionActivity = Preconditions.checkNotNull(tLNSubmitQuestionActivity);
        }
    }

    private final class LNSubmitQuestionInjectorImpl implements LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent {
        private LNSubmitQuestionInjectorImpl(LNSubmitQuestionSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNSubmitQuestionActivity tLNSubmitQuestionActivity) {
        }
    }

    private final class LNSubmitAnswerSubcomponentBuilder
            extends LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent.Builder {
        private LNSubmitAnswerActivity lnSubmitAnswerActivity;

        @Override
        public LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent build() {
            // build() requires a prior seedInstance and returns a new injector per call.
            if (lnSubmitAnswerActivity == null) {
                throw new IllegalStateException(
                        LNSubmitAnswerActivity.class.getCanonicalName() + " must be set");
            }
            return new LNSubmitAnswerInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNSubmitAnswerActivity tLNSubmitAnswerActivity) {
            this.lnSubmitAnswerActivity = Preconditions.checkNotNull(tLNSubmitAnswerActivity);
        }
    }

    private final class LNSubmitAnswerInjectorImpl
            implements LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent {

        private LNSubmitAnswerInjectorImpl(LNSubmitAnswerSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNSubmitAnswerActivity tLNSubmitAnswerActivity) {
        }
    }

    private final class LNQuestionDetailSubcomponentBuilder
            extends LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent.Builder {
        private LNQuestionDetailActivity lnQuestionDetailActivity;

        @Override
        public LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent build() {
            // build() requires a prior seedInstance and returns a new injector per call.
            if (lnQuestionDetailActivity == null) {
                throw new IllegalStateException(
                        LNQuestionDetailActivity.class.getCanonicalName() + " must be set");
            }
            return new LNQuestionDetailInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNQuestionDetailActivity tLNQuestionDetailActivity) {
            this.lnQuestionDetailActivity = Preconditions.checkNotNull(tLNQuestionDetailActivity);
        }
    }

    private final class LNQuestionDetailInjectorImpl
            implements LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent {

        private LNQuestionDetailInjectorImpl(LNQuestionDetailSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNQuestionDetailActivity tLNQuestionDetailActivity) {
        }
    }

    private final class LNMyQuestionsSubcomponentBuilder
            extends LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent.Builder {
        private LNMyQuestionsActivity lnMyQuestionsActivity;

        @Override
        public LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent build() {
            // build() requires a prior seedInstance and returns a new injector per call.
            if (lnMyQuestionsActivity == null) {
                throw new IllegalStateException(
                        LNMyQuestionsActivity.class.getCanonicalName() + " must be set");
            }
            return new LNMyQuestionsInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNMyQuestionsActivity tLNMyQuestionsActivity) {
            this.lnMyQuestionsActivity = Preconditions.checkNotNull(tLNMyQuestionsActivity);
        }
    }

    private final class LNMyQuestionsInjectorImpl
            implements LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent {

        private LNMyQuestionsInjectorImpl(LNMyQuestionsSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNMyQuestionsActivity tLNMyQuestionsActivity) {
        }
    }

    private final class LNMyAnswersSubcomponentBuilder
            extends LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent.Builder {
        private LNMyAnswersActivity lnMyAnswersActivity;

        @Override
        public LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent build() {
            // build() requires a prior seedInstance and returns a new injector per call.
            if (lnMyAnswersActivity == null) {
                throw new IllegalStateException(
                        LNMyAnswersActivity.class.getCanonicalName() + " must be set");
            }
            return new LNMyAnswersInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNMyAnswersActivity tLNMyAnswersActivity) {
            this.lnMyAnswersActivity = Preconditions.checkNotNull(tLNMyAnswersActivity);
        }
    }

    private final class LNMyAnswersInjectorImpl implements LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent {

        private LNMyAnswersInjectorImpl(LNMyAnswersSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNMyAnswersActivity tLNMyAnswersActivity) {
        }
    }

    private final class LNCheckSubcomponentBuilder extends LNCheckActivityModule.LNCheckActivitySubcomponent.Builder {
        private LNCheckActivity lnCheckActivity;

        @Override
        public LNCheckActivityModule.LNCheckActivitySubcomponent build() {
            // build() throws IllegalStateException unless seedInstance supplied an activity first.
            if (lnCheckActivity == null) {
                throw new IllegalStateException(LNCheckActivity.class.getCanonicalName() + " must be set");
            }
            return new LNCheckInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNCheckActivity lnCheckActivity) {
            this.lnCheckActivity = Preconditions.checkNotNull(lnCheckActivity);
        }
    }

    private final class LNCheckInjectorImpl implements LNCheckActivityModule.LNCheckActivitySubcomponent {
        private LNCheckInjectorImpl(LNCheckSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNCheckActivity lnCheckActivity) {
            injectLNCheck(lnCheckActivity);
        }

        private LNCheckActivity injectLNCheck(LNCheckActivity lnCheckActivity) {
            // The single member comes straight from the provider with no null check.
            LNCheckActivity_MembersInjector.injectUserPreferences(lnCheckActivity, userPreferencesProvider.get());
            return lnCheckActivity;
        }
    }
}
