package com.dratevan.dev.di;

import android.content.Context;

import com.google.gson.Gson;
import com.dratevan.dev.AppData;
import com.dratevan.dev.AppMembersInjector;
import com.dratevan.dev.customerservice.CustomerServiceFragment;
import com.dratevan.dev.customerservice.CustomerServiceFragment_MembersInjector;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.persistence.preferences.AiyaPreferences;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.ChatTarget;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.ui.activity.PostInputPanel;
import com.dratevan.dev.ui.activity.PostInputPanelMembersInjector;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.aiya.main.AiyaDataMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.check.DiamondPayDialog;
import com.dratevan.dev.ui.check.DiamondPayDialogMembersInjector;
import com.dratevan.dev.ui.checklist.CheckListCreateController;
import com.dratevan.dev.ui.checklist.CheckListCreateItemController;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.checklist.CheckListItemsController;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.compose.FacePanelFragment_MembersInjector;
import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;
import com.dratevan.dev.ui.rongchat.ChatPresenter;
import com.dratevan.dev.ui.start.login.LNInviteCodeInputDialog;
import com.dratevan.dev.ui.start.login.LNInviteCodeInputDialogInjector;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragmentMembersInjector;
import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;
import com.dratevan.dev.util.database.AiyaNoticeDao;
import com.dratevan.dev.util.database.UserDatabase;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements MainComponent {
  private ContextProvider contextProvider;
  private DataStoreProvider dataStoreProvider;
  private MoshiProvider moshiProvider;
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<UserDatabase> userDatabaseProvider;
  private Provider<ChatTarget> rongCloudProvider;
  private ApiServiceProvider singletonProvider;
  private Provider<RCHelper> rongCloudClientProvider;
  private GsonProvider gsonProvider;
  private Provider<RCSendHelper> rongCloudClient;
  private Provider<AiyaDatabase> aiyaDatabaseProvider;
  private Provider<AiyaMessageDao> aiyaMessageDaoProvider;
  private Provider<AiyaNoticeDao> aiyaNoticeDaoProvider;
  private Provider<AiyaBroadcastDao> aiyaBroadcastDaoProvider;

  private Provider<AccountActivateActivityModule.AccountActivateActivitySubcomponent.Builder>
      accountActivateBuilderProvider;

  private Provider<TopicDetailsActivityInjectorModule.TopicDetailsActivitySubcomponent.Builder>
      subcomponentBuilderProviderD;

  private Provider<PrivacyProtectionActivityInjectorModule.PrivacyProtectionActivitySubcomponent.Builder>
      communityBuilderProvider;

  private Provider<FollowActivityModule.FollowActivitySubcomponent.Builder>
      followBuilderProvider;

  private Provider<FansActivityModule.FansActivitySubcomponent.Builder>
      communitySubcomponentProvider;

  private Provider<NewFansActivityModule.NewFansActivitySubcomponent.Builder>
      newFansActivityProvider;

  private Provider<SettingsActivityModule.SettingsActivitySubcomponent.Builder>
      settingsBuilderProvider;

  private AppBaseComponent parentComponent;

  @Override
  public AppBaseComponent getApplicationComponent() {
    return parentComponent;
  }

  /**
   * Order matters here. Each factory captures provider objects rather than values, so any provider
   * passed in must already be assigned or the factory keeps null. userPreferencesProvider is built
   * before the chat providers that take it. rongCloudClientProvider and rongCloudProvider are
   * built before rongCloudClient. aiyaDatabaseProvider is built before the three DAO providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // These wrappers around the parent are not memoized here. Each get() asks the parent again, so
    // any caching of those values is the parent's.
    this.contextProvider = new ContextProvider(builder.parent);
    this.dataStoreProvider = new DataStoreProvider(builder.parent);
    this.moshiProvider = new MoshiProvider(builder.parent);
    // DoubleCheck memoizes the factory: the first get() builds the value and later get() calls on
    // this component return that same instance. Every injectee therefore shares one
    // UserPreferences, and building it resolves context, app preferences and Moshi from the parent
    // once.
    this.userPreferencesProvider =
        DoubleCheck.provider(
            LocalDatabaseFactory.create(
                builder.component, contextProvider, dataStoreProvider, moshiProvider));
    this.userDatabaseProvider =
        DoubleCheck.provider(UserDatabaseFactory.create(builder.component));
    this.rongCloudProvider =
        DoubleCheck.provider(
            RongCloudHelperFactory.create(builder.component, userPreferencesProvider));
    this.singletonProvider = new ApiServiceProvider(builder.parent);
    this.rongCloudClientProvider =
        DoubleCheck.provider(
            RongCloudApiFactory.create(
                builder.component, singletonProvider, userPreferencesProvider));
    this.gsonProvider = new GsonProvider(builder.parent);
    // This depends on both other chat providers and on Gson. Its first get() also creates the
    // values of rongCloudClientProvider and rongCloudProvider if they were not requested yet.
    this.rongCloudClient =
        DoubleCheck.provider(
            RongCloudManagerFactory.create(
                builder.component, rongCloudClientProvider, rongCloudProvider, gsonProvider));
    this.aiyaDatabaseProvider =
        DoubleCheck.provider(AppDatabaseFactory.create(builder.component));
    // All three DAO providers read the same memoized AiyaDatabase, so every DAO comes from one
    // database instance.
    this.aiyaMessageDaoProvider =
        DoubleCheck.provider(
            MessageDaoFactory.create(builder.component, aiyaDatabaseProvider));
    this.aiyaNoticeDaoProvider =
        DoubleCheck.provider(
            NoticeDaoFactory.create(builder.component, aiyaDatabaseProvider));
    this.aiyaBroadcastDaoProvider =
        DoubleCheck.provider(
            BroadcastDaoFactory.create(builder.component, aiyaDatabaseProvider));
  }

  /**
   * ChatPresenter receives its dependencies through its constructor in checkinRetryWorker, so this
   * method sets nothing.
   */
  @Override
  public void inject(ChatPresenter checkinRetryWorker) {
    // No members to inject.
  }

  @Override
  public void inject(AppData application) {
    injectApplication(application);
  }

  @Override
  public void inject(PostInputPanel postInputPanel) {
    injectBaseActivity(postInputPanel);
  }

  @Override
  public UserDatabase userDatabase() {
    return userDatabaseProvider.get();
  }

  @Override
  public UserPreferences userPreferences() {
    return userPreferencesProvider.get();
  }

  @Override
  public AiyaPreferences aiyaUserPreferences() {
    // checkNotNull turns a null from the parent into a NullPointerException carrying this message,
    // so this method and the parent-backed getters below never return null.
    return Preconditions.checkNotNull(
        parentComponent.aiyaUserPreferences(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public CurrentAiyaUser currentAiyaUser() {
    return Preconditions.checkNotNull(
        parentComponent.currentAiyaUser(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AiyaRepository aiyaRepository() {
    return Preconditions.checkNotNull(
        parentComponent.aiyaRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChatTarget rongHelper() {
    return rongCloudProvider.get();
  }

  @Override
  public RCHelper rongSendHelper() {
    return rongCloudClientProvider.get();
  }

  @Override
  public RCSendHelper chatTarget() {
    return rongCloudClient.get();
  }

  /**
   * A new ChatPresenter is built on every call, unlike the memoized getters; only its
   * UserPreferences is shared. The API service and Gson are fetched from the parent each time, and
   * a null from either throws NullPointerException before the constructor runs.
   */
  @Override
  public ChatPresenter checkinRetryWorker() {
    return new ChatPresenter(
        Preconditions.checkNotNull(
            parentComponent.loveNoteApiServiceV2(),
            "Cannot return null from a non-@Nullable component method"),
        this.userPreferencesProvider.get(),
        Preconditions.checkNotNull(
            parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public Context context() {
    return Preconditions.checkNotNull(
        parentComponent.context(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public com.squareup.a.b_2 refWatcher() {
    return Preconditions.checkNotNull(
        parentComponent.refWatcher(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Gson gson() {
    return Preconditions.checkNotNull(
        parentComponent.gson(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Moshi moshi() {
    return Preconditions.checkNotNull(
        parentComponent.moshi(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LoveNoteApiClient.LoveNoteApiServiceV3 loveNoteApiServiceV3() {
    return Preconditions.checkNotNull(
        parentComponent.loveNoteApiServiceV3(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public LoveNoteApiClient.LoveNoteApiService loveNoteApiServiceV2() {
    return Preconditions.checkNotNull(
        parentComponent.loveNoteApiServiceV2(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AiyaApiClient.AiyaApiServiceV2 aiyaApiServiceV2() {
    return Preconditions.checkNotNull(
        parentComponent.aiyaApiServiceV2(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AiyaApiClient.AiyaApiServiceV3 aiyaApiServiceV3() {
    return Preconditions.checkNotNull(
        parentComponent.aiyaApiServiceV3(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AiyaApiClient.AiyaApiServiceV4 aiyaApiServiceV4() {
    return Preconditions.checkNotNull(
        parentComponent.aiyaApiServiceV4(),
        "Cannot return null from a non-@Nullable component method");
  }

  @SuppressWarnings("unchecked")
  private AppData injectApplication(AppData instance) {
    AppMembersInjector.injectActivityDispatchingAndroidInjector(
        instance, activityInjector());
    AppMembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentInjector());
    AppMembersInjector.injectControllerDispatchingAndroidInjector(
        instance, conductorInjector());
    return instance;
  }

  /**
   * Only the store is set, and every panel receives the same memoized UserPreferences instance.
   */
  private PostInputPanel injectBaseActivity(PostInputPanel instance) {
    PostInputPanelMembersInjector.setStore(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * This adapts the parent's loveNoteApiServiceV2() to a Provider so a factory can take it. It is
   * not memoized; each get() asks the parent again.
   */
  private static class ApiServiceProvider
      implements Provider<LoveNoteApiClient.LoveNoteApiService> {
    private final AppBaseComponent component;

    ApiServiceProvider(AppBaseComponent component) {
      this.component = component;
    }

    @Override
    public LoveNoteApiClient.LoveNoteApiService get() {
      return Preconditions.checkNotNull(
          component.loveNoteApiServiceV2(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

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

  private static class GsonProvider implements Provider<Gson> {
    private final AppBaseComponent component;

    GsonProvider(AppBaseComponent component) {
      this.component = component;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(
          component.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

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
   * Every builder below follows the same rules. seedInstance rejects null with
   * NullPointerException, and build() throws IllegalStateException if seedInstance was never
   * called. The seeded instance is only checked and is not passed on, because the subcomponent
   * constructor ignores the builder.
   */
  private final class AiyaMainFragmentBuilder
      extends AiyaMainFragmentModule.AiyaMainFragmentSubcomponent.Builder {
    private AiyaMainFragment fragment;

    @Override
    public AiyaMainFragmentModule.AiyaMainFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            AiyaMainFragment.class.getCanonicalName() + " must be set");
      }
      return new AiyaMainSubcomponent(this);
    }

    @Override
    public void seedInstance(AiyaMainFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class AiyaMainSubcomponent
      implements AiyaMainFragmentModule.AiyaMainFragmentSubcomponent {
    /**
     * This holds no state of its own. Injection reads the enclosing component's providers
     * directly, so every fragment injected here gets the same UserPreferences, database and DAOs.
     */
    private AiyaMainSubcomponent(AiyaMainFragmentBuilder builder) {
    }

    @Override
    public void inject(AiyaMainFragment fragment) {
      injectAiyaMainFragment(fragment);
    }

    /**
     * The API service and current user are fetched from the parent on each injection, and a null
     * from either throws before the later fields are set. Preferences, database and DAOs come from
     * this component's memoized providers.
     */
    private AiyaMainFragment injectAiyaMainFragment(AiyaMainFragment instance) {
      AiyaDataMembersInjector.injectApiService(
          instance,
          Preconditions.checkNotNull(
              parentComponent.aiyaApiServiceV3(),
              "Cannot return null from a non-@Nullable component method"));
      AiyaDataMembersInjector.injectCurrentAiyaUser(
          instance,
          Preconditions.checkNotNull(
              parentComponent.currentAiyaUser(),
              "Cannot return null from a non-@Nullable component method"));
      AiyaDataMembersInjector.injectUserPreferences(
          instance, userPreferencesProvider.get());
      AiyaDataMembersInjector.injectAiyaDatabase(instance, aiyaDatabaseProvider.get());
      AiyaDataMembersInjector.injectMessageDao(instance, aiyaMessageDaoProvider.get());
      AiyaDataMembersInjector.injectNoticeDao(instance, aiyaNoticeDaoProvider.get());
      AiyaDataMembersInjector.injectBroadcastDao(instance, aiyaBroadcastDaoProvider.get());
      return instance;
    }
  }

  private final class LoginSubcomponentBuilder
      extends LoginFragmentModule.LoginFragmentSubcomponent.Builder {
    private LNInviteCodeInputDialog controller;

    @Override
    public LoginFragmentModule.LoginFragmentSubcomponent build() {
      if (controller == null) {
        throw new IllegalStateException(
            LNInviteCodeInputDialog.class.getCanonicalName() + " must be set");
      }
      return new LoginSubcomponent(this);
    }

    @Override
    public void seedInstance(LNInviteCodeInputDialog controller) {
      this.controller = Preconditions.checkNotNull(controller);
    }
  }

  private final class LoginSubcomponent
      implements LoginFragmentModule.LoginFragmentSubcomponent {
    private LoginSubcomponent(LoginSubcomponentBuilder builder) {
    }

    @Override
    public void inject(LNInviteCodeInputDialog activity) {
      injectLoginActivity(activity);
    }

    /**
     * Each dialog gets the shared memoized UserPreferences as its account store.
     */
    private LNInviteCodeInputDialog injectLoginActivity(
        LNInviteCodeInputDialog instance) {
      LNInviteCodeInputDialogInjector.injectAccountStore(
          instance, userPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * The subcomponent injects nothing, but its builder still refuses to build without a seeded
   * controller.
   */
  private final class CheckListCreateSubcomponent
      implements CheckListCreateControllerModule.CheckListCreateControllerSubcomponent {
    private CheckListCreateSubcomponent(CheckListCreateSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListCreateController controller) {
      // No members to inject.
    }
  }

  private final class CheckListCreateSubcomponentBuilder
      extends CheckListCreateControllerModule.CheckListCreateControllerSubcomponent.Builder {
    private CheckListCreateController controller;

    @Override
    public CheckListCreateControllerModule.CheckListCreateControllerSubcomponent build() {
      if (controller == null) {
        throw new IllegalStateException(
            CheckListCreateController.class.getCanonicalName() + " must be set");
      }
      return new CheckListCreateSubcomponent(this);
    }

    @Override
    public void seedInstance(CheckListCreateController controller) {
      this.controller = Preconditions.checkNotNull(controller);
    }
  }

  private final class CheckListItemsSubcomponent
      implements CheckListItemsControllerModule.CheckListItemsControllerSubcomponent {
    private CheckListItemsSubcomponent(CheckListItemsSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListItemsController controller) {
      // No members to inject.
    }
  }

  private final class CheckListItemsSubcomponentBuilder
      extends CheckListItemsControllerModule.CheckListItemsControllerSubcomponent.Builder {
    private CheckListItemsController controller;

    @Override
    public CheckListItemsControllerModule.CheckListItemsControllerSubcomponent build() {
      if (controller == null) {
        throw new IllegalStateException(
            CheckListItemsController.class.getCanonicalName() + " must be set");
      }
      return new CheckListItemsSubcomponent(this);
    }

    @Override
    public void seedInstance(CheckListItemsController controller) {
      this.controller = Preconditions.checkNotNull(controller);
    }
  }

  private final class CheckItemSubcomponent
      implements CheckListCreateItemControllerModule.CheckListCreateItemControllerSubcomponent {
    private CheckItemSubcomponent(CheckItemSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListCreateItemController controller) {
      // No members to inject.
    }
  }

  private final class CheckItemSubcomponentBuilder
      extends CheckListCreateItemControllerModule.CheckListCreateItemControllerSubcomponent.Builder {
    private CheckListCreateItemController controller;

    @Override
    public CheckListCreateItemControllerModule.CheckListCreateItemControllerSubcomponent build() {
      if (controller == null) {
        throw new IllegalStateException(
            CheckListCreateItemController.class.getCanonicalName() + " must be set");
      }
      return new CheckItemSubcomponent(this);
    }

    @Override
    public void seedInstance(CheckListCreateItemController controller) {
      this.controller = Preconditions.checkNotNull(controller);
    }
  }

  private final class ChecklistSubcomponentBuilder
      extends CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent.Builder {
    private CheckListItemGroupController controller;

    @Override
    public CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent build() {
      if (controller == null) {
        throw new IllegalStateException(
            CheckListItemGroupController.class.getCanonicalName() + " must be set");
      }
      return new ChecklistInjectorImpl(this);
    }

    @Override
    public void seedInstance(CheckListItemGroupController controller) {
      this.controller = Preconditions.checkNotNull(controller);
    }
  }

  private final class ChecklistInjectorImpl
      implements CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent {
    private ChecklistInjectorImpl(ChecklistSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListItemGroupController controller) {
      // No members to inject.
    }
  }

  private final class NoteSubcomponentBuilder
      extends MiscFragmentModule.CustomerServiceFragmentSubcomponent.Builder {
    private CustomerServiceFragment fragment;

    @Override
    public MiscFragmentModule.CustomerServiceFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            CustomerServiceFragment.class.getCanonicalName() + " must be set");
      }
      return new NoteSubcomponent(this);
    }

    @Override
    public void seedInstance(CustomerServiceFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class NoteSubcomponent
      implements MiscFragmentModule.CustomerServiceFragmentSubcomponent {
    private NoteSubcomponent(NoteSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CustomerServiceFragment fragment) {
      injectNoteActivity(fragment);
    }

    /**
     * The fragment's data store is the same UserPreferences instance every other injectee of this
     * component receives.
     */
    private CustomerServiceFragment injectNoteActivity(
        CustomerServiceFragment instance) {
      CustomerServiceFragment_MembersInjector.injectDataStore(
          instance, userPreferencesProvider.get());
      return instance;
    }
  }

  private final class CaldroidSubcomponentBuilder
      extends CaldroidFragmentModule.CaldroidFragmentSubcomponent.Builder {
    private CaldroidFragment fragment;

    @Override
    public CaldroidFragmentModule.CaldroidFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            CaldroidFragment.class.getCanonicalName() + " must be set");
      }
      return new CaldroidSubcomponent(this);
    }

    @Override
    public void seedInstance(CaldroidFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class CaldroidSubcomponent
      implements CaldroidFragmentModule.CaldroidFragmentSubcomponent {
    private CaldroidSubcomponent(CaldroidSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CaldroidFragment caldroidFragment) {
      injectCaldroid(caldroidFragment);
    }

    private CaldroidFragment injectCaldroid(CaldroidFragment instance) {
      CaldroidFragmentMembersInjector.injectUserPreferences(
          instance, userPreferencesProvider.get());
      return instance;
    }
  }

  private final class AnswerListSubcomponentBuilder
      extends AnswerListFragmentModule.AnswerListFragmentSubcomponent.Builder {
    private LNAnswerListFragment fragment;

    @Override
    public AnswerListFragmentModule.AnswerListFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            LNAnswerListFragment.class.getCanonicalName() + " must be set");
      }
      return new AnswerListFragmentInjector(this);
    }

    @Override
    public void seedInstance(LNAnswerListFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class AnswerListFragmentInjector
      implements AnswerListFragmentModule.AnswerListFragmentSubcomponent {
    private AnswerListFragmentInjector(AnswerListSubcomponentBuilder builder) {
    }

    @Override
    public void inject(LNAnswerListFragment fragment) {
      // No members to inject.
    }
  }

  private final class FragmentSubcomponentBuilder
      extends FeedFragmentModule.FacePanelFragmentSubcomponent.Builder {
    private FacePanelFragment fragment;

    @Override
    public FeedFragmentModule.FacePanelFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(
            FacePanelFragment.class.getCanonicalName() + " must be set");
      }
      return new FragmentSubcomponent(this);
    }

    @Override
    public void seedInstance(FacePanelFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  private final class FragmentSubcomponent
      implements FeedFragmentModule.FacePanelFragmentSubcomponent {
    private FragmentSubcomponent(FragmentSubcomponentBuilder builder) {
    }

    @Override
    public void inject(FacePanelFragment activity) {
      injectFragment(activity);
    }

    /**
     * The API service comes from the parent on each injection, and a null throws before the
     * fragment field is set.
     */
    private FacePanelFragment injectFragment(FacePanelFragment instance) {
      FacePanelFragment_MembersInjector.injectApiService(
          instance,
          Preconditions.checkNotNull(
              parentComponent.loveNoteApiServiceV2(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class CheckSubcomponentBuilder
      extends CheckFragmentModule.DiamondPayDialogSubcomponent.Builder {
    private DiamondPayDialog dialog;

    @Override
    public CheckFragmentModule.DiamondPayDialogSubcomponent build() {
      if (dialog == null) {
        throw new IllegalStateException(
            DiamondPayDialog.class.getCanonicalName() + " must be set");
      }
      return new CheckSubcomponent(this);
    }

    @Override
    public void seedInstance(DiamondPayDialog dialog) {
      this.dialog = Preconditions.checkNotNull(dialog);
    }
  }

  private final class CheckSubcomponent
      implements CheckFragmentModule.DiamondPayDialogSubcomponent {
    private CheckSubcomponent(CheckSubcomponentBuilder builder) {
    }

    @Override
    public void inject(DiamondPayDialog dialog) {
      injectCheckActivity(dialog);
    }

    /**
     * The dialog gets two different preference objects. This component's memoized UserPreferences
     * becomes the user repository, and the parent's AiyaPreferences becomes the data store.
     */
    private DiamondPayDialog injectCheckActivity(
        DiamondPayDialog instance) {
      DiamondPayDialogMembersInjector.injectUserRepository(
          instance, userPreferencesProvider.get());
      DiamondPayDialogMembersInjector.injectDataStore(
          instance,
          Preconditions.checkNotNull(
              parentComponent.aiyaUserPreferences(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }
}
