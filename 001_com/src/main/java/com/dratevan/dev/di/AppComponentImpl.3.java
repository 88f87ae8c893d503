package com.dratevan.dev.di;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.activity.AlbumFragment;
import com.dratevan.dev.ui.activity.AlbumFragmentMembersInjector;
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity;
import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragmentMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaFragmentMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaRecommendedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaServiceMembersInjector;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.compose.MoreFragment;
import com.dratevan.dev.ui.compose.MoreFragment_MembersInjector;
import com.dratevan.dev.ui.find.DiscoverFragment;
import com.dratevan.dev.ui.find.DiscoverFragmentMembersInjector;
import com.dratevan.dev.ui.home.HomeFragmentMembersInjector;
import com.dratevan.dev.ui.home.WeFragment;
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment2;
import com.dratevan.dev.ui.note.BaseFragmentMembersInjector;
import com.dratevan.dev.ui.note.NewNoteImageLayout;
import com.dratevan.dev.ui.note.NoteFragmentInjector;
import com.dratevan.dev.ui.note.NoteVoiceFragment;
import com.dratevan.dev.ui.question.activity.QuestionMainFragment;
import com.dratevan.dev.ui.setting.SettingFragment;
import com.dratevan.dev.ui.setting.SettingScreenInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Generated component: builds the per-screen subcomponents and injects their members.
 */
public final class AppComponentImpl implements AppComponent {
    private AppBaseComponent appBaseComponent;
    /**
     * Every subcomponent below shares this provider through AppComponentImpl.this. That outer
     * reference is why the subcomponents are inner classes and not static nested ones.
     */
    private Provider<UserPreferences> userPreferencesProvider;
    private Provider<FollowActivityModule.FollowActivitySubcomponent.Builder> followActivitySubcomponentBuilderProvider;
    private ComponentDependencyProvider componentDependencyProvider;
    private Provider<AppLangActivityModule.AppLangActivitySubcomponent.Builder> appLangActivitySubcomponentBuilderProvider;
    private Provider<ChecklistActivityModule.ChecklistSubcomponent.Builder> checklistActivitySubcomponentBuilderProvider;

    /**
     * The constructor reads nothing from its builder, and inject leaves the controller as it was.
     * The controller receives no member from this graph.
     */
    private final class CheckListItemGroupControllerSubcomponentImpl
            implements CheckListItemControllerModule.CheckListItemControllerSubcomponent {
        private CheckListItemGroupControllerSubcomponentImpl(CheckListItemGroupControllerSubcomponentBuilder builder) {}

        @Override
        public void inject(CheckListItemGroupController controller) {}
    }

    /**
     * Every builder below follows the same contract. seedInstance must be given a non-null
     * instance before build, or build throws IllegalStateException naming the class. Calling
     * seedInstance again replaces the earlier instance, so only the last one counts.
     */
    private final class AiyaMainFragmentSubcomponentBuilder extends MainTabFragmentModule.Builder.Factory {
        private AiyaMainFragment aiyaMainFragment;

        @Override
        public MainTabFragmentModule.Builder build() {
            // This check only proves that seedInstance ran. The stored fragment is not passed on,
            // because the subcomponent constructor reads nothing from its builder.
            if (aiyaMainFragment == null) {
                throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName()
                        + " must be set");
            }
            // The result is typed as MainTabFragmentModule.Builder, which is the subcomponent
            // interface this factory produces.
            return new AiyaMainFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaMainFragment fragment) {
            // Null is rejected here with a NullPointerException. A builder therefore never holds a
            // null seed, and the check in build only catches a builder whose seedInstance was
            // never called.
            aiyaMainFragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class AiyaOtherProfileActivitySubcomponentBuilder extends AiyaOtherProfileActivityModule.Builder.Factory {
        private AiyaOtherProfileActivity aiyaOtherProfileActivity;

        @Override
        public AiyaOtherProfileActivityModule.Builder build() {
            if (aiyaOtherProfileActivity == null) {
                throw new IllegalStateException(AiyaOtherProfileActivity.class.getCanonicalName() + " must be set");
            }
            return new AiyaOtherProfileActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaOtherProfileActivity activity) {
            aiyaOtherProfileActivity = Preconditions.checkNotNull(activity);
        }
    }

    private final class AccountActivateActivitySubcomponentBuilder extends AccountActivateActivityModule.Builder.Factory {
        private AccountActivateActivity accountActivateActivity;

        @Override
        public AccountActivateActivityModule.Builder build() {
            if (accountActivateActivity == null) {
                throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivateActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivateActivity activity) {
            accountActivateActivity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * The album subcomponent fills user preferences and the application context.
     */
    private final class AlbumFragmentSubcomponentImpl
            implements AlbumFragmentInjectorModule.AlbumFragmentSubcomponent {
        private AlbumFragmentSubcomponentImpl(AlbumFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AlbumFragment fragment) {
            injectAlbumFragment(fragment);
        }

        /**
         * Members are set one after another. If context() returns null, the NullPointerException
         * comes after user preferences were already set, leaving the fragment partly injected. The
         * method returns the same fragment it was given.
         */
        private AlbumFragment injectAlbumFragment(AlbumFragment fragment) {
            // get() runs on every injection. Each fragment receives whatever the provider hands
            // out at that moment, not a value captured when the subcomponent was built.
            AlbumFragmentMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            AlbumFragmentMembersInjector.injectContext(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class AlbumFragmentSubcomponentBuilder
            extends AlbumFragmentInjectorModule.AlbumFragmentSubcomponent.Builder {
        private AlbumFragment albumFragment;

        @Override
        public AlbumFragmentInjectorModule.AlbumFragmentSubcomponent build() {
            if (albumFragment == null) {
                throw new IllegalStateException(AlbumFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new AlbumFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AlbumFragment fragment) {
            albumFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * inject leaves ImagePickerFragment2 untouched. Building the subcomponent only requires that
     * the builder was seeded.
     */
    private final class ImagePickerFragment2SubcomponentImpl implements ImagePickerFragmentModule.Subcomponent {
        private ImagePickerFragment2SubcomponentImpl(ImagePickerFragment2SubcomponentBuilder builder) {}

        @Override
        public void inject(ImagePickerFragment2 fragment) {}
    }

    private final class ImagePickerFragment2SubcomponentBuilder extends ImagePickerFragmentModule.Subcomponent.Builder {
        private ImagePickerFragment2 imagePickerFragment;

        @Override
        public ImagePickerFragmentModule.Subcomponent build() {
            if (imagePickerFragment == null) {
                throw new IllegalStateException(ImagePickerFragment2.class.getCanonicalName()
                        + " must be set");
            }
            return new ImagePickerFragment2SubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ImagePickerFragment2 fragment) {
            imagePickerFragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class MoreFragmentSubcomponentImpl implements FeedItemFragmentModule.Subcomponent {
        private MoreFragmentSubcomponentImpl(MoreFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(MoreFragment fragment) {
            injectMoreFragment(fragment);
        }

        /**
         * Only user preferences are injected. MoreFragment takes no other member from this graph.
         */
        private MoreFragment injectMoreFragment(MoreFragment fragment) {
            MoreFragment_MembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            return fragment;
        }
    }

    private final class MoreFragmentSubcomponentBuilder extends FeedItemFragmentModule.Subcomponent.Builder {
        private MoreFragment moreFragment;

        @Override
        public FeedItemFragmentModule.Subcomponent build() {
            if (moreFragment == null) {
                throw new IllegalStateException(MoreFragment.class.getCanonicalName() + " must be set");
            }
            return new MoreFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MoreFragment fragment) {
            moreFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * inject leaves QuestionMainFragment unchanged. No member of it is filled from this graph.
     */
    private final class QuestionMainFragmentSubcomponentImpl
            implements QuestionMainFragmentInjectorModule.QuestionMainFragmentSubcomponent {
        private QuestionMainFragmentSubcomponentImpl(QuestionMainFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(QuestionMainFragment fragment) {}
    }

    private final class QuestionMainFragmentSubcomponentBuilder extends
            QuestionMainFragmentInjectorModule.QuestionMainFragmentSubcomponent.QuestionMainFragmentSubcomponentBuilder {
        private QuestionMainFragment questionMainFragment;

        @Override
        public QuestionMainFragmentInjectorModule.QuestionMainFragmentSubcomponent build() {
            if (questionMainFragment == null) {
                throw new IllegalStateException(QuestionMainFragment.class.getCanonicalName() + " must be set");
            }
            return new QuestionMainFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(QuestionMainFragment fragment) {
            questionMainFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Despite the interface name Builder, this class is the subcomponent that performs injection.
     * Its factory is AiyaFollowedPostsFragmentSubcomponentBuilder.
     */
    private final class AiyaFollowedPostsFragmentSubcomponentImpl implements MainHomeFragmentModule.Builder {
        private AiyaFollowedPostsFragmentSubcomponentImpl(AiyaFollowedPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaFollowedPostsFragment fragment) {
            injectAiyaFollowedPostsFragment(fragment);
        }

        /**
         * Six members are set in a fixed order: user preferences, Moshi, bus, Gson, app
         * preferences, Aiya helper. The last five come from appBaseComponent and are null-checked.
         * A null from any of them aborts injection with the earlier members already set.
         */
        private AiyaFollowedPostsFragment injectAiyaFollowedPostsFragment(AiyaFollowedPostsFragment fragment) {
            AiyaFragmentMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            AiyaFragmentMembersInjector.injectMoshi(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.moshi(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectBus(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.bus(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectGson(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.gson(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectAppPreferences(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.appPreferences(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectAiyaHelper(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.aiyaHelper(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class AiyaFollowedPostsFragmentSubcomponentBuilder extends MainHomeFragmentModule.Builder.Factory {
        private AiyaFollowedPostsFragment aiyaFollowedPostsFragment;

        @Override
        public MainHomeFragmentModule.Builder build() {
            if (aiyaFollowedPostsFragment == null) {
                throw new IllegalStateException(AiyaFollowedPostsFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaFollowedPostsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaFollowedPostsFragment fragment) {
            aiyaFollowedPostsFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * The interface is named as a builder, but this class performs the injection. Its factory is
     * the class that follows.
     */
    private final class AiyaRecommendedPostsFragmentSubcomponentImpl
            implements MainPageFragmentModule.MainPageFragmentBuilder {
        private AiyaRecommendedPostsFragmentSubcomponentImpl(AiyaRecommendedPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaRecommendedPostsFragment fragment) {
            injectAiyaRecommendedPostsFragment(fragment);
        }

        /**
         * This sets the same six members in the same order as the followed-posts fragment, but
         * through AiyaServiceMembersInjector.
         */
        private AiyaRecommendedPostsFragment injectAiyaRecommendedPostsFragment(AiyaRecommendedPostsFragment fragment) {
            AiyaServiceMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            AiyaServiceMembersInjector.injectMoshi(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.moshi(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectBus(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.bus(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectGson(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.gson(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectAppPreferences(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.appPreferences(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectAiyaHelper(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.aiyaHelper(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class AiyaRecommendedPostsFragmentSubcomponentBuilder
            extends MainPageFragmentModule.MainPageFragmentBuilder.Factory {
        private AiyaRecommendedPostsFragment aiyaRecommendedPostsFragment;

        @Override
        public MainPageFragmentModule.MainPageFragmentBuilder build() {
            if (aiyaRecommendedPostsFragment == null) {
                throw new IllegalStateException(AiyaRecommendedPostsFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaRecommendedPostsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaRecommendedPostsFragment fragment) {
            aiyaRecommendedPostsFragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class NewNoteImageLayoutSubcomponentImpl implements NoteFragmentModule.Subcomponent {
        private NewNoteImageLayoutSubcomponentImpl(NewNoteImageLayoutSubcomponentBuilder builder) {}

        @Override
        public void inject(NewNoteImageLayout layout) {
            injectNewNoteImageLayout(layout);
        }

        /**
         * The target is a layout, not a fragment. It receives only user preferences, through
         * NoteFragmentInjector.
         */
        private NewNoteImageLayout injectNewNoteImageLayout(NewNoteImageLayout layout) {
            NoteFragmentInjector.injectUserPreferences(layout, AppComponentImpl.this.userPreferencesProvider.get());
            return layout;
        }
    }

    private final class NewNoteImageLayoutSubcomponentBuilder extends NoteFragmentModule.Subcomponent.Builder {
        private NewNoteImageLayout newNoteImageLayout;

        @Override
        public NoteFragmentModule.Subcomponent build() {
            if (newNoteImageLayout == null) {
                throw new IllegalStateException(NewNoteImageLayout.class.getCanonicalName() + " must be set");
            }
            return new NewNoteImageLayoutSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NewNoteImageLayout layout) {
            newNoteImageLayout = Preconditions.checkNotNull(layout);
        }
    }

    private final class NoteVoiceFragmentSubcomponentImpl implements NoteEditFragmentModule.Subcomponent {
        private NoteVoiceFragmentSubcomponentImpl(NoteVoiceFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(NoteVoiceFragment fragment) {
            injectNoteVoiceFragment(fragment);
        }

        /**
         * Only user preferences are set, through BaseFragmentMembersInjector.
         */
        private NoteVoiceFragment injectNoteVoiceFragment(NoteVoiceFragment fragment) {
            BaseFragmentMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            return fragment;
        }
    }

    private final class NoteVoiceFragmentSubcomponentBuilder extends NoteEditFragmentModule.Subcomponent.Builder {
        private NoteVoiceFragment noteVoiceFragment;

        @Override
        public NoteEditFragmentModule.Subcomponent build() {
            if (noteVoiceFragment == null) {
                throw new IllegalStateException(NoteVoiceFragment.class.getCanonicalName() + " must be set");
            }
            return new NoteVoiceFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(NoteVoiceFragment fragment) {
            noteVoiceFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * The discover subcomponent fills user preferences and the application context.
     */
    private final class DiscoverFragmentSubcomponentImpl implements ContentFragmentModule.ContentFragmentSubcomponent {
        private DiscoverFragmentSubcomponentImpl(DiscoverFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(DiscoverFragment fragment) {
            injectDiscoverFragment(fragment);
        }

        /**
         * This does the same as the album fragment: user preferences first, then the null-checked
         * context. A null context leaves preferences already set.
         */
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment fragment) {
            DiscoverFragmentMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            DiscoverFragmentMembersInjector.injectContext(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class DiscoverFragmentSubcomponentBuilder
            extends ContentFragmentModule.ContentFragmentSubcomponent.Builder {
        private DiscoverFragment discoverFragment;

        @Override
        public ContentFragmentModule.ContentFragmentSubcomponent build() {
            if (discoverFragment == null) {
                throw new IllegalStateException(DiscoverFragment.class.getCanonicalName() + " must be set");
            }
            return new DiscoverFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DiscoverFragment fragment) {
            discoverFragment = Preconditions.checkNotNull(fragment);
        }
    }

    private final class SettingFragmentSubcomponentImpl
            implements SettingFragmentInjectorModule.SettingFragmentSubcomponent {
        private SettingFragmentSubcomponentImpl(SettingFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(SettingFragment fragment) {
            injectSettingFragment(fragment);
        }

        /**
         * User preferences, context and the rc helper are set in that order. Only the context read
         * is null-checked; the rc helper is taken from the outer provider as is.
         */
        private SettingFragment injectSettingFragment(SettingFragment fragment) {
            SettingScreenInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            SettingScreenInjector.injectContext(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            SettingScreenInjector.injectRcHelper(fragment, AppComponentImpl.this.rcHelperProvider.get());
            return fragment;
        }
    }

    private final class SettingFragmentSubcomponentBuilder
            extends SettingFragmentInjectorModule.SettingFragmentSubcomponent.Builder {
        private SettingFragment settingFragment;

        @Override
        public SettingFragmentInjectorModule.SettingFragmentSubcomponent build() {
            if (settingFragment == null) {
                throw new IllegalStateException(SettingFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new SettingFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SettingFragment fragment) {
            settingFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * The WeFragment subcomponent fills the largest set of members here, mixing appBaseComponent
     * reads with this component's providers.
     */
    private final class WeFragmentSubcomponentImpl implements WeFragmentInjectorModule.WeFragmentSubcomponent {
        private WeFragmentSubcomponentImpl(WeFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(WeFragment fragment) {
            injectWeFragment(fragment);
        }

        /**
         * WeFragment receives two user databases from different sources. injectAppUserDatabase
         * takes the null-checked one from appBaseComponent, and injectUserDatabase takes the one
         * from userDatabaseProvider. Swapping the sources changes which object each field holds.
         */
        private WeFragment injectWeFragment(WeFragment fragment) {
            HomeFragmentMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            HomeFragmentMembersInjector.injectAppUserDatabase(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.userDatabase(),
                            "Cannot return null from a non-@Nullable component method"));
            // This value comes from the outer provider, so it is not wrapped in checkNotNull like
            // the appBaseComponent reads around it.
            HomeFragmentMembersInjector.injectUserDatabase(fragment, AppComponentImpl.this.userDatabaseProvider.get());
            HomeFragmentMembersInjector.injectContext(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            HomeFragmentMembersInjector.injectRcHelper(fragment, AppComponentImpl.this.rcHelperProvider.get());
            HomeFragmentMembersInjector.injectAiyaManager(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.aiyaManager(),
                            "Cannot return null from a non-@Nullable component method"));
            // The Aiya database and its three DAOs come from this component's own providers.
            // Unlike the appBaseComponent values above, they are passed on without a null check.
            HomeFragmentMembersInjector.injectAiyaDatabase(fragment, AppComponentImpl.this.aiyaDatabaseProvider.get());
            HomeFragmentMembersInjector.injectAiyaMessageDao(fragment, AppComponentImpl.this.aiyaMessageDaoProvider.get());
            HomeFragmentMembersInjector.injectAiyaNoticeDao(fragment, AppComponentImpl.this.aiyaNoticeDaoProvider.get());
            HomeFragmentMembersInjector.injectAiyaBroadcastDao(fragment, AppComponentImpl.this.aiyaBroadcastDaoProvider.get());
            return fragment;
        }
    }

    private final class WeFragmentSubcomponentBuilder extends WeFragmentInjectorModule.WeFragmentSubcomponent.Builder {
        private WeFragment weFragment;

        @Override
        public WeFragmentInjectorModule.WeFragmentSubcomponent build() {
            if (weFragment == null) {
                throw new IllegalStateException(WeFragment.class.getCanonicalName() + " must be set");
            }
            return new WeFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(WeFragment fragment) {
            weFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * As with the other Aiya types, the interface called Builder is implemented by the
     * subcomponent itself.
     */
    private final class AiyaAdmiredPostFragmentSubcomponentImpl implements UserInfoFragmentModule.Builder {
        private AiyaAdmiredPostFragmentSubcomponentImpl(AiyaAdmiredPostFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaAdmiredPostFragment fragment) {
            injectAiyaAdmiredPostFragment(fragment);
        }

        /**
         * This sets the same six members as the other Aiya fragments, but app preferences come
         * before bus and Gson. A null from appPreferences() therefore fails before bus and Gson
         * are set.
         */
        private AiyaAdmiredPostFragment injectAiyaAdmiredPostFragment(AiyaAdmiredPostFragment fragment) {
            AiyaAdmiredPostFragmentMembersInjector.injectUserPreferences(fragment,
                    AppComponentImpl.this.userPreferencesProvider.get());
            AiyaAdmiredPostFragmentMembersInjector.injectMoshi(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.moshi(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaAdmiredPostFragmentMembersInjector.injectAppPreferences(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.appPreferences(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaAdmiredPostFragmentMembersInjector.injectBus(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.bus(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaAdmiredPostFragmentMembersInjector.injectGson(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.gson(),
                            "Cannot return null from a non-@Nullable component method"));
            AiyaAdmiredPostFragmentMembersInjector.injectAiyaHelper(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.appBaseComponent.aiyaHelper(),
                            "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    private final class AiyaAdmiredPostFragmentSubcomponentBuilder extends UserInfoFragmentModule.Builder.Factory {
        private AiyaAdmiredPostFragment aiyaAdmiredPostFragment;

        @Override
        public UserInfoFragmentModule.Builder build() {
            if (aiyaAdmiredPostFragment == null) {
                throw new IllegalStateException(AiyaAdmiredPostFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaAdmiredPostFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaAdmiredPostFragment fragment) {
            aiyaAdmiredPostFragment = Preconditions.checkNotNull(fragment);
        }
    }
}
