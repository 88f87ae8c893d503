package com.dratevan.dev.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import com.bluelinelabs.conductor.Controller;
import com.dratevan.dev.customerservice.CustomerServiceFragment;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.AccountActivity;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.account.ChangeEmailActivity;
import com.dratevan.dev.ui.account.ChangePasswordActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivity;
import com.dratevan.dev.ui.activity.AlbumFragment;
import com.dratevan.dev.ui.activity.AppealActivity;
import com.dratevan.dev.ui.activity.CalendarActivity;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.activity.CommunityMineBudActivity;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.activity.GameDonateActivity;
import com.dratevan.dev.ui.activity.LNLoveStatusTitleActivity;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.activity.MemoryFavActivity;
import com.dratevan.dev.ui.activity.NewMsgNotifActivity;
import com.dratevan.dev.ui.activity.NotifyActivity;
import com.dratevan.dev.ui.activity.PrivacyProtectionActivity;
import com.dratevan.dev.ui.activity.PwdCodeActivity;
import com.dratevan.dev.ui.activity.QuoteFavoriteActivity;
import com.dratevan.dev.ui.activity.RomanticMachineActivity;
import com.dratevan.dev.ui.activity.ShanDianWanActivity;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.aiya.fans.FansActivity;
import com.dratevan.dev.ui.aiya.fans.FollowActivity;
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity;
import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaCollectedPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivity;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserTreeFragment;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaRecommendedPostsFragment;
import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity;
import com.dratevan.dev.ui.aiya.message.NewFansActivity;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivity;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;
import com.dratevan.dev.ui.check.DiamondPayDialog;
import com.dratevan.dev.ui.check.LNCheckActivity;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.checklist.CheckListCreateController;
import com.dratevan.dev.ui.checklist.CheckListCreateItemController;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.checklist.CheckListItemsController;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.compose.MoreFragment;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingWhereActivity;
import com.dratevan.dev.ui.dating.ILLRecommendActivity;
import com.dratevan.dev.ui.dating.history.DatingDetailActivity;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.favorite.FavoriteListActivity;
import com.dratevan.dev.ui.favorite.LNFavBgSelectActivity;
import com.dratevan.dev.ui.favorite.LNFavCreateActivity;
import com.dratevan.dev.ui.favorite.LNFavListActivity;
import com.dratevan.dev.ui.favorite.LNFavListBrowserActivity;
import com.dratevan.dev.ui.favorite.LNFavRecordPreviewActivity;
import com.dratevan.dev.ui.find.DiscoverFragment;
import com.dratevan.dev.ui.home.NoteDetailActivity;
import com.dratevan.dev.ui.home.OneDayNoteListActivity;
import com.dratevan.dev.ui.home.ShowOffStatsDialog;
import com.dratevan.dev.ui.home.WeFragment;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment2;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.note.NewNoteImageLayout;
import com.dratevan.dev.ui.note.NoteListActivity;
import com.dratevan.dev.ui.note.NoteVoiceFragment;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;
import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;
import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.dratevan.dev.ui.question.activity.QuestionMainFragment;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.setting.BirthdaySettingActivity;
import com.dratevan.dev.ui.setting.CaptureActivity;
import com.dratevan.dev.ui.setting.CustomerActivity;
import com.dratevan.dev.ui.setting.DraftActivity;
import com.dratevan.dev.ui.setting.IndividualActivity;
import com.dratevan.dev.ui.setting.InfoActivity;
import com.dratevan.dev.ui.setting.LoveTimeSettingActivity;
import com.dratevan.dev.ui.setting.SettingActivity;
import com.dratevan.dev.ui.setting.SettingFragment;
import com.dratevan.dev.ui.setting.TickerListActivity;
import com.dratevan.dev.ui.start.login.LNInviteCodeInputDialog;
import com.dratevan.dev.ui.start.login.RestoreHistoryActivity;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment;

import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;

/**
 * Dependency graph implementing MainComponent. It keeps one provider per injectable class and
 * turns them into three separate dispatching injectors: one for activities, one for AndroidX
 * fragments and one for Conductor controllers. To make a new class injectable, it needs both a
 * provider field and a put call in the matching map with its expected size raised by one. Without
 * the put, injecting that class fails at runtime, not at compile time.
 */
public final class AppComponentImpl implements com.dratevan.dev.di.MainComponent {
    /**
     * Each field below holds the provider of the injector factory for exactly one activity class,
     * and is used only as a value in activityProviders. The nested type names differ between
     * modules: some are Subcomponent.Builder, some Builder.Factory, some a named builder type.
     * This is why they cannot share one declared type and are cast when put in the map.
     */
    private Provider<AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent.Builder> aiyaCommentDetailActivityProvider;
    private Provider<AiyaSearchActivityModule.Builder.Factory> aiyaSearchActivityProvider;
    private Provider<NoteDetailActivityModule.Subcomponent.Builder> noteDetailActivityProvider;
    private Provider<ILLRecommendActivityModule.Subcomponent.Builder> ilRecommendActivityProvider;
    private Provider<CommunityMsgActivityModule.CommunityMsgActivitySubcomponent.Builder> communityMsgActivityProvider;
    private Provider<DatingActivityModule.DatingActivitySubcomponent.Builder> datingActivityProvider;
    private Provider<QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent.QuoteFavoriteActivitySubcomponentBuilder> quoteFavoriteActivityProvider;
    private Provider<GameDonateActivityModule.GameDonateActivitySubcomponent.Builder> gameDonateActivityProvider;
    private Provider<MarkerActivityModule.Subcomponent.Builder> markerActivityProvider;
    private Provider<MemoryFavActivityModule.Subcomponent.Builder> memoryFavActivityProvider;
    private Provider<DraftActivityModule.DraftActivitySubcomponent.Builder> draftActivityProvider;
    private Provider<CaptureActivityModule.CaptureActivitySubcomponent.Builder> captureActivityProvider;
    private Provider<CalendarActivityModule.CalendarActivitySubcomponent.Builder> calendarActivityProvider;
    private Provider<DatingWhereActivityModule.DatingWhereActivitySubcomponent.Builder> datingWhereActivityProvider;
    private Provider<AiyaOtherProfileActivityModule.Builder.Factory> aiyaOtherProfileActivityProvider;
    private Provider<DatingDetailActivityModule.DatingDetailActivitySubcomponent.Builder> datingDetailActivityProvider;
    private Provider<DatingHistoryActivityModule.DatingHistoryActivitySubcomponent.Builder> datingHistoryActivityProvider;
    private Provider<OneDayNoteListActivityModule.Subcomponent.Builder> oneDayNoteListActivityProvider;
    private Provider<FavDetailActivityModule.FavDetailActivitySubcomponent.Builder> favDetailActivityProvider;
    private Provider<NewMsgNotifActivityModule.Subcomponent.Builder> newMsgNotifActivityProvider;
    private Provider<WebViewActivityInjectorModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder> webViewActivityProvider;
    private Provider<NoteListActivityModule.Subcomponent.Builder> noteListActivityProvider;
    private Provider<AiyaPostActivityModule.Builder.Factory> aiyaPostActivityProvider;
    private Provider<DatingEditActivityModule.DatingEditActivitySubcomponent.Builder> datingEditActivityProvider;
    private Provider<CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent.Builder> communityMineBudActivityProvider;
    private Provider<CheckListActivityModule.CheckListActivitySubcomponent.Builder> checkListActivityProvider;
    private Provider<RomanticMachineActivityInjectorModule.RomanticMachineActivitySubcomponent.RomanticMachineActivitySubcomponentBuilder> romanticMachineActivityProvider;
    private Provider<CustomerActivityModule.CustomerActivitySubcomponent.Builder> customerActivityProvider;
    private Provider<FavoriteListActivityModule.FavoriteListActivitySubcomponent.Builder> favoriteListActivityProvider;
    private Provider<LNCheckActivityModule.LNCheckActivitySubcomponent.Builder> lnCheckActivityProvider;
    private Provider<MyAnswersActivityModule.Subcomponent.Builder> lnMyAnswersActivityProvider;
    private Provider<MyQuestionsActivityModule.Subcomponent.Builder> lnMyQuestionsActivityProvider;
    private Provider<LNQuestionDetailActivityInjectorModule.LNQuestionDetailActivitySubcomponent.LNQuestionDetailActivitySubcomponentBuilder> lnQuestionDetailActivityProvider;
    private Provider<LNSubmitQuestionActivityInjectorModule.LNSubmitQuestionActivitySubcomponent.LNSubmitQuestionActivitySubcomponentBuilder> lnSubmitQuestionActivityProvider;
    private Provider<LNSubmitAnswerActivityInjectorModule.LNSubmitAnswerActivitySubcomponent.LNSubmitAnswerActivitySubcomponentBuilder> lnSubmitAnswerActivityProvider;
    private Provider<LNQuestionNotifyMsgActivityInjectorModule.LNQuestionNotifyMsgActivitySubcomponent.LNQuestionNotifyMsgActivitySubcomponentBuilder> lnQuestionNotifyMsgActivityProvider;
    private Provider<LoveTimeSettingActivityModule.Subcomponent.Builder> loveTimeSettingActivityProvider;
    private Provider<BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent.Builder> birthdaySettingActivityProvider;
    private Provider<FavBgSelectActivityModule.Subcomponent.Builder> lnFavBgSelectActivityProvider;
    private Provider<FavListActivityModule.Subcomponent.Builder> lnFavListActivityProvider;
    private Provider<FavRecordPreviewActivityModule.Subcomponent.Builder> lnFavRecordPreviewActivityProvider;
    private Provider<TickerListActivityModule.TickerListActivitySubcomponent.Builder> tickerListActivityProvider;
    private Provider<FavCreateActivityModule.Subcomponent.Builder> lnFavCreateActivityProvider;
    private Provider<FavListBrowserActivityModule.Subcomponent.Builder> lnFavListBrowserActivityProvider;
    private Provider<ShanDianWanActivityModule.ShanDianWanActivitySubcomponent.Builder> shanDianWanActivityProvider;
    private Provider<LoveStatusTitleActivityModule.Subcomponent.Builder> lnLoveStatusTitleActivityProvider;
    private Provider<RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent.Builder> restoreHistoryActivityProvider;
    private Provider<SettingActivityInjectorModule.SettingActivitySubcomponent.SettingActivitySubcomponentBuilder> settingActivityProvider;
    /**
     * Not a map entry. Unlike the surrounding fields, it is not declared as a Provider of an
     * injector builder.
     */
    private ApiServiceProvider singletonProvider;
    private Provider<AiyaUserProfileActivityModule.Builder.Factory> aiyaUserProfileActivityProvider;
    private Provider<TopicDetailsActivityInjectorModule.TopicDetailsActivitySubcomponent.TopicDetailsActivitySubcomponentBuilder> topicDetailsActivityProvider;
    private Provider<PrivacyProtectionActivityInjectorModule.PrivacyProtectionActivitySubcomponent.PrivacyProtectionActivitySubcomponentBuilder> privacyProtectionActivityProvider;
    private Provider<FollowActivityModule.FollowActivitySubcomponent.Builder> followActivityProvider;
    private Provider<FansActivityModule.FansActivitySubcomponent.Builder> fansActivityProvider;
    private Provider<NewFansActivityModule.Subcomponent.Builder> newFansActivityProvider;
    private Provider<NewLikersOrCollectersActivityModule.Subcomponent.Builder> newLikersOrCollectersActivityProvider;
    private Provider<AccountActivityModule.Builder.Factory> accountActivityProvider;
    private Provider<AccountActivateActivityModule.Builder.Factory> accountActivateActivityProvider;

    // Maps each activity class to the provider of its injector factory.
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityProviders() {
        // The number passed to newMapBuilder only presizes the backing map and must be kept equal
        // to the number of put calls below, 72 here. A wrong count still builds a correct map,
        // just with a different initial capacity. Each value is cast to the raw Provider because
        // Java generics are invariant: a Provider of a subcomponent Builder or Factory is not
        // assignable to Provider<AndroidInjector.Factory<? extends Activity>>, even though the
        // builder is such a factory. The cast also removes the compiler's check that a provider
        // belongs to the class it is keyed by. If a provider is paired with the wrong activity,
        // the code still compiles and only fails with a ClassCastException when that activity is
        // injected. The key side is still checked: each key must be a Class of some Activity
        // subclass. Entries keep insertion order, and a second put for the same class replaces the
        // first without an error.
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(72)
                .put(SettingActivity.class, (Provider) settingActivityProvider)
                .put(AiyaUserProfileActivity.class, (Provider) aiyaUserProfileActivityProvider)
                .put(TopicDetailsActivity.class, (Provider) topicDetailsActivityProvider)
                .put(PrivacyProtectionActivity.class, (Provider) privacyProtectionActivityProvider)
                .put(FollowActivity.class, (Provider) followActivityProvider)
                .put(FansActivity.class, (Provider) fansActivityProvider)
                .put(NewFansActivity.class, (Provider) newFansActivityProvider)
                .put(NewLikersOrCollectersActivity.class, (Provider) newLikersOrCollectersActivityProvider)
                .put(AccountActivity.class, (Provider) accountActivityProvider)
                .put(AccountActivateActivity.class, (Provider) accountActivateActivityProvider)
                .put(ChangeEmailActivity.class, (Provider) changeEmailActivityProvider)
                .put(ThirdPlatformInfoPerfect.class, (Provider) thirdPlatformInfoPerfectProvider)
                .put(CommunityCreateActivity.class, (Provider) communityCreateActivityProvider)
                .put(NotifyActivity.class, (Provider) notifyActivityProvider)
                .put(PwdCodeActivity.class, (Provider) pwdCodeActivityProvider)
                .put(IndividualActivity.class, (Provider) individualActivityProvider)
                .put(MainActivity.class, (Provider) mainActivityProvider)
                .put(AppealActivity.class, (Provider) appealActivityProvider)
                .put(BindTelephoneActivity.class, (Provider) bindTelephoneActivityProvider)
                .put(RongChatActivity.class, (Provider) rongChatActivityProvider)
                .put(InfoActivity.class, (Provider) infoActivityProvider)
                .put(ChangePasswordActivity.class, (Provider) changePasswordActivityProvider)
                .put(ChangeTelephoneActivity.class, (Provider) changeTelephoneActivityProvider)
                .put(ImagePickerActivity.class, (Provider) imagePickerActivityProvider)
                .put(NewNoteActivity.class, (Provider) newNoteActivityProvider)
                .put(AiyaCommentDetailActivity.class, (Provider) aiyaCommentDetailActivityProvider)
                .put(AiyaSearchActivity.class, (Provider) aiyaSearchActivityProvider)
                .put(NoteDetailActivity.class, (Provider) noteDetailActivityProvider)
                .put(ILLRecommendActivity.class, (Provider) ilRecommendActivityProvider)
                .put(CommunityMsgActivity.class, (Provider) communityMsgActivityProvider)
                .put(DatingActivity.class, (Provider) datingActivityProvider)
                .put(QuoteFavoriteActivity.class, (Provider) quoteFavoriteActivityProvider)
                .put(GameDonateActivity.class, (Provider) gameDonateActivityProvider)
                .put(MarkerActivity.class, (Provider) markerActivityProvider)
                .put(MemoryFavActivity.class, (Provider) memoryFavActivityProvider)
                .put(DraftActivity.class, (Provider) draftActivityProvider)
                .put(CaptureActivity.class, (Provider) captureActivityProvider)
                .put(CalendarActivity.class, (Provider) calendarActivityProvider)
                .put(DatingWhereActivity.class, (Provider) datingWhereActivityProvider)
                .put(AiyaOtherProfileActivity.class, (Provider) aiyaOtherProfileActivityProvider)
                .put(DatingDetailActivity.class, (Provider) datingDetailActivityProvider)
                .put(DatingHistoryActivity.class, (Provider) datingHistoryActivityProvider)
                .put(OneDayNoteListActivity.class, (Provider) oneDayNoteListActivityProvider)
                .put(FavDetailActivity.class, (Provider) favDetailActivityProvider)
                .put(NewMsgNotifActivity.class, (Provider) newMsgNotifActivityProvider)
                .put(WebViewActivity.class, (Provider) webViewActivityProvider)
                .put(NoteListActivity.class, (Provider) noteListActivityProvider)
                .put(AiyaPostActivity.class, (Provider) aiyaPostActivityProvider)
                .put(DatingEditActivity.class, (Provider) datingEditActivityProvider)
                .put(CommunityMineBudActivity.class, (Provider) communityMineBudActivityProvider)
                .put(CheckListActivity.class, (Provider) checkListActivityProvider)
                .put(RomanticMachineActivity.class, (Provider) romanticMachineActivityProvider)
                .put(CustomerActivity.class, (Provider) customerActivityProvider)
                .put(FavoriteListActivity.class, (Provider) favoriteListActivityProvider)
                .put(LNCheckActivity.class, (Provider) lnCheckActivityProvider)
                .put(LNMyAnswersActivity.class, (Provider) lnMyAnswersActivityProvider)
                .put(LNMyQuestionsActivity.class, (Provider) lnMyQuestionsActivityProvider)
                .put(LNQuestionDetailActivity.class, (Provider) lnQuestionDetailActivityProvider)
                .put(LNSubmitQuestionActivity.class, (Provider) lnSubmitQuestionActivityProvider)
                .put(LNSubmitAnswerActivity.class, (Provider) lnSubmitAnswerActivityProvider)
                .put(LNQuestionNotifyMsgActivity.class, (Provider) lnQuestionNotifyMsgActivityProvider)
                .put(LoveTimeSettingActivity.class, (Provider) loveTimeSettingActivityProvider)
                .put(BirthdaySettingActivity.class, (Provider) birthdaySettingActivityProvider)
                .put(LNFavBgSelectActivity.class, (Provider) lnFavBgSelectActivityProvider)
                .put(LNFavListActivity.class, (Provider) lnFavListActivityProvider)
                .put(LNFavRecordPreviewActivity.class, (Provider) lnFavRecordPreviewActivityProvider)
                .put(TickerListActivity.class, (Provider) tickerListActivityProvider)
                .put(LNFavCreateActivity.class, (Provider) lnFavCreateActivityProvider)
                .put(LNFavListBrowserActivity.class, (Provider) lnFavListBrowserActivityProvider)
                .put(ShanDianWanActivity.class, (Provider) shanDianWanActivityProvider)
                .put(LNLoveStatusTitleActivity.class, (Provider) lnLoveStatusTitleActivityProvider)
                .put(RestoreHistoryActivity.class, (Provider) restoreHistoryActivityProvider)
                .build();
    }

    /**
     * The dispatcher looks up the runtime class of the instance being injected. An activity whose
     * exact class has no entry above is rejected with an IllegalArgumentException, even if it
     * extends a class that does have one. Each call builds a fresh map and a fresh injector. The
     * providers in it are only asked for a factory when an instance of their class is actually
     * injected, so building the map creates no subcomponents.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityProviders());
    }

    // Maps each fragment class to the provider of its injector factory.
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentProviders() {
        // Keys are bounded by androidx.fragment.app.Fragment, so every class listed here must
        // extend it, including the dialog-named classes and NewNoteImageLayout. A class extending
        // the framework android.app.Fragment would not compile as a key here. The expected size of
        // 23 equals the number of put calls, and the raw Provider casts have the same reason and
        // the same unchecked pairing as in the activity map.
        return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(23)
                .put(ShowOffStatsDialog.class, (Provider) showOffStatsDialogProvider)
                .put(AiyaNewestPostsFragment.class, (Provider) aiyaNewestPostsFragmentProvider)
                .put(AiyaUserTreeFragment.class, (Provider) aiyaUserTreeFragmentProvider)
                .put(AiyaCollectedPostFragment.class, (Provider) aiyaCollectedPostFragmentProvider)
                .put(AiyaAdmiredPostFragment.class, (Provider) aiyaAdmiredPostFragmentProvider)
                .put(WeFragment.class, (Provider) weFragmentProvider)
                .put(SettingFragment.class, (Provider) settingFragmentProvider)
                .put(DiscoverFragment.class, (Provider) discoverFragmentProvider)
                .put(NoteVoiceFragment.class, (Provider) noteVoiceFragmentProvider)
                .put(NewNoteImageLayout.class, (Provider) newNoteImageLayoutProvider)
                .put(AiyaRecommendedPostsFragment.class, (Provider) aiyaRecommendedPostsFragmentProvider)
                .put(AiyaFollowedPostsFragment.class, (Provider) aiyaFollowedPostsFragmentProvider)
                .put(QuestionMainFragment.class, (Provider) questionMainFragmentProvider)
                .put(MoreFragment.class, (Provider) moreFragmentProvider)
                .put(ImagePickerFragment2.class, (Provider) imagePickerFragment2Provider)
                .put(AlbumFragment.class, (Provider) albumFragmentProvider)
                .put(CaldroidFragment.class, (Provider) caldroidFragmentProvider)
                .put(FacePanelFragment.class, (Provider) facePanelFragmentProvider)
                .put(AiyaMainFragment.class, (Provider) aiyaMainFragmentProvider)
                .put(DiamondPayDialog.class, (Provider) diamondPayDialogProvider)
                .put(CustomerServiceFragment.class, (Provider) customerServiceFragmentProvider)
                .put(LNAnswerListFragment.class, (Provider) lnAnswerListFragmentProvider)
                .put(LNInviteCodeInputDialog.class, (Provider) lnInviteCodeInputDialogProvider)
                .build();
    }

    /**
     * Same lookup rule as for activities: only the exact runtime class of the fragment is matched.
     * A subclass of a listed fragment needs its own entry.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentProviders());
    }

    // Maps each Conductor controller class to the provider of its injector factory.
    private Map<Class<? extends Controller>, Provider<AndroidInjector.Factory<? extends Controller>>> conductorProviders() {
        // Conductor controllers are not Activities or Fragments, so they get their own map and
        // their own dispatcher. A controller could not be keyed in either of the other two maps
        // because of their class bounds. The size of 4 matches the four put calls.
        return MapBuilder.<Class<? extends Controller>, Provider<AndroidInjector.Factory<? extends Controller>>>newMapBuilder(4)
                .put(CheckListCreateController.class, (Provider) checkListCreateControllerProvider)
                .put(CheckListItemsController.class, (Provider) checkListItemsControllerProvider)
                .put(CheckListCreateItemController.class, (Provider) checkListCreateItemControllerProvider)
                .put(CheckListItemGroupController.class, (Provider) checkListItemGroupControllerProvider)
                .build();
    }

    /**
     * Same lookup rule as the other two dispatchers, applied to Controller instances keyed by
     * their exact class.
     */
    private DispatchingAndroidInjector<Controller> conductorInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(conductorProviders());
    }
}
