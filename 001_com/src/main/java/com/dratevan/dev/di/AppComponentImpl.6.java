package com.dratevan.dev.di;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.rongcould.RCHelper;
import com.dratevan.dev.rongcould.RCSendHelper;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.activity.GameDonateActivity;
import com.dratevan.dev.ui.activity.GameDonateActivityMembersInjector;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.activity.MarkerActivityMembersInjector;
import com.dratevan.dev.ui.activity.MemoryFavActivity;
import com.dratevan.dev.ui.activity.MemoryFavActivityMembersInjector;
import com.dratevan.dev.ui.activity.QuoteFavoriteActivity;
import com.dratevan.dev.ui.activity.QuoteFavoriteActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity;
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivityInjector;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivityInjector;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivityInjector;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingActivityMembersInjector;
import com.dratevan.dev.ui.dating.ILLRecommendActivity;
import com.dratevan.dev.ui.dating.ILLRecommendActivityMembersInjector;
import com.dratevan.dev.ui.favorite.LNFavListActivity;
import com.dratevan.dev.ui.home.NoteDetailActivity;
import com.dratevan.dev.ui.home.NoteDetailActivityMembersInjector;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivityMembersInjector;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.note.NewNoteActivityMembersInjector;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity_MembersInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/*
 * Component implementation: the builders and injectors that wire activities,
 * fragments and controllers to their dependencies.
 */
public final class AppComponentImpl implements MainComponent {
  /**
   * Source of app-wide objects such as the context, Gson, Moshi, the event bus and the Aiya
   * managers and preferences. Every value read from it in the injectors below is wrapped in
   * checkNotNull.
   */
  private AppBaseComponent parentComponent;

  /**
   * Providers of subcomponent builders. A builder taken from one must be seeded with its activity
   * or fragment before build(), or build() throws IllegalStateException.
   */
  private Provider<ActivityModule_AiyaMainActivity.AiyaMainActivitySubcomponent.Builder>
  aiyaMainActivitySubcomponentBuilderProvider;

  private Provider<SignupFriendActivityModule.SignupFriendActivitySubcomponent.Builder>
          signupFriendActivitySubcomponentBuilderProvider;

  private Provider<AddFriendActivityModule.AddFriendActivitySubcomponent.Builder>
          addFriendActivitySubcomponentBuilderProvider;

  private Provider<UserPreferences> userPreferencesProvider;

  private ApiServiceProvider singletonProvider;

  private Provider<RCHelper> rongCloudClientProvider;

  private Provider<RCSendHelper> rongCloudClient;

  private final class ChecklistInjectorImpl
          implements
          CheckListItemControllerModule.CheckListItemControllerSubcomponent {
    private ChecklistInjectorImpl(ChecklistSubcomponentBuilder builder) {
    }

    // The controller has no members to inject.
    @Override
    public void inject(CheckListItemGroupController controller) {

    }
  }

  /**
   * Builder for the subcomponent that injects AiyaMainFragment. It is declared as
   * MainTabFragmentModule's builder type but is seeded with an AiyaMainFragment.
   */
  private final class AiyaMainFragmentBuilder extends MainTabFragmentModule.Subcomponent.Builder {
    private AiyaMainFragment fragment;

    public MainTabFragmentModule.Subcomponent build() {
      // build() refuses to run until seedInstance has been called. Passing null to seedInstance
      // already throws there, in checkNotNull, so this check only catches a builder that was never
      // seeded. A second seedInstance call replaces the stored fragment.
      if (fragment == null) {
        throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName() + " must be set");
      }
      return new AiyaMainSubcomponent(this);
    }

    @Override
    public void seedInstance(AiyaMainFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Declared as MainHomeFragmentModule's builder type but seeded with an
   * AiyaFollowedPostsFragment. build() returns an AiyaFollowedPostsSubcomponentImpl.
   */
  private final class AiyaFollowedPostsFragmentBuilder
          extends MainHomeFragmentModule.Subcomponent.Builder {
    private AiyaFollowedPostsFragment fragment;

    public MainHomeFragmentModule.Subcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(AiyaFollowedPostsFragment.class.getCanonicalName() + " must be set");
      }
      return new AiyaFollowedPostsSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AiyaFollowedPostsFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
    }
  }

  /**
   * Builder for the LNFavListActivity subcomponent. It follows the same rule: seedInstance with a
   * non-null activity, then build().
   */
  private final class FavListActivitySubcomponentBuilder
          extends FavListActivityModule.Subcomponent.Builder {
    private LNFavListActivity activity;

    public FavListActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(LNFavListActivity.class.getCanonicalName() + " must be set");
      }
      return new FavListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(LNFavListActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Injects the Aiya database first and then the user preferences. Neither value is null-checked,
   * because both come from local providers rather than parentComponent.
   */
  private final class LNQuestionNotifyMsgActivitySubcomponentImpl implements LNQuestionNotifyMsgActivityInjectorModule.LNQuestionNotifyMsgActivitySubcomponent {
    private LNQuestionNotifyMsgActivitySubcomponentImpl(LNQuestionNotifyMsgActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(LNQuestionNotifyMsgActivity activity) {
      injectMembers(activity);
    }

    /**
     * Returns the instance so the call can be chained; inject() ignores the result. Each value is
     * taken from its provider when inject() runs, not when the subcomponent is built.
     */
    private LNQuestionNotifyMsgActivity injectMembers(LNQuestionNotifyMsgActivity instance) {
      LNQuestionNotifyMsgActivity_MembersInjector
              .injectAiyaDatabase(instance, aiyaDatabaseProvider.get());
      LNQuestionNotifyMsgActivity_MembersInjector
              .injectUserPreferences(instance, userPreferencesProvider.get());
      return instance;
    }
  }


  private final class MemoryFavActivityInjector implements MemoryFavActivityModule.Subcomponent {
    private MemoryFavActivityInjector(MemoryFavActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(MemoryFavActivity instance) {
      injectMembers(instance);
    }

    private MemoryFavActivity injectMembers(MemoryFavActivity instance) {
      MemoryFavActivityMembersInjector.injectPersistence(instance,userPreferencesProvider.get());
      // Values from parentComponent go through checkNotNull so that a null from a non-@Nullable
      // component method fails here, with that message. Without the check, a null field would only
      // surface later inside the activity. Values from the local providers are passed on
      // unchecked.
      MemoryFavActivityMembersInjector.injectContext(instance,Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for the AccountActivateActivity subcomponent. An unseeded builder makes build() throw
   * IllegalStateException, naming the activity class.
   */
  private final class AccountActivateActivityBuilder extends AccountActivateActivityModule.Subcomponent.Builder {
    private AccountActivateActivity accountActivateActivity;

    public AccountActivateActivityModule.Subcomponent build() {
      if (accountActivateActivity == null) {
        throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName() + " must be set");
      }
      return new AccountActivateSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AccountActivateActivity activity) {
      this.accountActivateActivity = Preconditions.checkNotNull(activity);
    }
  }

  private final class MemoryFavActivitySubcomponentBuilder
          extends MemoryFavActivityModule.Subcomponent.Builder {
    private MemoryFavActivity activity;

    public MemoryFavActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MemoryFavActivity.class.getCanonicalName() + " must be set");
      }
      return new MemoryFavActivityInjector(this);
    }

    @Override
    public void seedInstance(MemoryFavActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class MarkerActivityInjector implements MarkerActivityModule.Subcomponent {
    private MarkerActivityInjector(MarkerActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(MarkerActivity instance) {
      injectMembers(instance);
    }

    private MarkerActivity injectMembers(MarkerActivity instance) {
      // The only member set here is the user preferences, so this injector never reads
      // parentComponent and cannot throw on a null component value.
      MarkerActivityMembersInjector.injectPersistence(instance,userPreferencesProvider.get());
      return instance;
    }
  }

  private final class MarkerActivitySubcomponentBuilder extends MarkerActivityModule.Subcomponent.Builder{
    private MarkerActivity activity;

    public MarkerActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MarkerActivity.class.getCanonicalName() + " must be set");
      }
      return new MarkerActivityInjector(this);
    }

    @Override
    public void seedInstance(MarkerActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class GameDonateActivitySubcomponent implements GameDonateActivityModule.Subcomponent {

    private GameDonateActivitySubcomponent(GameDonateActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(GameDonateActivity instance) {
      injectMembers(instance);
    }

    private GameDonateActivity injectMembers(GameDonateActivity instance) {
      GameDonateActivityMembersInjector.injectPersistence(instance,userPreferencesProvider.get());
      GameDonateActivityMembersInjector.injectContext(instance,Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class GameDonateActivitySubcomponentBuilder extends GameDonateActivityModule.Subcomponent.Builder{
    private GameDonateActivity activity;

    public GameDonateActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(GameDonateActivity.class.getCanonicalName() + " must be set");
      }
      return new GameDonateActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(GameDonateActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class QuoteFavoriteActivitySubcomponentImpl implements QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent{
    private QuoteFavoriteActivitySubcomponentImpl(QuoteFavoriteActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(QuoteFavoriteActivity instance) {
      injectMembers(instance);
    }

    private QuoteFavoriteActivity injectMembers(QuoteFavoriteActivity instance) {
      // This injector names its methods setStore and setContext rather than inject...; the user
      // preferences go to setStore.
      QuoteFavoriteActivityMembersInjector.setStore(instance,userPreferencesProvider.get());
      QuoteFavoriteActivityMembersInjector.setContext(instance,Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class QuoteFavoriteActivitySubcomponentBuilder extends QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent.Builder{
    private QuoteFavoriteActivity activity;

    public QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(QuoteFavoriteActivity.class.getCanonicalName() + " must be set");
      }
      return new QuoteFavoriteActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(QuoteFavoriteActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class DatingActivitySubcomponentImpl implements DatingActivityModule.DatingActivitySubcomponent {
    private  DatingActivitySubcomponentImpl(DatingActivitySubcomponentBuilder builder){

    }
    @Override
    public void inject(DatingActivity instance) {
      injectMembers(instance);
    }

      private DatingActivity injectMembers(DatingActivity instance){
        // Order of injection: the data store, then the RC send helper, then the RC helper, then
        // the Aiya manager. Only the last call can throw on a null from the parent component.
        DatingActivityMembersInjector.injectDataStore(instance, userPreferencesProvider.get());
        // The field names cross over the types here. rongCloudClient supplies the RCSendHelper and
        // goes to injectRongIM, while rongCloudClientProvider supplies the RCHelper and goes to
        // injectRongConversation. Match by type, not by name, when editing these two lines.
        DatingActivityMembersInjector.injectRongIM(instance, rongCloudClient.get());
        DatingActivityMembersInjector.injectRongConversation(instance, rongCloudClientProvider.get());
        // Injection stops at the first call that throws. If aiyaManager() returns null, the
        // NullPointerException comes after the data store and both RC helpers have already been
        // set, so the activity is left partly injected.
        DatingActivityMembersInjector.injectAiyaManager(instance,Preconditions.checkNotNull(parentComponent.aiyaManager(), "Cannot return null from a non-@Nullable component method"));
        return  instance;
      }
  }

  private final class DatingActivitySubcomponentBuilder extends DatingActivityModule.DatingActivitySubcomponent.Builder {
    private DatingActivity activity;

      @Override
      public DatingActivityModule.DatingActivitySubcomponent build() {
        // Same seed-then-build rule as the other builders: the activity must be seeded with a
        // non-null value before build().
        if (activity == null){
          throw new IllegalStateException(DatingActivity.class.getCanonicalName() + " must be set");
        }
        return new DatingActivitySubcomponentImpl(this);
      }

      @Override
      public void seedInstance(DatingActivity activity) {
        this.activity = Preconditions.checkNotNull(activity);

      }
    }

  private final class CommunityMsgActivitySubcomponentImpl implements CommunityMsgActivityModule.CommunityMsgActivitySubcomponent{
    private CommunityMsgActivitySubcomponentImpl(CommunityMsgActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(CommunityMsgActivity instance) {
      injectMembers(instance);
    }

    private CommunityMsgActivity injectMembers(CommunityMsgActivity instance) {
      CommunityMsgActivityInjector.injectDatabase(instance,aiyaDatabaseProvider.get());
      // Gson and Moshi both come from parentComponent and are null-checked. The database and the
      // preferences come from local providers without a check.
      CommunityMsgActivityInjector.injectGson(instance,Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
      CommunityMsgActivityInjector.injectMoshi(instance,Preconditions.checkNotNull(parentComponent.moshi(), "Cannot return null from a non-@Nullable component method"));
      CommunityMsgActivityInjector.injectPersistence(instance,userPreferencesProvider.get());
      return instance;
    }
  }

  private final class CommunityMsgActivitySubcomponentBuilder extends CommunityMsgActivityModule.CommunityMsgActivitySubcomponent.Builder{
    private CommunityMsgActivity activity;

    public CommunityMsgActivityModule.CommunityMsgActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(CommunityMsgActivity.class.getCanonicalName() + " must be set");
      }
      return new CommunityMsgActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CommunityMsgActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }



  private final class ILLRecommendActivitySubcomponent implements ILLRecommendActivityModule.Subcomponent{
    private ILLRecommendActivitySubcomponent(ILLRecommendActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(ILLRecommendActivity instance) {
      injectMembers(instance);
    }

    private ILLRecommendActivity injectMembers(ILLRecommendActivity instance) {
      // Like MarkerActivity, this activity receives only the user preferences, and that value is
      // not null-checked.
      ILLRecommendActivityMembersInjector.injectPersistence(instance,userPreferencesProvider.get());
      return instance;
    }
  }

  private final class ILLRecommendActivitySubcomponentBuilder extends  ILLRecommendActivityModule.Subcomponent.Builder{
    private ILLRecommendActivity activity;

    public ILLRecommendActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ILLRecommendActivity.class.getCanonicalName() + " must be set");
      }
      return new ILLRecommendActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(ILLRecommendActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class NoteDetailActivitySubcomponent implements NoteDetailActivityModule.Subcomponent{
    private NoteDetailActivitySubcomponent(NoteDetailActivitySubcomponentBuilder builder){}

    @Override
    public void inject(NoteDetailActivity instance) {
      injectMembers(instance);
    }

    private NoteDetailActivity injectMembers(NoteDetailActivity instance){
      // Preferences and the user database come from local providers. The context comes from
      // parentComponent, and a null there aborts injection after the first two fields are set.
      NoteDetailActivityMembersInjector.injectPreferences(instance,userPreferencesProvider.get());
      NoteDetailActivityMembersInjector.injectUserDatabase(instance,userDatabaseProvider.get());
      NoteDetailActivityMembersInjector.injectContext(instance,Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class NoteDetailActivitySubcomponentBuilder extends NoteDetailActivityModule.Subcomponent.Builder{
    private NoteDetailActivity activity;

    public NoteDetailActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(NoteDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new NoteDetailActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(NoteDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class AiyaSearchActivitySubcomponent implements AiyaSearchActivityModule.Subcomponent{
    private AiyaSearchActivitySubcomponent(AiyaSearchActivitySubcomponentBuilder builder){}

    @Override
    public void inject(AiyaSearchActivity instance) {
      injectMembers(instance);
    }

    private AiyaSearchActivity injectMembers(AiyaSearchActivity instance){
      AiyaSearchActivityInjector.injectStore(instance,userPreferencesProvider.get());
      // Five of the six values here come from parentComponent; only the store comes from
      // userPreferencesProvider. A null from any component method stops injection at that line,
      // and every field after it stays unset.
      AiyaSearchActivityInjector.injectAiyaPreferences(instance,Preconditions.checkNotNull(parentComponent.aiyaPreferences(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectGson(instance,Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectEventBus(instance,Preconditions.checkNotNull(parentComponent.eventBus(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectMoshi(instance,Preconditions.checkNotNull(parentComponent.moshi(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectAiyaController(instance, Preconditions.checkNotNull(parentComponent.aiyaController(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class AiyaSearchActivitySubcomponentBuilder extends  AiyaSearchActivityModule.Subcomponent.Builder{
    private AiyaSearchActivity activity;

    public AiyaSearchActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(AiyaSearchActivity.class.getCanonicalName() + " must be set");
      }
      return new AiyaSearchActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(AiyaSearchActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class AiyaCommentDetailActivitySubcomponentImpl implements AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent{

    private AiyaCommentDetailActivitySubcomponentImpl(AiyaCommentDetailActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(AiyaCommentDetailActivity instance) {
      injectMembers(instance);
    }

    private AiyaCommentDetailActivity injectMembers(AiyaCommentDetailActivity instance){
      // The user database is injected fourth, between two parentComponent values. A null
      // eventBus() therefore leaves it unset.
      AiyaCommentDetailActivityInjector.injectPersistence(instance,userPreferencesProvider.get());
      AiyaCommentDetailActivityInjector.injectGson(instance,Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
      AiyaCommentDetailActivityInjector.injectEventBus(instance,Preconditions.checkNotNull(parentComponent.eventBus(), "Cannot return null from a non-@Nullable component method"));
      AiyaCommentDetailActivityInjector.injectUserDatabase(instance,userDatabaseProvider.get());
      AiyaCommentDetailActivityInjector.injectAiyaPreferences(instance,Preconditions.checkNotNull(parentComponent.aiyaPreferences(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class AiyaCommentDetailActivitySubcomponentBuilder extends AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent.Builder{
    private AiyaCommentDetailActivity activity;

    public AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(AiyaCommentDetailActivity.class.getCanonicalName() + " must be set");
      }
      return new AiyaCommentDetailActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AiyaCommentDetailActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class NewNoteActivitySubcomponent implements NewNoteActivityModule.Subcomponent{
    private NewNoteActivitySubcomponent(NewNoteActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(NewNoteActivity instance) {injectMembers(instance);
    }

    private NewNoteActivity injectMembers(NewNoteActivity instance){
      NewNoteActivityMembersInjector.injectPersistence(instance,userPreferencesProvider.get());
      // A null context() aborts injection before the Aiya manager is set; the persistence field is
      // already assigned by then.
      NewNoteActivityMembersInjector.injectContext(instance,Preconditions.checkNotNull(parentComponent.context(), "Cannot return null from a non-@Nullable component method"));
      NewNoteActivityMembersInjector.injectAiyaManager(instance,Preconditions.checkNotNull(parentComponent.aiyaManager(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class NewNoteActivitySubcomponentBuilder extends NewNoteActivityModule.Subcomponent.Builder{
    private NewNoteActivity activity;

    public NewNoteActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(NewNoteActivity.class.getCanonicalName() + " must be set");
      }
      return new NewNoteActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(NewNoteActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class ImagePickerActivitySubcomponent implements ImagePickerActivityModule.Subcomponent{
    private ImagePickerActivitySubcomponent(ImagePickerActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ImagePickerActivity instance) {
      injectMembers(instance);
    }

    private ImagePickerActivity injectMembers(ImagePickerActivity instance){
      // NoteDetailActivity and AiyaCommentDetailActivity take the user database from
      // userDatabaseProvider. This activity asks parentComponent.userDatabase() directly instead,
      // so the value gets the same null check as the other component methods.
      ImagePickerActivityMembersInjector.injectUserDatabase(instance,Preconditions.checkNotNull(parentComponent.userDatabase(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  private final class ImagePickerActivitySubcomponentBuilder extends ImagePickerActivityModule.Subcomponent.Builder{
    private ImagePickerActivity activity;

    public ImagePickerActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(ImagePickerActivity.class.getCanonicalName() + " must be set");
      }
      return new ImagePickerActivitySubcomponent(this);
    }

    @Override
    public void seedInstance(ImagePickerActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  private final class ChangeTelephoneActivitySubcomponentImpl implements ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent{
    private ChangeTelephoneActivitySubcomponentImpl(ChangeTelephoneBuilder changeTelephoneBuilder) {
    }

    @Override
    public void inject(ChangeTelephoneActivity instance) {
      // Named injectChangeTelephone rather than injectMembers, but it does the same job. The rong
      // chat manager is injected first, so if rongChatManager() returns null the user preferences
      // are never set.
      injectChangeTelephone(instance);
    }

    private ChangeTelephoneActivity injectChangeTelephone(ChangeTelephoneActivity instance){
      ChangeTelephoneActivityMembersInjector.injectRongChatManager(instance,Preconditions.checkNotNull(parentComponent.rongChatManager(), "Cannot return null from a non-@Nullable component method"));
      ChangeTelephoneActivityMembersInjector.injectUserData(instance,userPreferencesProvider.get());
      return instance;
    }
  }
}
