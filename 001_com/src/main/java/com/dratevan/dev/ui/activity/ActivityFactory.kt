/*
 * Builds the explicit intents that move the app between its screens and starts them from the
 * caller's Activity or Context. Every entry point is a static function on one object, so Java
 * callers can use it directly. The call* functions start an activity for a result using the
 * request codes declared at the top, so the caller's onActivityResult can tell the replies apart.
 * The go* functions start screens without expecting a reply. A few of them first fetch data
 * through the app's API services, or check app state, and open a screen or dialog only when that
 * succeeds.
 */
package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.google.gson.Gson
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.maila.MailaGuidePageActivity
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.FavQuoteBody
import com.dratevan.dev.net.callback.QuoteCallBack
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.persistence.type.FavouriteType
import com.dratevan.dev.rongcould.OtherHelper
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.rx.handleAPIError
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.ui.account.AccountActivateActivity
import com.dratevan.dev.ui.aiya.block.CommunityBoardActivity
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailArguments
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.common.ActivityArguments
import com.dratevan.dev.ui.dating.DatingActivity
import com.dratevan.dev.ui.dating.DatingBody
import com.dratevan.dev.ui.dating.DatingWhereActivity
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity
import com.dratevan.dev.ui.dialog.HoloDialogFragment
import com.dratevan.dev.ui.home.NoteDetailActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.note.NewNoteActivity
import com.dratevan.dev.ui.note.NoteListActivity
import com.dratevan.dev.ui.rongchat.RongChatActivity
import com.dratevan.dev.ui.start.LoginAndRegActivity
import com.dratevan.dev.ui.start.login.LoginActivity
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect
import com.dratevan.dev.ui.setting.CaptureActivity
import com.dratevan.dev.ui.widget.CustomDialog
import com.dratevan.dev.ui.widget.PayDialog
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.MyLog
import com.dratevan.dev.util.StringUtil
import com.umeng.analytics.MobclickAgent

import java.util.Date
import java.util.HashMap

object ActivityFactory {

    /**
     * Request codes passed to startActivityForResult. Each value is distinct (1 and 600–604), so a
     * caller that launches several of these screens can match the returned requestCode to the
     * screen that answered.
     */
    const val CHOOSE_MULTI_IMAGES = 1
    const val SIMPLE_EDIT_TEXT = 600
    const val DIDI_WEBVIEW = 601
    const val CREATE_DATING = 602
    const val LOCATION_ACTIVITY = 603
    const val SEARCH_LOCATION_ACTIVITY = 604
    /**
     * Extra key that goChatPageAndGameInvite sets to true on the chat intent. It is the only extra
     * that separates that launch from goChatPage.
     */
    const  val IS2SENDGAME = "is2SendGame"


    @JvmStatic
    fun callMultiImagesChooser(from: Activity) {
        // The picker builds its own intent, so this call only adds the request code
        // CHOOSE_MULTI_IMAGES.
        val i = ImagePickerActivity.buildIntentFor(from)
        from.startActivityForResult(i, CHOOSE_MULTI_IMAGES)
    }

    @JvmStatic
    fun callSimpleTextEditor(from: Activity, goThroughType: String,
                             goThroughData: String, title: String,
                             charCntLimit: Int, initVal: String) {
        // The editor gets every argument as a separate string or int extra. goThroughType and
        // goThroughData are forwarded unchanged, and the result comes back under SIMPLE_EDIT_TEXT.
        val i = Intent(from, SimpleEditActivity::class.java)
        i.putExtra("goThroughType", goThroughType)
        i.putExtra("goThroughData", goThroughData)
        i.putExtra("setTitle", title)
        i.putExtra("charCntLimit", charCntLimit)
        i.putExtra("initVal", initVal)
        from.startActivityForResult(i, SIMPLE_EDIT_TEXT)

    }
    @JvmStatic
    fun callDiDiWebview(from:Activity,url: String?){
        val i = Intent(from,WebViewActivity::class.java)
        i.putExtra("url",url)
        from.startActivityForResult(i, DIDI_WEBVIEW)
    }
    @JvmStatic
    fun callDiDiWebview(from:Activity,url: String?,title:String?){
        val i = Intent(from,WebViewActivity::class.java)
        i.putExtra("url",url)
        i.putExtra("title",title)
        from.startActivityForResult(i, DIDI_WEBVIEW)
    }
    @JvmStatic
    fun callCreateDating(from: Activity, dateBody: DatingBody){
        // Serializes the whole DatingBody to JSON with Gson under "datingContent". It passes
        // appoint_type 1 and the same launchType 2 that goCreateDatingPage uses.
        val i = Intent(from,DatingActivity::class.java)
        i.putExtra("appoint_type",1)
        i.putExtra("launchType",2)
        i.putExtra("datingContent",Gson().toJson(dateBody))
        from.startActivityForResult(i, CREATE_DATING)
    }
    @JvmStatic
    fun callLocationActivity(from: Activity, geoLat:Double, geoLng:Double, location:String?,showMap:Boolean){
        val i = Intent(from,LocationActivity::class.java)
        i.putExtra("geoLat",geoLat)
        i.putExtra("geoLng",geoLng)
        i.putExtra("location",location)
        i.putExtra("showMap",showMap)
        from.startActivityForResult(i, LOCATION_ACTIVITY)
    }
    /**
     * Overload without coordinates: geoLat, geoLng and location are not put at all, so the
     * location screen sees only showMap.
     */
    @JvmStatic
    fun callLocationActivity(from: Activity,showMap:Boolean){
        val i = Intent(from,LocationActivity::class.java)
        i.putExtra("showMap",showMap)
        from.startActivityForResult(i, LOCATION_ACTIVITY)
    }

    @JvmStatic
    fun callSearchLocationActivity(from: Activity){
        val i = Intent(from,SearchLocationActivity::class.java)
        from.startActivityForResult(i, SEARCH_LOCATION_ACTIVITY)
    }

    @JvmStatic
    fun goShowOffLover(from: Context) {
        val showOff = Intent(from, ShowOffLoveActivity::class.java)
        from.startActivity(showOff)
    }

    @JvmOverloads
    @JvmStatic
    fun goMainPage(from: Activity, url: String?, isJustRegistered: Boolean = false) {
        // A null or empty url is left out of the intent rather than stored as an empty extra.
        val intent = Intent(from, MainActivity::class.java)
        if (StringUtil.isNotEmpty(url)) {
            intent.putExtra("url", url)
        }
        // NEW_TASK together with CLEAR_TASK wipes the current task, so MainActivity becomes its
        // new root and Back cannot return to the login or registration screens that called this.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("isJustRegistered", isJustRegistered)
        from.startActivity(intent)
    }

    @JvmOverloads
    @JvmStatic
    fun goMainPage(from: Activity, code: Int, thirdparty: Boolean, isJustRegistered: Boolean = false) {
        val intent = Intent(from, MainActivity::class.java)
        intent.putExtra("code", code)
        intent.putExtra("third_register", thirdparty)
        intent.putExtra("isJustRegistered", isJustRegistered)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TASK
        from.startActivity(intent)
    }

    @JvmStatic
    fun goLoginAndRegisterPage(from: Activity, toFront: Boolean) {
        val i = Intent(from, LoginAndRegActivity::class.java)
        // With toFront, an existing LoginAndRegActivity in the task is brought forward instead of
        // stacking a second copy.
        if (toFront) {
            i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        from.startActivity(i)
    }

    @JvmStatic
    fun goLoginPage(from: Activity) {
        val i = Intent(from, LoginActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goThemePage(from: Context) {
        val i = Intent(from, ThemeActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goCapturePage(from: Context) {
        val i = Intent(from, CaptureActivity::class.java)
        from.startActivity(i)
    }
    @JvmStatic
    fun goDatingWherePage(from: Context) {
        val i = Intent(from, DatingWhereActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goChatPage(from: Context) {
        // Records an analytics event with a fixed where_from value before opening the chat screen.
        // goChatPageAndGameInvite logs the same event, so the two launches cannot be told apart in
        // the analytics.
        val map = HashMap<String, String>()
        map.put("where_from", "url_from")
        MobclickAgent.onEvent(App.getInstance(), "4_chat_getinto", map)
        val i = Intent(from, RongChatActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goChatPageAndGameInvite(from: Context) {
        val map = HashMap<String, String>()
        map.put("where_from", "url_from")
        MobclickAgent.onEvent(App.getInstance(), "4_chat_getinto", map)
        val i = Intent(from, RongChatActivity::class.java)
        i.putExtra(IS2SENDGAME,true)
        from.startActivity(i)
    }

    @JvmStatic
    fun goAppexchangePage(from: Context) {
        val i = Intent(from, AppRecommActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goRomanticMachinePage(from: Context) {
        val i = Intent(from, RomanticMachineActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goFeedbackPage(from: Context) {
        val i = Intent(from, FeedBackActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goAppGuideDetail(from: Context, id: Int) {
        // The URL is built from the id and handed to UrlHelper.jumpActivity, which picks the
        // destination screen from the URL itself.
        val url = AiyaApiClient.getDatingWebUrl(id)
        MyLog.e("--------$url")
        val helper = UrlHelper()
        helper.jumpActivity(url, from)
    }

    @JvmStatic
    fun goDiDiWebview(from: Context, url: String?) {
        val i = Intent(from, WebViewActivity::class.java)
        i.putExtra("url", url)
        // ReadCustomUrl must return a map here. If it returns null, the !! throws a
        // NullPointerException and no page opens.
        val param = UrlLocalSpan.ReadCustomUrl(url)!!
        // "fullscreen=1" in the url's parameters opens the page full screen
        i.putExtra("isFullScreen", UrlUtils.isFullScreen(param["fullscreen"]))
        from.startActivity(i)
    }

    @JvmStatic
    fun goDialog(from: Context, text: String?, url: String?) {
        // The intent is built against the application context, but it is started through the
        // caller's Context, so it follows the caller's task.
        val dialogintent = Intent(App.getInstance(), CustomDialog::class.java)
        dialogintent.putExtra("url", url)
        dialogintent.putExtra("content", text)
        from.startActivity(dialogintent)
    }

    @JvmStatic
    fun goFullDialog(from: Context, content: String?, ok: String?, cancel: String?, url: String?) {
        // Same dialog as goDialog, with ok and cancel extras added for the button labels. Null
        // values are put as well.
        val dialogintent = Intent(App.getInstance(), CustomDialog::class.java)
        dialogintent.putExtra("url", url)
        dialogintent.putExtra("content", content)
        dialogintent.putExtra("ok", ok)
        dialogintent.putExtra("cancel", cancel)

        from.startActivity(dialogintent)
    }

    @JvmStatic
    fun goPayDialog(from: Context, user_id: Int, price: Int, order_no: String?, pay_action: String, success_tips: String?, success_waiting: Int) {
        // Every payment parameter travels as an extra to PayDialog. success_waiting is an int, and
        // success_tips and order_no may be null.
        val dialogintent = Intent(App.getInstance(), PayDialog::class.java)
        dialogintent.putExtra("user_id", user_id)
        dialogintent.putExtra("price", price)
        dialogintent.putExtra("order_no", order_no)
        dialogintent.putExtra("pay_action", pay_action)
        dialogintent.putExtra("success_tips", success_tips)
        dialogintent.putExtra("success_waiting", success_waiting)
        from.startActivity(dialogintent)
    }

    @JvmStatic
    fun goShopPage(from: Context, category: String?) {
        val intent = Intent(App.getInstance(), ShopActivity::class.java)
        // Integer.decode accepts decimal, hex and octal forms. For example "12" gives 12, "0x10"
        // gives 16 and "010" gives 8. A non-numeric category throws NumberFormatException. A null
        // or empty category leaves the extra out.
        if (!TextUtils.isEmpty(category)) {
            val i = Integer.decode(category!!)
            intent.putExtra("category", i)
        }
        from.startActivity(intent)
    }

    @JvmStatic
    fun goFindPage(from: Context) {
        val i = Intent(from, MainActivity::class.java)
        // Same result as goIndexTagPage(from, 2). REORDER_TO_FRONT reuses a running MainActivity
        // instead of creating another.
        i.putExtra("bottomnum", 2)
        i.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(i)
    }

    @JvmStatic
    fun goFavoratePage(from: Context, id: Int) {
        // An id of 0 opens the list screen. Any other id opens the detail screen with a
        // FavouriteType whose only field set is the id.
        if (id == 0) {
            val i = Intent(from, LoveDropsActivity::class.java)
            from.startActivity(i)
        } else {
            val fav = FavouriteType()
            fav.id = id
            val i = Intent(from, FavDetailActivity::class.java)
            val favG = Gson()
            val FavString = favG.toJson(fav)
            i.putExtra("FavouriteType", FavString)
            MyLog.d("FavString:$FavString")
            from.startActivity(i)
        }
    }

    @JvmStatic
    fun goQuoteListPage(from: Context) {
        val i = Intent(from, QuoteFavoriteActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goQuotePage(from: Context, date: String?=null) {
        var dateS = date
        // With no date given, it uses the date derived from the current time in seconds
        // (milliseconds divided by 1000) through DateProcess.
        if (dateS == null) {
            val datestr = DateProcess.getGameDonateDateFromMilliseconds(System.currentTimeMillis() / 1000)
            dateS = datestr

        }
        // A user who is not signed in is sent as user id 0. The value is copied into the val
        // userId, which the collect callback below captures.
        var userid = 0
        val user = App.getInstance().preferences.userInfo
        if (user != null) {
            userid = user.id

        }
        val userId = userid
        App.getInstance().applicationComponent.loveNoteApiServiceV2().getQuote(dateS)
                .compose(Transformers.applyAPIHandlers())
                .subscribe({ type: BaseJsonType<QuoteCallBack>? ->

                    if (type != null) {
                        // The dialog is built and shown only when both the response and its data
                        // are non-null. Otherwise nothing is shown.
                        val data = type.data

                        if (data != null) {
                            // Each of the three callbacks wired below acts on the same data object
                            // and dialog instance.
                            val quoteDialog = HoloDialogFragment.getInstance(17).getQuoteDialog(from, data)
                            quoteDialog.setShowQuoteCallback(object : HoloDialogFragment.QuoteDialog.ShowQuoteCallback {
                                override fun onShowQuoteCallback() {
                                    // Dismisses the quote dialog before opening the quote
                                    // favourites list.
                                    quoteDialog.dismiss()
                                    val i = Intent(from, QuoteFavoriteActivity::class.java)
                                    from.startActivity(i)
                                }
                            })
                            quoteDialog.setShareQuoteCallback(object : HoloDialogFragment.QuoteDialog.ShareQuoteCallback {
                                override fun onShareQuoteCallback() {
                                    // Sharing needs an image URL. Without one, the callback only
                                    // shows an error toast.
                                    if (StringUtil.isNotEmpty(data.image_url)) {

                                        ShareHelper.share(from, ShareContent.ImageContent(data.image_url))
                                    } else {
                                        ToastHelper.showToast("分享失败")

                                    }
                                }
                            })
                            quoteDialog.setCollectQuoteCallback(object : HoloDialogFragment.QuoteDialog.CollectQuoteCallback {
                                override fun onCollectQuoteCallback() {
                                    // An is_favorite of 1 means the quote is already saved, so no
                                    // request is sent.
                                    if (data.is_favorite == 1) {
                                        ToastHelper.showToast("已经收藏过了")
                                    } else {
                                        val quoteSave = quoteDialog.quoteSave
                                        // The button image switches to the collected state before
                                        // the request runs, and it is not reverted if the request
                                        // fails. Only the toast reports the outcome.
                                        quoteSave.setImageResource(R.drawable.daily_btn_collection_down)
                                        val body = FavQuoteBody()
                                        body.quote_id = data.id
                                        App.getInstance().applicationComponent.loveNoteApiServiceV2().postUserFavQuote(userId, body)
                                                .compose(Transformers.applyAPIHandlers())
                                                .subscribe({
                                                    ToastHelper.showToast("收藏成功")

                                                }, {
                                                    ToastHelper.showToast("收藏失败")

                                                })
                                    }
                                }
                            })

                            quoteDialog.show()
                        }

                    }
                }, { })

    }

    @JvmStatic
    fun goDatingDetailPage(from: Context, id: Int) {
        val i = Intent(from, DatingHistoryActivity::class.java)
        i.putExtra("datingid", id)
        from.startActivity(i)
    }

    @JvmStatic
    fun goNoteDetailPage(from: Context, id: Int) {
        // The note detail screen needs the full note as JSON, so the note is fetched first. The
        // screen starts in doOnNext only when the response carries data.
        App.getInstance().applicationComponent.loveNoteApiServiceV2().getNoteInfo(id)
                .compose(Transformers.applyAPIHandlers())
                .doOnNext { note ->
                    val noteItem = note.data
                    if (noteItem != null) {
                        val intent = Intent(from, NoteDetailActivity::class.java)
                        intent.putExtra("NOTE_ITEM_KEY", Gson().toJson(noteItem))
                        from.startActivity(intent)
                    }
                }
                .subscribe(EmptyObserver())
    }

    @JvmStatic
    fun goNoteListPage(from: Context) {
        val i = Intent(from, NoteListActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goNewNotePage(from: Context, content: String?) {
        val intent = Intent(from, NewNoteActivity::class.java)
        // Type 1 and defaultText pre-fill the new note with content, which may be null.
        intent.putExtra("Type", 1)
        intent.putExtra("defaultText", content)
        from.startActivity(intent)
    }

    @JvmStatic
    fun goCreateDatingPage(from: Context) {
        // Blocked while an appointment is still pending. The user gets a toast and no screen
        // opens.
        if (OtherHelper.getInstance().hasAppointmentHere()) {
            ToastHelper.showToast("还有未处理的约会哦~")
            return
        }
        val i = Intent(from, DatingActivity::class.java)
        i.putExtra("launchType", 2)
        from.startActivity(i)
    }

    @JvmOverloads
    @JvmStatic
    fun goCreateFavoratePage(from: Context, content: String?=null) {
        // Pre-fills a new FavouriteType with today's date formatted by GlobalInfo.middleformat,
        // type 20 and the optional description. DataPick true is sent alongside.
        val date = GlobalInfo.middleformat.format(Date())
        val fav = FavouriteType()
        fav.date = date
        fav.type = 20
        fav.description = content
        val favG = Gson()
        val FavString = favG.toJson(fav)
        val i = Intent(from, MemoryFavActivity::class.java)
        i.putExtra("FavouriteType", FavString)
        i.putExtra("DataPick", true)
        from.startActivity(i)
    }

    @JvmStatic
    fun goAiYaDaoPostPage(from: Context, id: Int) {
        // push_id -1 and from "link" mark this as an open through a link rather than a push.
        ActivityArguments.start(from, AiyaPostActivity::class.java, AiyaPostArguments(post_id = id, push_id = -1, from = "link"))
    }

    @JvmOverloads
    @JvmStatic
    fun goAiYaDaoCommentPage(from: Context, id: Int, title: String = "") {
        // Fetches the comment by id, drops responses without data, then calls the AiyaCommentType
        // overload below with the loaded comment and the same title.
        App.getInstance()
                .applicationComponent.aiyaApiServiceV3().getComment(id).applySchedulers().handleAPIError()
                .filter { it.data != null }
                .map { it.data!! }
                .subscribeWith(EmptyObserver.onNext { goAiYaDaoCommentPage(from, it, title) })
    }
    @JvmOverloads
    @JvmStatic
    fun goAiYaDaoCommentPage(from: Context, comment: AiyaCommentType, title: String = "") {
        // Overload selected by the parameter type: an AiyaCommentType comes here, an Int id goes
        // to the fetching version above.
        ActivityArguments.start(from, AiyaCommentDetailActivity::class.java, AiyaCommentDetailArguments(comment = comment, title = title))
    }

    @JvmStatic
    fun goAiYaDaoBlockPage(from: Context, id: Int) {
        val i = Intent(from, CommunityBoardActivity::class.java)
        i.putExtra("BlockId", id)
        // The "click" extra marks the board as opened from a link, matching the from value used by
        // goAiYaDaoPostPage.
        i.putExtra("click", "link")
        from.startActivity(i)
    }

    @JvmStatic
    fun goDiDiWebviewPage(from: Context, isFullScreen: Boolean, url: String?) {
        val i = Intent(from, WebViewActivity::class.java)
        i.putExtra("url", url)
        i.putExtra("isFullScreen", isFullScreen)
        from.startActivity(i)
    }

    @JvmStatic
    fun goFillEmailPage(from: Context) {
        val i = Intent(from, ThirdPlatformInfoPerfect::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goAccountActivatePage(from: Context) {
        val i = Intent(from, AccountActivateActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goNotifyMsgActivatePage(from: Context) {
        val i = Intent(from, NotifyActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goAlbumPage(from: Context) {
        val i = Intent(from, AlbumActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goCustomerPage(from: Context){
        // Opens a fixed customer-service page through goDiDiWebview, so that URL's own fullscreen
        // parameter decides the display mode.
        goDiDiWebview(from,"https://static.meiqia.com/dist/standalone.html?_=t&eid=MEIQIA_ENTERPRISE_ID")
    }

    @JvmStatic
    fun goAiYaNotifyMsgActivatePage(from: Context) {
        val i = Intent(from, CommunityMsgActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun goIndexTagPage(from: Context, num: Int) {
        MyLog.e("----->$num")
        val intent = Intent(from, MainActivity::class.java)
        // Values 0 to 3 pass through as bottomnum. Any other value, for example 7 or -1, falls
        // back to 0.
        if (num == 0) {
            intent.putExtra("bottomnum", 0)
        } else if (num == 1) {
            intent.putExtra("bottomnum", 1)
        } else if (num == 2) {
            intent.putExtra("bottomnum", 2)
        } else if (num == 3) {
            intent.putExtra("bottomnum", 3)
        } else {
            intent.putExtra("bottomnum", 0)
        }
        // Reorders an existing MainActivity to the front instead of starting another, so the
        // bottomnum extra reaches the running instance through its new-intent delivery.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(intent)
    }

    @JvmStatic
    fun goMailaWebPage(from: Context, title: String?, url: String?) {
        var title = title
        // A null or empty title is replaced by a default title. The url extra is put only when it
        // is non-empty.
        if (StringUtil.isEmpty(title)) {
            title = "浪漫商城"
        }
        val i = Intent(from, MailaGuidePageActivity::class.java)
        i.putExtra(MailaGuidePageActivity.TITLE, title)
        if (StringUtil.isNotEmpty(url)) {
            i.putExtra(MailaGuidePageActivity.URL_TO_LOAD, url)
        }
        from.startActivity(i)
    }

}
