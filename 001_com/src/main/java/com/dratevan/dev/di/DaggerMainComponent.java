/*
 * Supplies dependencies to a set of activities, fragments, a dialog and a controller. For each
 * target type, a builder takes the instance through seedInstance, refuses to build until one is
 * set, and returns a subcomponent whose inject call writes values into the target through the
 * matching MembersInjector static methods. The values come from two fields of the outer component:
 * userPreferencesProvider for UserPreferences, and parentComponent for context, preferences, event
 * bus, Gson, Moshi, the current user and the repository. The inner classes are non-static, so
 * every subcomponent reads the same outer fields. The expected call order is seedInstance, then
 * build, then inject on the returned subcomponent.
 */
package com.dratevan.dev.di;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.AccountActivity;
import com.dratevan.dev.ui.activity.LNLoveStatusTitleActivity;
import com.dratevan.dev.ui.activity.ShanDianWanActivity;
import com.dratevan.dev.ui.activity.ShanDianWanActivityMembersInjector;
import com.dratevan.dev.ui.aiya.info.user.AiyaCollectedPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaCollectedPostMembersInjector;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserTreeFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserTreeMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsMembersInjector;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.dating.history.DatingEditActivityMembersInjector;
import com.dratevan.dev.ui.favorite.LNFavBgSelectActivity;
import com.dratevan.dev.ui.favorite.LNFavBgSelectActivityMembersInjector;
import com.dratevan.dev.ui.favorite.LNFavCreateActivity;
import com.dratevan.dev.ui.favorite.LNFavCreateActivityMembersInjector;
import com.dratevan.dev.ui.favorite.LNFavListActivity;
import com.dratevan.dev.ui.favorite.LNFavListActivityMembersInjector;
import com.dratevan.dev.ui.favorite.LNFavListBrowserActivity;
import com.dratevan.dev.ui.favorite.LNFavListBrowserActivityMembersInjector;
import com.dratevan.dev.ui.favorite.LNFavRecordPreviewActivity;
import com.dratevan.dev.ui.favorite.LNFavRecordPreviewActivityMembersInjector;
import com.dratevan.dev.ui.home.ShowOffStatsDialog;
import com.dratevan.dev.ui.home.ShowOffStatsDialogMembersInjector;
import com.dratevan.dev.ui.setting.TickerListActivity;
import com.dratevan.dev.ui.setting.TickerListActivityMembersInjector;
import com.dratevan.dev.ui.start.login.RestoreHistoryActivity;
import com.dratevan.dev.ui.start.login.RestoreHistoryActivityMembersInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component: subcomponent builders and member injection for activities and fragments.
 */
public final class DaggerMainComponent implements MainComponent {
    /**
     * Source of the shared objects handed to targets. Each lookup is wrapped in
     * Preconditions.checkNotNull with a message, so a null return stops the current inject call
     * with a NullPointerException instead of storing null in the target.
     */
    private AppBaseComponent parentComponent;
    /**
     * Asked once per inject call for each target that takes UserPreferences. Whether two targets
     * receive the same object depends on how this provider is bound, not on anything in this
     * class.
     */
    private Provider<UserPreferences> userPreferencesProvider;
    private Provider<CustomerActivityModule.CustomerActivitySubcomponent.Builder>
            customerActivitySubcomponentBuilderProvider;
    private Provider<SettingActivityInjectorModule.SettingActivitySubcomponent
            .SettingActivitySubcomponentBuilder>
            settingActivitySubcomponentBuilderProvider;
    private ActivityMainModule activityMainModule;
    private Provider<PrivacyProtectionActivityInjectorModule.PrivacyProtectionActivitySubcomponent
            .PrivacyProtectionActivitySubcomponentBuilder>
            privacyProtectionActivitySubcomponentBuilderProvider;
    private Provider<FansActivityModule.FansActivitySubcomponent.Builder>
            fansActivitySubcomponentBuilderProvider;
    private Provider<DeleteAccountActivityModule.DeleteAccountActivitySubcomponent
            .DeleteAccountActivitySubcomponentBuilder>
            deleteAccountActivitySubcomponentBuilderProvider;

    /**
     * Subcomponent for CheckListItemGroupController. Unlike most of the other subcomponents here,
     * it reads no outer field at all.
     */
    private final class CheckListItemGroupControllerSubcomponentImpl
            implements CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent {
        private CheckListItemGroupControllerSubcomponentImpl(CheckListItemGroupControllerSubcomponentBuilder builder) {}

        /**
         * The body is empty, so inject sets nothing on the controller and cannot fail.
         */
        @Override
        public void inject(CheckListItemGroupController controller) {}
    }

    /**
     * Builder for the AiyaMainFragment subcomponent. The caller must pass the fragment to
     * seedInstance before calling build.
     */
    private final class AiyaMainFragmentSubcomponentBuilder
            extends AiyaMainFragmentModule.AiyaMainFragmentSubcomponent.Builder {
        /**
         * Stays null until seedInstance succeeds. build only tests this field for null.
         */
        private AiyaMainFragment seedInstance;

        @Override
        public AiyaMainFragmentModule.AiyaMainFragmentSubcomponent build() {
            // build() fails when seedInstance was never called. The message uses the canonical
            // class name, for example "com.dratevan.dev.ui.aiya.main.AiyaMainFragment must be
            // set".
            if (seedInstance == null) {
                throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName()
                        + " must be set");
            }
            // Each successful build creates a new subcomponent object, so calling build twice
            // gives two separate instances.
            return new AiyaMainFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaMainFragment fragment) {
            // The one-argument checkNotNull throws NullPointerException on null and returns its
            // argument otherwise. A null fragment therefore leaves the field as it was, and a
            // later build still fails if nothing valid was seeded. A second valid call replaces
            // the earlier fragment.
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Builder for the AiyaFollowedPostsFragment subcomponent, with the same rules. A null argument
     * fails in seedInstance with NullPointerException, and a missing seed fails in build with
     * IllegalStateException.
     */
    private final class AiyaFollowedPostsFragmentSubcomponentBuilder
            extends AiyaFollowedPostsFragmentModule.AiyaFollowedPostsFragmentSubcomponent.Builder {
        private AiyaFollowedPostsFragment seedInstance;

        @Override
        public AiyaFollowedPostsFragmentModule.AiyaFollowedPostsFragmentSubcomponent build() {
            if (seedInstance == null) {
                // The message joins the canonical class name with the suffix, giving
                // "com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment must be set".
                throw new IllegalStateException(AiyaFollowedPostsFragment.class.getCanonicalName()
                        + " must be set");
            }
            // A fresh subcomponent is made on every successful call. Nothing is cached in the
            // builder.
            return new AiyaFollowedPostsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaFollowedPostsFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for DatingEditActivity. Its inject sets only the context taken from
     * parentComponent.
     */
    private final class DatingEditActivitySubcomponentImpl
            implements DatingEditActivityModule.DatingEditActivitySubcomponent {
        private DatingEditActivitySubcomponentImpl(DatingEditActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DatingEditActivity activity) {
            // Delegates to the private helper and drops its return value, since inject returns
            // void.
            injectDatingEditActivity(activity);
        }

        private DatingEditActivity injectDatingEditActivity(DatingEditActivity activity) {
            // context() is called and checked before the injector runs. If it returns null, a
            // NullPointerException carrying "Cannot return null from a non-@Nullable component
            // method" is thrown and the activity is left unchanged.
            DatingEditActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            // Hands back the same object it was given, which lets the helper be used as an
            // expression; inject ignores the result.
            return activity;
        }
    }

    /**
     * Builder for the AccountActivateActivity subcomponent. It follows the seed-then-build
     * contract, where null input fails early and a missing seed fails at build.
     */
    private final class AccountActivateActivitySubcomponentBuilder
            extends AccountActivateActivityModule.AccountActivateActivitySubcomponent.Builder {
        private AccountActivateActivity seedInstance;

        @Override
        public AccountActivateActivityModule.AccountActivateActivitySubcomponent build() {
            if (seedInstance == null) {
                // For this type the failure message reads
                // "com.dratevan.dev.ui.account.AccountActivateActivity must be set".
                throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivateActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivateActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Builder for the AccountActivity subcomponent, with the same null and missing-seed handling
     * as the other builders in this class.
     */
    private final class AccountActivitySubcomponentBuilder
            extends AccountActivityModule.AccountActivitySubcomponent.Builder {
        private AccountActivity seedInstance;

        @Override
        public AccountActivityModule.AccountActivitySubcomponent build() {
            if (seedInstance == null) {
                // Yields "com.dratevan.dev.ui.account.AccountActivity must be set" when build runs
                // before a successful seedInstance.
                throw new IllegalStateException(AccountActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for AiyaCollectedPostFragment. It injects six values, one from the provider and
     * five from parentComponent.
     */
    private final class AiyaCollectedPostFragmentSubcomponentImpl
            implements AiyaCollectedPostFragmentModule.AiyaCollectedPostFragmentSubcomponent {
        private AiyaCollectedPostFragmentSubcomponentImpl(AiyaCollectedPostFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaCollectedPostFragment fragment) {
            injectAiyaCollectedPostFragment(fragment);
        }

        /**
         * Steps run in the order written, and each parentComponent lookup is checked just before
         * its own injector call. If bus() returns null, UserPreferences and the Aiya preferences
         * are already set on the fragment when the NullPointerException is thrown, but Gson, Moshi
         * and the current user are not.
         */
        private AiyaCollectedPostFragment injectAiyaCollectedPostFragment(AiyaCollectedPostFragment fragment) {
            // The provider is queried on every inject, so injecting two fragments calls get()
            // twice.
            AiyaCollectedPostMembersInjector.injectUserPreferences(fragment, (UserPreferences) userPreferencesProvider.get());
            AiyaCollectedPostMembersInjector.injectAiyaPreferences(fragment,
                    Preconditions.checkNotNull(parentComponent.aiyaPreferences(), "Cannot return null from a non-@Nullable component method"));
            AiyaCollectedPostMembersInjector.injectBus(fragment,
                    Preconditions.checkNotNull(parentComponent.bus(), "Cannot return null from a non-@Nullable component method"));
            AiyaCollectedPostMembersInjector.injectGson(fragment,
                    Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            AiyaCollectedPostMembersInjector.injectMoshi(fragment,
                    Preconditions.checkNotNull(parentComponent.moshi(), "Cannot return null from a non-@Nullable component method"));
            AiyaCollectedPostMembersInjector.injectCurrentAiyaUser(fragment,
                    Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            // The fragment is returned as given, with its fields now set by the injector calls
            // above.
            return fragment;
        }
    }

    /**
     * Builder for the AiyaCollectedPostFragment subcomponent. A fragment must be seeded before
     * build, or build throws IllegalStateException.
     */
    private final class AiyaCollectedPostFragmentSubcomponentBuilder
            extends AiyaCollectedPostFragmentModule.AiyaCollectedPostFragmentSubcomponent.Builder {
        private AiyaCollectedPostFragment seedInstance;

        @Override
        public AiyaCollectedPostFragmentModule.AiyaCollectedPostFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(AiyaCollectedPostFragment.class.getCanonicalName()
                        + " must be set");
            }
            // Creates a new subcomponent each time. The subcomponent then reads values from the
            // outer component when inject runs, not when it is built.
            return new AiyaCollectedPostFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaCollectedPostFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for AiyaUserTreeFragment. It sets the same six kinds of value as the
     * collected-post subcomponent, but Moshi is injected second.
     */
    private final class AiyaUserTreeFragmentSubcomponentImpl
            implements AiyaUserTreeFragmentModule.AiyaUserTreeFragmentSubcomponent {
        private AiyaUserTreeFragmentSubcomponentImpl(AiyaUserTreeFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaUserTreeFragment fragment) {
            injectAiyaUserTreeFragment(fragment);
        }

        /**
         * The order decides which fields are already filled if a lookup fails. For example, a null
         * aiyaPreferences() leaves UserPreferences and Moshi set and the remaining three unset.
         */
        private AiyaUserTreeFragment injectAiyaUserTreeFragment(AiyaUserTreeFragment fragment) {
            AiyaUserTreeMembersInjector.injectUserPreferences(fragment, (UserPreferences) userPreferencesProvider.get());
            AiyaUserTreeMembersInjector.injectMoshi(fragment,
                    Preconditions.checkNotNull(parentComponent.moshi(), "Cannot return null from a non-@Nullable component method"));
            AiyaUserTreeMembersInjector.injectAiyaPreferences(fragment,
                    Preconditions.checkNotNull(parentComponent.aiyaPreferences(), "Cannot return null from a non-@Nullable component method"));
            AiyaUserTreeMembersInjector.injectBus(fragment,
                    Preconditions.checkNotNull(parentComponent.bus(), "Cannot return null from a non-@Nullable component method"));
            AiyaUserTreeMembersInjector.injectGson(fragment,
                    Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            AiyaUserTreeMembersInjector.injectCurrentAiyaUser(fragment,
                    Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for the AiyaUserTreeFragment subcomponent. The null-argument and missing-seed rules
     * match the other builders.
     */
    private final class AiyaUserTreeFragmentSubcomponentBuilder
            extends AiyaUserTreeFragmentModule.AiyaUserTreeFragmentSubcomponent.Builder {
        private AiyaUserTreeFragment seedInstance;

        @Override
        public AiyaUserTreeFragmentModule.AiyaUserTreeFragmentSubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(AiyaUserTreeFragment.class.getCanonicalName()
                        + " must be set");
            }
            // Each call returns a distinct subcomponent, and every one of them shares the outer
            // provider and parentComponent.
            return new AiyaUserTreeFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaUserTreeFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for AiyaNewestPostsFragment. It injects three values: current user,
     * UserPreferences and Moshi.
     */
    private final class AiyaNewestPostsFragmentSubcomponentImpl
            implements AiyaNewestPostsFragmentModule.AiyaNewestPostsFragmentSubcomponent {
        private AiyaNewestPostsFragmentSubcomponentImpl(AiyaNewestPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaNewestPostsFragment fragment) {
            injectAiyaNewestPostsFragment(fragment);
        }

        /**
         * currentAiyaUser() is checked first. If it is null, the exception is thrown before
         * anything is written and before the provider is asked. If moshi() is null instead, the
         * user and preferences are already set.
         */
        private AiyaNewestPostsFragment injectAiyaNewestPostsFragment(AiyaNewestPostsFragment fragment) {
            AiyaNewestPostsMembersInjector.injectCurrentAiyaUser(fragment,
                    Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            AiyaNewestPostsMembersInjector.injectUserPreferences(fragment, (UserPreferences) userPreferencesProvider.get());
            AiyaNewestPostsMembersInjector.injectMoshi(fragment,
                    Preconditions.checkNotNull(parentComponent.moshi(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for the AiyaNewestPostsFragment subcomponent, with the usual seed-then-build
     * contract.
     */
    private final class AiyaNewestPostsFragmentSubcomponentBuilder
            extends AiyaNewestPostsFragmentModule.AiyaNewestPostsFragmentSubcomponent.Builder {
        private AiyaNewestPostsFragment seedInstance;

        @Override
        public AiyaNewestPostsFragmentModule.AiyaNewestPostsFragmentSubcomponent build() {
            if (seedInstance == null) {
                // Message example: "com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment must be
                // set".
                throw new IllegalStateException(AiyaNewestPostsFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaNewestPostsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaNewestPostsFragment fragment) {
            seedInstance = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Subcomponent for ShowOffStatsDialog. It writes UserPreferences first and then the context.
     */
    private final class ShowOffStatsDialogSubcomponentImpl
            implements ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent {
        private ShowOffStatsDialogSubcomponentImpl(ShowOffStatsDialogSubcomponentBuilder builder) {}

        @Override
        public void inject(ShowOffStatsDialog dialog) {
            injectShowOffStatsDialog(dialog);
        }

        /**
         * Because preferences are injected before the context check, a null context() leaves the
         * dialog with preferences set but no context.
         */
        private ShowOffStatsDialog injectShowOffStatsDialog(ShowOffStatsDialog dialog) {
            ShowOffStatsDialogMembersInjector.injectUserPreferences(dialog, (UserPreferences) userPreferencesProvider.get());
            ShowOffStatsDialogMembersInjector.injectContext(dialog,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return dialog;
        }
    }

    /**
     * Builder for the ShowOffStatsDialog subcomponent. A null dialog is rejected by seedInstance,
     * and an unseeded builder is rejected by build.
     */
    private final class ShowOffStatsDialogSubcomponentBuilder
            extends ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent.Builder {
        private ShowOffStatsDialog seedInstance;

        @Override
        public ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent build() {
            if (seedInstance == null) {
                // For this type the text is "com.dratevan.dev.ui.home.ShowOffStatsDialog must be
                // set".
                throw new IllegalStateException(ShowOffStatsDialog.class.getCanonicalName() + " must be set");
            }
            return new ShowOffStatsDialogSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ShowOffStatsDialog dialog) {
            seedInstance = Preconditions.checkNotNull(dialog);
        }
    }

    /**
     * Subcomponent for RestoreHistoryActivity. It needs only UserPreferences, so parentComponent
     * is never consulted on this path.
     */
    private final class RestoreHistoryActivitySubcomponentImpl
            implements RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent {
        private RestoreHistoryActivitySubcomponentImpl(RestoreHistoryActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(RestoreHistoryActivity activity) {
            injectRestoreHistoryActivity(activity);
        }

        private RestoreHistoryActivity injectRestoreHistoryActivity(RestoreHistoryActivity activity) {
            // The provider's result is cast and passed on as returned. This method applies no null
            // check of its own, unlike the parentComponent lookups.
            RestoreHistoryActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            return activity;
        }
    }

    /**
     * Builder for the RestoreHistoryActivity subcomponent. The seeded activity must be non-null,
     * and build requires that it was set.
     */
    private final class RestoreHistoryActivitySubcomponentBuilder
            extends RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent.Builder {
        private RestoreHistoryActivity seedInstance;

        @Override
        public RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent build() {
            if (seedInstance == null) {
                // Produces "com.dratevan.dev.ui.start.login.RestoreHistoryActivity must be set"
                // when the seed is missing.
                throw new IllegalStateException(RestoreHistoryActivity.class.getCanonicalName() + " must be set");
            }
            return new RestoreHistoryActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(RestoreHistoryActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LNLoveStatusTitleActivity. Like the checklist controller's subcomponent, it
     * touches no outer field.
     */
    private final class LNLoveStatusTitleActivitySubcomponentImpl
            implements LNLoveStatusTitleActivityModule.LNLoveStatusTitleActivitySubcomponent {
        private LNLoveStatusTitleActivitySubcomponentImpl(LNLoveStatusTitleActivitySubcomponentBuilder builder) {}

        /**
         * inject writes nothing, so the activity is returned to its caller in the same state and
         * no exception can come from here.
         */
        @Override
        public void inject(LNLoveStatusTitleActivity activity) {}
    }

    /**
     * Builder for the LNLoveStatusTitleActivity subcomponent. build still demands a seeded
     * activity even though inject sets nothing.
     */
    private final class LNLoveStatusTitleActivitySubcomponentBuilder
            extends LNLoveStatusTitleActivityModule.LNLoveStatusTitleActivitySubcomponent.Builder {
        private LNLoveStatusTitleActivity seedInstance;

        @Override
        public LNLoveStatusTitleActivityModule.LNLoveStatusTitleActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(LNLoveStatusTitleActivity.class.getCanonicalName() + " must be set");
            }
            return new LNLoveStatusTitleActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNLoveStatusTitleActivity activity) {
            // A null activity makes checkNotNull throw, so seedInstance stays null and a later
            // build fails.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for ShanDianWanActivity. Like the restore-history subcomponent, it injects only
     * UserPreferences from the provider.
     */
    private final class ShanDianWanActivitySubcomponentImpl
            implements ShanDianWanActivityModule.ShanDianWanActivitySubcomponent {
        private ShanDianWanActivitySubcomponentImpl(ShanDianWanActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(ShanDianWanActivity activity) {
            injectShanDianWanActivity(activity);
        }

        /**
         * One provider call per inject. Nothing from parentComponent is needed, so no checked
         * lookup can fail here.
         */
        private ShanDianWanActivity injectShanDianWanActivity(ShanDianWanActivity activity) {
            ShanDianWanActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            return activity;
        }
    }

    /**
     * Builder for the ShanDianWanActivity subcomponent, with the same seed requirement as the
     * rest.
     */
    private final class ShanDianWanActivitySubcomponentBuilder
            extends ShanDianWanActivityModule.ShanDianWanActivitySubcomponent.Builder {
        private ShanDianWanActivity seedInstance;

        @Override
        public ShanDianWanActivityModule.ShanDianWanActivitySubcomponent build() {
            if (seedInstance == null) {
                // Message example: "com.dratevan.dev.ui.activity.ShanDianWanActivity must be set".
                throw new IllegalStateException(ShanDianWanActivity.class.getCanonicalName() + " must be set");
            }
            return new ShanDianWanActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ShanDianWanActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LNFavListBrowserActivity. It sets UserPreferences and then the context.
     */
    private final class LNFavListBrowserActivitySubcomponentImpl
            implements LNFavListBrowserActivityModule.LNFavListBrowserActivitySubcomponent {
        private LNFavListBrowserActivitySubcomponentImpl(LNFavListBrowserActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LNFavListBrowserActivity activity) {
            injectLNFavListBrowserActivity(activity);
        }

        /**
         * If context() returns null, the NullPointerException arrives after UserPreferences was
         * already written to the activity.
         */
        private LNFavListBrowserActivity injectLNFavListBrowserActivity(LNFavListBrowserActivity activity) {
            LNFavListBrowserActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            LNFavListBrowserActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for the LNFavListBrowserActivity subcomponent. A missing seed is reported by build
     * with IllegalStateException.
     */
    private final class LNFavListBrowserActivitySubcomponentBuilder
            extends LNFavListBrowserActivityModule.LNFavListBrowserActivitySubcomponent.Builder {
        private LNFavListBrowserActivity seedInstance;

        @Override
        public LNFavListBrowserActivityModule.LNFavListBrowserActivitySubcomponent build() {
            if (seedInstance == null) {
                // Gives "com.dratevan.dev.ui.favorite.LNFavListBrowserActivity must be set" for
                // this type.
                throw new IllegalStateException(LNFavListBrowserActivity.class.getCanonicalName() + " must be set");
            }
            return new LNFavListBrowserActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNFavListBrowserActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LNFavCreateActivity. It uses the same preferences-then-context order as the
     * list-browser subcomponent.
     */
    private final class LNFavCreateActivitySubcomponentImpl
            implements LNFavCreateActivityModule.LNFavCreateActivitySubcomponent {
        private LNFavCreateActivitySubcomponentImpl(LNFavCreateActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LNFavCreateActivity activity) {
            injectLNFavCreateActivity(activity);
        }

        /**
         * The provider is queried before the checked context lookup, so get() runs even when the
         * context later turns out null.
         */
        private LNFavCreateActivity injectLNFavCreateActivity(LNFavCreateActivity activity) {
            LNFavCreateActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            LNFavCreateActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for the LNFavCreateActivity subcomponent. seedInstance rejects null, and build
     * rejects an unseeded builder.
     */
    private final class LNFavCreateActivitySubcomponentBuilder
            extends LNFavCreateActivityModule.LNFavCreateActivitySubcomponent.Builder {
        private LNFavCreateActivity seedInstance;

        @Override
        public LNFavCreateActivityModule.LNFavCreateActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(LNFavCreateActivity.class.getCanonicalName() + " must be set");
            }
            // Returns a new subcomponent on each call. Nothing links successive builds.
            return new LNFavCreateActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNFavCreateActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for TickerListActivity. Here the context is injected before UserPreferences,
     * the reverse of the favourites create and browser subcomponents.
     */
    private final class TickerListActivitySubcomponentImpl
            implements TickerListActivityModule.TickerListActivitySubcomponent {
        private TickerListActivitySubcomponentImpl(TickerListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(TickerListActivity activity) {
            injectTickerListActivity(activity);
        }

        /**
         * With context first, a null context() throws before the provider is asked, so the
         * activity gets neither value.
         */
        private TickerListActivity injectTickerListActivity(TickerListActivity activity) {
            TickerListActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            TickerListActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            return activity;
        }
    }

    /**
     * Builder for the TickerListActivity subcomponent, following the same seed-then-build rule.
     */
    private final class TickerListActivitySubcomponentBuilder
            extends TickerListActivityModule.TickerListActivitySubcomponent.Builder {
        private TickerListActivity seedInstance;

        @Override
        public TickerListActivityModule.TickerListActivitySubcomponent build() {
            if (seedInstance == null) {
                // Message example: "com.dratevan.dev.ui.setting.TickerListActivity must be set".
                throw new IllegalStateException(TickerListActivity.class.getCanonicalName() + " must be set");
            }
            return new TickerListActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(TickerListActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LNFavRecordPreviewActivity. It injects the context and then
     * UserPreferences, the same order as TickerListActivity.
     */
    private final class LNFavRecordPreviewActivitySubcomponentImpl
            implements LNFavRecordPreviewActivityModule.LNFavRecordPreviewActivitySubcomponent {
        private LNFavRecordPreviewActivitySubcomponentImpl(LNFavRecordPreviewActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LNFavRecordPreviewActivity activity) {
            injectLNFavRecordPreviewActivity(activity);
        }

        /**
         * A failed context check aborts before any field is set. Once that check passes, the
         * provider value is the only remaining write.
         */
        private LNFavRecordPreviewActivity injectLNFavRecordPreviewActivity(LNFavRecordPreviewActivity activity) {
            LNFavRecordPreviewActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            LNFavRecordPreviewActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            return activity;
        }
    }

    /**
     * Builder for the LNFavRecordPreviewActivity subcomponent. It stores the seeded activity only
     * after checkNotNull accepts it.
     */
    private final class LNFavRecordPreviewActivitySubcomponentBuilder
            extends LNFavRecordPreviewActivityModule.LNFavRecordPreviewActivitySubcomponent.Builder {
        private LNFavRecordPreviewActivity seedInstance;

        @Override
        public LNFavRecordPreviewActivityModule.LNFavRecordPreviewActivitySubcomponent build() {
            if (seedInstance == null) {
                // For this type the text is
                // "com.dratevan.dev.ui.favorite.LNFavRecordPreviewActivity must be set".
                throw new IllegalStateException(LNFavRecordPreviewActivity.class.getCanonicalName() + " must be set");
            }
            return new LNFavRecordPreviewActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNFavRecordPreviewActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LNFavListActivity. It sets the context first and then UserPreferences.
     */
    private final class LNFavListActivitySubcomponentImpl
            implements LNFavListActivityModule.LNFavListActivitySubcomponent {
        private LNFavListActivitySubcomponentImpl(LNFavListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LNFavListActivity activity) {
            injectLNFavListActivity(activity);
        }

        /**
         * Matches the record-preview flow: a null context stops the call before the provider's
         * get() runs.
         */
        private LNFavListActivity injectLNFavListActivity(LNFavListActivity activity) {
            LNFavListActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            LNFavListActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            return activity;
        }
    }

    /**
     * Builder for the LNFavListActivity subcomponent. A null argument throws NullPointerException,
     * and an unseeded build throws IllegalStateException.
     */
    private final class LNFavListActivitySubcomponentBuilder
            extends LNFavListActivityModule.LNFavListActivitySubcomponent.Builder {
        private LNFavListActivity seedInstance;

        @Override
        public LNFavListActivityModule.LNFavListActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(LNFavListActivity.class.getCanonicalName() + " must be set");
            }
            // Each call creates a new subcomponent, which resolves its values from the outer
            // component only when inject is called.
            return new LNFavListActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNFavListActivity activity) {
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Subcomponent for LNFavBgSelectActivity. It is the only one shown that takes the repository,
     * injecting repository, UserPreferences and context in that order.
     */
    private final class LNFavBgSelectActivitySubcomponentImpl
            implements LNFavBgSelectActivityModule.LNFavBgSelectActivitySubcomponent {
        private LNFavBgSelectActivitySubcomponentImpl(LNFavBgSelectActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(LNFavBgSelectActivity activity) {
            injectLNFavBgSelectActivity(activity);
        }

        /**
         * A null aiyaRepository() throws before any field is set. A null context() throws after
         * the repository and preferences are already on the activity.
         */
        private LNFavBgSelectActivity injectLNFavBgSelectActivity(LNFavBgSelectActivity activity) {
            LNFavBgSelectActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method"));
            LNFavBgSelectActivityMembersInjector.injectUserPreferences(activity, (UserPreferences) userPreferencesProvider.get());
            LNFavBgSelectActivityMembersInjector.injectContext(activity,
                    Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for the LNFavBgSelectActivity subcomponent, under the same contract as every builder
     * in this class.
     */
    private final class LNFavBgSelectActivitySubcomponentBuilder
            extends LNFavBgSelectActivityModule.LNFavBgSelectActivitySubcomponent.Builder {
        private LNFavBgSelectActivity seedInstance;

        @Override
        public LNFavBgSelectActivityModule.LNFavBgSelectActivitySubcomponent build() {
            if (seedInstance == null) {
                // Produces "com.dratevan.dev.ui.favorite.LNFavBgSelectActivity must be set" when
                // build precedes a valid seedInstance.
                throw new IllegalStateException(LNFavBgSelectActivity.class.getCanonicalName() + " must be set");
            }
            return new LNFavBgSelectActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNFavBgSelectActivity activity) {
            // Keeps the last non-null activity passed in. A null argument throws and leaves any
            // earlier seed in place.
            seedInstance = Preconditions.checkNotNull(activity);
        }
    }
}
