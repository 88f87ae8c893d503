/*
 * Turns navigation requests from anywhere in the app into Android Intents and starts the matching
 * screen, dialog or external store page. Methods that take an Activity start it for a result with
 * a request code from the constants at the bottom, so the caller's onActivityResult must check
 * those codes; methods that take a Context use plain startActivity. Each screen reads its data
 * from extras under fixed string keys, and richer objects are turned into JSON with Gson, so the
 * receiving screen must read the same key and type. A few entries first fetch data through RxJava
 * (quote, note, comment, homeland config) and open a screen only when a response arrives, so they
 * return at once and, where their code checks, do nothing on empty data; request errors are
 * printed and then ignored.
 */
package com.dratevan.dev.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.cocoscreator.LNCocosFileUtil
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.api.ExternalLinkMaker
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.FavQuoteBody
import com.dratevan.dev.net.callback.QuoteCallBack
import com.dratevan.dev.net.callback.QuoteFavoriteCallback
import com.dratevan.dev.network.api.HomelandApi
import com.dratevan.dev.network.bean.HomelandInitConfig
import com.dratevan.dev.network.util.InfoUtil
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.model.spann.UrlLocalSpan
import com.dratevan.dev.persistence.type.AiyaCommentType
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.persistence.type.FavouriteType
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.account.AccountActivateActivity
import com.dratevan.dev.ui.aiya.info.other.AiyaOtherProfileActivity
import com.dratevan.dev.ui.aiya.info.user.AiyaUserProfileActivity
import com.dratevan.dev.ui.aiya.message.CommunityMsgActivity
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailActivity
import com.dratevan.dev.ui.aiya.post.AiyaCommentDetailArguments
import com.dratevan.dev.ui.aiya.post.AiyaPostActivity
import com.dratevan.dev.ui.aiya.post.AiyaPostArguments
import com.dratevan.dev.ui.check.LNCheckActivity
import com.dratevan.dev.ui.cocos.LNCocosActivity
import com.dratevan.dev.ui.common.ActivityLauncher
import com.dratevan.dev.ui.dating.AppointmentRecord
import com.dratevan.dev.ui.dating.DatingActivity
import com.dratevan.dev.ui.dating.DatingWhereActivity
import com.dratevan.dev.ui.dating.history.DatingHistoryActivity
import com.dratevan.dev.ui.dialog.GameDialogFragment
import com.dratevan.dev.ui.dialog.GameDialogFragment.QuoteDialog
import com.dratevan.dev.ui.dialog.QuoteMoreDialog
import com.dratevan.dev.ui.favorite.LNFavListActivity
import com.dratevan.dev.ui.favorite.LNFavListBrowserActivity
import com.dratevan.dev.ui.home.NoteDetailActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.mainpage.MainActivity
import com.dratevan.dev.ui.note.NewNoteActivity
import com.dratevan.dev.ui.note.NoteListActivity
import com.dratevan.dev.ui.rongchat.RongChatActivity
import com.dratevan.dev.ui.setting.CaptureActivity
import com.dratevan.dev.ui.setting.CustomerActivity
import com.dratevan.dev.ui.setting.IndividualActivity
import com.dratevan.dev.ui.setting.SettingActivity
import com.dratevan.dev.ui.start.LoginAndRegActivity
import com.dratevan.dev.ui.start.login.LNSetInfoActivity
import com.dratevan.dev.ui.start.login.LoginActivity
import com.dratevan.dev.ui.store.StoreMarkets
import com.dratevan.dev.ui.thirdplatform.ThirdPlatformInfoPerfect
import com.dratevan.dev.ui.widget.CustomDialog
import com.dratevan.dev.ui.widget.PayDialog
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.KaiSaJieMi
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers
import com.dratevan.dev.util2.RxSchedulers2

import java.util.Date

object PageNavigator {

    @JvmStatic
    fun openImagePicker(from: Activity) {
        // The picker intent comes from ImagePickerActivity.buildIntentFor; the chosen images come
        // back to from.onActivityResult with REQUEST_CHOOSE_MULTI_IMAGES (1).
        val intent = ImagePickerActivity.buildIntentFor(from)
        from.startActivityForResult(intent, REQUEST_CHOOSE_MULTI_IMAGES)
    }

    @JvmStatic
    fun openSimpleTextEditor(from: Activity, goThroughType: String, goThroughData: String, title: String, charCntLimit: Int, initVal: String) {
        // The editor receives goThroughType and goThroughData unchanged under keys of the same
        // names, plus a title under "setTitle", an Int limit and a starting value; the result
        // returns with REQUEST_SIMPLE_EDIT_TEXT (600).
        val goToSimpleEditActivity = Intent(from, SimpleEditActivity::class.java)
        goToSimpleEditActivity.putExtra("goThroughType", goThroughType)
        goToSimpleEditActivity.putExtra("goThroughData", goThroughData)
        goToSimpleEditActivity.putExtra("setTitle", title)
        goToSimpleEditActivity.putExtra("charCntLimit", charCntLimit)
        goToSimpleEditActivity.putExtra("initVal", initVal)
        from.startActivityForResult(goToSimpleEditActivity, REQUEST_SIMPLE_EDIT_TEXT)
    }

    @JvmStatic
    fun openWebView(from: Activity, url: String?) {
        // A null url is still put as an extra, so the web view finds the key present with a null
        // value; the result returns with REQUEST_DIDI_WEBVIEW (601).
        val intent = Intent(from, WebViewActivity::class.java)
        intent.putExtra("url", url)
        from.startActivityForResult(intent, REQUEST_DIDI_WEBVIEW)
    }

    @JvmStatic
    fun openWebViewWithTitle(from: Activity, url: String?, title: String?) {
        // Uses the same request code as openWebView, so the caller cannot tell from the code alone
        // which of the two launched the page.
        val intent = Intent(from, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        from.startActivityForResult(intent, REQUEST_DIDI_WEBVIEW)
    }

    @JvmStatic
    fun openCreateDating(from: Activity, dateBody: AppointmentRecord) {
        // appoint_type 1 and launchType 2 are fixed; the AppointmentRecord travels as a JSON
        // string under "datingContent", so DatingActivity must parse it back into the same type.
        // The result returns with REQUEST_CREATE_DATING (602).
        val intent = Intent(from, DatingActivity::class.java)
        intent.putExtra("appoint_type", 1)
        intent.putExtra("launchType", 2)
        intent.putExtra("datingContent", Gson().toJson(dateBody))
        from.startActivityForResult(intent, REQUEST_CREATE_DATING)
    }

    @JvmStatic
    fun openLocation(from: Activity, geoLat: Double, geoLng: Double, location: String?, showMap: Boolean) {
        // Sends a known position and its label; openLocationPicker starts the same activity with
        // the same REQUEST_LOCATION (603) but no coordinates, so the location screen must cope
        // with absent geoLat/geoLng extras.
        val locationIntent = Intent(from, LocationActivity::class.java)
        locationIntent.putExtra("geoLat", geoLat)
        locationIntent.putExtra("geoLng", geoLng)
        locationIntent.putExtra("location", location)
        locationIntent.putExtra("showMap", showMap)
        from.startActivityForResult(locationIntent, REQUEST_LOCATION)
    }

    @JvmStatic
    fun openLocationPicker(from: Activity, showMap: Boolean) {
        val locationIntent = Intent(from, LocationActivity::class.java)
        locationIntent.putExtra("showMap", showMap)
        from.startActivityForResult(locationIntent, REQUEST_LOCATION)
    }

    @JvmStatic
    fun openSearchLocation(from: Activity) {
        // The result returns with REQUEST_SEARCH_LOCATION (604), separate from REQUEST_LOCATION so
        // both screens can report back to one caller.
        from.startActivityForResult(Intent(from, SearchLocationActivity::class.java), REQUEST_SEARCH_LOCATION)
    }

    @JvmStatic
    fun openAppStore(context: Context) {
        try {
            val installedMarkets = StoreMarkets.getInstalledMarkets(context)
            for (market in StoreMarkets.primaryStores) {
                if (installedMarkets.contains(market)) {
                    StoreMarkets.openMarket(context, market.packageName)
                    return
                }
            }
            for (market in StoreMarkets.secondaryStores) {
                if (installedMarkets.contains(market)) {
                    StoreMarkets.openMarket(context, market.packageName)
                    return
                }
            }
            val marketUri = Uri.parse("market://details?id=com.dratevan.dev")
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JvmStatic
    @JvmOverloads
    fun openMainPage(from: Activity, url: String?, code: Int = 0, isJustRegistered: Boolean = false) {
        val intent = Intent(from, MainActivity::class.java)
        // The url extra is set only when StringUtil.isNotEmpty passes, so MainActivity sees no
        // "url" key at all for null or empty input.
        if (StringUtil.isNotEmpty(url))
            intent.putExtra("url", url)
        intent.putExtra("isJustRegistered", isJustRegistered)
        intent.putExtra("code", code)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so MainActivity
        // becomes the only screen and Back leaves the app rather than returning to the caller.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(intent)
    }

    @JvmStatic
    fun openMainPageWithCode(from: Activity, code: Int) {
        val intent = Intent(from, MainActivity::class.java)
        intent.putExtra("code", code)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(intent)
    }

    @JvmStatic
    fun openLoginAndRegister(from: Activity, toFront: Boolean) {
        val intent = Intent(from, LoginAndRegActivity::class.java)
        // With toFront, an existing LoginAndRegActivity in the task is moved to the top instead of
        // a second copy being stacked; otherwise a new instance is always created.
        if (toFront)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(intent)
    }

    //login
    @JvmStatic
    fun openLogin(from: Activity) {
        from.startActivity(Intent(from, LoginActivity::class.java))
    }

    @JvmStatic
    fun openIndividualSettings(from: Context) {
        from.startActivity(Intent(from, IndividualActivity::class.java))
    }

    @JvmStatic
    fun openCapturePage(from: Context) {
        from.startActivity(Intent(from, CaptureActivity::class.java))
    }

    @JvmStatic
    fun openDatingWherePage(from: Context) {
        from.startActivity(Intent(from, DatingWhereActivity::class.java))
    }

    @JvmStatic
    fun openChatPage(from: Context) {
        // Logs 4_chat_getinto with where_from set to url_from before opening chat;
        // openChatPageAndGameInvite logs the same event and properties, so the two entries look
        // alike in tracking.
        val props = HashMap<String, String>()
        props["where_from"] = "url_from"
        EventTracker.logEvent("4_chat_getinto", props)
        from.startActivity(Intent(from, RongChatActivity::class.java))
    }

    @JvmStatic
    fun openCustomerService(from: Context) {
        from.startActivity(Intent(from, CustomerActivity::class.java))
    }

    @JvmStatic
    fun openCinemaPage(from: Context) {
        // The path /lovenote/coupleThreater is appended to envHost, and from_whisper is set to
        // false explicitly.
        val url = ExternalLinkMaker("h5.example", "h5.example").envHost + "/lovenote/coupleThreater"
        val i = Intent(from, WebViewActivity::class.java)
        i.putExtra("from_whisper", false)
        i.putExtra("url", url)
        from.startActivity(i)
    }

    @JvmStatic
    fun openChatPageAndGameInvite(from: Context) {
        val props = HashMap<String, String>()
        props["where_from"] = "url_from"
        EventTracker.logEvent("4_chat_getinto", props)
        val intent = Intent(from, RongChatActivity::class.java)
        intent.putExtra(IS_2_SEND_GAME, true)
        from.startActivity(intent)
    }

    @JvmStatic
    fun openRomanticMachine(from: Context) {
        from.startActivity(Intent(from, RomanticMachineActivity::class.java))
    }

    @JvmStatic
    fun openFeedback(from: Context) {
        from.startActivity(Intent(from, FeedBackActivity::class.java))
    }

    @JvmStatic
    fun openDatingWebPage(from: Context, id: Int) {
        // The URL is built by AiyaApiClient.getDatingWebUrl and handed to UrlUtils.openUrl, so it
        // goes through the app's URL handling instead of opening WebViewActivity directly.
        val datingWebUrl = AiyaApiClient.getDatingWebUrl(id)
        UrlUtils().openUrl(datingWebUrl, from)
    }

    @JvmStatic
    fun openWebViewAutoFullScreen(from: Context, url: String?) {
        val intent = Intent(from, WebViewActivity::class.java)
        intent.putExtra("url", url)
        val urlMap = UrlLocalSpan.ReadCustomUrl(url)
        intent.putExtra("isFullScreen", UrlUtils.isFullScreen(urlMap["fullscreen"]))
        from.startActivity(intent)
    }

    @JvmStatic
    fun openBankIndex(from: Context) {
        // Joins the kitty URL maker's envHost with LoveNoteApiClient.LOVE_BANK and opens the
        // result through openWebViewAutoFullScreen, so the bank URL can set full screen itself.
        val urlMaker = LoveNoteApiClient.lovenoteKittyURLMaker
        openWebViewAutoFullScreen(from, urlMaker.envHost + LoveNoteApiClient.LOVE_BANK)
    }

    @JvmStatic
    fun openCustomDialog(from: Context, content: String?, url: String?) {
        // The Intent is built with the application instance as its context but started from
        // `from`; the target component is the same either way.
        val intent = Intent(App.getInstance(), CustomDialog::class.java)
        intent.putExtra("url", url)
        intent.putExtra("content", content)
        from.startActivity(intent)

    }

    @JvmStatic
    fun openCustomDialogWithButtons(from: Context, content: String?, ok: String?, cancel: String?, url: String?) {
        // Same as openCustomDialog plus the labels for the two buttons under "ok" and "cancel";
        // any of them may be null.
        val intent = Intent(App.getInstance(), CustomDialog::class.java)
        intent.putExtra("url", url)
        intent.putExtra("content", content)
        intent.putExtra("ok", ok)
        intent.putExtra("cancel", cancel)
        from.startActivity(intent)
    }

    @JvmStatic
    fun openPayDialog(from: Context, userId: Int, price: Int, orderNo: String?, payAction: String, successTips: String?, successWaitingSeconds: Int) {
        // Extras use snake_case keys; successWaitingSeconds is stored under "success_waiting",
        // without a unit in the key.
        val intent = Intent(App.getInstance(), PayDialog::class.java)
        intent.putExtra("user_id", userId)
        intent.putExtra("price", price)
        intent.putExtra("order_no", orderNo)
        intent.putExtra("pay_action", payAction)
        intent.putExtra("success_tips", successTips)
        intent.putExtra("success_waiting", successWaitingSeconds)
        from.startActivity(intent)
    }

    @JvmStatic
    fun openIndividualSettingsBottom(from: Context) {
        // bottomnum 2 with REORDER_TO_FRONT matches openMainTab(from, 2).
        val intent = Intent(from, MainActivity::class.java)
        intent.putExtra("bottomnum", 2)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(intent)
    }

    @JvmOverloads
    @JvmStatic
    fun openFavorite(from: Context, id: Int, fromKey: Int = 2) {
        if (id == 0) {
            val intent = Intent(from, LNFavListActivity::class.java)
            from.startActivity(intent)
        } else {
            val favouriteType = FavouriteType()
            favouriteType.setId(id)

            val intent = Intent(from, LNFavListBrowserActivity::class.java)
            intent.putExtra("FavouriteType", Gson().toJson(favouriteType))
            intent.putExtra("fromKey", fromKey)
            from.startActivity(intent)
        }
    }

    @JvmStatic
    fun openCheckActivity(from: Context) {
        val i = Intent(from, LNCheckActivity::class.java)
        from.startActivity(i)
    }

    @JvmStatic
    fun openSetInfoPage(from: Context) {
        // A non-Activity context does nothing, because LNSetInfoActivity.startForBind takes an Activity.
        if (from is Activity) {
            LNSetInfoActivity.startForBind(from)
        }
    }

    @JvmStatic
    fun openHomelandAndCocos(from: Context, customChannel: String) {
        HomelandApi.getInitConfig().subscribe({ t: HomelandInitConfig ->
            if (t.isFixGame) {
                LNCocosFileUtil.deleteGameFile(from)

            }
            openCocosGame(from, customChannel, t.packageZipUrl)
        }, {
            openCocosGame(from, customChannel, "")
        })

    }

    private fun openCocosGame(context: Context, customChannel: String, packageZipUrl: String) {
        // Collects everything the game screen needs into extras: the channel, the package URL, the
        // reward-video setting from LNSPUtils, the current token from InfoUtil.getToken(), and a
        // key returned by KaiSaJieMi.decrypt.
        val intent = Intent(context, LNCocosActivity::class.java)

        intent.putExtra("cocos_tea_key", KaiSaJieMi.decrypt("47ij40f2-j1ih-4k"))
        intent.putExtra("reward_video_order", LNSPUtils.isRewardVideoOrderOn())
        intent.putExtra("custom_channel", customChannel)
        intent.putExtra("package_zip_url", packageZipUrl)
        intent.putExtra("app_token", InfoUtil.getToken())
        context.startActivity(intent)
    }

    @JvmStatic
    fun openMarket(from: Context) {
        // Targets the running package name rather than the fixed id in openAppStore, and skips the
        // installed-store lookup.
        val uri = Uri.parse("market://details?id=" + from.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        from.startActivity(intent)
    }

    @JvmStatic
    fun openShanDianWan(from: Context, config: ShanDianWanActivity.Config) {
        // Delegates to ShanDianWanActivity.start2, which builds and starts its own intent from
        // config.
        ShanDianWanActivity.start2(from, config)
    }

    @JvmStatic
    fun openQuoteFavorite(from: Context) {
        from.startActivity(Intent(from, QuoteFavoriteActivity::class.java))
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun showDailyQuote(from: Context, quote: String? = null) {
        // When quote is null, the date is built from the current time divided by 1000, so whole
        // seconds reach DateProcess.getGameDonateDateFromMilliseconds.
        val date: String = quote
                ?: DateProcess.getGameDonateDateFromMilliseconds(System.currentTimeMillis() / 1000)
        val app = App.getInstance()
        // The user id is read once, when the method is called, and is 0 if no user info is stored;
        // every later favourite request from this dialog reuses that value.
        val userId = app.persistence.userInfo?.id ?: 0
        val appComponent = app.appComponent
        // The dialog is built inside onNext, after RxSchedulers2.applySchedulers; a null body or
        // null data shows nothing, and a request error is only printed.
        appComponent.loveNoteApiServiceV2().getQuote(date)
                .compose(RxSchedulers2.applySchedulers())
                .subscribe({ base: BaseJsonType<QuoteCallBack>? ->
                    val quoteCallBack = base?.data
                    if (quoteCallBack != null) {
                        // The four listeners below are attached before show(), so every button is
                        // wired as soon as the dialog appears.
                        val quoteDialog = GameDialogFragment.newInstance(17).createQuoteDialog(from, quoteCallBack)
                        quoteDialog.setWxListener(object : QuoteDialog.WxListener {
                            // Closes the quote dialog before opening the favourite quotes screen,
                            // the same target as openQuoteFavorite.
                            override fun onAction() {
                                quoteDialog.dismiss()
                                from.startActivity(Intent(from, QuoteFavoriteActivity::class.java))
                            }
                        })
                        quoteDialog.setDismissListener(object : QuoteDialog.DismissListener {
                            override fun onAction() {
                                //埋点，获取更多浮窗的点击事件
                                try {
                                    EventTracker.logEvent("7_quote_more_clicked")
                                    quoteDialog.dismiss()
                                    if (from is FragmentActivity) {
                                        QuoteMoreDialog.show(from.supportFragmentManager)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        })
                        quoteDialog.setShareListener(object : QuoteDialog.ShareListener {
                            override fun onAction() {
                                // Shares only when the quote has a non-empty image_url; otherwise
                                // it shows a failure toast and shares nothing.
                                if (StringUtil.isNotEmpty(quoteCallBack.image_url)) {
                                    ShareHelper.share(from, ShareContent.ImageContent(quoteCallBack.image_url),
                                            ShareHelper.dummyShareListener)
                                } else {
                                    ToastHelper.show("分享失败")
                                }
                            }
                        })
                        quoteDialog.setFinishListener(object : QuoteDialog.FinishListener {
                            override fun onAction() {
                                // Every tap posts the quote id; the isFavorite value in the
                                // response sets the icon and toast, so the dialog follows the
                                // server's state rather than toggling locally.
                                val body = FavQuoteBody()
                                body.quote_id = quoteCallBack.id
                                val component = app.appComponent
                                component.loveNoteApiServiceV2().postUserFavQuote(userId, body)
                                        .compose(RxSchedulers2.applySchedulers())
                                        .subscribe({ callback: BaseJsonType<QuoteFavoriteCallback> ->
                                            try {
                                                // A null data field makes the !! throw; the catch
                                                // below prints it and the icon stays as it was.
                                                val isFavorite = callback.data!!.isFavorite
                                                if (isFavorite) {
                                                    quoteDialog.imageView.setImageResource(R.drawable.daily_btn_collection_down)
                                                    ToastHelper.show("收藏成功")
                                                } else {
                                                    quoteDialog.imageView.setImageResource(R.drawable.daily_btn_collection_normal)
                                                    ToastHelper.show("取消收藏成功")
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }, { e -> e.printStackTrace() })
                            }
                        })
                        quoteDialog.show()

                    }
                }, { e -> e.printStackTrace() })
    }

    @JvmStatic
    fun openDatingHistory(from: Context, id: Int) {
        val intent = Intent(from, DatingHistoryActivity::class.java)
        intent.putExtra("datingid", id)
        from.startActivity(intent)
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun openNoteDetail(from: Context, id: Int) {
        val app = App.getInstance()
        val appComponent = app.appComponent
        appComponent.loveNoteApiServiceV2().getNoteInfo(id)
                .compose(RxSchedulers2.applySchedulers())
                .doOnNext { result ->
                    val note = result.data
                    if (note != null) {
                        ActivityLauncher.start(from, NoteDetailActivity::class.java, note)
                    }
                }
                .subscribe(RxActions())
    }

    @JvmStatic
    fun openNoteList(from: Context) {
        from.startActivity(Intent(from, NoteListActivity::class.java))
    }

    @JvmStatic
    fun openNewNote(from: Context, defaultText: String?) {
        val intent = Intent(from, NewNoteActivity::class.java)
        // Type is fixed at 1; defaultText, possibly null, is handed on to the new note screen.
        intent.putExtra("Type", 1)
        intent.putExtra("defaultText", defaultText)
        from.startActivity(intent)
    }

    @JvmStatic
    fun openDatingPage(from: Context) {
        // Uses the same launchType 2 as openCreateDating but sends no appoint_type or content, and
        // starts without waiting for a result.
        val intent = Intent(from, DatingActivity::class.java)
        intent.putExtra("launchType", 2)
        from.startActivity(intent)
    }

    @JvmOverloads
    @JvmStatic
    fun openMemoryFav(from: Context, s: String? = null) {
        // Builds a FavouriteType for today, formatted with GlobalInfo.middleformat, with type 20
        // and the optional description s, sends it as JSON, and sets DataPick to true.
        val today = GlobalInfo.middleformat.format(Date())
        val favouriteType = FavouriteType()
        favouriteType.date = today
        favouriteType.setType(20)
        favouriteType.setDescription(s)
        val fav = Gson().toJson(favouriteType)
        val intent = Intent(from, MemoryFavActivity::class.java)
        intent.putExtra("FavouriteType", fav)
        intent.putExtra("DataPick", true)
        from.startActivity(intent)
    }

    @JvmStatic
    fun openAiyaPost(from: Context, id: Int) {
        // Opens the post with id, -1 and the literal "link" as its arguments.
        val arguments = AiyaPostArguments(id, -1, "link")
        ActivityLauncher.start(from, AiyaPostActivity::class.java, arguments)
    }

    @JvmOverloads
    @JvmStatic
    fun openAiyaCommentById(from: Context, id: Int, title: String = "") {
        val app = App.getInstance()
        // Fetches the comment on the IO thread and handles the result on the main thread;
        // responses with null data are filtered out, so nothing opens for them, and a found
        // comment goes to openAiyaCommentDetail with the same title.
        val comment = app.appComponent.aiyaApiServiceV3().getComment(id)
        RxSchedulers.observeOnMain(RxSchedulers.subscribeOnIo(comment))
                .filter { it.data != null }
                .map { it.data }
                .subscribe(RxActions.onNext<AiyaCommentType> { result ->
                    openAiyaCommentDetail(from, result, title)
                })
    }

    @JvmOverloads
    @JvmStatic
    fun openAiyaCommentDetail(from: Context, comment: AiyaCommentType, title: String = "") {
        // Wraps the comment and title, which defaults to empty, into AiyaCommentDetailArguments
        // for ActivityLauncher.
        val arguments = AiyaCommentDetailArguments(comment, title)
        ActivityLauncher.start(from, AiyaCommentDetailActivity::class.java, arguments)
    }

    @JvmOverloads
    @JvmStatic
    fun openAiyaProfile(from: Context, user: AiyaUser? = null) {
        // A non-null user opens that user's profile with the user object attached; null opens the
        // signed-in user's own profile screen with no extras.
        if (user != null) {
            ActivityLauncher.start(from, AiyaOtherProfileActivity::class.java, user)
        } else {
            from.startActivity(Intent(from, AiyaUserProfileActivity::class.java))
        }
    }

    @JvmStatic
    fun openWebViewFullScreen(from: Context, isFullScreen: Boolean, url: String?) {
        val intent = Intent(from, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("isFullScreen", isFullScreen)
        from.startActivity(intent)
    }


    @JvmStatic
    fun openThirdPlatformInfo(from: Context) {
        from.startActivity(Intent(from, ThirdPlatformInfoPerfect::class.java))
    }

    @JvmStatic
    fun openAccountActivate(from: Context) {
        from.startActivity(Intent(from, AccountActivateActivity::class.java))
    }


    @JvmStatic
    fun openNotifyPage(from: Context) {
        from.startActivity(Intent(from, NotifyActivity::class.java))
    }

    @JvmStatic
    fun openAlbumPage(from: Context) {
        from.startActivity(Intent(from, AlbumActivity::class.java))
    }

    @JvmStatic
    fun openSettingPage(from: Context) {
        from.startActivity(Intent(from, SettingActivity::class.java))
    }

    @JvmStatic
    fun openServicePage(from: Context) {
        // Builds the service URL from an ExternalLinkMaker over the two "Other" hosts plus
        // /mall/own/service/, then lets the URL's fullscreen parameter choose the mode.
        openWebViewAutoFullScreen(from, ExternalLinkMaker(LoveNoteApiClient.devHostOther, LoveNoteApiClient.onlineHostOther).envHost + "/mall/own/service/")
    }

    @JvmStatic
    fun openCommunityMessages(from: Context) {
        from.startActivity(Intent(from, CommunityMsgActivity::class.java))
    }

    @JvmStatic
    fun openMainTab(from: Context, tab: Int) {
        val intent = Intent(from, MainActivity::class.java)
        // Values 0 to 3 are passed through as bottomnum; anything else, negatives included, falls
        // back to tab 0.
        when (tab) {
            0 -> {
                intent.putExtra("bottomnum", 0)
            }
            1 -> {
                intent.putExtra("bottomnum", 1)
            }
            2 -> {
                intent.putExtra("bottomnum", 2)
            }
            3 -> {
                intent.putExtra("bottomnum", 3)
            }
            else -> {
                intent.putExtra("bottomnum", 0)
            }

        }
        // REORDER_TO_FRONT alone brings a running MainActivity forward instead of clearing the
        // task as openMainPage does.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        from.startActivity(intent)
    }

    @JvmStatic
    fun openGroupChat(from: Activity) {

    }
    @JvmStatic
    fun openGroupInfo(from: Activity) {

    }


    /**
     * Request codes that come back to the caller's onActivityResult: both web view launchers share
     * 601 and both location launchers share 603, so a caller tells those apart by the returned
     * data, not by the code.
     */
    const val REQUEST_CHOOSE_MULTI_IMAGES = 1
    const val REQUEST_SIMPLE_EDIT_TEXT = 600
    const val REQUEST_DIDI_WEBVIEW = 601

    const val REQUEST_CREATE_DATING = 602
    const val REQUEST_LOCATION = 603
    const val REQUEST_SEARCH_LOCATION = 604


    /**
     * Extra key that openChatPageAndGameInvite sets to true on the chat intent; the chat screen
     * has to read this exact key.
     */
    const val IS_2_SEND_GAME = "is2SendGame"
}
