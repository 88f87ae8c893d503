/*
 * Registers screens and other UI classes with Dagger Android so each can receive member injection
 * without building its own component. At compile time, every abstract method annotated with
 * ContributesAndroidInjector makes Dagger generate a subcomponent for the method's return type. It
 * also adds that subcomponent's AndroidInjector factory to a map keyed by the type's class. At
 * runtime, a class listed here asks the nearest injector holder for its factory, and the
 * subcomponent fills its injected fields from bindings the parent component exposes. The module
 * does nothing until the component it is installed into includes it.
 */
package com.dratevan.dev.di

import com.dratevan.dev.ui.account.AccountActivateActivity
import com.dratevan.dev.ui.account.AccountActivity
import com.dratevan.dev.ui.account.BindTelephoneActivity
import com.dratevan.dev.ui.account.ChangeEmailActivity
import com.dratevan.dev.ui.account.ChangePasswordActivity
import com.dratevan.dev.ui.account.ChangeTelephoneActivity
import com.dratevan.dev.ui.activity.AppRecommActivity
import com.dratevan.dev.ui.activity.AppealActivity
import com.dratevan.dev.ui.activity.BoardIntroActivity
import com.dratevan.dev.ui.activity.CalendarActivity
import com.dratevan.dev.ui.setting.CaptureActivity
import com.dratevan.dev.ui.activity.CommunityCreateActivity
import com.dratevan.dev.ui.activity.CommunityMineBudActivity
import com.dratevan.dev.ui.activity.DraftActivity
import com.dratevan.dev.ui.activity.FavDetailActivity
import com.dratevan.dev.ui.activity.FindFragment
import com.dratevan.dev.ui.activity.GameDonateActivity
import com.dratevan.dev.ui.activity.IndividualActivity
import com.dratevan.dev.ui.activity.InfoActivity
import com.dratevan.dev.ui.activity.LeaderboardActivity
import com.dratevan.dev.ui.activity.MarkerActivity
import com.dratevan.dev.ui.activity.MemoryFavActivity
import com.dratevan.dev.ui.activity.MyPointsActivity
import com.dratevan.dev.ui.activity.NewMsgNotifActivity
import com.dratevan.dev.ui.activity.NotifyActivity
import com.dratevan.dev.ui.activity.PhotoFragment
import com.dratevan.dev.ui.activity.PwdCodeActivity
import com.dratevan.dev.ui.activity.QuoteFavoriteActivity
import com.dratevan.dev.ui.activity.SettingFragment
import com.dratevan.dev.ui.activity.ShopFragment
import com.dratevan.dev.ui.activity.ShowOffLoveActivity
import com.dratevan.dev.ui.activity.ThemeActivity
import com.dratevan.dev.ui.activity.WebViewActivity
import com.dratevan.dev.ui.aiya.block.CommunityBlockFragment
import com.dratevan.dev.ui.aiya.block.CommunityBoardActivity
import com.dratevan.dev.ui.aiya.collection.CommunityCollectTreeActivity
import com.dratevan.dev.ui.aiya.collection.CommunityMinePostActivity
import com.dratevan.dev.ui.aiya.info.AiyaProfileActivity
import com.dratevan.dev.ui.aiya.main.AiyaMainFragment
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity
import com.dratevan.dev.ui.checklist.CheckListActivity
import com.dratevan.dev.ui.checklist.CheckListCreateItemController
import com.dratevan.dev.ui.checklist.CheckListHomeController
import com.dratevan.dev.ui.checklist.CheckListItemGroupController
import com.dratevan.dev.ui.checklist.CheckListItemsController
import com.dratevan.dev.ui.dating.DatingActivity
import com.dratevan.dev.ui.dating.DatingWhereActivity
import com.dratevan.dev.ui.dating.ILLRecommendActivity
import com.dratevan.dev.ui.dating.history.DatingDetailActivity
import com.dratevan.dev.ui.dating.history.DatingEditActivity
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity
import com.dratevan.dev.ui.fragment.FindGoodsFragment
import com.dratevan.dev.ui.fragment.IMFaceLayout
import com.dratevan.dev.ui.fragment.MemoryFavFragment
import com.dratevan.dev.ui.fragment.MoreLayout
import com.dratevan.dev.ui.home.HomeFragment
import com.dratevan.dev.ui.home.NoteDetailActivity
import com.dratevan.dev.ui.home.OneDayNoteListActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.LovenoteAlbumFragment
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.note.NewNoteActivity
import com.dratevan.dev.ui.note.NewNoteImageLayout
import com.dratevan.dev.ui.note.NewNoteVoiceLayout
import com.dratevan.dev.ui.note.NoteListActivity
import com.dratevan.dev.ui.rongchat.RongChatActivity
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect
import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger only reads this class to generate code and never instantiates it, so it stays abstract
 * and holds no state. Because no method passes a modules argument to ContributesAndroidInjector,
 * each generated subcomponent sees only the bindings of the parent graph. A dependency missing
 * there fails the build, not the running app.
 */
@Module
abstract class UserActivityBuilder {

    /**
     * Dagger keys each generated factory by the return type and ignores the method name. Renaming
     * a method changes nothing at runtime, but changing the return type moves the binding to
     * another class. A class with no entry in this module, or in any other module of the same
     * component, gets no injector. If it still asks for injection, it throws an
     * IllegalArgumentException reporting that no injector factory is bound for its class.
     */
    @ContributesAndroidInjector
    abstract fun bingMainActivity(): MainActivity

    /**
     * Each entry is independent, so the order of declarations has no effect on the generated code.
     * A new entry can go anywhere, and its return type must not already appear in another method.
     * A repeated return type in the same component produces a duplicate map key and stops the
     * compile.
     */
    @ContributesAndroidInjector
    abstract fun bindAccountActivity(): AccountActivity

    @ContributesAndroidInjector
    abstract fun bindAccountActivateActivity(): AccountActivateActivity

    @ContributesAndroidInjector
    abstract fun bindBindTelephoneActivity(): BindTelephoneActivity

    @ContributesAndroidInjector
    abstract fun bindPwdCodeActivity(): PwdCodeActivity

    @ContributesAndroidInjector
    abstract fun bindChangePasswordActivity(): ChangePasswordActivity

    @ContributesAndroidInjector
    abstract fun bindChangeTelephoneActivity(): ChangeTelephoneActivity

    @ContributesAndroidInjector
    abstract fun bindForgetEmailActivity(): ChangeEmailActivity

    @ContributesAndroidInjector
    abstract fun bindCalendarActivity(): CalendarActivity

    /**
     * The injector for this return type reaches it through whatever host injector the class itself
     * asks. The entry only supplies the factory. Requesting injection, and doing it before
     * injected fields are read, is the class's own job.
     */
    @ContributesAndroidInjector
    abstract fun bindCaldroidFragment(): CaldroidFragment

    @ContributesAndroidInjector
    abstract fun bindCheckListActivity(): CheckListActivity

    /**
     * A non-activity return type is still valid, since the generated map is keyed by class and not
     * by kind of component. The class just has to request injection from a holder whose map
     * includes this module.
     */
    @ContributesAndroidInjector
    abstract fun bindCheckListCreateItemController(): CheckListCreateItemController

    @ContributesAndroidInjector
    abstract fun bindCheckListItemsController(): CheckListItemsController

    /**
     * Here the method name and the return type do not match. CheckListHomeController is the type
     * that gets the injector, whatever the method is called.
     */
    @ContributesAndroidInjector
    abstract fun bindCheckListItermCardsController(): CheckListHomeController

    /**
     * In the same way, this factory is registered for CheckListItemGroupController, the return
     * type, regardless of the method's name.
     */
    @ContributesAndroidInjector
    abstract fun bindCheckListItemController(): CheckListItemGroupController

    @ContributesAndroidInjector
    abstract fun bindThemeActivity(): ThemeActivity

    @ContributesAndroidInjector
    abstract fun bindLeaderboardActivity(): LeaderboardActivity

    @ContributesAndroidInjector
    abstract fun bindDatingActivity(): DatingActivity

    /**
     * DatingHistoryActivity is the type registered here. The method name plays no part in lookup,
     * so a name that mentions another kind of class changes nothing.
     */
    @ContributesAndroidInjector
    abstract fun bindDatingHistoryPager(): DatingHistoryActivity

    @ContributesAndroidInjector
    abstract fun bindDatingDetailView(): DatingDetailActivity

    @ContributesAndroidInjector
    abstract fun bindDatingEditActivity(): DatingEditActivity

    @ContributesAndroidInjector
    abstract fun bindCommunityCreateActivity(): CommunityCreateActivity

    @ContributesAndroidInjector
    abstract fun bindCommunityBoardActivity(): CommunityBoardActivity

    @ContributesAndroidInjector
    abstract fun bindCommunityBlockFragment(): CommunityBlockFragment

    /**
     * The injector is bound to AiyaCommentDetailActivity, the type that is returned.
     */
    @ContributesAndroidInjector
    abstract fun bindCommunityPostResponseDetailActivity(): AiyaCommentDetailActivity

    @ContributesAndroidInjector
    abstract fun bindDatingWhereActivity(): DatingWhereActivity

    @ContributesAndroidInjector
    abstract fun bindAiyaMainFragment(): AiyaMainFragment

    @ContributesAndroidInjector
    abstract fun bindCommunityMineBudActivity(): CommunityMineBudActivity

    @ContributesAndroidInjector
    abstract fun bindCommunityCollectTreeActivity(): CommunityCollectTreeActivity

    @ContributesAndroidInjector
    abstract fun bindAiyaPostActivity(): AiyaPostActivity

    @ContributesAndroidInjector
    abstract fun bindCommunityMsgActivity(): CommunityMsgActivity

    @ContributesAndroidInjector
    abstract fun bindILLRecommendActivity(): ILLRecommendActivity

    @ContributesAndroidInjector
    abstract fun bindCommunityMinePostActivity(): CommunityMinePostActivity

    /**
     * AiyaProfileActivity is bound under this entry, with the method name not involved.
     */
    @ContributesAndroidInjector
    abstract fun bindCommunityPersonalInfoActivity(): AiyaProfileActivity

    /**
     * Every subcomponent generated from an entry like this is unscoped unless a scope annotation
     * is added to the method. Without one, objects the parent does not scope are created again for
     * each injected instance.
     */
    @ContributesAndroidInjector
    abstract fun bindShopFragment(): ShopFragment

    @ContributesAndroidInjector
    abstract fun bindAppealActivity(): AppealActivity

    @ContributesAndroidInjector
    abstract fun bindQuoteFavoriteActivity(): QuoteFavoriteActivity

    @ContributesAndroidInjector
    abstract fun bindLovenoteAlbumFragment(): LovenoteAlbumFragment

    @ContributesAndroidInjector
    abstract fun bindAiyaSearchActivity(): AiyaSearchActivity

    @ContributesAndroidInjector
    abstract fun bindInfoActivity(): InfoActivity

    @ContributesAndroidInjector
    abstract fun bindWebViewActivity(): WebViewActivity

    @ContributesAndroidInjector
    abstract fun bindBoardIntroActivity(): BoardIntroActivity

    @ContributesAndroidInjector
    abstract fun bindFindFragment(): FindFragment

    /**
     * HomeFragment is the injected type here, because the return type decides the binding.
     */
    @ContributesAndroidInjector
    abstract fun bindFeedFragment(): HomeFragment

    @ContributesAndroidInjector
    abstract fun bindPhotoFragment(): PhotoFragment

    @ContributesAndroidInjector
    abstract fun bindSettingFragment(): SettingFragment

    @ContributesAndroidInjector
    abstract fun bindImagePickerActivity(): ImagePickerActivity

    @ContributesAndroidInjector
    abstract fun bindCaptureActivity(): CaptureActivity

    @ContributesAndroidInjector
    abstract fun bindGameDonateActivity(): GameDonateActivity

    @ContributesAndroidInjector
    abstract fun bindRongChatAcitivity(): RongChatActivity

    @ContributesAndroidInjector
    abstract fun bindNewMsgNotifActivity(): NewMsgNotifActivity

    /**
     * This class and the next are registered on the same terms as the screens. Whichever holder
     * they ask for injection must expose a map that includes this module.
     */
    @ContributesAndroidInjector
    abstract fun bindNewNoteVoiceLayout(): NewNoteVoiceLayout

    @ContributesAndroidInjector
    abstract fun bindNewNoteImageLayout(): NewNoteImageLayout

    @ContributesAndroidInjector
    abstract fun bindNoteDetailActivity(): NoteDetailActivity

    @ContributesAndroidInjector
    abstract fun bindNewNoteActivity(): NewNoteActivity

    @ContributesAndroidInjector
    abstract fun bindNoteListActivity(): NoteListActivity

    /**
     * Any type is accepted, provided the class requests injection through the dagger.android
     * machinery.
     */
    @ContributesAndroidInjector
    abstract fun bindIMFaceLayout(): IMFaceLayout

    @ContributesAndroidInjector
    abstract fun bindMoreLayout(): MoreLayout

    @ContributesAndroidInjector
    abstract fun bindOneDayNoteListActivity(): OneDayNoteListActivity

    @ContributesAndroidInjector
    abstract fun bindFavDetailActivity(): FavDetailActivity

    /**
     * ThirdPlatformInfoPerfect is bound under its own class key, like every other entry.
     */
    @ContributesAndroidInjector
    abstract fun bindThirdPlatformInfoPerfect(): ThirdPlatformInfoPerfect

    @ContributesAndroidInjector
    abstract fun bindNotifyActivity(): NotifyActivity

    @ContributesAndroidInjector
    abstract fun bindDraftActivity(): DraftActivity

    @ContributesAndroidInjector
    abstract fun bindIndividualActivity(): IndividualActivity

    @ContributesAndroidInjector
    abstract fun bindMyPointsActivity(): MyPointsActivity

    @ContributesAndroidInjector
    abstract fun bindAppRecommActivity(): AppRecommActivity

    @ContributesAndroidInjector
    abstract fun bindFindGoodsFragment(): FindGoodsFragment

    @ContributesAndroidInjector
    abstract fun bindMarkerActivity(): MarkerActivity

    @ContributesAndroidInjector
    abstract fun bindShowOffLoveActivity(): ShowOffLoveActivity

    @ContributesAndroidInjector
    abstract fun bindMemoryFavActivity(): MemoryFavActivity

    /**
     * This entry and the one for MemoryFavActivity above are separate map keys. Each class gets
     * its own subcomponent, and neither inherits the other's injected instances.
     */
    @ContributesAndroidInjector
    abstract fun bindMemoryFavFragment(): MemoryFavFragment

}
