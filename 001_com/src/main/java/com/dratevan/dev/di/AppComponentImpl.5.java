package com.dratevan.dev.di;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.activity.CalendarActivity;
import com.dratevan.dev.ui.activity.CalendarActivityMembersInjector;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.activity.FavDetailActivityMembersInjector;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.activity.MarkerActivityMembersInjector;
import com.dratevan.dev.ui.activity.MemoryFavActivity;
import com.dratevan.dev.ui.activity.MemoryFavActivityMembersInjector;
import com.dratevan.dev.ui.activity.NewMsgNotifActivity;
import com.dratevan.dev.ui.activity.NewMsgNotifActivityMembersInjector;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.activity.WebViewActivityMembersInjector;
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity;
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragmentMembersInjector;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.checklist.CheckListCreateController;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.dating.DatingWhereActivity;
import com.dratevan.dev.ui.dating.DatingWhereActivityMembersInjector;
import com.dratevan.dev.ui.dating.history.DatingDetailActivity;
import com.dratevan.dev.ui.dating.history.DatingDetailActivityMembersInjector;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivityMembersInjector;
import com.dratevan.dev.ui.home.OneDayNoteListActivity;
import com.dratevan.dev.ui.home.OneDayNoteListActivityMembersInjector;
import com.dratevan.dev.ui.note.NoteListActivity;
import com.dratevan.dev.ui.note.NoteListActivityMembersInjector;
import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;
import com.dratevan.dev.ui.setting.CaptureActivity;
import com.dratevan.dev.ui.setting.CaptureActivityMembersInjector;
import com.dratevan.dev.ui.setting.DraftActivity;
import com.dratevan.dev.ui.setting.DraftActivityMembersInjector;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds the providers and the parent component shared by every screen subcomponent declared inside
 * it. Each screen pairs a builder, which must be seeded with the screen instance before build(),
 * with an implementation whose inject method writes that screen's members.
 */
public final class AppComponentImpl implements MainComponent {
    /**
     * Parent lookups such as context(), moshi(), bus() and aiyaAdmin() happen each time a screen
     * is injected, not when its builder is built. A null from the parent therefore shows up only
     * at inject time, as a NullPointerException from the check around the call.
     */
    private AppComponent parentComponent;
    /**
     * Read by almost every injector here. It is the one dependency common to the screens, stored
     * under different member names such as persistence, store, settings, preferences or userInfo.
     */
    private Provider<UserPreferences> userPreferencesProvider;
    private Provider<SettingActivityModule.SettingActivitySubcomponent.Builder> settingActivitySubcomponentBuilderProvider;
    private Provider<UserDatabase> userDatabaseProvider;
    private ParentComponentProvider parentComponentProvider;
    /**
     * Within this class only the dating history screen draws from this provider.
     */
    private Provider<RCSendHelper> rongCloudClient;
    private Provider<ProfileActivityModule.ProfileActivitySubcomponent.Builder> profileActivitySubcomponentBuilderProvider;
    private Provider<FeedbackActivityModule.FeedbackActivitySubcomponent.Builder> feedbackActivitySubcomponentBuilderProvider;
    private Provider<EditProfileActivityModule.EditProfileActivitySubcomponent.Builder> editProfileActivitySubcomponentBuilderProvider;

    private final class CheckListCreateControllerSubcomponentImpl
            implements CheckListCreateControllerModule.CheckListCreateControllerSubcomponent {
        private CheckListCreateControllerSubcomponentImpl(CheckListCreateControllerSubcomponentBuilder builder) {}

        @Override
        public void inject(CheckListCreateController controller) {}
    }

    private final class CheckListItemControllerSubcomponentImpl
            implements CheckListItemControllerModule.CheckListItemControllerSubcomponent {
        private CheckListItemControllerSubcomponentImpl(CheckListItemControllerSubcomponentBuilder builder) {}

        @Override
        public void inject(CheckListItemGroupController controller) {}
    }

    private final class LNAnswerListFragmentSubcomponentImpl
            implements LNAnswerListFragmentModule.LNAnswerListFragmentSubcomponent {
        private LNAnswerListFragmentSubcomponentImpl(LNAnswerListFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(LNAnswerListFragment fragment) {}
    }

    private final class AiyaMainFragmentSubcomponentBuilder
            extends AiyaMainFragmentModule.AiyaMainFragmentSubcomponent.Builder {
        private AiyaMainFragment fragment;

        @Override
        public AiyaMainFragmentModule.AiyaMainFragmentSubcomponent build() {
            // build() is valid only after seedInstance(). Calling it first throws an
            // IllegalStateException whose message is the fragment's canonical class name followed
            // by " must be set".
            if (fragment == null) {
                throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName()
                        + " must be set");
            }
            // Reached only once a non-null fragment has been seeded.
            return new AiyaMainFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaMainFragment fragment) {
            // A null argument fails right here with a NullPointerException. The field can only
            // become non-null through this method, which is what build() relies on.
            this.fragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class AiyaFollowedPostsFragmentSubcomponentBuilder
            extends AiyaFollowedPostsFragmentModule.AiyaFollowedPostsFragmentSubcomponent.Builder {
        private AiyaFollowedPostsFragment fragment;

        @Override
        public AiyaFollowedPostsFragmentModule.AiyaFollowedPostsFragmentSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(AiyaFollowedPostsFragment.class.getCanonicalName()
                        + " must be set");
            }
            // Reached only once a non-null fragment has been seeded; otherwise the check above
            // throws.
            return new AiyaFollowedPostsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaFollowedPostsFragment instance) {
            this.fragment = Preconditions.checkNotNull(instance);
        }
    }

    private final class AiyaNewestPostsFragmentSubcomponentImpl
            implements AiyaNewestPostsFragmentModule.AiyaNewestPostsFragmentSubcomponent {
        private AiyaNewestPostsFragmentSubcomponentImpl(AiyaNewestPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaNewestPostsFragment fragment) {
            // The helper returns the instance it filled, but that value is not used here.
            // Injection works only by writing into the argument.
            injectAiyaNewestPostsFragment(fragment);
        }

        /**
         * Members are written one after another in the order listed, and nothing is rolled back.
         * If a later lookup fails, the fragment keeps the admin value already written while the
         * preferences and Moshi fields stay unset. A caller whose inject call threw should
         * therefore not go on using that fragment.
         */
        private AiyaNewestPostsFragment injectAiyaNewestPostsFragment(AiyaNewestPostsFragment instance) {
            // The parent's aiyaAdmin() result is checked here before it is stored. A null result
            // throws a NullPointerException carrying the message below, so null never reaches the
            // fragment's member.
            AiyaNewestPostsFragmentMembersInjector.injectAiyaAdmin(instance,
                    Preconditions.checkNotNull(parentComponent.aiyaAdmin(),
                            "Cannot return null from a non-@Nullable component method"));
            // Preferences come from a provider, so get() runs on every injection. Whether two
            // fragments receive the same object depends on how that provider is bound.
            AiyaNewestPostsFragmentMembersInjector.injectUserData(instance, userPreferencesProvider.get());
            // Moshi is looked up last. A null here throws after admin and preferences have already
            // been written to the fragment.
            AiyaNewestPostsFragmentMembersInjector.injectMoshi(instance,
                    Preconditions.checkNotNull(parentComponent.moshi(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class MarkerActivitySubcomponentImpl implements MarkerActivityModule.MarkerActivitySubcomponent {
        private MarkerActivitySubcomponentImpl(MarkerActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MarkerActivity activity) {
            injectMarkerActivity(activity);
        }

        /**
         * Only the preferences member is written and the parent is never consulted. This injection
         * cannot fail on a null from the parent.
         */
        private MarkerActivity injectMarkerActivity(MarkerActivity instance) {
            MarkerActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class AccountActivateActivitySubcomponentBuilder
            extends AccountActivateActivityModule.AccountActivateActivitySubcomponent.Builder {
        private AccountActivateActivity accountActivateActivity;

        @Override
        public AccountActivateActivityModule.AccountActivateActivitySubcomponent build() {
            // Same rule as the other builders: build() before seedInstance() throws an
            // IllegalStateException naming this activity class.
            if (accountActivateActivity == null) {
                throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AccountActivateActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivateActivity instance) {
            // Rejects null with a NullPointerException, so build() can only pass after a real
            // activity was seeded.
            this.accountActivateActivity = Preconditions.checkNotNull(instance);
        }
    }

    private final class AiyaPostActivitySubcomponentBuilder
            extends AiyaPostActivityModule.AiyaPostActivitySubcomponent.Builder {
        private AiyaPostActivity target;

        @Override
        public AiyaPostActivityModule.AiyaPostActivitySubcomponent build() {
            // Guards build() until seedInstance() has stored a non-null activity.
            if (target == null) {
                throw new IllegalStateException(AiyaPostActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaPostActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaPostActivity instance) {
            this.target = Preconditions.checkNotNull(instance);
        }
    }

    private final class NoteListActivitySubcomponentImpl
            implements NoteListActivityModule.NoteListActivitySubcomponent {
        private NoteListActivitySubcomponentImpl(NoteListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(NoteListActivity activity) {
            injectNoteListActivity(activity);
        }

        private NoteListActivity injectNoteListActivity(NoteListActivity instance) {
            // Context is taken from the parent and checked for null before user info is written. A
            // null context therefore leaves the list screen with neither member set.
            NoteListActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            NoteListActivityMembersInjector.injectUserInfo(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class NoteListActivitySubcomponentBuilder
            extends NoteListActivityModule.NoteListActivitySubcomponent.Builder {
        private NoteListActivity target;

        @Override
        public NoteListActivityModule.NoteListActivitySubcomponent build() {
            // The same seeding rule holds for every screen builder below: seedInstance() with a
            // non-null screen must come before build().
            if (target == null) {
                throw new IllegalStateException(NoteListActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new NoteListActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NoteListActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class WebViewActivitySubcomponentImpl
            implements WebViewActivityModule.WebViewActivitySubcomponent {
        private WebViewActivitySubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(WebViewActivity activity) {
            injectWebViewActivity(activity);
        }

        private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
            // Both values come from providers in this class with no null check here. Whatever they
            // return is passed on as is.
            WebViewActivityMembersInjector.injectUserDatabase(instance, userDatabaseProvider.get());
            WebViewActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class WebViewActivitySubcomponentBuilder
            extends WebViewActivityModule.WebViewActivitySubcomponent.Builder {
        private WebViewActivity target;

        @Override
        public WebViewActivityModule.WebViewActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(WebViewActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new WebViewActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(WebViewActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class NewMsgNotifActivitySubcomponentImpl
            implements NewMsgNotifActivityModule.NewMsgNotifActivitySubcomponent {
        private NewMsgNotifActivitySubcomponentImpl(NewMsgNotifActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(NewMsgNotifActivity activity) {
            injectNewMsgNotifActivity(activity);
        }

        private NewMsgNotifActivity injectNewMsgNotifActivity(NewMsgNotifActivity instance) {
            NewMsgNotifActivityMembersInjector.injectSettings(instance, userPreferencesProvider.get());
            // Here context comes after settings, so a null context leaves settings written but
            // context unset.
            NewMsgNotifActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class NewMsgNotifActivitySubcomponentBuilder
            extends NewMsgNotifActivityModule.NewMsgNotifActivitySubcomponent.Builder {
        private NewMsgNotifActivity target;

        @Override
        public NewMsgNotifActivityModule.NewMsgNotifActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(NewMsgNotifActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new NewMsgNotifActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NewMsgNotifActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class FavDetailActivitySubcomponentImpl
            implements FavDetailActivityModule.FavDetailActivitySubcomponent {
        private FavDetailActivitySubcomponentImpl(FavDetailActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(FavDetailActivity activity) {
            injectFavDetailActivity(activity);
        }

        private FavDetailActivity injectFavDetailActivity(FavDetailActivity instance) {
            FavDetailActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            FavDetailActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class FavDetailActivitySubcomponentBuilder
            extends FavDetailActivityModule.FavDetailActivitySubcomponent.Builder {
        private FavDetailActivity target;

        @Override
        public FavDetailActivityModule.FavDetailActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(FavDetailActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new FavDetailActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(FavDetailActivity arg0) {
            this.target = Preconditions.checkNotNull(arg0);
        }
    }

    private final class OneDayNoteListActivitySubcomponentImpl
            implements OneDayNoteListActivityModule.OneDayNoteListActivitySubcomponent {
        private OneDayNoteListActivitySubcomponentImpl(OneDayNoteListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(OneDayNoteListActivity activity) {
            injectOneDayNoteListActivity(activity);
        }

        private OneDayNoteListActivity injectOneDayNoteListActivity(OneDayNoteListActivity instance) {
            OneDayNoteListActivityMembersInjector.injectPreferences(instance, userPreferencesProvider.get());
            OneDayNoteListActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class OneDayNoteListActivitySubcomponentBuilder
            extends OneDayNoteListActivityModule.OneDayNoteListActivitySubcomponent.Builder {
        private OneDayNoteListActivity target;

        @Override
        public OneDayNoteListActivityModule.OneDayNoteListActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(OneDayNoteListActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new OneDayNoteListActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(OneDayNoteListActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class DatingHistoryActivitySubcomponentImpl
            implements DatingHistoryActivityModule.DatingHistoryActivitySubcomponent {
        private DatingHistoryActivitySubcomponentImpl(DatingHistoryActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DatingHistoryActivity activity) {
            injectDatingHistoryActivity(activity);
        }

        private DatingHistoryActivity injectDatingHistoryActivity(DatingHistoryActivity instance) {
            // Four members are written in this order: preferences, context, send helper,
            // aiyaManager. A null context or aiyaManager from the parent throws and leaves the
            // earlier members written.
            DatingHistoryActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            DatingHistoryActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            // This is the only injection in the class that uses the RCSendHelper provider. It runs
            // after the context check, so a null context stops injection before this member is
            // written.
            DatingHistoryActivityMembersInjector.injectRcSendHelper(instance, rongCloudClient.get());
            DatingHistoryActivityMembersInjector.injectAiyaManager(instance,
                    Preconditions.checkNotNull(parentComponent.aiyaManager(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class DatingHistoryActivitySubcomponentBuilder
            extends DatingHistoryActivityModule.DatingHistoryActivitySubcomponent.Builder {
        private DatingHistoryActivity target;

        @Override
        public DatingHistoryActivityModule.DatingHistoryActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(DatingHistoryActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new DatingHistoryActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DatingHistoryActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class DatingDetailActivitySubcomponentImpl
            implements DatingDetailActivityModule.DatingDetailActivitySubcomponent {
        private DatingDetailActivitySubcomponentImpl(DatingDetailActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DatingDetailActivity activity) {
            injectDatingDetailActivity(activity);
        }

        private DatingDetailActivity injectDatingDetailActivity(DatingDetailActivity instance) {
            DatingDetailActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            DatingDetailActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            // aiyaManager is looked up last. A null here leaves preferences and context already
            // written.
            DatingDetailActivityMembersInjector.injectAiyaManager(instance,
                    Preconditions.checkNotNull(parentComponent.aiyaManager(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class DatingDetailActivitySubcomponentBuilder
            extends DatingDetailActivityModule.DatingDetailActivitySubcomponent.Builder {
        private DatingDetailActivity target;

        @Override
        public DatingDetailActivityModule.DatingDetailActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(DatingDetailActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new DatingDetailActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DatingDetailActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class AiyaOtherProfileActivitySubcomponentImpl
            implements AiyaOtherProfileActivityModule.AiyaOtherProfileActivitySubcomponent {
        private AiyaOtherProfileActivitySubcomponentImpl(AiyaOtherProfileActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaOtherProfileActivity activity) {
            injectAiyaOtherProfileActivity(activity);
        }

        /**
         * Six members are written: the first from the local preferences provider, the other five
         * from the parent, each parent value checked for null. The order decides what a failure
         * leaves behind. A null bus(), for example, leaves preferences, API client and Moshi
         * already written, and Gson and admin unset.
         */
        private AiyaOtherProfileActivity injectAiyaOtherProfileActivity(AiyaOtherProfileActivity instance) {
            AiyaOtherProfileActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            AiyaOtherProfileActivityMembersInjector.injectApiClient(instance,
                    Preconditions.checkNotNull(parentComponent.apiClient(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaOtherProfileActivityMembersInjector.injectMoshi(instance,
                    Preconditions.checkNotNull(parentComponent.moshi(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaOtherProfileActivityMembersInjector.injectBus(instance,
                    Preconditions.checkNotNull(parentComponent.bus(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaOtherProfileActivityMembersInjector.injectGson(instance,
                    Preconditions.checkNotNull(parentComponent.gson(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaOtherProfileActivityMembersInjector.injectAiyaAdmin(instance,
                    Preconditions.checkNotNull(parentComponent.aiyaAdmin(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class AiyaOtherProfileActivitySubcomponentBuilder
            extends AiyaOtherProfileActivityModule.AiyaOtherProfileActivitySubcomponent.Builder {
        private AiyaOtherProfileActivity target;

        @Override
        public AiyaOtherProfileActivityModule.AiyaOtherProfileActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(AiyaOtherProfileActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaOtherProfileActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaOtherProfileActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class DatingWhereActivitySubcomponentImpl
            implements DatingWhereActivityModule.DatingWhereActivitySubcomponent {
        private DatingWhereActivitySubcomponentImpl(DatingWhereActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DatingWhereActivity activity) {
            injectDatingWhereActivity(activity);
        }

        private DatingWhereActivity injectDatingWhereActivity(DatingWhereActivity instance) {
            DatingWhereActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            // The bus follows preferences. A null bus leaves preferences written and bus unset.
            DatingWhereActivityMembersInjector.injectBus(instance,
                    Preconditions.checkNotNull(parentComponent.bus(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class DatingWhereActivitySubcomponentBuilder
            extends DatingWhereActivityModule.DatingWhereActivitySubcomponent.Builder {
        private DatingWhereActivity target;

        @Override
        public DatingWhereActivityModule.DatingWhereActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(DatingWhereActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new DatingWhereActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DatingWhereActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class CalendarActivitySubcomponentImpl
            implements CalendarActivityModule.CalendarActivitySubcomponent {
        private CalendarActivitySubcomponentImpl(CalendarActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CalendarActivity activity) {
            injectCalendarActivity(activity);
        }

        private CalendarActivity injectCalendarActivity(CalendarActivity instance) {
            CalendarActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            // Context follows persistence. A null context from the parent leaves persistence
            // written.
            CalendarActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class CalendarActivitySubcomponentBuilder
            extends CalendarActivityModule.CalendarActivitySubcomponent.Builder {
        private CalendarActivity target;

        @Override
        public CalendarActivityModule.CalendarActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(CalendarActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CalendarActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CalendarActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class CaptureActivitySubcomponentImpl
            implements CaptureActivityModule.CaptureActivitySubcomponent {
        private CaptureActivitySubcomponentImpl(CaptureActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CaptureActivity activity) {
            injectCaptureActivity(activity);
        }

        private CaptureActivity injectCaptureActivity(CaptureActivity instance) {
            CaptureActivityMembersInjector.injectStore(instance, userPreferencesProvider.get());
            // The API service is checked for null. A null stops injection after the store member
            // has been written.
            CaptureActivityMembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(parentComponent.apiService(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    private final class CaptureActivitySubcomponentBuilder
            extends CaptureActivityModule.CaptureActivitySubcomponent.Builder {
        private CaptureActivity target;

        @Override
        public CaptureActivityModule.CaptureActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(CaptureActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new CaptureActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(CaptureActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class DraftActivitySubcomponentImpl
            implements DraftActivityModule.DraftActivitySubcomponent {
        private DraftActivitySubcomponentImpl(DraftActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DraftActivity activity) {
            injectDraftActivity(activity);
        }

        /**
         * As with the marker screen, only preferences are written and no parent lookup happens.
         */
        private DraftActivity injectDraftActivity(DraftActivity instance) {
            DraftActivityMembersInjector.injectStore(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    private final class DraftActivitySubcomponentBuilder
            extends DraftActivityModule.DraftActivitySubcomponent.Builder {
        private DraftActivity target;

        @Override
        public DraftActivityModule.DraftActivitySubcomponent build() {
            if (target == null) {
                throw new IllegalStateException(DraftActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new DraftActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DraftActivity target) {
            this.target = Preconditions.checkNotNull(target);
        }
    }

    private final class MemoryFavActivitySubcomponentImpl
            implements MemoryFavActivityModule.MemoryFavActivitySubcomponent {
        private MemoryFavActivitySubcomponentImpl(MemoryFavActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MemoryFavActivity activity) {
            injectMemoryFavActivity(activity);
        }

        private MemoryFavActivity injectMemoryFavActivity(MemoryFavActivity instance) {
            MemoryFavActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            MemoryFavActivityMembersInjector.injectContext(instance,
                    Preconditions.checkNotNull(parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }
}
