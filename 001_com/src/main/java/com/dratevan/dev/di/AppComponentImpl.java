/*
 * Wires Android activities, fragments and Conductor controllers to their dependencies in the
 * Dagger style. AppComponentBuilder collects a MainModule and the parent AppBaseComponent, and the
 * constructor stores the parent and runs initialize. initialize creates memoized providers for
 * user preferences, the two databases, the Aiya DAOs and the three RongCloud helpers, then one
 * provider per screen that returns a fresh subcomponent builder. Injecting the application builds
 * three class-keyed maps from those providers and hands them to dispatching injectors, whose
 * per-screen injectors write members from the local providers or from the parent. initialize must
 * finish before any map is built, because the maps copy the provider fields at that moment.
 */
package com.dratevan.dev.di;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import com.bluelinelabs.conductor.Controller;
import com.dratevan.dev.AppData;
import com.dratevan.dev.AppData_MembersInjector;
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
import com.dratevan.dev.tool.DownloadManager;
import com.dratevan.dev.ui.account.AccountActivateActivity;
import com.dratevan.dev.ui.account.AccountActivateMembersInjector;
import com.dratevan.dev.ui.account.AccountActivity;
import com.dratevan.dev.ui.account.AccountActivityMembersInjector;
import com.dratevan.dev.ui.account.BindTelephoneActivity;
import com.dratevan.dev.ui.account.BindTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.account.ChangeEmailActivity;
import com.dratevan.dev.ui.account.ChangeEmailActivityMembersInjector;
import com.dratevan.dev.ui.account.ChangePasswordActivity;
import com.dratevan.dev.ui.account.ChangePasswordActivity_MembersInjector;
import com.dratevan.dev.ui.account.ChangeTelephoneActivity;
import com.dratevan.dev.ui.account.ChangeTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.activity.AlbumFragment;
import com.dratevan.dev.ui.activity.AlbumFragmentMembersInjector;
import com.dratevan.dev.ui.activity.AppRecommActivity;
import com.dratevan.dev.ui.activity.AppRecommActivity_MembersInjector;
import com.dratevan.dev.ui.activity.AppealActivity;
import com.dratevan.dev.ui.activity.AppealActivity_MembersInjector;
import com.dratevan.dev.ui.activity.BoardIntroActivity;
import com.dratevan.dev.ui.activity.BoardIntroActivity_MembersInjector;
import com.dratevan.dev.ui.activity.CalendarActivity;
import com.dratevan.dev.ui.activity.CalendarActivityMembersInjector;
import com.dratevan.dev.ui.activity.CommunityCreateActivity;
import com.dratevan.dev.ui.activity.CommunityCreateActivityMembersInjector;
import com.dratevan.dev.ui.activity.CommunityMineBudActivity;
import com.dratevan.dev.ui.activity.CommunityMineBudActivityMembersInjector;
import com.dratevan.dev.ui.activity.FavDetailActivity;
import com.dratevan.dev.ui.activity.FavDetailActivityMembersInjector;
import com.dratevan.dev.ui.activity.GameDonateActivity;
import com.dratevan.dev.ui.activity.GameDonateActivityMembersInjector;
import com.dratevan.dev.ui.activity.LNLoveStatusTitleActivity;
import com.dratevan.dev.ui.activity.LeaderboardActivity;
import com.dratevan.dev.ui.activity.LeaderboardActivity_MembersInjector;
import com.dratevan.dev.ui.activity.MarkerActivity;
import com.dratevan.dev.ui.activity.MarkerActivityMembersInjector;
import com.dratevan.dev.ui.activity.MemoryFavActivity;
import com.dratevan.dev.ui.activity.MemoryFavActivityMembersInjector;
import com.dratevan.dev.ui.activity.MyPointsActivity;
import com.dratevan.dev.ui.activity.MyPointsActivity_MembersInjector;
import com.dratevan.dev.ui.activity.NewMsgNotifActivity;
import com.dratevan.dev.ui.activity.NewMsgNotifActivityMembersInjector;
import com.dratevan.dev.ui.activity.NotifyActivity;
import com.dratevan.dev.ui.activity.NotifyActivityMembersInjector;
import com.dratevan.dev.ui.activity.PhotoFragment;
import com.dratevan.dev.ui.activity.PhotoFragment_MembersInjector;
import com.dratevan.dev.ui.activity.PostInputPanel;
import com.dratevan.dev.ui.activity.PostInputPanelMembersInjector;
import com.dratevan.dev.ui.activity.PrivacyProtectionActivity;
import com.dratevan.dev.ui.activity.PrivacyProtectionActivityMembersInjector;
import com.dratevan.dev.ui.activity.PwdCodeActivity;
import com.dratevan.dev.ui.activity.PwdCodeActivityMembersInjector;
import com.dratevan.dev.ui.activity.QuoteFavoriteActivity;
import com.dratevan.dev.ui.activity.QuoteFavoriteActivityMembersInjector;
import com.dratevan.dev.ui.activity.RichTextInputBox;
import com.dratevan.dev.ui.activity.RichTextInputBox_MembersInjector;
import com.dratevan.dev.ui.activity.RomanticMachineActivity;
import com.dratevan.dev.ui.activity.RomanticMachineActivityMembersInjector;
import com.dratevan.dev.ui.activity.ShanDianWanActivity;
import com.dratevan.dev.ui.activity.ShanDianWanActivityMembersInjector;
import com.dratevan.dev.ui.activity.ShopFragment;
import com.dratevan.dev.ui.activity.ShopFragment_MembersInjector;
import com.dratevan.dev.ui.activity.ShowOffLoveActivity;
import com.dratevan.dev.ui.activity.ShowOffLoveActivity_MembersInjector;
import com.dratevan.dev.ui.activity.ThemeActivity;
import com.dratevan.dev.ui.activity.ThemeActivity_MembersInjector;
import com.dratevan.dev.ui.activity.WebViewActivity;
import com.dratevan.dev.ui.activity.WebViewActivityMembersInjector;
import com.dratevan.dev.ui.aiya.AiyaRepository;
import com.dratevan.dev.ui.aiya.CurrentAiyaUser;
import com.dratevan.dev.ui.aiya.block.CommunityBlockFragment;
import com.dratevan.dev.ui.aiya.block.CommunityBlockFragment_MembersInjector;
import com.dratevan.dev.ui.aiya.block.CommunityBoardActivity;
import com.dratevan.dev.ui.aiya.block.CommunityBoardActivity_MembersInjector;
import com.dratevan.dev.ui.aiya.fans.FansActivity;
import com.dratevan.dev.ui.aiya.fans.FansActivityMembersInjector;
import com.dratevan.dev.ui.aiya.fans.FollowActivity;
import com.dratevan.dev.ui.aiya.fans.FollowActivityMembersInjector;
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity;
import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaCollectedPostFragment;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivity;
import com.dratevan.dev.ui.aiya.info.user.AiyaUserTreeFragment;
import com.dratevan.dev.ui.aiya.main.AddTopicActivity;
import com.dratevan.dev.ui.aiya.main.AddTopicActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaDataMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaFragmentMembersInjector;
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;
import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaRecommendedPostsFragment;
import com.dratevan.dev.ui.aiya.main.AiyaServiceMembersInjector;
import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivity;
import com.dratevan.dev.ui.aiya.main.MoreRecommendedTopicsActivityMembersInjector;
import com.dratevan.dev.ui.aiya.main.TopicDetailsActivity;
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity;
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivityInjector;
import com.dratevan.dev.ui.aiya.message.NewFansActivity;
import com.dratevan.dev.ui.aiya.message.NewFansActivityInjector;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivity;
import com.dratevan.dev.ui.aiya.message.NewLikersOrCollectersActivityInjector;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity;
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivityInjector;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity_MembersInjector;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivityInjector;
import com.dratevan.dev.ui.check.DiamondPayDialog;
import com.dratevan.dev.ui.check.DiamondPayDialogMembersInjector;
import com.dratevan.dev.ui.check.LNCheckActivity;
import com.dratevan.dev.ui.check.LNCheckActivity_MembersInjector;
import com.dratevan.dev.ui.checklist.CheckListActivity;
import com.dratevan.dev.ui.checklist.CheckListActivity_MembersInjector;
import com.dratevan.dev.ui.checklist.CheckListCreateController;
import com.dratevan.dev.ui.checklist.CheckListCreateItemController;
import com.dratevan.dev.ui.checklist.CheckListItemGroupController;
import com.dratevan.dev.ui.checklist.CheckListItemsController;
import com.dratevan.dev.ui.checklist.CheckListRepository;
import com.dratevan.dev.ui.compose.FacePanelFragment;
import com.dratevan.dev.ui.compose.FacePanelFragment_MembersInjector;
import com.dratevan.dev.ui.compose.MoreFragment;
import com.dratevan.dev.ui.compose.MoreFragment_MembersInjector;
import com.dratevan.dev.ui.dating.DatingActivity;
import com.dratevan.dev.ui.dating.DatingActivityMembersInjector;
import com.dratevan.dev.ui.dating.DatingWhereActivity;
import com.dratevan.dev.ui.dating.DatingWhereActivity_MembersInjector;
import com.dratevan.dev.ui.dating.ILLRecommendActivity;
import com.dratevan.dev.ui.dating.ILLRecommendActivity_MembersInjector;
import com.dratevan.dev.ui.dating.history.DatingDetailActivity;
import com.dratevan.dev.ui.dating.history.DatingDetailActivityMembersInjector;
import com.dratevan.dev.ui.dating.history.DatingEditActivity;
import com.dratevan.dev.ui.dating.history.DatingEditActivity_MembersInjector;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity;
import com.dratevan.dev.ui.dating.history.DatingHistoryActivityMembersInjector;
import com.dratevan.dev.ui.favorite.FavoriteListActivity;
import com.dratevan.dev.ui.favorite.FavoriteListActivityMembersInjector;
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
import com.dratevan.dev.ui.find.DiscoverFragment;
import com.dratevan.dev.ui.find.DiscoverFragmentMembersInjector;
import com.dratevan.dev.ui.fragment.FindGoodsFragment;
import com.dratevan.dev.ui.fragment.FindGoodsFragment_MembersInjector;
import com.dratevan.dev.ui.fragment.MemoryFavFragment;
import com.dratevan.dev.ui.fragment.MemoryFavFragment_MembersInjector;
import com.dratevan.dev.ui.fragment.MoreLayout;
import com.dratevan.dev.ui.fragment.MoreLayout_MembersInjector;
import com.dratevan.dev.ui.home.HomeFragmentMembersInjector;
import com.dratevan.dev.ui.home.NoteDetailActivity;
import com.dratevan.dev.ui.home.NoteDetailActivityMembersInjector;
import com.dratevan.dev.ui.home.OneDayNoteListActivity;
import com.dratevan.dev.ui.home.OneDayNoteListActivityMembersInjector;
import com.dratevan.dev.ui.home.ShowOffStatsDialogFragment;
import com.dratevan.dev.ui.home.WeFragment;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;
import com.dratevan.dev.ui.imagepicker.ImagePickerActivityMembersInjector;
import com.dratevan.dev.ui.imagepicker.LovenoteAlbumFragment;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.mainpage.MainActivity_MembersInjector;
import com.dratevan.dev.ui.note.NewNoteActivity;
import com.dratevan.dev.ui.note.NewNoteActivityMembersInjector;
import com.dratevan.dev.ui.note.NewNoteImageLayout;
import com.dratevan.dev.ui.note.NewNoteImageLayout_MembersInjector;
import com.dratevan.dev.ui.note.NoteFragmentInjector;
import com.dratevan.dev.ui.note.NoteListActivity;
import com.dratevan.dev.ui.note.NoteVoiceFragment;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity;
import com.dratevan.dev.ui.question.LNQuestionNotifyMsgActivity_MembersInjector;
import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;
import com.dratevan.dev.ui.question.activity.LNMyAnswersActivity;
import com.dratevan.dev.ui.question.activity.LNMyQuestionsActivity;
import com.dratevan.dev.ui.question.activity.LNQuestionDetailActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitAnswerActivity;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.dratevan.dev.ui.question.activity.QuestionMainFragment;
import com.dratevan.dev.ui.rongchat.ChatPresenter;
import com.dratevan.dev.ui.rongchat.RongChatActivity;
import com.dratevan.dev.ui.rongchat.RongChatMembersInjector;
import com.dratevan.dev.ui.setting.BirthdaySettingActivity;
import com.dratevan.dev.ui.setting.BirthdaySettingActivityInjector;
import com.dratevan.dev.ui.setting.CaptureActivity;
import com.dratevan.dev.ui.setting.CaptureActivityInjector;
import com.dratevan.dev.ui.setting.CustomerActivity;
import com.dratevan.dev.ui.setting.CustomerActivityInjector;
import com.dratevan.dev.ui.setting.CustomerServiceActivity;
import com.dratevan.dev.ui.setting.DraftActivity;
import com.dratevan.dev.ui.setting.DraftActivityInjector;
import com.dratevan.dev.ui.setting.IndividualActivity;
import com.dratevan.dev.ui.setting.IndividualActivityInjector;
import com.dratevan.dev.ui.setting.InfoActivity;
import com.dratevan.dev.ui.setting.InfoActivityInjector;
import com.dratevan.dev.ui.setting.LoveTimeSettingActivity;
import com.dratevan.dev.ui.setting.LoveTimeSettingActivityInjector;
import com.dratevan.dev.ui.setting.SettingActivity;
import com.dratevan.dev.ui.setting.SettingActivityInjector;
import com.dratevan.dev.ui.setting.SettingFragment;
import com.dratevan.dev.ui.setting.SettingScreenInjector;
import com.dratevan.dev.ui.setting.TickerListActivity;
import com.dratevan.dev.ui.setting.TickerListActivityInjector;
import com.dratevan.dev.ui.start.login.LNInviteCodeInputDialog;
import com.dratevan.dev.ui.start.login.LNInviteCodeInputDialogInjector;
import com.dratevan.dev.ui.start.login.RestoreHistoryActivity;
import com.dratevan.dev.ui.start.login.RestoreHistoryActivityMembersInjector;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity;
import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivityMembersInjector;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect;
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect_MembersInjector;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment;
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment_MembersInjector;
import com.dratevan.dev.util.database.AiyaBroadcastDao;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessageDao;
import com.dratevan.dev.util.database.AiyaNoticeDao;
import com.dratevan.dev.util.database.UserDatabase;
import com.google.gson.Gson;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.moshi.Moshi;

import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

/**
 * Implements MainComponent over the parent AppBaseComponent. API services, Gson, Moshi, context,
 * app and Aiya preferences, the current Aiya user and the Aiya repository are asked of the parent
 * on each request. User preferences, databases, DAOs and RongCloud helpers are created here once
 * per component instance through DoubleCheck. The inner builder and injector classes are
 * non-static, so they read the outer provider fields and parentComponent directly instead of being
 * handed them.
 */
public final class AppComponentImpl implements com.dratevan.dev.di.MainComponent {
    /**
     * initialize assigns each screen provider below a lambda that returns a new, unseeded builder
     * on every get, so the seed from one injection never carries into the next. The activity and
     * fragment maps copy these fields when they are built. A field that is still null at that
     * moment is stored as null, and the failure only shows when that screen is dispatched.
     */
    private Provider<AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent.Builder> aiyaCommentDetailActivityProvider;
    private Provider<AiyaSearchActivityModule.Builder.Factory> aiyaSearchActivityProvider;
    private Provider<NoteDetailActivityModule.Subcomponent.Builder> noteDetailActivityProvider;
    private Provider<ILLRecommendActivityModule.Subcomponent.Builder> ilRecommendActivityProvider;
    private Provider<CommunityMsgActivityModule.CommunityMsgActivitySubcomponent.Builder> communityMsgActivityProvider;
    private Provider<DatingActivityModule.DatingActivitySubcomponent.Builder> datingActivityProvider;
    private Provider<QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent.Builder> quoteFavoriteActivityProvider;
    private Provider<GameDonateActivityModule.Subcomponent.Builder> gameDonateActivityProvider;
    private Provider<MarkerActivityModule.Subcomponent.Builder> markerActivityProvider;
    private Provider<MemoryFavActivityModule.Subcomponent.Builder> memoryFavActivityProvider;
    private Provider<DraftActivityModule.DraftActivitySubcomponent.Builder> draftActivityProvider;
    private Provider<CaptureActivityModule.CaptureActivitySubcomponent.Builder> captureActivityProvider;
    private Provider<CalendarActivityModule.CalendarActivitySubcomponent.Builder> calendarActivityProvider;
    private Provider<DatingWhereActivityModule.DatingWhereActivitySubcomponent.Builder> datingWhereActivityProvider;
    private Provider<AiyaOtherProfileActivityModule.Builder.Factory> aiyaOtherProfileActivityProvider;
    private Provider<DatingDetailActivityModule.DatingDetailActivitySubcomponent.Builder> datingDetailActivityProvider;
    private Provider<DatingHistoryActivityModule.DatingHistoryActivitySubcomponent.Builder> datingHistoryActivityProvider;
    private Provider<OneDayNoteListActivityModule.OneDayNoteListActivitySubcomponent.Builder> oneDayNoteListActivityProvider;
    private Provider<FavDetailActivityModule.FavDetailActivitySubcomponent.Builder> favDetailActivityProvider;
    private Provider<NewMsgNotifActivityModule.NewMsgNotifActivitySubcomponent.Builder> newMsgNotifActivityProvider;
    private Provider<WebViewActivityModule.WebViewActivitySubcomponent.Builder> webViewActivityProvider;
    private Provider<NoteListActivityModule.NoteListActivitySubcomponent.Builder> noteListActivityProvider;
    private Provider<AiyaPostActivityModule.Builder.Factory> aiyaPostActivityProvider;
    private Provider<DatingEditActivityModule.DatingEditActivitySubcomponent.Builder> datingEditActivityProvider;
    private Provider<CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent.Builder> communityMineBudActivityProvider;
    private Provider<CheckListActivityModule.CheckListActivitySubcomponent.Builder> checkListActivityProvider;
    private Provider<RomanticMachineActivityModule.RomanticMachineActivitySubcomponent.Builder> romanticMachineActivityProvider;
    private Provider<CustomerActivityModule.CustomerActivitySubcomponent.Builder> customerActivityProvider;
    private Provider<FavoriteListActivityModule.FavoriteListActivitySubcomponent.Builder> favoriteListActivityProvider;
    private Provider<LNCheckActivityModule.LNCheckActivitySubcomponent.Builder> lnCheckActivityProvider;
    private Provider<LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent.Builder> lnMyAnswersActivityProvider;
    private Provider<LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent.Builder> lnMyQuestionsActivityProvider;
    private Provider<LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent.Builder> lnQuestionDetailActivityProvider;
    private Provider<LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent.Builder> lnSubmitQuestionActivityProvider;
    private Provider<LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent.Builder> lnSubmitAnswerActivityProvider;
    private Provider<LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent.Builder> lnQuestionNotifyMsgActivityProvider;
    private Provider<LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent.Builder> loveTimeSettingActivityProvider;
    private Provider<BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent.Builder> birthdaySettingActivityProvider;
    private Provider<FavBgSelectActivityModule.Subcomponent.Builder> lnFavBgSelectActivityProvider;
    private Provider<FavListActivityModule.Subcomponent.Builder> lnFavListActivityProvider;
    private Provider<FavRecordPreviewActivityModule.Subcomponent.Builder> lnFavRecordPreviewActivityProvider;
    private Provider<TickerListActivityModule.TickerListActivitySubcomponent.Builder> tickerListActivityProvider;
    private Provider<FavCreateActivityModule.Builder.Factory> lnFavCreateActivityProvider;
    private Provider<FavListBrowserActivityModule.Subcomponent.Builder> lnFavListBrowserActivityProvider;
    private Provider<ShanDianWanActivityModule.ShanDianWanActivitySubcomponent.Builder> shanDianWanActivityProvider;
    private Provider<LoveStatusTitleActivityModule.Subcomponent.Builder> lnLoveStatusTitleActivityProvider;
    private Provider<RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent.Builder> restoreHistoryActivityProvider;
    private Provider<SettingActivityInjectorModule.Builder.Factory> settingActivityProvider;
    /**
     * Wraps the parent's V2 LoveNote API service as a Provider. initialize passes it, together
     * with the user preferences provider, to the RCHelper factory. Each get asks the parent again
     * and null-checks the result.
     */
    private ApiServiceProvider singletonProvider;
    private Provider<AiyaUserProfileActivityModule.Builder.Factory> aiyaUserProfileActivityProvider;
    private Provider<TopicDetailsActivityInjectorModule.Builder.Factory> topicDetailsActivityProvider;
    private Provider<PrivacyProtectionActivityInjectorModule.Builder.Factory> privacyProtectionActivityProvider;
    private Provider<FollowActivityModule.Builder.Factory> followActivityProvider;
    private Provider<FansActivityModule.Builder.Factory> fansActivityProvider;
    private Provider<NewFansActivityModule.Builder.Factory> newFansActivityProvider;
    private Provider<NewLikersOrCollectersActivityModule.Builder.Factory> newLikersOrCollectersActivityProvider;
    private Provider<AccountActivityModule.Builder.Factory> accountActivityProvider;
    private Provider<AccountActivateActivityModule.Builder.Factory> accountActivateActivityProvider;

    /** An injector factory for a class whose members are set in place, with no subcomponent of its own. */
    private static <T> Provider<AndroidInjector.Factory<T>> members(AndroidInjector<T> injector) {
        // The returned Provider yields a factory that ignores the instance passed to create and
        // hands back the fixed injector. The lambda given here must therefore write every member
        // itself, with no seed check and no subcomponent. The lambdas read userPreferencesProvider
        // and parentComponent only when inject runs, so building the map requests neither value.
        return () -> seed -> injector;
    }

    // Maps each activity class to the provider of its injector factory.
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> activityProviders() {
        // The number passed to newMapBuilder only presizes the backing map and must be kept equal
        // to the number of put calls below, 83 here. A wrong count still builds a correct map,
        // just with a different initial capacity. Each value is cast to the raw Provider because
        // Java generics are invariant: a Provider of a subcomponent Builder or Factory is not
        // assignable to Provider<AndroidInjector.Factory<? extends Activity>>, even though the
        // builder is such a factory. The cast also removes the compiler's check that a provider
        // belongs to the class it is keyed by. If a provider is paired with the wrong activity,
        // the code still compiles and only fails with a ClassCastException when that activity is
        // injected. The key side is still checked: each key must be a Class of some Activity
        // subclass. Entries keep insertion order, and a second put for the same class replaces the
        // first without an error.
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(83)
                .put(SettingActivity.class, (Provider) settingActivityProvider)
                .put(ThemeActivity.class, (Provider) members((ThemeActivity a) ->
                        ThemeActivity_MembersInjector.injectUserPreferences(a, userPreferencesProvider.get())))
                .put(AppRecommActivity.class, (Provider) members((AppRecommActivity a) -> {
                    // DownloadManager comes from its own static getInstance, not from any provider
                    // of this component.
                    AppRecommActivity_MembersInjector.injectDownloadManager(a, DownloadManager.getInstance());
                    // The parent's V2 LoveNote service is passed here with no null check. The
                    // subcomponent injectors further down wrap the same call in
                    // Preconditions.checkNotNull.
                    AppRecommActivity_MembersInjector.injectApiServiceV2(a, parentComponent.loveNoteApiServiceV2());
                }))
                .put(BoardIntroActivity.class, (Provider) members((BoardIntroActivity a) -> {
                    // Both values are fetched from the parent on each injection and are not
                    // null-checked. A null current Aiya user reaches the activity as it is.
                    BoardIntroActivity_MembersInjector.injectApiServiceV3(a, parentComponent.aiyaApiServiceV3());
                    BoardIntroActivity_MembersInjector.injectCurrentAiyaUser(a, parentComponent.currentAiyaUser());
                }))
                .put(CommunityBoardActivity.class, (Provider) members((CommunityBoardActivity a) -> {
                    // Three members in this order: the memoized UserPreferences, the parent's Aiya
                    // V3 service and the parent's Gson, none of them null-checked.
                    CommunityBoardActivity_MembersInjector.injectUserPreferences(a, userPreferencesProvider.get());
                    CommunityBoardActivity_MembersInjector.injectApiServiceV3(a, parentComponent.aiyaApiServiceV3());
                    CommunityBoardActivity_MembersInjector.injectGson(a, parentComponent.gson());
                }))
                .put(LeaderboardActivity.class, (Provider) members((LeaderboardActivity a) ->
                        LeaderboardActivity_MembersInjector.injectApiServiceV2(a, parentComponent.aiyaApiServiceV2())))
                .put(MyPointsActivity.class, (Provider) members((MyPointsActivity a) ->
                        MyPointsActivity_MembersInjector.injectApiServiceV2(a, parentComponent.aiyaApiServiceV2())))
                .put(ShowOffLoveActivity.class, (Provider) members((ShowOffLoveActivity a) -> {
                    // ShowOffLoveActivity takes the LoveNote V2 service, not an Aiya one, along
                    // with user preferences and Gson.
                    ShowOffLoveActivity_MembersInjector.injectUserPreferences(a, userPreferencesProvider.get());
                    ShowOffLoveActivity_MembersInjector.injectApiServiceV2(a, parentComponent.loveNoteApiServiceV2());
                    ShowOffLoveActivity_MembersInjector.injectGson(a, parentComponent.gson());
                }))
                .put(AddTopicActivity.class, (Provider) members((AddTopicActivity a) ->
                        AddTopicActivityMembersInjector.injectApiService(a, parentComponent.aiyaApiServiceV4())))
                .put(MoreRecommendedTopicsActivity.class, (Provider) members((MoreRecommendedTopicsActivity a) ->
                        MoreRecommendedTopicsActivityMembersInjector.injectApiService(a, parentComponent.aiyaApiServiceV4())))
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
                .put(RegisterBindTelephoneActivity.class, (Provider) members((RegisterBindTelephoneActivity a) -> {
                    // RegisterBindTelephoneActivity receives the two members that
                    // BindTelephoneActivity's own injector sets, through the same static methods
                    // and the same V3 LoveNote service, plus app preferences as its user store. It
                    // needs its own map entry because dispatch looks up the instance's runtime
                    // class itself, not its superclasses.
                    BindTelephoneActivityMembersInjector.injectApiService(a, parentComponent.loveNoteApiServiceV3());
                    BindTelephoneActivityMembersInjector.injectUserData(a, userPreferencesProvider.get());
                    RegisterBindTelephoneActivityMembersInjector.injectUserStore(a, parentComponent.appPreferences());
                }))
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
                .put(CustomerServiceActivity.class, (Provider) members((CustomerServiceActivity a) ->
                        a.userPreferences = userPreferencesProvider.get()))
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
     * Builds a fresh provider map and wraps it on each call. When an activity is injected, the
     * dispatcher looks up its runtime class, takes a factory from that entry's provider, creates
     * an injector for the instance and calls inject on it. A class with no entry makes the
     * dispatcher throw; injection is not skipped.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityProviders());
    }

    // Maps each fragment class to the provider of its injector factory.
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragmentProviders() {
        // Keys are bounded by androidx.fragment.app.Fragment, so every class listed here must
        // extend it, including the dialog-named classes and NewNoteImageLayout. A class extending
        // the framework android.app.Fragment would not compile as a key here. The expected size of
        // 29 equals the number of put calls, and the raw Provider casts have the same reason and
        // the same unchecked pairing as in the activity map.
        return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(29)
                .put(PhotoFragment.class, (Provider) members((PhotoFragment f) -> {
                    // PhotoFragment and MemoryFavFragment below receive the same pair: the
                    // memoized UserPreferences and the parent's V2 LoveNote service, with no null
                    // check.
                    PhotoFragment_MembersInjector.injectUserPreferences(f, userPreferencesProvider.get());
                    PhotoFragment_MembersInjector.injectApiServiceV2(f, parentComponent.loveNoteApiServiceV2());
                }))
                .put(MemoryFavFragment.class, (Provider) members((MemoryFavFragment f) -> {
                    MemoryFavFragment_MembersInjector.injectUserPreferences(f, userPreferencesProvider.get());
                    MemoryFavFragment_MembersInjector.injectApiServiceV2(f, parentComponent.loveNoteApiServiceV2());
                }))
                .put(ShopFragment.class, (Provider) members((ShopFragment f) ->
                        ShopFragment_MembersInjector.injectApiServiceV2(f, parentComponent.loveNoteApiServiceV2())))
                .put(FindGoodsFragment.class, (Provider) members((FindGoodsFragment f) ->
                        FindGoodsFragment_MembersInjector.injectApiServiceV2(f, parentComponent.loveNoteApiServiceV2())))
                .put(ShowOffStatsDialogFragment.class, (Provider) showOffStatsDialogProvider)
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
                .put(LovenoteAlbumFragment.class, (Provider) imagePickerFragment2Provider)
                .put(AlbumFragment.class, (Provider) albumFragmentProvider)
                .put(CaldroidFragment.class, (Provider) caldroidFragmentProvider)
                .put(FacePanelFragment.class, (Provider) facePanelFragmentProvider)
                .put(AiyaMainFragment.class, (Provider) aiyaMainFragmentProvider)
                .put(DiamondPayDialog.class, (Provider) diamondPayDialogProvider)
                .put(CustomerServiceFragment.class, (Provider) customerServiceFragmentProvider)
                .put(LNAnswerListFragment.class, (Provider) lnAnswerListFragmentProvider)
                .put(LNInviteCodeInputDialog.class, (Provider) lnInviteCodeInputDialogProvider)
                .put(MoreLayout.class, (Provider) members((MoreLayout f) ->
                        MoreLayout_MembersInjector.injectUserPreferences(f, userPreferencesProvider.get())))
                .put(CommunityBlockFragment.class, (Provider) members((CommunityBlockFragment f) -> {
                    // injectApiService receives the Aiya V3 service and injectApiServiceV2
                    // receives the V2 one, so match by version when editing. None of the three
                    // parent values here is null-checked.
                    CommunityBlockFragment_MembersInjector.injectUserPreferences(f, userPreferencesProvider.get());
                    CommunityBlockFragment_MembersInjector.injectApiService(f, parentComponent.aiyaApiServiceV3());
                    CommunityBlockFragment_MembersInjector.injectApiServiceV2(f, parentComponent.aiyaApiServiceV2());
                    CommunityBlockFragment_MembersInjector.injectCurrentAiyaUser(f, parentComponent.currentAiyaUser());
                }))
                .build();
    }

    /**
     * Does the same dispatch as activityInjector, for androidx fragments. The map is rebuilt on
     * each call, so the application keeps the map that existed when injectApplication ran.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentProviders());
    }

    // Maps each Conductor controller class to the provider of its injector factory.
    private Map<Class<? extends Controller>, Provider<AndroidInjector.Factory<? extends Controller>>> conductorProviders() {
        // Only the four checklist controllers can be dispatched. Each entry leads to an injector
        // that writes nothing, but without an entry, dispatching that controller throws.
        return MapBuilder.<Class<? extends Controller>, Provider<AndroidInjector.Factory<? extends Controller>>>newMapBuilder(4)
                .put(CheckListCreateController.class, (Provider) checkListCreateControllerProvider)
                .put(CheckListItemsController.class, (Provider) checkListItemsControllerProvider)
                .put(CheckListCreateItemController.class, (Provider) checkListCreateItemControllerProvider)
                .put(CheckListItemGroupController.class, (Provider) checkListItemGroupControllerProvider)
                .build();
    }

    /**
     * Wraps the controller map in the same dispatcher type as the other two, keyed by Conductor
     * Controller subclasses.
     */
    private DispatchingAndroidInjector<Controller> conductorInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(conductorProviders());
    }
  /**
   * The four parent-backed providers here call the parent on each get and throw
   * NullPointerException if it returns null. None of them caches, so each get sees whatever the
   * parent returns at that moment.
   */
  private ContextProvider contextProvider;
  private DataStoreProvider dataStoreProvider;
  private MoshiProvider moshiProvider;
  /**
   * Holds one UserPreferences per component, built on the first get from context, app preferences
   * and Moshi. Many injectors here receive it, and IndividualActivity receives it twice.
   */
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<UserDatabase> userDatabaseProvider;
  /**
   * By type, rongCloudProvider holds the ChatTarget, rongCloudClientProvider holds the RCHelper
   * and rongCloudClient holds the RCSendHelper. The field names do not follow this, so match by
   * type when wiring a new member.
   */
  private Provider<ChatTarget> rongCloudProvider;
  private Provider<RCHelper> rongCloudClientProvider;
  private GsonProvider gsonProvider;
  private Provider<RCSendHelper> rongCloudClient;
  /**
   * The Aiya database and each of its three DAOs are memoized separately. Each DAO factory is
   * handed the memoized database provider, not a database object.
   */
  private Provider<AiyaDatabase> aiyaDatabaseProvider;
  private Provider<AiyaMessageDao> aiyaMessageDaoProvider;
  private Provider<AiyaNoticeDao> aiyaNoticeDaoProvider;
  private Provider<AiyaBroadcastDao> aiyaBroadcastDaoProvider;

  /**
   * Assigned in the constructor before initialize runs. The inner injectors, the members lambdas
   * and the component's passthrough methods all read parent bindings through this field.
   */
  private AppBaseComponent parentComponent;

    // Providers of the injector builders put in the maps below that no field above declares.
    private Provider<UserInfoTabFragmentModule.Builder.Factory> aiyaCollectedPostFragmentProvider;
    private Provider<UserInfoEditFragmentModule.Builder.Factory> aiyaUserTreeFragmentProvider;
    private Provider<ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent.Builder> showOffStatsDialogProvider;
    private Provider<MainMessageFragmentModule.Builder.Factory> aiyaNewestPostsFragmentProvider;
    private Provider<ChangeEmailActivityModule.Builder.Factory> changeEmailActivityProvider;
    private Provider<ThirdPlatformInfoPerfectInjectorModule.ThirdPlatformInfoPerfectSubcomponent.Builder> thirdPlatformInfoPerfectProvider;
    private Provider<CommunityCreateActivityModule.CommunityCreateActivitySubcomponent.Builder> communityCreateActivityProvider;
    private Provider<NotifyActivityModule.Subcomponent.Builder> notifyActivityProvider;
    private Provider<PwdCodeActivityInjectorModule.PwdCodeActivitySubcomponent.Builder> pwdCodeActivityProvider;
    private Provider<IndividualActivityModule.Subcomponent.Builder> individualActivityProvider;
    private Provider<MainActivityInjectorModule.MainActivitySubcomponent.Builder> mainActivityProvider;
    private Provider<AppealActivityModule.AppealActivitySubcomponent.Builder> appealActivityProvider;
    private Provider<BindTelephoneActivityModule.BindTelephoneActivitySubcomponent.Builder> bindTelephoneActivityProvider;
    private Provider<RongChatActivityInjectorModule.RongChatActivitySubcomponent.Builder> rongChatActivityProvider;
    private Provider<InfoActivityModule.Subcomponent.Builder> infoActivityProvider;
    private Provider<ChangePasswordActivityModule.ChangePasswordActivitySubcomponent.Builder> changePasswordActivityProvider;
    private Provider<ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent.Builder> changeTelephoneActivityProvider;
    private Provider<ImagePickerActivityModule.ImagePickerActivitySubcomponent.Builder> imagePickerActivityProvider;
    private Provider<NewNoteActivityModule.Subcomponent.Builder> newNoteActivityProvider;
    private Provider<UserInfoFragmentModule.Builder.Factory> aiyaAdmiredPostFragmentProvider;
    private Provider<WeFragmentInjectorModule.WeFragmentSubcomponent.Builder> weFragmentProvider;
    private Provider<SettingFragmentInjectorModule.SettingFragmentSubcomponent.Builder> settingFragmentProvider;
    private Provider<ContentFragmentModule.ContentFragmentSubcomponent.Builder> discoverFragmentProvider;
    private Provider<NoteEditFragmentModule.Subcomponent.Builder> noteVoiceFragmentProvider;
    private Provider<NoteFragmentModule.Subcomponent.Builder> newNoteImageLayoutProvider;
    private Provider<MainPageFragmentModule.Builder.Factory> aiyaRecommendedPostsFragmentProvider;
    private Provider<MainHomeFragmentModule.Builder.Factory> aiyaFollowedPostsFragmentProvider;
    private Provider<QuestionMainFragmentInjectorModule.QuestionMainFragmentSubcomponent.QuestionMainFragmentSubcomponentBuilder> questionMainFragmentProvider;
    private Provider<FeedItemFragmentModule.Subcomponent.Builder> moreFragmentProvider;
    private Provider<ImagePickerFragmentModule.Subcomponent.Builder> imagePickerFragment2Provider;
    private Provider<AlbumFragmentInjectorModule.AlbumFragmentSubcomponent.Builder> albumFragmentProvider;
    private Provider<CaldroidFragmentModule.CaldroidFragmentSubcomponent.Builder> caldroidFragmentProvider;
    private Provider<FeedFragmentModule.FacePanelFragmentSubcomponent.Builder> facePanelFragmentProvider;
    private Provider<MainTabFragmentModule.Builder.Factory> aiyaMainFragmentProvider;
    private Provider<CheckFragmentModule.DiamondPayDialogSubcomponent.Builder> diamondPayDialogProvider;
    private Provider<MiscFragmentModule.CustomerServiceFragmentSubcomponent.Builder> customerServiceFragmentProvider;
    private Provider<LNAnswerListFragmentModule.Builder.Factory> lnAnswerListFragmentProvider;
    private Provider<LoginFragmentModule.LoginFragmentSubcomponent.Builder> lnInviteCodeInputDialogProvider;
    private Provider<CheckListCreateControllerModule.CheckListCreateControllerSubcomponent.Builder> checkListCreateControllerProvider;
    private Provider<CheckListItemsControllerModule.CheckListItemsControllerSubcomponent.Builder> checkListItemsControllerProvider;
    private Provider<CheckListCreateItemControllerModule.CheckListCreateItemControllerSubcomponent.Builder> checkListCreateItemControllerProvider;
    private Provider<CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent.Builder> checkListItemGroupControllerProvider;

  /**
   * Reachable only through AppComponentBuilder.build, which has already rejected a missing module
   * or parent. parentComponent is set first, although initialize reads builder.parent and
   * builder.component directly.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    this.parentComponent = builder.parent;
    initialize(builder);
  }

  /**
   * Starts the only construction path. Callers must set both mainModule and appBaseComponent
   * before calling build.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Returns the same parent object that every parent-backed binding in this class is read from.
   */
  @Override
  public AppBaseComponent getApplicationComponent() {
    return parentComponent;
  }

  /**
   * The order of assignment matters because each factory receives provider objects, not values.
   * The four parent-backed providers must exist before UserPreferences, UserPreferences before the
   * ChatTarget and RCHelper providers, and those two before the RCSendHelper provider.
   * DoubleCheck.provider wraps each local binding so that its first get creates the object and
   * later gets, concurrent ones included, return that same object.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    this.contextProvider = new ContextProvider(builder.parent);
    this.dataStoreProvider = new DataStoreProvider(builder.parent);
    this.moshiProvider = new MoshiProvider(builder.parent);
    // The user preferences factory receives the MainModule and three parent-backed providers.
    // DoubleCheck calls it only on the first get.
    this.userPreferencesProvider =
        DoubleCheck.provider(
            LocalDatabaseFactory.create(
                builder.component, contextProvider, dataStoreProvider, moshiProvider));
    // The user database is built from the MainModule alone and memoized, so userDatabase() and
    // each direct userDatabaseProvider.get() return the same instance.
    this.userDatabaseProvider =
        DoubleCheck.provider(UserDatabaseFactory.create(builder.component));
    // The ChatTarget binding depends on UserPreferences, so userPreferencesProvider has to be
    // assigned first.
    this.rongCloudProvider =
        DoubleCheck.provider(
            RongCloudHelperFactory.create(builder.component, userPreferencesProvider));
    // Created just before the only factory that takes it, the RCHelper factory below.
    this.singletonProvider = new ApiServiceProvider(builder.parent);
    // The RCHelper is built from the MainModule, the parent's V2 LoveNote service and
    // UserPreferences, then memoized.
    this.rongCloudClientProvider =
        DoubleCheck.provider(
            RongCloudApiFactory.create(
                builder.component, singletonProvider, userPreferencesProvider));
    // GsonProvider must exist before the RCSendHelper factory that takes it.
    this.gsonProvider = new GsonProvider(builder.parent);
    // The RCSendHelper factory takes the RCHelper, ChatTarget and Gson providers, so all three are
    // assigned above it. A provider field that was still null here would reach the factory as
    // null.
    this.rongCloudClient =
        DoubleCheck.provider(
            RongCloudManagerFactory.create(
                builder.component, rongCloudClientProvider, rongCloudProvider, gsonProvider));
    // The Aiya database, like the user database, needs only the MainModule.
    this.aiyaDatabaseProvider =
        DoubleCheck.provider(AppDatabaseFactory.create(builder.component));
    // The message, notice and broadcast DAO factories each get the same memoized database
    // provider, so all three depend on one database binding.
    this.aiyaMessageDaoProvider =
        DoubleCheck.provider(
            MessageDaoFactory.create(builder.component, aiyaDatabaseProvider));
    this.aiyaNoticeDaoProvider =
        DoubleCheck.provider(
            NoticeDaoFactory.create(builder.component, aiyaDatabaseProvider));
    this.aiyaBroadcastDaoProvider =
        DoubleCheck.provider(
            BroadcastDaoFactory.create(builder.component, aiyaDatabaseProvider));
      // Each map provider hands out a new builder of its screen's subcomponent.
    this.lnFavListActivityProvider = () -> new FavListActivitySubcomponentBuilder();
    // Builder class names do not always match their screens. UserInfoBuilder seeds
    // AiyaCollectedPostFragment, and further down NoteSubcomponentBuilder seeds
    // CustomerServiceFragment, CheckSubcomponentBuilder seeds DiamondPayDialog and
    // LoginSubcomponentBuilder seeds LNInviteCodeInputDialog.
    this.aiyaCollectedPostFragmentProvider = () -> new UserInfoBuilder();
    this.aiyaUserTreeFragmentProvider = () -> new AiyaUserTreeFragmentBuilder();
    this.lnFavBgSelectActivityProvider = () -> new FavBgSelectBuilder();
    this.lnFavRecordPreviewActivityProvider = () -> new FavRecordPreviewBuilder();
    this.tickerListActivityProvider = () -> new TickerListBuilder();
    this.lnFavListBrowserActivityProvider = () -> new FavListBrowserBuilder();
    this.shanDianWanActivityProvider = () -> new ShanDianWanBuilder();
    this.lnLoveStatusTitleActivityProvider = () -> new LoveStatusTitleBuilder();
    this.restoreHistoryActivityProvider = () -> new RestoreHistoryBuilder();
    this.showOffStatsDialogProvider = () -> new ShowOffStatsDialogBuilder();
    this.lnFavCreateActivityProvider = () -> new FavCreateBuilder();
    this.aiyaNewestPostsFragmentProvider = () -> new AiyaNewestPostsFragmentSubcomponentBuilder();
    this.settingActivityProvider = () -> new SettingActivityBuilder();
    this.aiyaUserProfileActivityProvider = () -> new UserProfileBuilder();
    this.topicDetailsActivityProvider = () -> new TopicDetailsSubcomponentBuilder();
    this.privacyProtectionActivityProvider = () -> new PrivacyInjectorBuilder();
    this.followActivityProvider = () -> new FollowBuilder();
    this.fansActivityProvider = () -> new FansActivityBuilder();
    this.newFansActivityProvider = () -> new NewFansActivityBuilder();
    this.newLikersOrCollectersActivityProvider = () -> new NewLikersOrCollectersActivityBuilder();
    this.accountActivityProvider = () -> new AccountActivityBuilder();
    this.accountActivateActivityProvider = () -> new AccountActivateActivitySubcomponentBuilder();
    this.changeEmailActivityProvider = () -> new ChangeEmailActivityBuilder();
    this.thirdPlatformInfoPerfectProvider = () -> new ThirdPlatformBuilder();
    this.communityCreateActivityProvider = () -> new CommunityCreateBuilder();
    this.notifyActivityProvider = () -> new NotifyBuilder();
    this.pwdCodeActivityProvider = () -> new PwdCodeBuilder();
    this.individualActivityProvider = () -> new IndividualBuilder();
    this.mainActivityProvider = () -> new MainBuilder();
    this.appealActivityProvider = () -> new AppealActivityBuilder();
    this.bindTelephoneActivityProvider = () -> new BindTelephoneActivityBuilder();
    this.rongChatActivityProvider = () -> new RongChatBuilder();
    this.infoActivityProvider = () -> new InfoBuilder();
    this.changePasswordActivityProvider = () -> new ChangePasswordBuilder();
    this.changeTelephoneActivityProvider = () -> new TelephoneActivityBuilder();
    this.imagePickerActivityProvider = () -> new ImagePickerActivitySubcomponentBuilder();
    this.newNoteActivityProvider = () -> new NewNoteActivitySubcomponentBuilder();
    this.aiyaCommentDetailActivityProvider = () -> new AiyaCommentDetailActivitySubcomponentBuilder();
    this.aiyaSearchActivityProvider = () -> new AiyaSearchActivitySubcomponentBuilder();
    this.noteDetailActivityProvider = () -> new NoteDetailActivitySubcomponentBuilder();
    this.ilRecommendActivityProvider = () -> new ILLRecommendActivitySubcomponentBuilder();
    this.communityMsgActivityProvider = () -> new CommunityMsgActivitySubcomponentBuilder();
    this.datingActivityProvider = () -> new DatingActivitySubcomponentBuilder();
    this.quoteFavoriteActivityProvider = () -> new QuoteFavoriteActivitySubcomponentBuilder();
    this.gameDonateActivityProvider = () -> new GameDonateActivitySubcomponentBuilder();
    this.markerActivityProvider = () -> new MarkerActivitySubcomponentBuilder();
    this.memoryFavActivityProvider = () -> new MemoryFavActivitySubcomponentBuilder();
    this.draftActivityProvider = () -> new DraftActivitySubcomponentBuilder();
    this.captureActivityProvider = () -> new CaptureActivitySubcomponentBuilder();
    this.calendarActivityProvider = () -> new CalendarActivitySubcomponentBuilder();
    this.datingWhereActivityProvider = () -> new DatingWhereActivitySubcomponentBuilder();
    this.aiyaOtherProfileActivityProvider = () -> new AiyaOtherProfileActivitySubcomponentBuilder();
    this.datingDetailActivityProvider = () -> new DatingDetailActivitySubcomponentBuilder();
    this.datingHistoryActivityProvider = () -> new DatingHistoryActivitySubcomponentBuilder();
    this.oneDayNoteListActivityProvider = () -> new OneDayNoteListActivitySubcomponentBuilder();
    this.favDetailActivityProvider = () -> new FavDetailActivitySubcomponentBuilder();
    this.newMsgNotifActivityProvider = () -> new NewMsgNotifActivitySubcomponentBuilder();
    this.webViewActivityProvider = () -> new WebViewActivitySubcomponentBuilder();
    this.noteListActivityProvider = () -> new NoteListActivitySubcomponentBuilder();
    this.aiyaPostActivityProvider = () -> new AiyaPostActivitySubcomponentBuilder();
    this.datingEditActivityProvider = () -> new DatingEditSubcomponentBuilder();
    this.communityMineBudActivityProvider = () -> new CommunityMineBudSubcomponentBuilder();
    this.checkListActivityProvider = () -> new CheckListSubcomponentBuilder();
    this.romanticMachineActivityProvider = () -> new RomanticMachineSubcomponentBuilder();
    this.customerActivityProvider = () -> new CustomerActivityBuilder();
    this.favoriteListActivityProvider = () -> new FavoriteListSubcomponentBuilder();
    this.lnCheckActivityProvider = () -> new LNCheckSubcomponentBuilder();
    this.lnMyAnswersActivityProvider = () -> new LNMyAnswersSubcomponentBuilder();
    this.lnMyQuestionsActivityProvider = () -> new LNMyQuestionsSubcomponentBuilder();
    this.lnQuestionDetailActivityProvider = () -> new LNQuestionDetailSubcomponentBuilder();
    this.lnSubmitQuestionActivityProvider = () -> new LNSubmitQuestionSubcomponentBuilder();
    this.lnSubmitAnswerActivityProvider = () -> new LNSubmitAnswerSubcomponentBuilder();
    this.lnQuestionNotifyMsgActivityProvider = () -> new LNQuestionNotifyMsgSubcomponentBuilder();
    this.loveTimeSettingActivityProvider = () -> new LoveTimeSettingSubcomponentBuilder();
    this.birthdaySettingActivityProvider = () -> new BirthdaySettingActivityBuilder();
    this.aiyaAdmiredPostFragmentProvider = () -> new AiyaAdmiredPostFragmentSubcomponentBuilder();
    this.weFragmentProvider = () -> new WeFragmentSubcomponentBuilder();
    this.settingFragmentProvider = () -> new SettingFragmentSubcomponentBuilder();
    this.discoverFragmentProvider = () -> new DiscoverFragmentSubcomponentBuilder();
    this.noteVoiceFragmentProvider = () -> new NoteVoiceFragmentSubcomponentBuilder();
    this.newNoteImageLayoutProvider = () -> new NewNoteImageLayoutSubcomponentBuilder();
    this.aiyaRecommendedPostsFragmentProvider = () -> new AiyaRecommendedPostsFragmentSubcomponentBuilder();
    this.aiyaFollowedPostsFragmentProvider = () -> new AiyaFollowedPostsFragmentSubcomponentBuilder();
    this.questionMainFragmentProvider = () -> new QuestionMainFragmentSubcomponentBuilder();
    this.moreFragmentProvider = () -> new MoreFragmentSubcomponentBuilder();
    this.imagePickerFragment2Provider = () -> new ImagePickerFragment2SubcomponentBuilder();
    this.albumFragmentProvider = () -> new AlbumFragmentSubcomponentBuilder();
    this.caldroidFragmentProvider = () -> new CaldroidSubcomponentBuilder();
    // FragmentSubcomponentBuilder is the builder for FacePanelFragment, and
    // CaldroidSubcomponentBuilder above serves CaldroidFragment.
    this.facePanelFragmentProvider = () -> new FragmentSubcomponentBuilder();
    this.aiyaMainFragmentProvider = () -> new AiyaMainFragmentBuilder();
    this.diamondPayDialogProvider = () -> new CheckSubcomponentBuilder();
    this.customerServiceFragmentProvider = () -> new NoteSubcomponentBuilder();
    this.lnAnswerListFragmentProvider = () -> new AnswerListSubcomponentBuilder();
    this.lnInviteCodeInputDialogProvider = () -> new LoginSubcomponentBuilder();
    // Only the Conductor map reads the four controller builder providers below.
    this.checkListCreateControllerProvider = () -> new CheckListCreateSubcomponentBuilder();
    this.checkListItemsControllerProvider = () -> new CheckListItemsSubcomponentBuilder();
    this.checkListCreateItemControllerProvider = () -> new CheckItemSubcomponentBuilder();
    this.checkListItemGroupControllerProvider = () -> new ChecklistSubcomponentBuilder();
  }

  /**
   * Writes nothing. A ChatPresenter made by checkinRetryWorker already gets its three dependencies
   * through the constructor.
   */
  @Override
  public void inject(ChatPresenter checkinRetryWorker) {
    // No members to inject.
  }

  /**
   * Installs the activity, fragment and controller dispatchers on the application. The maps are
   * built at that moment, in injectApplication.
   */
  @Override
  public void inject(AppData application) {
    injectApplication(application);
  }

  /**
   * RichTextInputBox is injected by a direct call, not through a map, and receives only the
   * memoized UserPreferences.
   */
  @Override
  public void inject(RichTextInputBox box) {
    RichTextInputBox_MembersInjector.injectUserPreferences(box, userPreferencesProvider.get());
  }

  /**
   * PostInputPanel is also injected by a direct call. Its single member, the store, is the
   * memoized UserPreferences.
   */
  @Override
  public void inject(PostInputPanel postInputPanel) {
    injectBaseActivity(postInputPanel);
  }

  /**
   * Returns the same instance as each direct userDatabaseProvider.get(). Unlike the parent
   * passthroughs below, no null check is applied.
   */
  @Override
  public UserDatabase userDatabase() {
    return userDatabaseProvider.get();
  }

  /**
   * Returns the memoized UserPreferences without a null check.
   */
  @Override
  public UserPreferences userPreferences() {
    return userPreferencesProvider.get();
  }

  /**
   * Serves MainComponent's aiyaUserPreferences from the parent's aiyaPreferences and rejects a
   * null result with NullPointerException.
   */
  @Override
  public AiyaPreferences aiyaUserPreferences() {
    return Preconditions.checkNotNull(
        parentComponent.aiyaPreferences(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Fetched from the parent again on each call; nothing is cached here.
   */
  @Override
  public CurrentAiyaUser currentAiyaUser() {
    return Preconditions.checkNotNull(
        parentComponent.currentAiyaUser(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the parent's repository on each call. Several injectors below reach it through this
   * method or inline with the same check.
   */
  @Override
  public AiyaRepository aiyaRepository() {
    return Preconditions.checkNotNull(
        parentComponent.aiyaRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns the RCHelper, which is held by rongCloudClientProvider.
   */
  @Override
  public RCHelper rongHelper() {
    return rongCloudClientProvider.get();
  }

  /**
   * Returns the memoized RCSendHelper held by rongCloudClient.
   */
  @Override
  public RCSendHelper rongSendHelper() {
    return rongCloudClient.get();
  }

  /**
   * Also reads rongCloudClient, so it returns the same RCSendHelper object as rongSendHelper(),
   * not the ChatTarget held by rongCloudProvider.
   */
  @Override
  public RCSendHelper chatTarget() {
    return rongCloudClient.get();
  }

  /**
   * Creates a new ChatPresenter on each call, so each RongChatActivity injection gets its own.
   * Arguments are evaluated left to right, so a null V2 service throws before UserPreferences is
   * requested, and Gson is checked last.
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

  /**
   * The parent passthroughs from here down to aiyaApiServiceV4 each ask the parent again and throw
   * NullPointerException with the shown message on null. None of them caches.
   */
  @Override
  public Context context() {
    return Preconditions.checkNotNull(
        parentComponent.context(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The parent's RefWatcher, checked like the other passthroughs. No injector in this class uses
   * it.
   */
  @Override
  public RefWatcher refWatcher() {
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

  /**
   * Some injectors call this method instead of repeating the check inline, as
   * ChangePasswordActivity does. The result is the same either way.
   */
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

  /**
   * Builds all three maps now, so each provider field must already hold its builder lambda. Each
   * call makes new maps and dispatchers. Injecting the application a second time replaces its
   * injectors with fresh ones built from the same providers.
   */
  @SuppressWarnings("unchecked")
  private AppData injectApplication(AppData instance) {
    AppData_MembersInjector.injectActivityDispatchingAndroidInjector(
        instance, activityInjector());
    AppData_MembersInjector.injectFragmentDispatchingAndroidInjector(
        instance, fragmentInjector());
    AppData_MembersInjector.injectControllerDispatchingAndroidInjector(
        instance, conductorInjector());
    return instance;
  }

  /**
   * Sets PostInputPanel's store to the memoized UserPreferences and returns the same instance.
   */
  private PostInputPanel injectBaseActivity(PostInputPanel instance) {
    PostInputPanelMembersInjector.setStore(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * Adapts the parent's loveNoteApiServiceV2 to a Provider for the RCHelper factory. Each get
   * calls the parent again, and a null result throws NullPointerException at that get rather than
   * at construction.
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

  /**
   * Supplies the parent's Context to the UserPreferences factory. Nothing is cached; the parent is
   * asked on each get.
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
   * Supplies AppPreferences from the parent's appPreferences(). It is the second input to the
   * UserPreferences factory.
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
   * Supplies Gson from the parent. It is used as an input to the RCSendHelper factory.
   */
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

  /**
   * Supplies Moshi from the parent. It is the third input to the UserPreferences factory.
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
     * build is the AndroidInjector entry point and delegates to buildSubcomponent.
     * buildSubcomponent throws IllegalStateException naming AiyaMainFragment if seedInstance never
     * ran. The stored fragment is only checked and is never read again.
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

        public MainTabFragmentModule.Builder buildSubcomponent() {
            if (fragment == null) {
                throw new IllegalStateException(AiyaMainFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaMainSubcomponent(this);
        }
    }

  /**
   * Ignores its builder. inject works entirely from the outer component's providers and parent.
   */
  private final class AiyaMainSubcomponent
      implements MainTabFragmentModule.Builder {
    private AiyaMainSubcomponent(AiyaMainFragmentBuilder builder) {
    }

    @Override
    public void inject(AiyaMainFragment fragment) {
      injectAiyaMainFragment(fragment);
    }

    /**
     * Writes seven members through AiyaDataMembersInjector. The two parent values come first and
     * are null-checked, so a null Aiya V3 service or current user throws before the user
     * preferences, Aiya database or DAOs are requested.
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

  /**
   * Seeds LNInviteCodeInputDialog, though the field is named controller. A null seed throws
   * NullPointerException in seedInstance, and building an unseeded builder throws
   * IllegalStateException.
   */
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
     * Writes one member: the account store, which is the memoized UserPreferences. No parent value
     * is involved, so no null check can fail here.
     */
    private LNInviteCodeInputDialog injectLoginActivity(
        LNInviteCodeInputDialog instance) {
      LNInviteCodeInputDialogInjector.injectAccountStore(
          instance, userPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Injector for CheckListCreateController that writes no members. The controller still needs its
   * map entry, because dispatching a class without one throws.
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

  /**
   * Follows the same seed rule as the other builders: seedInstance rejects null, and build rejects
   * a builder that was never seeded.
   */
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

  /**
   * Empty injector for CheckListItemsController. Building it still requires a seeded builder.
   */
  private final class CheckListItemsSubcomponent
      implements CheckListItemsControllerModule.CheckListItemsControllerSubcomponent {
    private CheckListItemsSubcomponent(CheckListItemsSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListItemsController controller) {
      // No members to inject.
    }
  }

  /**
   * Stores the seeded controller only so that build can check it was set.
   */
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

  /**
   * Empty injector for CheckListCreateItemController, built by CheckItemSubcomponentBuilder.
   */
  private final class CheckItemSubcomponent
      implements CheckListCreateItemControllerModule.CheckListCreateItemControllerSubcomponent {
    private CheckItemSubcomponent(CheckItemSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListCreateItemController controller) {
      // No members to inject.
    }
  }

  /**
   * Builds CheckItemSubcomponent for CheckListCreateItemController once it has been seeded.
   */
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

  /**
   * Builder for CheckListItemGroupController. Its build returns ChecklistInjectorImpl.
   */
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

  /**
   * Writes nothing into CheckListItemGroupController.
   */
  private final class ChecklistInjectorImpl
      implements CheckListItemGroupControllerModule.CheckListItemGroupControllerSubcomponent {
    private ChecklistInjectorImpl(ChecklistSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CheckListItemGroupController controller) {
      // No members to inject.
    }
  }

  /**
   * Seeds CustomerServiceFragment and builds NoteSubcomponent.
   */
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

  /**
   * Injector for CustomerServiceFragment. The builder it receives is ignored.
   */
  private final class NoteSubcomponent
      implements MiscFragmentModule.CustomerServiceFragmentSubcomponent {
    private NoteSubcomponent(NoteSubcomponentBuilder builder) {
    }

    @Override
    public void inject(CustomerServiceFragment fragment) {
      injectNoteActivity(fragment);
    }

    /**
     * Sets one member, the data store, to the memoized UserPreferences.
     */
    private CustomerServiceFragment injectNoteActivity(
        CustomerServiceFragment instance) {
      CustomerServiceFragment_MembersInjector.injectDataStore(
          instance, userPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Builder for CaldroidFragment. build yields CaldroidSubcomponent.
   */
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

    /**
     * Writes only user preferences. No parent value is read, so no null check is involved.
     */
    private CaldroidFragment injectCaldroid(CaldroidFragment instance) {
      CaldroidFragment_MembersInjector.injectUserPreferences(
          instance, userPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Seeds LNAnswerListFragment. build returns AnswerListFragmentInjector, which writes nothing.
   */
  private final class AnswerListSubcomponentBuilder
      extends LNAnswerListFragmentModule.Builder.Factory {
    private LNAnswerListFragment fragment;

    @Override
    public LNAnswerListFragmentModule.Builder build() {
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

  /**
   * Writes no members. The fragment still needs its map entry so that dispatch does not throw.
   */
  private final class AnswerListFragmentInjector
      implements LNAnswerListFragmentModule.Builder {
    private AnswerListFragmentInjector(AnswerListSubcomponentBuilder builder) {
    }

    @Override
    public void inject(LNAnswerListFragment fragment) {
      // No members to inject.
    }
  }

  /**
   * Seeds FacePanelFragment and builds FragmentSubcomponent.
   */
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
     * Writes one member, the parent's V2 LoveNote service, which is null-checked.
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

  /**
   * Seeds DiamondPayDialog and builds CheckSubcomponent.
   */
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
     * UserPreferences goes into the user repository member, and the parent's Aiya preferences,
     * null-checked, go into the data store. A null Aiya preferences throws after the repository
     * member is already set.
     */
    private DiamondPayDialog injectCheckActivity(
        DiamondPayDialog instance) {
      DiamondPayDialogMembersInjector.injectUserRepository(
          instance, userPreferencesProvider.get());
      DiamondPayDialogMembersInjector.injectDataStore(
          instance,
          Preconditions.checkNotNull(
              parentComponent.aiyaPreferences(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

    /**
     * Builder for AiyaOtherProfileActivity. The subcomponent it builds is defined further down.
     */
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

    /**
     * Builder for AccountActivateActivity. build yields AccountActivateSubcomponentImpl.
     */
    private final class AccountActivateActivitySubcomponentBuilder extends AccountActivateActivityModule.Builder.Factory {
        private AccountActivateActivity accountActivateActivity;

        @Override
        public AccountActivateActivityModule.Builder build() {
            if (accountActivateActivity == null) {
                throw new IllegalStateException(AccountActivateActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountActivateSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivateActivity activity) {
            accountActivateActivity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Injector for AlbumFragment, with two members.
     */
    private final class AlbumFragmentSubcomponentImpl
            implements AlbumFragmentInjectorModule.AlbumFragmentSubcomponent {
        private AlbumFragmentSubcomponentImpl(AlbumFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AlbumFragment fragment) {
            injectAlbumFragment(fragment);
        }

        /**
         * The settings member gets UserPreferences, then the V2 LoveNote service is null-checked.
         * A null service leaves the settings member already written.
         */
        private AlbumFragment injectAlbumFragment(AlbumFragment fragment) {
            AlbumFragmentMembersInjector.injectSettings(fragment, userPreferencesProvider.get());
            AlbumFragmentMembersInjector.injectApiService(fragment, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for AlbumFragment. build fails with IllegalStateException if seedInstance never ran.
     */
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
     * inject leaves LovenoteAlbumFragment untouched. Building the subcomponent only requires that
     * the builder was seeded.
     */
    private final class ImagePickerFragment2SubcomponentImpl implements ImagePickerFragmentModule.Subcomponent {
        private ImagePickerFragment2SubcomponentImpl(ImagePickerFragment2SubcomponentBuilder builder) {}

        @Override
        public void inject(LovenoteAlbumFragment fragment) {}
    }

    /**
     * Keeps the seeded LovenoteAlbumFragment only for the check in build.
     */
    private final class ImagePickerFragment2SubcomponentBuilder extends ImagePickerFragmentModule.Subcomponent.Builder {
        private LovenoteAlbumFragment imagePickerFragment;

        @Override
        public ImagePickerFragmentModule.Subcomponent build() {
            if (imagePickerFragment == null) {
                throw new IllegalStateException(LovenoteAlbumFragment.class.getCanonicalName()
                        + " must be set");
            }
            return new ImagePickerFragment2SubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LovenoteAlbumFragment fragment) {
            imagePickerFragment = Preconditions.checkNotNull(fragment);
        }
    }

    /**
     * Injector for MoreFragment.
     */
    private final class MoreFragmentSubcomponentImpl implements FeedItemFragmentModule.Subcomponent {
        private MoreFragmentSubcomponentImpl(MoreFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(MoreFragment fragment) {
            injectMoreFragment(fragment);
        }

        /**
         * The member set by injectUserRepository receives UserPreferences, not a repository from
         * the parent.
         */
        private MoreFragment injectMoreFragment(MoreFragment fragment) {
            MoreFragment_MembersInjector.injectUserRepository(fragment, userPreferencesProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for MoreFragment.
     */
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
     * Writes nothing into QuestionMainFragment.
     */
    private final class QuestionMainFragmentSubcomponentImpl
            implements QuestionMainFragmentInjectorModule.QuestionMainFragmentSubcomponent {
        private QuestionMainFragmentSubcomponentImpl(QuestionMainFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(QuestionMainFragment fragment) {}
    }

    /**
     * Extends QuestionMainFragmentSubcomponentBuilder rather than a type named Builder. Its seed
     * check and build work like the other builders.
     */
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
     * Injector for AiyaFollowedPostsFragment.
     */
    private final class AiyaFollowedPostsFragmentSubcomponentImpl implements MainHomeFragmentModule.Builder {
        private AiyaFollowedPostsFragmentSubcomponentImpl(AiyaFollowedPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaFollowedPostsFragment fragment) {
            injectAiyaFollowedPostsFragment(fragment);
        }

        /**
         * Writes six members through AiyaServiceMembersInjector. User preferences come first, then
         * Aiya V4 to injectApiService, V2 to injectApiService2, V3 to injectApiService3, then the
         * current user and the repository. All five parent values are null-checked, in that order.
         */
        private AiyaFollowedPostsFragment injectAiyaFollowedPostsFragment(AiyaFollowedPostsFragment fragment) {
            AiyaServiceMembersInjector.injectUserPreferences(fragment, userPreferencesProvider.get());
            AiyaServiceMembersInjector.injectApiService(fragment, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectApiService2(fragment, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectApiService3(fragment, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectCurrentAiyaUser(fragment, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            AiyaServiceMembersInjector.injectRepository(fragment, Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for AiyaFollowedPostsFragment.
     */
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
     * Injector for AiyaRecommendedPostsFragment.
     */
    private final class AiyaRecommendedPostsFragmentSubcomponentImpl
            implements MainPageFragmentModule.Builder {
        private AiyaRecommendedPostsFragmentSubcomponentImpl(AiyaRecommendedPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaRecommendedPostsFragment fragment) {
            injectAiyaRecommendedPostsFragment(fragment);
        }

        /**
         * This sets the same six members in the same order as the followed-posts fragment, but
         * through AiyaFragmentMembersInjector.
         */
        private AiyaRecommendedPostsFragment injectAiyaRecommendedPostsFragment(AiyaRecommendedPostsFragment fragment) {
            AiyaFragmentMembersInjector.injectUserPreferences(fragment, userPreferencesProvider.get());
            AiyaFragmentMembersInjector.injectApiService(fragment, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectApiService2(fragment, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectApiService3(fragment, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectCurrentAiyaUser(fragment, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            AiyaFragmentMembersInjector.injectRepository(fragment, Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for AiyaRecommendedPostsFragment.
     */
    private final class AiyaRecommendedPostsFragmentSubcomponentBuilder
            extends MainPageFragmentModule.Builder.Factory {
        private AiyaRecommendedPostsFragment aiyaRecommendedPostsFragment;

        @Override
        public MainPageFragmentModule.Builder build() {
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

    /**
     * Injector for NewNoteImageLayout, which the fragment map lists as a Fragment class.
     */
    private final class NewNoteImageLayoutSubcomponentImpl implements NoteFragmentModule.Subcomponent {
        private NewNoteImageLayoutSubcomponentImpl(NewNoteImageLayoutSubcomponentBuilder builder) {}

        @Override
        public void inject(NewNoteImageLayout layout) {
            injectNewNoteImageLayout(layout);
        }

        /**
         * AppComponentImpl.this is written out here, but it refers to the same outer field as the
         * unqualified uses elsewhere.
         */
        private NewNoteImageLayout injectNewNoteImageLayout(NewNoteImageLayout layout) {
            NewNoteImageLayout_MembersInjector.injectUserPreferences(layout, AppComponentImpl.this.userPreferencesProvider.get());
            return layout;
        }
    }

    /**
     * Builder for NewNoteImageLayout.
     */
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

    /**
     * Injector for NoteVoiceFragment.
     */
    private final class NoteVoiceFragmentSubcomponentImpl implements NoteEditFragmentModule.Subcomponent {
        private NoteVoiceFragmentSubcomponentImpl(NoteVoiceFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(NoteVoiceFragment fragment) {
            injectNoteVoiceFragment(fragment);
        }

        /**
         * The user info member is written through NoteFragmentInjector with the memoized
         * UserPreferences.
         */
        private NoteVoiceFragment injectNoteVoiceFragment(NoteVoiceFragment fragment) {
            NoteFragmentInjector.injectUserInfo(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for NoteVoiceFragment.
     */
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
     * Injector for DiscoverFragment.
     */
    private final class DiscoverFragmentSubcomponentImpl implements ContentFragmentModule.ContentFragmentSubcomponent {
        private DiscoverFragmentSubcomponentImpl(DiscoverFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(DiscoverFragment fragment) {
            injectDiscoverFragment(fragment);
        }

        /**
         * Writes through setUserStore and setApiService. The store is UserPreferences, and the
         * service is the parent's V2 LoveNote one, null-checked after the store is already set.
         */
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment fragment) {
            DiscoverFragmentMembersInjector.setUserStore(fragment, userPreferencesProvider.get());
            DiscoverFragmentMembersInjector.setApiService(fragment, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return fragment;
        }
    }

    /**
     * Builder for DiscoverFragment.
     */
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

    /**
     * Injector for SettingFragment.
     */
    private final class SettingFragmentSubcomponentImpl
            implements SettingFragmentInjectorModule.SettingFragmentSubcomponent {
        private SettingFragmentSubcomponentImpl(SettingFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(SettingFragment fragment) {
            injectSettingFragment(fragment);
        }

        /**
         * Writes three members in order: the V2 LoveNote service, null-checked, then the RCHelper,
         * then UserPreferences. A null service therefore stops injection before the RCHelper is
         * requested.
         */
        private SettingFragment injectSettingFragment(SettingFragment fragment) {
            SettingScreenInjector.injectApiService(fragment, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            SettingScreenInjector.injectRongCloud(fragment, rongCloudClientProvider.get());
            SettingScreenInjector.injectStore(fragment, userPreferencesProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for SettingFragment.
     */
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
     * Injector for WeFragment.
     */
    private final class WeFragmentSubcomponentImpl implements WeFragmentInjectorModule.WeFragmentSubcomponent {
        private WeFragmentSubcomponentImpl(WeFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(WeFragment fragment) {
            injectWeFragment(fragment);
        }

        /**
         * WeFragment receives the user database twice, both from userDatabaseProvider:
         * injectAppUserDatabase through this component's null-checked userDatabase(), and
         * injectUserDatabase straight from the provider.
         */
        private WeFragment injectWeFragment(WeFragment fragment) {
            // The order is preferences, app user database, user database, context, RCHelper, Aiya
            // repository, Aiya database, three DAOs, V2 service, app preferences cache, then Gson.
            // A null from any checked parent value leaves the earlier members written.
            HomeFragmentMembersInjector.injectUserPreferences(fragment, AppComponentImpl.this.userPreferencesProvider.get());
            HomeFragmentMembersInjector.injectAppUserDatabase(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.userDatabase(),
                            "Cannot return null from a non-@Nullable component method"));
            // userDatabaseProvider is memoized, so this member and the previous one hold the same
            // UserDatabase object.
            HomeFragmentMembersInjector.injectUserDatabase(fragment, AppComponentImpl.this.userDatabaseProvider.get());
            HomeFragmentMembersInjector.injectContext(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.parentComponent.context(),
                            "Cannot return null from a non-@Nullable component method"));
            // The RCHelper, taken from rongCloudClientProvider.
            HomeFragmentMembersInjector.injectRcHelper(fragment, AppComponentImpl.this.rongCloudClientProvider.get());
            HomeFragmentMembersInjector.injectAiyaManager(fragment,
                    Preconditions.checkNotNull(AppComponentImpl.this.parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            HomeFragmentMembersInjector.injectAiyaDatabase(fragment, AppComponentImpl.this.aiyaDatabaseProvider.get());
            HomeFragmentMembersInjector.injectAiyaMessageDao(fragment, AppComponentImpl.this.aiyaMessageDaoProvider.get());
            HomeFragmentMembersInjector.injectAiyaNoticeDao(fragment, AppComponentImpl.this.aiyaNoticeDaoProvider.get());
            HomeFragmentMembersInjector.injectAiyaBroadcastDao(fragment, AppComponentImpl.this.aiyaBroadcastDaoProvider.get());
            // HomeFragment's service and WeFragment's app preferences and Gson, read on the home tab's start
            HomeFragmentMembersInjector.injectApiService(fragment, AppComponentImpl.this.loveNoteApiServiceV2());
            // App preferences from the parent go into the cache member after a null check. Gson
            // then comes through the component's gson(), which applies the same check.
            HomeFragmentMembersInjector.injectCache(fragment, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            HomeFragmentMembersInjector.injectGson(fragment, AppComponentImpl.this.gson());
            return fragment;
        }
    }

    /**
     * Builder for WeFragment.
     */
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
     * Injector for AiyaAdmiredPostFragment.
     */
    private final class AiyaAdmiredPostFragmentSubcomponentImpl implements UserInfoFragmentModule.Builder {
        private AiyaAdmiredPostFragmentSubcomponentImpl(AiyaAdmiredPostFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaAdmiredPostFragment fragment) {
            injectAiyaAdmiredPostFragment(fragment);
        }

        /** Sets the fragment's six @Inject members through their setters, in declaration order. */
        private AiyaAdmiredPostFragment injectAiyaAdmiredPostFragment(AiyaAdmiredPostFragment fragment) {
            // None of the five parent values here is null-checked. The collected-posts and
            // user-tree injectors set the same kinds of values only after
            // Preconditions.checkNotNull.
            fragment.setUserPreferences(AppComponentImpl.this.userPreferencesProvider.get());
            fragment.setApiService(AppComponentImpl.this.parentComponent.aiyaApiServiceV4());
            fragment.setCurrentAiyaUser(AppComponentImpl.this.parentComponent.currentAiyaUser());
            fragment.setApiService2(AppComponentImpl.this.parentComponent.aiyaApiServiceV2());
            fragment.setApiService3(AppComponentImpl.this.parentComponent.aiyaApiServiceV3());
            fragment.setRepository(AppComponentImpl.this.parentComponent.aiyaRepository());
            return fragment;
        }
    }

    /**
     * Builder for AiyaAdmiredPostFragment.
     */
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


    //AiyaPost
    private final  class AiyaPostInjectorImpl implements AiyaPostActivityModule.Builder {
        /**
         * Injector for AiyaPostActivity. The builder it receives is ignored.
         */
        private AiyaPostInjectorImpl(AiyaPostActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(AiyaPostActivity aiyaPostActivity) {
            injectAiyaPost(aiyaPostActivity);
        }

        private AiyaPostActivity injectAiyaPost(AiyaPostActivity tPostActivity) {
            // Each parent value is checked for null right where it is fetched. A null parent
            // method fails at injection time with a clear message, instead of later inside the
            // activity.
            // Values from the local providers are passed straight through with no null check,
            // unlike the parent component's values above. A null from userPreferencesProvider or
            // userDatabaseProvider reaches the activity as is.
            // Only this injector reads rongCloudClient. A null provider field fails here, while a
            // null value from it is injected unchecked.
            AiyaPostActivity_MembersInjector.injectApiServiceV3(tPostActivity, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            AiyaPostActivity_MembersInjector.injectApiServiceV2(tPostActivity, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            AiyaPostActivity_MembersInjector.injectUserPreferences(tPostActivity, userPreferencesProvider.get());
            AiyaPostActivity_MembersInjector.injectUserDatabase(tPostActivity, userDatabaseProvider.get());
            AiyaPostActivity_MembersInjector.injectGson(tPostActivity, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            AiyaPostActivity_MembersInjector.injectCurrentAiyaUser(tPostActivity, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            // aiyaApiServiceV4() here and aiyaRepository() below are this component's own methods,
            // which apply the same null check as the inline calls above.
            AiyaPostActivity_MembersInjector.injectApiServiceV4(tPostActivity, aiyaApiServiceV4());
            AiyaPostActivity_MembersInjector.injectRongSendHelper(tPostActivity, rongCloudClient.get());
            AiyaPostActivity_MembersInjector.injectRepository(tPostActivity, aiyaRepository());
            return tPostActivity;
        }
    }

    //Dating history edit
    private final class DatingEditInjectorImpl implements DatingEditActivityModule.DatingEditActivitySubcomponent {
        /**
         * Injector for DatingEditActivity, with a single member.
         */
        private DatingEditInjectorImpl(DatingEditSubcomponentBuilder builder) {
        }

        @Override
        public void inject(DatingEditActivity datingEditActivity) {
            injectDatingEdit(datingEditActivity);
        }

        /**
         * Writes only the V2 LoveNote service, which is null-checked.
         */
        private DatingEditActivity injectDatingEdit(DatingEditActivity tDatingEditActivity) {
            DatingEditActivity_MembersInjector.injectApiServiceV2(tDatingEditActivity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return tDatingEditActivity;
        }
    }

    /**
     * Builder for DatingEditActivity.
     */
    private final class DatingEditSubcomponentBuilder extends DatingEditActivityModule.DatingEditActivitySubcomponent.Builder {
        private DatingEditActivity datingEditActivity;

        @Override
        public DatingEditActivityModule.DatingEditActivitySubcomponent build() {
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
        /**
         * Injector for CommunityMineBudActivity.
         */
        private CommunityMineBudInjectorImpl(CommunityMineBudSubcomponentBuilder builder) {
        }

        @Override
        public void inject(CommunityMineBudActivity communityMineBudActivity) {
            injectCommunityMineBud(communityMineBudActivity);
        }

        /**
         * The Aiya V3 service goes to injectAiyaV3 and the current Aiya user to injectLock. Both
         * are null-checked, V3 first.
         */
        private CommunityMineBudActivity injectCommunityMineBud(CommunityMineBudActivity tCommunityMineBudActivity) {
            CommunityMineBudActivityMembersInjector.injectAiyaV3(tCommunityMineBudActivity, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            CommunityMineBudActivityMembersInjector.injectLock(tCommunityMineBudActivity, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            return tCommunityMineBudActivity;
        }
    }

    /**
     * Builder for CommunityMineBudActivity.
     */
    private final class CommunityMineBudSubcomponentBuilder extends CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent.Builder {
        private CommunityMineBudActivity communityMineBudActivity;

        @Override
        public CommunityMineBudActivityModule.CommunityMineBudActivitySubcomponent build() {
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

    //Check List
    private final class CheckListSubcomponentBuilder extends CheckListActivityModule.CheckListActivitySubcomponent.Builder {
        /**
         * Builder for CheckListActivity.
         */
        private CheckListActivity checkListActivity;

        @Override
        public CheckListActivityModule.CheckListActivitySubcomponent build() {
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


    /**
     * Injector for CheckListActivity.
     */
    private final class CheckListInjectorImpl implements CheckListActivityModule.CheckListActivitySubcomponent {
        private CheckListInjectorImpl(CheckListSubcomponentBuilder builder) {
        }

        @Override
        public void inject(CheckListActivity checkListActivity) {
            injectCheckList(checkListActivity);
        }

        private CheckListActivity injectCheckList(CheckListActivity checkListActivity) {
            CheckListActivity_MembersInjector.injectUserPreferences(checkListActivity, userPreferencesProvider.get());
            // User preferences are set before the repository is built. A null V3 service inside
            // provideCheckListRepository therefore throws with the preferences already written.
            CheckListActivity_MembersInjector.injectCheckListRepository(checkListActivity, provideCheckListRepository());
            return checkListActivity;
        }

        /**
         * Builds a new CheckListRepository on every call, so each injected CheckListActivity gets
         * its own repository. The user database inside it is whatever userDatabaseProvider
         * returns. A null API service throws before the constructor runs.
         */
        private CheckListRepository provideCheckListRepository() {
            return new CheckListRepository(
                    Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV3(), "Cannot return null from a non-@Nullable component method"),
                    userDatabaseProvider.get());
        }
    }

    //Romantic Machine
    private final class RomanticMachineSubcomponentBuilder extends RomanticMachineActivityModule.RomanticMachineActivitySubcomponent.Builder {

        /**
         * Holds the seeded RomanticMachineActivity for the check in build.
         */
        private RomanticMachineActivity romanticMachineActivity;

        @Override
        public RomanticMachineActivityModule.RomanticMachineActivitySubcomponent build() {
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

    /**
     * Injector for RomanticMachineActivity.
     */
    private final class RomanticMachineInjectorImpl implements RomanticMachineActivityModule.RomanticMachineActivitySubcomponent {
        private RomanticMachineInjectorImpl(RomanticMachineSubcomponentBuilder builder) {
        }

        @Override
        public void inject(RomanticMachineActivity romanticMachineActivity) {
            injectRomanticMachine(romanticMachineActivity);
        }

        private RomanticMachineActivity injectRomanticMachine(RomanticMachineActivity romanticMachineActivity) {
            // Writes one member through setApiService: the V2 LoveNote service, null-checked.
            RomanticMachineActivityMembersInjector.setApiService(romanticMachineActivity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return romanticMachineActivity;
        }
    }

    /**
     * Builder for CustomerActivity.
     */
    private final class CustomerActivityBuilder extends CustomerActivityModule.CustomerActivitySubcomponent.Builder {
        private CustomerActivity customerActivity;

        @Override
        public CustomerActivityModule.CustomerActivitySubcomponent build() {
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

    /**
     * Injector for CustomerActivity.
     */
    private final class CustomerInjectorImpl implements CustomerActivityModule.CustomerActivitySubcomponent {
        private CustomerInjectorImpl(CustomerActivityBuilder builder) {
        }

        @Override
        public void inject(CustomerActivity customerActivity) {
            injectCustomer(customerActivity);
        }

        /**
         * Writes only the store, set to UserPreferences. No parent value is involved.
         */
        private CustomerActivity injectCustomer(CustomerActivity customerActivity) {
            CustomerActivityInjector.injectStore(customerActivity, userPreferencesProvider.get());
            return customerActivity;
        }
    }

    //喜欢列表
    private final class FavoriteListInjectorImpl implements FavoriteListActivityModule.FavoriteListActivitySubcomponent {
        /**
         * Injector for FavoriteListActivity.
         */
        private FavoriteListInjectorImpl(FavoriteListSubcomponentBuilder builder) {
        }

        @Override
        public void inject(FavoriteListActivity favoriteListActivity) {
            injectFavoriteList(favoriteListActivity);
        }

        /**
         * The V2 service is checked and set before user preferences.
         */
        private FavoriteListActivity injectFavoriteList(FavoriteListActivity favoriteListActivity) {
            FavoriteListActivityMembersInjector.injectApiService(favoriteListActivity,
                    Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            FavoriteListActivityMembersInjector.injectUserPreferences(favoriteListActivity, userPreferencesProvider.get());
            return favoriteListActivity;
        }
    }

    /**
     * Builder for FavoriteListActivity.
     */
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

    /**
     * Injector for LoveTimeSettingActivity.
     */
    private final class LoveTimeSettingInjectorImpl implements LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent {
        private LoveTimeSettingInjectorImpl(LoveTimeSettingSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LoveTimeSettingActivity loveTimeSettingActivity) {
            injectLoveTimeSetting(loveTimeSettingActivity);
        }

        /**
         * The store goes first, then the null-checked V2 service, the reverse of the favorite-list
         * order.
         */
        private LoveTimeSettingActivity injectLoveTimeSetting(LoveTimeSettingActivity loveTimeSettingActivity) {
            LoveTimeSettingActivityInjector.injectStore(loveTimeSettingActivity, userPreferencesProvider.get());
            LoveTimeSettingActivityInjector.injectApiService(loveTimeSettingActivity,
                    Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return loveTimeSettingActivity;
        }
    }

    /**
     * Builder for LoveTimeSettingActivity.
     */
    private final class LoveTimeSettingSubcomponentBuilder extends LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent.Builder {
        private LoveTimeSettingActivity loveTimeSettingActivity;

        @Override
        public LoveTimeSettingActivityModule.LoveTimeSettingActivitySubcomponent build() {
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

    /**
     * Builder for BirthdaySettingActivity.
     */
    private final class BirthdaySettingActivityBuilder extends BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent.Builder {
        private BirthdaySettingActivity birthdaySettingActivity;

        @Override
        public BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent build() {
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

    /**
     * Injector for BirthdaySettingActivity.
     */
    private final class BirthdaySettingInjectorImpl implements BirthdaySettingActivityModule.BirthdaySettingActivitySubcomponent {
        private BirthdaySettingInjectorImpl(BirthdaySettingActivityBuilder builder) {
        }

        @Override
        public void inject(BirthdaySettingActivity birthdaySettingActivity) {
            injectBirthdaySetting(birthdaySettingActivity);
        }

        /**
         * Writes the same two members in the same order as LoveTimeSettingActivity: the store,
         * then the null-checked V2 service.
         */
        private BirthdaySettingActivity injectBirthdaySetting(BirthdaySettingActivity birthdaySettingActivity) {
            BirthdaySettingActivityInjector.injectStore(birthdaySettingActivity, userPreferencesProvider.get());
            BirthdaySettingActivityInjector.injectApiService(birthdaySettingActivity,
                    Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return birthdaySettingActivity;
        }
    }

    //消息
    private final class LNQuestionNotifyMsgSubcomponentBuilder
            extends LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent.Builder {
        /**
         * Holds the seeded LNQuestionNotifyMsgActivity for the check in build.
         */
        private LNQuestionNotifyMsgActivity lnQuestionNotifyMsgActivity;

        @Override
        public LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent build() {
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

    /**
     * Injector for LNQuestionNotifyMsgActivity.
     */
    private final class LNQuestionNotifyMsgActivitySubcomponentImpl
            implements LNQuestionNotifyMsgActivityModule.LNQuestionNotifyMsgActivitySubcomponent {
        private LNQuestionNotifyMsgActivitySubcomponentImpl(LNQuestionNotifyMsgSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNQuestionNotifyMsgActivity tLNQuestionNotifyMsgActivity) {
            injectMembers(tLNQuestionNotifyMsgActivity);
        }

        /**
         * Both members come from local memoized providers, the Aiya database and UserPreferences,
         * so no parent call and no null check is involved.
         */
        private LNQuestionNotifyMsgActivity injectMembers(
                LNQuestionNotifyMsgActivity tLNQuestionNotifyMsgActivity) {
            LNQuestionNotifyMsgActivity_MembersInjector.injectAiyaDatabase(
                    tLNQuestionNotifyMsgActivity, aiyaDatabaseProvider.get());
            LNQuestionNotifyMsgActivity_MembersInjector.injectUserPreferences(
                    tLNQuestionNotifyMsgActivity, userPreferencesProvider.get());
            return tLNQuestionNotifyMsgActivity;
        }
    }

    /**
     * Builder for LNSubmitQuestionActivity.
     */
    private final class LNSubmitQuestionSubcomponentBuilder
            extends LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent.Builder {
        private LNSubmitQuestionActivity lnSubmitQuestionActivity;

        @Override
        public LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent build() {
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

    /**
     * Writes nothing into LNSubmitQuestionActivity. On this path, the seed check is the only thing
     * that can fail.
     */
    private final class LNSubmitQuestionInjectorImpl implements LNSubmitQuestionActivityModule.LNSubmitQuestionActivitySubcomponent {
        private LNSubmitQuestionInjectorImpl(LNSubmitQuestionSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNSubmitQuestionActivity tLNSubmitQuestionActivity) {
        }
    }

    /**
     * Builder for LNSubmitAnswerActivity.
     */
    private final class LNSubmitAnswerSubcomponentBuilder
            extends LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent.Builder {
        private LNSubmitAnswerActivity lnSubmitAnswerActivity;

        @Override
        public LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent build() {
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

    /**
     * Empty injector for LNSubmitAnswerActivity.
     */
    private final class LNSubmitAnswerInjectorImpl
            implements LNSubmitAnswerActivityModule.LNSubmitAnswerActivitySubcomponent {

        private LNSubmitAnswerInjectorImpl(LNSubmitAnswerSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNSubmitAnswerActivity tLNSubmitAnswerActivity) {
        }
    }

    /**
     * Builder for LNQuestionDetailActivity.
     */
    private final class LNQuestionDetailSubcomponentBuilder
            extends LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent.Builder {
        private LNQuestionDetailActivity lnQuestionDetailActivity;

        @Override
        public LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent build() {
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

    /**
     * Empty injector for LNQuestionDetailActivity.
     */
    private final class LNQuestionDetailInjectorImpl
            implements LNQuestionDetailActivityModule.LNQuestionDetailActivitySubcomponent {

        private LNQuestionDetailInjectorImpl(LNQuestionDetailSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNQuestionDetailActivity tLNQuestionDetailActivity) {
        }
    }

    /**
     * Builder for LNMyQuestionsActivity.
     */
    private final class LNMyQuestionsSubcomponentBuilder
            extends LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent.Builder {
        private LNMyQuestionsActivity lnMyQuestionsActivity;

        @Override
        public LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent build() {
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

    /**
     * Empty injector for LNMyQuestionsActivity.
     */
    private final class LNMyQuestionsInjectorImpl
            implements LNMyQuestionsActivityModule.LNMyQuestionsActivitySubcomponent {

        private LNMyQuestionsInjectorImpl(LNMyQuestionsSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNMyQuestionsActivity tLNMyQuestionsActivity) {
        }
    }

    /**
     * Builder for LNMyAnswersActivity.
     */
    private final class LNMyAnswersSubcomponentBuilder
            extends LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent.Builder {
        private LNMyAnswersActivity lnMyAnswersActivity;

        @Override
        public LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent build() {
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

    /**
     * Empty injector for LNMyAnswersActivity.
     */
    private final class LNMyAnswersInjectorImpl implements LNMyAnswersActivityModule.LNMyAnswersActivitySubcomponent {

        private LNMyAnswersInjectorImpl(LNMyAnswersSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNMyAnswersActivity tLNMyAnswersActivity) {
        }
    }

    /**
     * Builder for LNCheckActivity.
     */
    private final class LNCheckSubcomponentBuilder extends LNCheckActivityModule.LNCheckActivitySubcomponent.Builder {
        private LNCheckActivity lnCheckActivity;

        @Override
        public LNCheckActivityModule.LNCheckActivitySubcomponent build() {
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

    /**
     * Injector for LNCheckActivity.
     */
    private final class LNCheckInjectorImpl implements LNCheckActivityModule.LNCheckActivitySubcomponent {
        private LNCheckInjectorImpl(LNCheckSubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNCheckActivity lnCheckActivity) {
            injectLNCheck(lnCheckActivity);
        }

        /**
         * Writes one member: the store, which is UserPreferences.
         */
        private LNCheckActivity injectLNCheck(LNCheckActivity lnCheckActivity) {
            LNCheckActivity_MembersInjector.injectStore(lnCheckActivity, userPreferencesProvider.get());
            return lnCheckActivity;
        }
    }

    /**
     * Builder for LNFavCreateActivity. Its subcomponent is FavCreateActivitySubcomponentImpl,
     * defined further down.
     */
    private final class FavCreateBuilder extends FavCreateActivityModule.Builder.Factory {
        private LNFavCreateActivity seed;

        @Override
        public FavCreateActivityModule.Builder build() {
            if (seed == null) {
                throw new IllegalStateException(LNFavCreateActivity.class.getCanonicalName() + " must be set");
            }
            return new FavCreateActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LNFavCreateActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builder for AiyaNewestPostsFragment.
     */
    private final class AiyaNewestPostsFragmentSubcomponentBuilder extends MainMessageFragmentModule.Builder.Factory {
        private AiyaNewestPostsFragment seed;

        @Override
        public MainMessageFragmentModule.Builder build() {
            if (seed == null) {
                throw new IllegalStateException(AiyaNewestPostsFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaNewestPostsFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AiyaNewestPostsFragment instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for AiyaNewestPostsFragment.
     */
    private final class AiyaNewestPostsFragmentSubcomponentImpl
            implements MainMessageFragmentModule.Builder {
        private AiyaNewestPostsFragmentSubcomponentImpl(AiyaNewestPostsFragmentSubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaNewestPostsFragment fragment) {
            injectAiyaNewestPostsFragment(fragment);
        }

        /** Sets the fragment's three @Inject members through their setters, in declaration order. */
        private AiyaNewestPostsFragment injectAiyaNewestPostsFragment(AiyaNewestPostsFragment instance) {
            // The repository and the V4 service come from the parent without null checks.
            instance.setRepository(parentComponent.aiyaRepository());
            instance.setUserPreferences(userPreferencesProvider.get());
            instance.setApiService(parentComponent.aiyaApiServiceV4());
            return instance;
        }
    }

    /**
     * Injector for MarkerActivity.
     */
    private final class MarkerActivitySubcomponentImpl implements MarkerActivityModule.Subcomponent {
        private MarkerActivitySubcomponentImpl(MarkerActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MarkerActivity activity) {
            injectMarkerActivity(activity);
        }

        /**
         * Writes a single member: persistence gets UserPreferences.
         */
        private MarkerActivity injectMarkerActivity(MarkerActivity instance) {
            MarkerActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for AiyaPostActivity. build yields AiyaPostInjectorImpl.
     */
    private final class AiyaPostActivitySubcomponentBuilder
            extends AiyaPostActivityModule.Builder.Factory {
        private AiyaPostActivity target;

        @Override
        public AiyaPostActivityModule.Builder build() {
            if (target == null) {
                throw new IllegalStateException(AiyaPostActivity.class.getCanonicalName()
                        + " must be set");
            }
            return new AiyaPostInjectorImpl(this);
        }

        @Override
        public void seedInstance(AiyaPostActivity instance) {
            this.target = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for NoteListActivity.
     */
    private final class NoteListActivitySubcomponentImpl
            implements NoteListActivityModule.NoteListActivitySubcomponent {
        private NoteListActivitySubcomponentImpl(NoteListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(NoteListActivity activity) {
            injectNoteListActivity(activity);
        }

        private NoteListActivity injectNoteListActivity(NoteListActivity instance) {
            // The list screen's members are Kotlin lateinit properties, set through their setters.
            instance.setApiService(Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(),
                    "Cannot return null from a non-@Nullable component method"));
            // Set after the null-checked service, so a null service leaves the preferences unset.
            instance.setUserPreferences(userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for NoteListActivity.
     */
    private final class NoteListActivitySubcomponentBuilder
            extends NoteListActivityModule.NoteListActivitySubcomponent.Builder {
        private NoteListActivity target;

        @Override
        public NoteListActivityModule.NoteListActivitySubcomponent build() {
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

    /**
     * Injector for WebViewActivity.
     */
    private final class WebViewActivitySubcomponentImpl
            implements WebViewActivityModule.WebViewActivitySubcomponent {
        private WebViewActivitySubcomponentImpl(WebViewActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(WebViewActivity activity) {
            injectWebViewActivity(activity);
        }

        /**
         * Both members come from local memoized providers, the user database and UserPreferences.
         * The parent is not consulted.
         */
        private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
            WebViewActivityMembersInjector.injectUserDatabase(instance, userDatabaseProvider.get());
            WebViewActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for WebViewActivity.
     */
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

    /**
     * Injector for NewMsgNotifActivity.
     */
    private final class NewMsgNotifActivitySubcomponentImpl
            implements NewMsgNotifActivityModule.NewMsgNotifActivitySubcomponent {
        private NewMsgNotifActivitySubcomponentImpl(NewMsgNotifActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(NewMsgNotifActivity activity) {
            injectNewMsgNotifActivity(activity);
        }

        /**
         * The settings member gets UserPreferences, then the V2 service is null-checked.
         */
        private NewMsgNotifActivity injectNewMsgNotifActivity(NewMsgNotifActivity instance) {
            NewMsgNotifActivityMembersInjector.injectSettings(instance, userPreferencesProvider.get());
            NewMsgNotifActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for NewMsgNotifActivity.
     */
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

    /**
     * Injector for FavDetailActivity.
     */
    private final class FavDetailActivitySubcomponentImpl
            implements FavDetailActivityModule.FavDetailActivitySubcomponent {
        private FavDetailActivitySubcomponentImpl(FavDetailActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(FavDetailActivity activity) {
            injectFavDetailActivity(activity);
        }

        /**
         * Writes persistence, then the API. This is the same pair that CalendarActivity and
         * MemoryFavActivity receive.
         */
        private FavDetailActivity injectFavDetailActivity(FavDetailActivity instance) {
            FavDetailActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            FavDetailActivityMembersInjector.injectApi(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for FavDetailActivity. Its seedInstance parameter is named arg0.
     */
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

    /**
     * Injector for OneDayNoteListActivity.
     */
    private final class OneDayNoteListActivitySubcomponentImpl
            implements OneDayNoteListActivityModule.OneDayNoteListActivitySubcomponent {
        private OneDayNoteListActivitySubcomponentImpl(OneDayNoteListActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(OneDayNoteListActivity activity) {
            injectOneDayNoteListActivity(activity);
        }

        /**
         * Writes preferences first, then the null-checked V2 service.
         */
        private OneDayNoteListActivity injectOneDayNoteListActivity(OneDayNoteListActivity instance) {
            OneDayNoteListActivityMembersInjector.injectPreferences(instance, userPreferencesProvider.get());
            OneDayNoteListActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for OneDayNoteListActivity.
     */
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

    /**
     * Injector for DatingHistoryActivity.
     */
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
            // This is the only injection in the class that uses the RCSendHelper provider. It runs
            // after the context check, so a null context stops injection before this member is
            // written.
            DatingHistoryActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            // The V2 LoveNote service is null-checked after the preferences are written.
            DatingHistoryActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            // The memoized RCSendHelper from rongCloudClient, passed without a check.
            DatingHistoryActivityMembersInjector.injectRCSendHelper(instance, rongCloudClient.get());
            // Gson goes last and is null-checked. A null here leaves the first three members set.
            DatingHistoryActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for DatingHistoryActivity.
     */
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

    /**
     * Injector for DatingDetailActivity.
     */
    private final class DatingDetailActivitySubcomponentImpl
            implements DatingDetailActivityModule.DatingDetailActivitySubcomponent {
        private DatingDetailActivitySubcomponentImpl(DatingDetailActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DatingDetailActivity activity) {
            injectDatingDetailActivity(activity);
        }

        /**
         * Writes preferences, the V2 service and Gson. The two parent values are checked in that
         * order.
         */
        private DatingDetailActivity injectDatingDetailActivity(DatingDetailActivity instance) {
            DatingDetailActivityMembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            DatingDetailActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            DatingDetailActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for DatingDetailActivity.
     */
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

    /**
     * Injector for AiyaOtherProfileActivity.
     */
    private final class AiyaOtherProfileActivitySubcomponentImpl
            implements AiyaOtherProfileActivityModule.Builder {
        private AiyaOtherProfileActivitySubcomponentImpl(AiyaOtherProfileActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(AiyaOtherProfileActivity activity) {
            injectAiyaOtherProfileActivity(activity);
        }

        /** Sets the activity's six @Inject members through their setters, in declaration order. */
        private AiyaOtherProfileActivity injectAiyaOtherProfileActivity(AiyaOtherProfileActivity instance) {
            // The five parent values here are not null-checked. They reach the setters exactly as
            // the parent returns them.
            instance.setUserPreferences(userPreferencesProvider.get());
            instance.setCurrentAiyaUser(parentComponent.currentAiyaUser());
            instance.setApiService(parentComponent.aiyaApiServiceV4());
            instance.setApiServiceV2(parentComponent.aiyaApiServiceV2());
            instance.setApiServiceV3(parentComponent.aiyaApiServiceV3());
            instance.setRepository(parentComponent.aiyaRepository());
            return instance;
        }
    }

    /**
     * Injector for DatingWhereActivity.
     */
    private final class DatingWhereActivitySubcomponentImpl
            implements DatingWhereActivityModule.DatingWhereActivitySubcomponent {
        private DatingWhereActivitySubcomponentImpl(DatingWhereActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DatingWhereActivity activity) {
            injectDatingWhereActivity(activity);
        }

        /**
         * The cache member receives UserPreferences. The API service is the Aiya V2 one, not a
         * LoveNote service.
         */
        private DatingWhereActivity injectDatingWhereActivity(DatingWhereActivity instance) {
            DatingWhereActivity_MembersInjector.injectCache(instance, userPreferencesProvider.get());
            DatingWhereActivity_MembersInjector.injectApiService(instance,
                    Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for DatingWhereActivity.
     */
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

    /**
     * Injector for CalendarActivity.
     */
    private final class CalendarActivitySubcomponentImpl
            implements CalendarActivityModule.CalendarActivitySubcomponent {
        private CalendarActivitySubcomponentImpl(CalendarActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CalendarActivity activity) {
            injectCalendarActivity(activity);
        }

        /**
         * Writes persistence, then the null-checked V2 service.
         */
        private CalendarActivity injectCalendarActivity(CalendarActivity instance) {
            CalendarActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            CalendarActivityMembersInjector.injectApi(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for CalendarActivity.
     */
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

    /**
     * Injector for CaptureActivity.
     */
    private final class CaptureActivitySubcomponentImpl
            implements CaptureActivityModule.CaptureActivitySubcomponent {
        private CaptureActivitySubcomponentImpl(CaptureActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(CaptureActivity activity) {
            injectCaptureActivity(activity);
        }

        /**
         * Writes the store, then Moshi. Of the injectors in this class, only this one takes Moshi.
         */
        private CaptureActivity injectCaptureActivity(CaptureActivity instance) {
            CaptureActivityInjector.injectStore(instance, userPreferencesProvider.get());
            CaptureActivityInjector.injectMoshi(instance,
                    Preconditions.checkNotNull(parentComponent.moshi(),
                            "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for CaptureActivity.
     */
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

    /**
     * Injector for DraftActivity.
     */
    private final class DraftActivitySubcomponentImpl
            implements DraftActivityModule.DraftActivitySubcomponent {
        private DraftActivitySubcomponentImpl(DraftActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(DraftActivity activity) {
            injectDraftActivity(activity);
        }

        /**
         * Writes only the store.
         */
        private DraftActivity injectDraftActivity(DraftActivity instance) {
            DraftActivityInjector.injectStore(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for DraftActivity.
     */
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

    /**
     * Injector for MemoryFavActivity.
     */
    private final class MemoryFavActivitySubcomponentImpl
            implements MemoryFavActivityModule.Subcomponent {
        private MemoryFavActivitySubcomponentImpl(MemoryFavActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(MemoryFavActivity activity) {
            injectMemoryFavActivity(activity);
        }

        /**
         * Writes persistence, then the null-checked V2 service.
         */
        private MemoryFavActivity injectMemoryFavActivity(MemoryFavActivity instance) {
            MemoryFavActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            MemoryFavActivityMembersInjector.injectApi(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

  /**
   * Builder for LNFavListActivity. Its build returns FavListActivitySubcomponentImpl, defined near
   * the end.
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
   * Builder for MemoryFavActivity.
   */
  private final class MemoryFavActivitySubcomponentBuilder
          extends MemoryFavActivityModule.Subcomponent.Builder {
    private MemoryFavActivity activity;

    public MemoryFavActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MemoryFavActivity.class.getCanonicalName() + " must be set");
      }
      return new MemoryFavActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MemoryFavActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Builder for MarkerActivity.
   */
  private final class MarkerActivitySubcomponentBuilder extends MarkerActivityModule.Subcomponent.Builder{
    private MarkerActivity activity;

    public MarkerActivityModule.Subcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(MarkerActivity.class.getCanonicalName() + " must be set");
      }
      return new MarkerActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MarkerActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
    }
  }

  /**
   * Injector for GameDonateActivity.
   */
  private final class GameDonateActivitySubcomponent implements GameDonateActivityModule.Subcomponent {

    private GameDonateActivitySubcomponent(GameDonateActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(GameDonateActivity instance) {
      injectMembers(instance);
    }

    /**
     * Writes persistence, then the null-checked V2 service.
     */
    private GameDonateActivity injectMembers(GameDonateActivity instance) {
      GameDonateActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
      GameDonateActivityMembersInjector.injectApi(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for GameDonateActivity.
   */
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

  /**
   * Injector for QuoteFavoriteActivity.
   */
  private final class QuoteFavoriteActivitySubcomponentImpl implements QuoteFavoriteActivityInjectorModule.QuoteFavoriteActivitySubcomponent{
    private QuoteFavoriteActivitySubcomponentImpl(QuoteFavoriteActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(QuoteFavoriteActivity instance) {
      injectMembers(instance);
    }

    /**
     * Writes the store through setStore, then the null-checked V2 service through setApiService.
     */
    private QuoteFavoriteActivity injectMembers(QuoteFavoriteActivity instance) {
      QuoteFavoriteActivityMembersInjector.setStore(instance, userPreferencesProvider.get());
      QuoteFavoriteActivityMembersInjector.setApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for QuoteFavoriteActivity.
   */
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

  /**
   * Injector for DatingActivity.
   */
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
        // The field names cross over the types here. rongCloudClient supplies the RCSendHelper and
        // goes to injectRongIM, while rongCloudClientProvider supplies the RCHelper and goes to
        // injectRongConversation. Match by type, not by name, when editing these two lines.
        // Injection stops at the first call that throws. If aiyaRepository() returns null, the
        // NullPointerException comes after the data store and both RC helpers have already been
        // set, so the activity is left partly injected.
        DatingActivityMembersInjector.injectDataStore(instance, userPreferencesProvider.get());
        DatingActivityMembersInjector.injectRongIM(instance, rongCloudClient.get());
        DatingActivityMembersInjector.injectRongConversation(instance, rongCloudClientProvider.get());
        // Gson is read from the parent at each injection, not through the GsonProvider field.
        DatingActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
        return  instance;
      }
  }

  /**
   * Builder for DatingActivity.
   */
  private final class DatingActivitySubcomponentBuilder extends DatingActivityModule.DatingActivitySubcomponent.Builder {
    private DatingActivity activity;

      @Override
      public DatingActivityModule.DatingActivitySubcomponent build() {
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

  /**
   * Injector for CommunityMsgActivity.
   */
  private final class CommunityMsgActivitySubcomponentImpl implements CommunityMsgActivityModule.CommunityMsgActivitySubcomponent{
    private CommunityMsgActivitySubcomponentImpl(CommunityMsgActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(CommunityMsgActivity instance) {
      injectMembers(instance);
    }

    /**
     * The database member is the Aiya database. The V3 and V4 services are checked next, and
     * UserPreferences goes last. A null V4 leaves the database and V3 already set.
     */
    private CommunityMsgActivity injectMembers(CommunityMsgActivity instance) {
      CommunityMsgActivityInjector.injectDatabase(instance, aiyaDatabaseProvider.get());
      CommunityMsgActivityInjector.injectApiServiceV3(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
      CommunityMsgActivityInjector.injectApiServiceV4(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method"));
      CommunityMsgActivityInjector.injectPersistence(instance, userPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Builder for CommunityMsgActivity.
   */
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



  /**
   * Injector for ILLRecommendActivity.
   */
  private final class ILLRecommendActivitySubcomponent implements ILLRecommendActivityModule.Subcomponent{
    private ILLRecommendActivitySubcomponent(ILLRecommendActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(ILLRecommendActivity instance) {
      injectMembers(instance);
    }

    /**
     * Writes only UserPreferences.
     */
    private ILLRecommendActivity injectMembers(ILLRecommendActivity instance) {
      ILLRecommendActivity_MembersInjector.injectUserPreferences(instance,userPreferencesProvider.get());
      return instance;
    }
  }

  /**
   * Builder for ILLRecommendActivity.
   */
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

  /**
   * Injector for NoteDetailActivity.
   */
  private final class NoteDetailActivitySubcomponent implements NoteDetailActivityModule.Subcomponent{
    private NoteDetailActivitySubcomponent(NoteDetailActivitySubcomponentBuilder builder){}

    @Override
    public void inject(NoteDetailActivity instance) {
      injectMembers(instance);
    }

    /**
     * Writes preferences, the user database, then the null-checked V2 service. Only the last step
     * can throw.
     */
    private NoteDetailActivity injectMembers(NoteDetailActivity instance){
      NoteDetailActivityMembersInjector.injectPreferences(instance, userPreferencesProvider.get());
      NoteDetailActivityMembersInjector.injectUserDatabase(instance, userDatabaseProvider.get());
      NoteDetailActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for NoteDetailActivity.
   */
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

  /**
   * Injector for AiyaSearchActivity.
   */
  private final class AiyaSearchActivitySubcomponent implements AiyaSearchActivityModule.Builder{
    private AiyaSearchActivitySubcomponent(AiyaSearchActivitySubcomponentBuilder builder){}

    @Override
    public void inject(AiyaSearchActivity instance) {
      injectMembers(instance);
    }

    /**
     * Writes six members. The store is UserPreferences, the controller is the current Aiya user,
     * then the V3, V2 and V4 services follow, and the view model member receives the Aiya
     * repository.
     */
    private AiyaSearchActivity injectMembers(AiyaSearchActivity instance){
      AiyaSearchActivityInjector.injectStore(instance, userPreferencesProvider.get());
      AiyaSearchActivityInjector.injectAiyaController(instance, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectServiceV3(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectServiceV2(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectServiceV4(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method"));
      AiyaSearchActivityInjector.injectViewModel(instance, Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for AiyaSearchActivity.
   */
  private final class AiyaSearchActivitySubcomponentBuilder extends  AiyaSearchActivityModule.Builder.Factory{
    private AiyaSearchActivity activity;

    public AiyaSearchActivityModule.Builder build() {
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

  /**
   * Injector for AiyaCommentDetailActivity.
   */
  private final class AiyaCommentDetailActivitySubcomponentImpl implements AiyaCommentDetailActivityModule.AiyaCommentDetailActivitySubcomponent{

    private AiyaCommentDetailActivitySubcomponentImpl(AiyaCommentDetailActivitySubcomponentBuilder builder) {
    }

    @Override
    public void inject(AiyaCommentDetailActivity instance) {
      injectMembers(instance);
    }

    /**
     * The repository member receives the current Aiya user, not aiyaRepository.
     */
    private AiyaCommentDetailActivity injectMembers(AiyaCommentDetailActivity instance){
      AiyaCommentDetailActivityInjector.injectPersistence(instance, userPreferencesProvider.get());
      AiyaCommentDetailActivityInjector.injectApiServiceV3(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
      AiyaCommentDetailActivityInjector.injectApiServiceV2(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
      AiyaCommentDetailActivityInjector.injectUserDatabase(instance, userDatabaseProvider.get());
      AiyaCommentDetailActivityInjector.injectRepository(instance, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for AiyaCommentDetailActivity.
   */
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

  /**
   * Injector for NewNoteActivity.
   */
  private final class NewNoteActivitySubcomponent implements NewNoteActivityModule.Subcomponent{
    private NewNoteActivitySubcomponent(NewNoteActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(NewNoteActivity instance) {injectMembers(instance);
    }

    /**
     * injectNoteDao receives UserPreferences. The V2 service and Gson follow, each null-checked.
     */
    private NewNoteActivity injectMembers(NewNoteActivity instance){
      NewNoteActivityMembersInjector.injectNoteDao(instance, userPreferencesProvider.get());
      NewNoteActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
      NewNoteActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for NewNoteActivity.
   */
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

  /**
   * Injector for ImagePickerActivity.
   */
  private final class ImagePickerActivitySubcomponent implements ImagePickerActivityModule.ImagePickerActivitySubcomponent{
    private ImagePickerActivitySubcomponent(ImagePickerActivitySubcomponentBuilder builder) {}

    @Override
    public void inject(ImagePickerActivity instance) {
      injectMembers(instance);
    }

    /**
     * Writes one member: the parent's app preferences, null-checked, go into the cache.
     */
    private ImagePickerActivity injectMembers(ImagePickerActivity instance){
      // NoteDetailActivity and AiyaCommentDetailActivity take the user database from
      // userDatabaseProvider. This activity asks this component's userDatabase() instead,
      // so the value gets the same null check as the other component methods.
      ImagePickerActivityMembersInjector.injectCache(instance, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Builder for ImagePickerActivity.
   */
  private final class ImagePickerActivitySubcomponentBuilder extends ImagePickerActivityModule.ImagePickerActivitySubcomponent.Builder{
    private ImagePickerActivity activity;

    public ImagePickerActivityModule.ImagePickerActivitySubcomponent build() {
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

    /**
     * Here seedInstance is declared before build, and build delegates to buildSubcomponent, which
     * makes the seed check.
     */
    private final class IndividualBuilder extends IndividualActivityModule.Subcomponent.Builder {
        private IndividualActivity individualActivity;

        @Override
        public void seedInstance(IndividualActivity individualActivity) {
            this.individualActivity = Preconditions.checkNotNull(individualActivity);
        }

        public IndividualActivityModule.Subcomponent buildSubcomponent() {
            if (individualActivity == null) {
                throw new IllegalStateException(IndividualActivity.class.getCanonicalName() + " must be set");
            }
            return new IndividualInjectorImpl(this);
        }

        @Override
        public AndroidInjector<IndividualActivity> build() {
            return buildSubcomponent();
        }
    }

    /**
     * Builder for ThirdPlatformInfoPerfect.
     */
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

    /**
     * Injector for ThirdPlatformInfoPerfect.
     */
    private final class ThirdPlatformInjectorImpl implements ThirdPlatformInfoPerfectInjectorModule.ThirdPlatformInfoPerfectSubcomponent {
        private ThirdPlatformInjectorImpl(ThirdPlatformBuilder builder) {
        }

        @Override
        public void inject(ThirdPlatformInfoPerfect instance) {
            injectThirdPlatformInfoPerfect(instance);
        }

        /**
         * Writes the V3 service, then user preferences, then app preferences. Both parent values
         * are null-checked.
         */
        private ThirdPlatformInfoPerfect injectThirdPlatformInfoPerfect(ThirdPlatformInfoPerfect instance) {
            ThirdPlatformInfoPerfect_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            ThirdPlatformInfoPerfect_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            ThirdPlatformInfoPerfect_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for RongChatActivity.
     */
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

    /**
     * Injector for RongChatActivity.
     */
    private final class RongChatInjectorImpl implements RongChatActivityInjectorModule.RongChatActivitySubcomponent {
        private RongChatInjectorImpl(RongChatBuilder builder) {
        }

        @Override
        public void inject(RongChatActivity instance) {
            injectRongChatActivity(instance);
        }

        /**
         * Writes nine members. The chat repository is UserPreferences, and the V2 service and app
         * preferences are checked inline.
         */
        private RongChatActivity injectRongChatActivity(RongChatActivity instance) {
            RongChatMembersInjector.setChatRepository(instance, userPreferencesProvider.get());
            RongChatMembersInjector.setGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            RongChatMembersInjector.setUserDatabase(instance, userDatabaseProvider.get());
            RongChatMembersInjector.setApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            // checkinRetryWorker() makes a new ChatPresenter for each injected activity and runs
            // its own V2 and Gson checks again.
            RongChatMembersInjector.setChatPresenter(instance, checkinRetryWorker());
            // The sender member receives the RCHelper.
            RongChatMembersInjector.setRongCloudSender(instance, rongCloudClientProvider.get());
            // The client member receives the memoized RCSendHelper, the same object given to
            // AiyaPostActivity, DatingActivity and DatingHistoryActivity.
            RongChatMembersInjector.setRongCloudClient(instance, rongCloudClient.get());
            // The chat target receives the ChatTarget. Of the injectors here, only this one reads
            // rongCloudProvider directly.
            RongChatMembersInjector.setChatTarget(instance, rongCloudProvider.get());
            RongChatMembersInjector.setPersistenceStore(instance, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for BindTelephoneActivity.
     */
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

    /**
     * Injector for BindTelephoneActivity.
     */
    private final class BindTelephoneActivityInjectorImpl implements BindTelephoneActivityModule.BindTelephoneActivitySubcomponent {
        private BindTelephoneActivityInjectorImpl(BindTelephoneActivityBuilder builder) {
        }

        @Override
        public void inject(BindTelephoneActivity instance) {
            injectBindTelephoneActivity(instance);
        }

        /**
         * Writes the V3 service, null-checked, then user data.
         */
        private BindTelephoneActivity injectBindTelephoneActivity(BindTelephoneActivity instance) {
            BindTelephoneActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            BindTelephoneActivityMembersInjector.injectUserData(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for AppealActivity.
     */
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

    /**
     * Injector for AppealActivity.
     */
    private final class AppealInjectorImpl implements AppealActivityModule.AppealActivitySubcomponent {
        private AppealInjectorImpl(AppealActivityBuilder builder) {
        }

        @Override
        public void inject(AppealActivity instance) {
            injectAppealActivity(instance);
        }

        /**
         * Writes preferences, the Aiya V2 service and app preferences. The last two are
         * null-checked.
         */
        private AppealActivity injectAppealActivity(AppealActivity instance) {
            AppealActivity_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            AppealActivity_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            AppealActivity_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for MainActivity.
     */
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

    /**
     * Injector for MainActivity.
     */
    private final class MainInjectorImpl implements MainActivityInjectorModule.MainActivitySubcomponent {
        private MainInjectorImpl(MainBuilder builder) {
        }

        @Override
        public void inject(MainActivity instance) {
            injectMainActivity(instance);
        }

        /**
         * The order is user database, local store, Gson, RCHelper, then the V2 service. A null V2
         * service throws after the RCHelper is created and set.
         */
        private MainActivity injectMainActivity(MainActivity instance) {
            MainActivity_MembersInjector.injectUserDatabase(instance, userDatabaseProvider.get());
            MainActivity_MembersInjector.injectLocalStore(instance, userPreferencesProvider.get());
            MainActivity_MembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            MainActivity_MembersInjector.injectRongCloudManager(instance, rongCloudClientProvider.get());
            MainActivity_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Injector for IndividualActivity.
     */
    private final class IndividualInjectorImpl implements IndividualActivityModule.Subcomponent {
        private IndividualInjectorImpl(IndividualBuilder builder) {
        }

        @Override
        public void inject(IndividualActivity instance) {
            injectIndividualActivity(instance);
        }

        /**
         * The V2 service comes first. The store and the secondary store then receive the same
         * memoized UserPreferences object.
         */
        private IndividualActivity injectIndividualActivity(IndividualActivity instance) {
            IndividualActivityInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            IndividualActivityInjector.injectStore(instance, userPreferencesProvider.get());
            IndividualActivityInjector.injectSecondaryStore(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for ChangePasswordActivity.
     */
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

    /**
     * Injector for ChangePasswordActivity.
     */
    private final class ChangePasswordInjectorImpl implements ChangePasswordActivityModule.ChangePasswordActivitySubcomponent {
        private ChangePasswordInjectorImpl(ChangePasswordBuilder builder) {
        }

        @Override
        public void inject(ChangePasswordActivity instance) {
            injectChangePasswordActivity(instance);
        }

        private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
            ChangePasswordActivity_MembersInjector.injectUserPreferences(instance, userPreferencesProvider.get());
            // Uses the component's loveNoteApiServiceV3(), which null-checks.
            ChangePasswordActivity_MembersInjector.injectApiService(instance, loveNoteApiServiceV3());
            return instance;
        }
    }

    /**
     * Builder for ChangeTelephoneActivity.
     */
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

    /**
     * Injector for ChangeTelephoneActivity.
     */
    private final class TelephoneActivityInjectorImpl implements ChangeTelephoneActivityModule.ChangeTelephoneActivitySubcomponent {
        private TelephoneActivityInjectorImpl(TelephoneActivityBuilder builder) {
        }

        @Override
        public void inject(ChangeTelephoneActivity instance) {
            injectChangeTelephoneActivity(instance);
        }

        /**
         * Writes the V3 service, null-checked, then user data.
         */
        private ChangeTelephoneActivity injectChangeTelephoneActivity(ChangeTelephoneActivity instance) {
            ChangeTelephoneActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            ChangeTelephoneActivityMembersInjector.injectUserData(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PwdCodeActivity.
     */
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

    /**
     * Injector for PwdCodeActivity.
     */
    private final class PwdCodeInjectorImpl implements PwdCodeActivityInjectorModule.PwdCodeActivitySubcomponent {
        private PwdCodeInjectorImpl(PwdCodeBuilder builder) {
        }

        @Override
        public void inject(PwdCodeActivity instance) {
            injectPwdCodeActivity(instance);
        }

        /**
         * Writes the V2 service through setApiService, then the store.
         */
        private PwdCodeActivity injectPwdCodeActivity(PwdCodeActivity instance) {
            PwdCodeActivityMembersInjector.setApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            PwdCodeActivityMembersInjector.setStore(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for NotifyActivity.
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

    /**
     * Injector for NotifyActivity.
     */
    private final class NotifyInjectorImpl implements NotifyActivityModule.Subcomponent {
        private NotifyInjectorImpl(NotifyBuilder builder) {
        }

        @Override
        public void inject(NotifyActivity instance) {
            injectNotifyActivity(instance);
        }

        /**
         * Writes the user database and UserPreferences, both from local providers.
         */
        private NotifyActivity injectNotifyActivity(NotifyActivity instance) {
            NotifyActivityMembersInjector.injectDatabase(instance, userDatabaseProvider.get());
            NotifyActivityMembersInjector.injectSettings(instance, userPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Builder for CommunityCreateActivity.
     */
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

    /**
     * Injector for CommunityCreateActivity.
     */
    private final class CommunityCreateInjectorImpl implements CommunityCreateActivityModule.CommunityCreateActivitySubcomponent {
        private CommunityCreateInjectorImpl(CommunityCreateBuilder builder) {
        }

        @Override
        public void inject(CommunityCreateActivity instance) {
            injectCommunityCreateActivity(instance);
        }

        /**
         * Writes six members. V4 is checked inline, V3 through the component method, and the lock
         * member receives the current Aiya user.
         */
        private CommunityCreateActivity injectCommunityCreateActivity(CommunityCreateActivity instance) {
            CommunityCreateActivityMembersInjector.injectDatabase(instance, userDatabaseProvider.get());
            CommunityCreateActivityMembersInjector.injectAiyaV4(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method"));
            CommunityCreateActivityMembersInjector.injectAiyaV3(instance, aiyaApiServiceV3());
            CommunityCreateActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            CommunityCreateActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            CommunityCreateActivityMembersInjector.injectLock(instance, Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Builder for InfoActivity.
     */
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

    /**
     * Injector for InfoActivity.
     */
    private final class InfoInjectorImpl implements InfoActivityModule.Subcomponent {
        private InfoInjectorImpl(InfoBuilder builder) {
        }

        @Override
        public void inject(InfoActivity instance) {
            injectInfoActivity(instance);
        }

        /**
         * Writes the store, then the note store, which is app preferences, then the V2 service.
         */
        private InfoActivity injectInfoActivity(InfoActivity instance) {
            InfoActivityInjector.injectStore(instance, userPreferencesProvider.get());
            InfoActivityInjector.injectNoteStore(instance, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            InfoActivityInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }

    /**
     * Injector for FollowActivity.
     */
    private final class FollowInjectorImpl implements FollowActivityModule.Builder {
        private FollowInjectorImpl(FollowBuilder builder) {
        }

        @Override
        public void inject(FollowActivity instance) {
            injectFollowActivity(instance);
        }

        /**
         * Writes the V4 service, then the store, which receives Gson, then the preferences member,
         * which receives the Aiya preferences.
         */
        private FollowActivity injectFollowActivity(FollowActivity instance) {
            FollowActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method"));
            FollowActivityMembersInjector.injectStore(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            FollowActivityMembersInjector.injectPreferences(instance, Preconditions.checkNotNull(parentComponent.aiyaPreferences(), "Cannot return null from a non-@Nullable component method"));
            return instance;
        }
    }
    private ApiServiceProvider loveNoteApiServiceProvider;


    /**
     * Builder for AiyaCollectedPostFragment.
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
     * Injector for LNFavCreateActivity.
     */
    private final class FavCreateActivitySubcomponentImpl
            implements FavCreateActivityModule.Builder {

        private FavCreateActivitySubcomponentImpl(FavCreateBuilder builder) {}

        @Override
        public void inject(LNFavCreateActivity activity) {
            injectLNFavCreateActivity(activity);
        }

        /**
         * Writes the store, then the null-checked V2 service.
         */
        private LNFavCreateActivity injectLNFavCreateActivity(LNFavCreateActivity activity) {
            LNFavCreateActivityMembersInjector.injectStore(activity, userPreferencesProvider.get());
            LNFavCreateActivityMembersInjector.injectApiService(activity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Injector for ChangeEmailActivity.
     */
    private final class ChangeEmailSubcomponentImpl implements ChangeEmailActivityModule.Builder {

        private ChangeEmailSubcomponentImpl(ChangeEmailActivityBuilder builder) {}

        @Override
        public void inject(ChangeEmailActivity activity) {
            injectChangeEmailActivity(activity);
        }

        /**
         * Writes the V2 service, then user data, then the account member, which is app
         * preferences.
         */
        private ChangeEmailActivity injectChangeEmailActivity(ChangeEmailActivity activity) {
            ChangeEmailActivityMembersInjector.injectApiService(activity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            ChangeEmailActivityMembersInjector.injectUserData(activity, userPreferencesProvider.get());
            ChangeEmailActivityMembersInjector.injectAccount(activity, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for ChangeEmailActivity.
     */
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

    /**
     * Injector for AccountActivateActivity.
     */
    private final class AccountActivateSubcomponentImpl
            implements AccountActivateActivityModule.Builder {

        private AccountActivateSubcomponentImpl(AccountActivateActivitySubcomponentBuilder builder) {}

        @Override
        public void inject(AccountActivateActivity activity) {
            injectAccountActivateActivity(activity);
        }

        /**
         * Writes the V2 service, then user data.
         */
        private AccountActivateActivity injectAccountActivateActivity(AccountActivateActivity activity) {
            AccountActivateMembersInjector.injectApiService(activity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            AccountActivateMembersInjector.injectUserData(activity, userPreferencesProvider.get());
            return activity;
        }
    }

    /**
     * Injector for AccountActivity.
     */
    private final class AccountSubcomponentImpl implements AccountActivityModule.Builder {

        private AccountSubcomponentImpl(AccountActivityBuilder builder) {}

        @Override
        public void inject(AccountActivity activity) {
            injectAccountActivity(activity);
        }

        /**
         * Uses the V3 service, whereas AccountActivateActivity gets V2. App preferences go into
         * the account member.
         */
        private AccountActivity injectAccountActivity(AccountActivity activity) {
            AccountActivityMembersInjector.injectApiService(activity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV3(), "Cannot return null from a non-@Nullable component method"));
            AccountActivityMembersInjector.injectUserData(activity, userPreferencesProvider.get());
            AccountActivityMembersInjector.injectAccount(activity, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for AccountActivity.
     */
    private final class AccountActivityBuilder extends AccountActivityModule.Builder.Factory {

        private AccountActivity activity;

        @Override
        public AccountActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(AccountActivity.class.getCanonicalName() + " must be set");
            }
            return new AccountSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AccountActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Injector for NewLikersOrCollectersActivity.
     */
    private final class NewLikersOrCollectersSubcomponentImpl
            implements NewLikersOrCollectersActivityModule.Builder {

        private NewLikersOrCollectersSubcomponentImpl(NewLikersOrCollectersActivityBuilder builder) {}

        @Override
        public void inject(NewLikersOrCollectersActivity activity) {
            injectNewLikersOrCollectersActivity(activity);
        }

        /**
         * Writes the V4 service, then the repository member, which receives the current Aiya user.
         */
        private NewLikersOrCollectersActivity injectNewLikersOrCollectersActivity(
                NewLikersOrCollectersActivity activity) {
            NewLikersOrCollectersActivityInjector.injectApiServiceV4(activity,
                    Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(),
                            "Cannot return null from a non-@Nullable component method"));
            NewLikersOrCollectersActivityInjector.injectRepository(activity,
                    Preconditions.checkNotNull(parentComponent.currentAiyaUser(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for NewLikersOrCollectersActivity.
     */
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

    /**
     * Injector for NewFansActivity.
     */
    private final class NewFansSubcomponentImpl implements NewFansActivityModule.Builder {

        private NewFansSubcomponentImpl(NewFansActivityBuilder builder) {}

        @Override
        public void inject(NewFansActivity activity) {
            injectNewFansActivity(activity);
        }

        /**
         * Writes the same pair as NewLikersOrCollectersActivity: the V4 service, then the current
         * Aiya user as repository.
         */
        private NewFansActivity injectNewFansActivity(NewFansActivity activity) {
            NewFansActivityInjector.injectApiServiceV4(activity,
                    Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(),
                            "Cannot return null from a non-@Nullable component method"));
            NewFansActivityInjector.injectRepository(activity,
                    Preconditions.checkNotNull(parentComponent.currentAiyaUser(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for NewFansActivity.
     */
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

    /**
     * Injector for FansActivity.
     */
    private final class FansSubcomponentImpl implements FansActivityModule.Builder {

        private FansSubcomponentImpl(FansActivityBuilder builder) {}

        @Override
        public void inject(FansActivity activity) {
            injectFansActivity(activity);
        }

        /**
         * Needs two parent bindings: the Aiya V4 API service and the Aiya repository. Either one
         * returning null stops injection at that step.
         */
        private FansActivity injectFansActivity(FansActivity activity) {
            FansActivityMembersInjector.injectAiyaApiService(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaApiServiceV4(),
                            "Cannot return null from a non-@Nullable component method"));
            FansActivityMembersInjector.injectAiyaRepository(activity,
                    Preconditions.checkNotNull(
                            parentComponent.aiyaRepository(),
                            "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for FansActivity.
     */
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

    /**
     * Builder for FollowActivity.
     */
    private final class FollowBuilder extends FollowActivityModule.Builder.Factory {

        private FollowActivity activity;

        @Override
        public FollowActivityModule.Builder build() {
            if (activity == null) {
                throw new IllegalStateException(
                        FollowActivity.class.getCanonicalName() + " must be set");
            }
            return new FollowInjectorImpl(this);
        }

        @Override
        public void seedInstance(FollowActivity activity) {
            this.activity = Preconditions.checkNotNull(activity);
        }
    }

    /**
     * Injector for PrivacyProtectionActivity.
     */
    private final class PrivacySubcomponentImpl
            implements PrivacyProtectionActivityInjectorModule.Builder {

        private PrivacySubcomponentImpl(PrivacyInjectorBuilder builder) {}

        @Override
        public void inject(PrivacyProtectionActivity activity) {
            injectPrivacyProtectionActivity(activity);
        }

        /**
         * Writes settings as UserPreferences, then the null-checked V2 service.
         */
        private PrivacyProtectionActivity injectPrivacyProtectionActivity(PrivacyProtectionActivity activity) {
            PrivacyProtectionActivityMembersInjector.injectSettings(activity, userPreferencesProvider.get());
            PrivacyProtectionActivityMembersInjector.injectApiService(activity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            return activity;
        }
    }

    /**
     * Builder for PrivacyProtectionActivity.
     */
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

    /**
     * Empty injector for TopicDetailsActivity.
     */
    private final class TopicDetailsSubcomponentImpl
            implements TopicDetailsActivityInjectorModule.Builder {

        private TopicDetailsSubcomponentImpl(TopicDetailsSubcomponentBuilder builder) {}

        @Override
        public void inject(TopicDetailsActivity activityTopicDetailsActivity) {}
    }

    /**
     * Builder for TopicDetailsActivity.
     */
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

    /**
     * Injector for AiyaUserProfileActivity.
     */
    private final class UserProfileSubcomponentImpl
            implements AiyaUserProfileActivityModule.Builder {

        private UserProfileSubcomponentImpl(UserProfileBuilder builder) {}

        @Override
        public void inject(AiyaUserProfileActivity activity) {
            injectAiyaUserProfileActivity(activity);
        }

        /** Sets the activity's four @Inject members through their setters, in declaration order. */
        private AiyaUserProfileActivity injectAiyaUserProfileActivity(AiyaUserProfileActivity activity) {
            // The three parent values are passed without a null check.
            activity.setUserPreferences(userPreferencesProvider.get());
            activity.setCurrentAiyaUser(parentComponent.currentAiyaUser());
            activity.setApiServiceV3(parentComponent.aiyaApiServiceV3());
            activity.setApiService(parentComponent.aiyaApiServiceV4());
            return activity;
        }
    }

    /**
     * Builder for AiyaUserProfileActivity.
     */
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

    /**
     * Injector for SettingActivity.
     */
    private final class SettingSubcomponentImpl
            implements SettingActivityInjectorModule.Builder {

        private SettingSubcomponentImpl(SettingActivityBuilder builder) {}

        @Override
        public void inject(SettingActivity activity) {
            injectSettingActivity(activity);
        }

        /**
         * Writes the store, the note store as app preferences, the V2 service and the RCHelper. A
         * null parent value stops injection before the RCHelper is requested.
         */
        private SettingActivity injectSettingActivity(SettingActivity settingActivity) {
            SettingActivityInjector.injectStore(settingActivity, userPreferencesProvider.get());
            SettingActivityInjector.injectNoteStore(settingActivity, Preconditions.checkNotNull(parentComponent.appPreferences(), "Cannot return null from a non-@Nullable component method"));
            SettingActivityInjector.injectApiService(settingActivity, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            SettingActivityInjector.injectRongHelper(settingActivity, rongCloudClientProvider.get());
            return settingActivity;
        }
    }

    /**
     * Builder for SettingActivity.
     */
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
            activity = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Builder for the component. Both setters reject null, and build needs both values.
     */
    public static final class AppComponentBuilder {

        /**
         * Holds the MainModule, though the field is named component.
         */
        private MainModule component;
        private AppBaseComponent parent;

        private AppComponentBuilder() {}

        /**
         * Checks the module before the parent, so when both are missing the message names
         * MainModule.
         */
        public MainComponent build() {
            if (this.component == null) {
                throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
            }
            if (this.parent == null) {
                throw new IllegalStateException(
                        AppBaseComponent.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        /**
         * Stores the module and returns this for chaining. A second call replaces the earlier
         * module.
         */
        public AppComponentBuilder mainModule(MainModule module) {
            this.component = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Stores the parent and returns this. A null parent throws NullPointerException at once.
         */
        public AppComponentBuilder appBaseComponent(AppBaseComponent parentComponent) {
            this.parent = Preconditions.checkNotNull(parentComponent);
            return this;
        }
    }

    /**
     * Injector for LNFavListActivity.
     */
    private final class FavListActivitySubcomponentImpl implements FavListActivityModule.Subcomponent {
        private FavListActivitySubcomponentImpl(FavListActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(LNFavListActivity instance) {
            // Writes the V2 service, null-checked, then the user session as UserPreferences.
            LNFavListActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            LNFavListActivityMembersInjector.injectUserSession(instance, userPreferencesProvider.get());
        }
    }

    /**
     * Injector for AiyaCollectedPostFragment that writes fields directly.
     */
    private final class UserInfoInjectorImpl implements UserInfoTabFragmentModule.Builder {
        private UserInfoInjectorImpl(UserInfoBuilder builder) {
        }

        @Override
        public void inject(AiyaCollectedPostFragment instance) {
            // The five parent values are null-checked before being assigned. The V4 service goes
            // to apiServiceV4.
            instance.userPreferences = userPreferencesProvider.get();
            instance.currentAiyaUser = Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method");
            instance.apiService2 = Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method");
            instance.apiService3 = Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method");
            instance.apiServiceV4 = Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method");
            instance.repository = Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Builder for AiyaUserTreeFragment.
     */
    private final class AiyaUserTreeFragmentBuilder extends UserInfoEditFragmentModule.Builder.Factory {
        private AiyaUserTreeFragment seed;

        @Override
        public UserInfoEditFragmentModule.Builder build() {
            if (seed == null) {
                throw new IllegalStateException(AiyaUserTreeFragment.class.getCanonicalName() + " must be set");
            }
            return new AiyaUserTreeFragmentInjectorImpl(this);
        }

        @Override
        public void seedInstance(AiyaUserTreeFragment instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for AiyaUserTreeFragment.
     */
    private final class AiyaUserTreeFragmentInjectorImpl implements UserInfoEditFragmentModule.Builder {
        private AiyaUserTreeFragmentInjectorImpl(AiyaUserTreeFragmentBuilder builder) {
        }

        @Override
        public void inject(AiyaUserTreeFragment instance) {
            // Direct field writes, each parent value checked. Here the V4 service goes to
            // apiService.
            instance.userPreferences = userPreferencesProvider.get();
            instance.apiService = Preconditions.checkNotNull(parentComponent.aiyaApiServiceV4(), "Cannot return null from a non-@Nullable component method");
            instance.currentAiyaUser = Preconditions.checkNotNull(parentComponent.currentAiyaUser(), "Cannot return null from a non-@Nullable component method");
            instance.apiService2 = Preconditions.checkNotNull(parentComponent.aiyaApiServiceV2(), "Cannot return null from a non-@Nullable component method");
            instance.apiService3 = Preconditions.checkNotNull(parentComponent.aiyaApiServiceV3(), "Cannot return null from a non-@Nullable component method");
            instance.repository = Preconditions.checkNotNull(parentComponent.aiyaRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Builder for LNFavBgSelectActivity.
     */
    private final class FavBgSelectBuilder extends FavBgSelectActivityModule.Subcomponent.Builder {
        private LNFavBgSelectActivity seed;

        @Override
        public FavBgSelectActivityModule.Subcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(LNFavBgSelectActivity.class.getCanonicalName() + " must be set");
            }
            return new FavBgSelectInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNFavBgSelectActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for LNFavBgSelectActivity.
     */
    private final class FavBgSelectInjectorImpl implements FavBgSelectActivityModule.Subcomponent {
        private FavBgSelectInjectorImpl(FavBgSelectBuilder builder) {
        }

        @Override
        public void inject(LNFavBgSelectActivity instance) {
            // Writes Gson first, then persistence, then the V2 service.
            LNFavBgSelectActivityMembersInjector.injectGson(instance, Preconditions.checkNotNull(parentComponent.gson(), "Cannot return null from a non-@Nullable component method"));
            LNFavBgSelectActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            LNFavBgSelectActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
        }
    }

    /**
     * Builder for LNFavRecordPreviewActivity.
     */
    private final class FavRecordPreviewBuilder extends FavRecordPreviewActivityModule.Subcomponent.Builder {
        private LNFavRecordPreviewActivity seed;

        @Override
        public FavRecordPreviewActivityModule.Subcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(LNFavRecordPreviewActivity.class.getCanonicalName() + " must be set");
            }
            return new FavRecordPreviewInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNFavRecordPreviewActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for LNFavRecordPreviewActivity.
     */
    private final class FavRecordPreviewInjectorImpl implements FavRecordPreviewActivityModule.Subcomponent {
        private FavRecordPreviewInjectorImpl(FavRecordPreviewBuilder builder) {
        }

        @Override
        public void inject(LNFavRecordPreviewActivity instance) {
            // Writes the V2 service, then the repository member, which receives UserPreferences.
            LNFavRecordPreviewActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            LNFavRecordPreviewActivityMembersInjector.injectRepository(instance, userPreferencesProvider.get());
        }
    }

    /**
     * Builder for TickerListActivity.
     */
    private final class TickerListBuilder extends TickerListActivityModule.TickerListActivitySubcomponent.Builder {
        private TickerListActivity seed;

        @Override
        public TickerListActivityModule.TickerListActivitySubcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(TickerListActivity.class.getCanonicalName() + " must be set");
            }
            return new TickerListInjectorImpl(this);
        }

        @Override
        public void seedInstance(TickerListActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for TickerListActivity.
     */
    private final class TickerListInjectorImpl implements TickerListActivityModule.TickerListActivitySubcomponent {
        private TickerListInjectorImpl(TickerListBuilder builder) {
        }

        @Override
        public void inject(TickerListActivity instance) {
            // Writes the V2 service first, then the store.
            TickerListActivityInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
            TickerListActivityInjector.injectStore(instance, userPreferencesProvider.get());
        }
    }

    /**
     * Builder for LNFavListBrowserActivity.
     */
    private final class FavListBrowserBuilder extends FavListBrowserActivityModule.Subcomponent.Builder {
        private LNFavListBrowserActivity seed;

        @Override
        public FavListBrowserActivityModule.Subcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(LNFavListBrowserActivity.class.getCanonicalName() + " must be set");
            }
            return new FavListBrowserInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNFavListBrowserActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for LNFavListBrowserActivity.
     */
    private final class FavListBrowserInjectorImpl implements FavListBrowserActivityModule.Subcomponent {
        private FavListBrowserInjectorImpl(FavListBrowserBuilder builder) {
        }

        @Override
        public void inject(LNFavListBrowserActivity instance) {
            // Writes persistence, then the null-checked V2 service.
            LNFavListBrowserActivityMembersInjector.injectPersistence(instance, userPreferencesProvider.get());
            LNFavListBrowserActivityMembersInjector.injectApiService(instance, Preconditions.checkNotNull(parentComponent.loveNoteApiServiceV2(), "Cannot return null from a non-@Nullable component method"));
        }
    }

    /**
     * Builder for ShanDianWanActivity.
     */
    private final class ShanDianWanBuilder extends ShanDianWanActivityModule.ShanDianWanActivitySubcomponent.Builder {
        private ShanDianWanActivity seed;

        @Override
        public ShanDianWanActivityModule.ShanDianWanActivitySubcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(ShanDianWanActivity.class.getCanonicalName() + " must be set");
            }
            return new ShanDianWanInjectorImpl(this);
        }

        @Override
        public void seedInstance(ShanDianWanActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for ShanDianWanActivity.
     */
    private final class ShanDianWanInjectorImpl implements ShanDianWanActivityModule.ShanDianWanActivitySubcomponent {
        private ShanDianWanInjectorImpl(ShanDianWanBuilder builder) {
        }

        @Override
        public void inject(ShanDianWanActivity instance) {
            // Writes only the store.
            ShanDianWanActivityMembersInjector.setStore(instance, userPreferencesProvider.get());
        }
    }

    /**
     * Builder for LNLoveStatusTitleActivity.
     */
    private final class LoveStatusTitleBuilder extends LoveStatusTitleActivityModule.Subcomponent.Builder {
        private LNLoveStatusTitleActivity seed;

        @Override
        public LoveStatusTitleActivityModule.Subcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(LNLoveStatusTitleActivity.class.getCanonicalName() + " must be set");
            }
            return new LoveStatusTitleInjectorImpl(this);
        }

        @Override
        public void seedInstance(LNLoveStatusTitleActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Empty injector for LNLoveStatusTitleActivity.
     */
    private final class LoveStatusTitleInjectorImpl implements LoveStatusTitleActivityModule.Subcomponent {
        private LoveStatusTitleInjectorImpl(LoveStatusTitleBuilder builder) {
        }

        @Override
        public void inject(LNLoveStatusTitleActivity instance) {
        }
    }

    /**
     * Builder for RestoreHistoryActivity.
     */
    private final class RestoreHistoryBuilder extends RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent.Builder {
        private RestoreHistoryActivity seed;

        @Override
        public RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(RestoreHistoryActivity.class.getCanonicalName() + " must be set");
            }
            return new RestoreHistoryInjectorImpl(this);
        }

        @Override
        public void seedInstance(RestoreHistoryActivity instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Injector for RestoreHistoryActivity.
     */
    private final class RestoreHistoryInjectorImpl implements RestoreHistoryActivityModule.RestoreHistoryActivitySubcomponent {
        private RestoreHistoryInjectorImpl(RestoreHistoryBuilder builder) {
        }

        @Override
        public void inject(RestoreHistoryActivity instance) {
            // Writes only the history store, which is UserPreferences.
            RestoreHistoryActivityMembersInjector.injectHistoryStore(instance, userPreferencesProvider.get());
        }
    }

    /**
     * Builder for ShowOffStatsDialogFragment.
     */
    private final class ShowOffStatsDialogBuilder extends ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent.Builder {
        private ShowOffStatsDialogFragment seed;

        @Override
        public ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent build() {
            if (seed == null) {
                throw new IllegalStateException(ShowOffStatsDialogFragment.class.getCanonicalName() + " must be set");
            }
            return new ShowOffStatsDialogInjectorImpl(this);
        }

        @Override
        public void seedInstance(ShowOffStatsDialogFragment instance) {
            this.seed = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Empty injector for ShowOffStatsDialogFragment.
     */
    private final class ShowOffStatsDialogInjectorImpl implements ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent {
        private ShowOffStatsDialogInjectorImpl(ShowOffStatsDialogBuilder builder) {
        }

        @Override
        public void inject(ShowOffStatsDialogFragment instance) {
        }
    }
}
