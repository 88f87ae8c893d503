/*
 * Routes a piece of share content to the platform the user picks. The public share overloads fill
 * in ShareFrom.OTHER, Platform.defaultPlatforms() and dummyShareListener as needed and end at the
 * overload that opens ShareDialog. A platform click then reaches the single-platform share, which
 * tries an Umeng ShareAction first and otherwise falls back to the chat sender from RCSendHelper
 * or to the system SMS app. Each path reports through a ShareListener, and the paths written in
 * this class call onStart before the one onResult, onCancel or onError that ends the attempt.
 * shareForInvite follows the same dialog flow but also records a tracking event for the WX_SESSION
 * and SMS choices.
 */
package com.dratevan.dev.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.dratevan.dev.App
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.rongcould.MessageType.LNImageMessage
import com.dratevan.dev.rongcould.MessageType.LNShareMessage
import com.dratevan.dev.rongcould.RCSendHelper
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.applySchedulers
import com.dratevan.dev.util2.globalDisposables
import com.dratevan.dev.tracking.EventTracker
import com.umeng.socialize.ShareAction as UMShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.reactivex.Observable

class ShareHelper {
    companion object {
        /**
         * Default listener for overloads that take none: it turns each outcome into a toast and
         * ignores onStart. The cancel toast also shows when the dialog is dismissed, because
         * onShareCancelled calls onCancel(null).
         */
        val dummyShareListener = object : ShareListener {
            override fun onResult(platform: Platform?) {
                ToastHelper.showToast("分享成功")
            }

            override fun onStart(platform: Platform?) {}

            override fun onCancel(platform: Platform?) {
                ToastHelper.showToast("分享已取消")
            }

            // errorMessage can be empty, for example on the SMS path with a non-Activity context,
            // and then the toast shows only the fixed prefix.
            override fun onError(platform: Platform?, errorMessage: String) {
                ToastHelper.showToast("分享失败 $errorMessage")
            }
        }

        @JvmStatic
        fun share(context: Context, action: ShareContent) {
            // Overloads without a from argument use ShareFrom.OTHER. Overloads without platforms use
            // Platform.defaultPlatforms().
            share(context, ShareFrom.OTHER, action, Platform.defaultPlatforms(), dummyShareListener)
        }

        @JvmStatic
        fun share(context: Context, action: ShareContent, listener: ShareListener) {
            share(context, ShareFrom.OTHER, action, Platform.defaultPlatforms(), listener)
        }

        @JvmStatic
        fun share(context: Context, action: ShareContent, platforms: ArrayList<Platform>) {
            share(context, ShareFrom.OTHER, action, platforms, dummyShareListener)
        }

        /** A share given as a ShareAction goes out as the content it describes. */
        @JvmStatic
        fun share(context: Context, action: ShareAction, platforms: ArrayList<Platform>) {
            // Resolves to the ArrayList overload above, which adds ShareFrom.OTHER and
            // dummyShareListener.
            share(context, action.toContent(), platforms)
        }

        @JvmStatic
        fun share(context: Context, from: ShareFrom, action: ShareAction, platforms: List<Platform>, listener: ShareListener = dummyShareListener) {
            share(context, from, action.toContent(), platforms, listener)
        }

        @JvmStatic
        fun share(context: Context, action: ShareContent, platforms: ArrayList<Platform>, listener: ShareListener) {
            share(context, ShareFrom.OTHER, action, platforms, listener)
        }

        /**
         * Handles one chosen platform. buildUMShareAction returns null for platforms with no Umeng
         * media, for SMS, and when context is not an Activity. Only in those cases are CHAT and
         * SMS checked. For example, a third-party platform reached with a non-Activity context
         * skips both checks and ends in the else branch.
         */
        fun share(context: Context, action: ShareContent, platform: Platform, listener: ShareListener?) {
            val buildUMShareAction = buildUMShareAction(context, action, platform, listener)
            when {
                buildUMShareAction != null -> buildUMShareAction.share()
                platform == Platform.CHAT -> shareToChat(action, listener)
                platform == Platform.SMS -> shareToSms(context, action, listener)
                else -> {
                    // onStart is still sent before the error, so listeners see the same
                    // start-then-end pairing as on the other paths.
                    listener?.onStart(platform)
                    listener?.onError(platform, "内容为空")
                }
            }
        }

        @JvmStatic
        fun share(context: Context, from: ShareFrom, action: ShareContent) {
            share(context, from, action, Platform.defaultPlatforms(), dummyShareListener)
        }

        @JvmStatic
        fun share(context: Context, from: ShareFrom, action: ShareContent, listener: ShareListener = dummyShareListener) {
            share(context, from, action, Platform.defaultPlatforms(), listener)
        }

        @JvmStatic
        fun share(context: Context, from: ShareFrom, action: ShareContent, platforms: List<Platform>) {
            share(context, from, action, platforms, dummyShareListener)
        }

        /**
         * @param from 分享的来源。
         * @param action 是分享的具体内容。
         * @param platforms 是分享平台，用户可以在分享弹出框中选择。
         * @param listener 是分享过程的回调。
         */
        @JvmStatic
        fun share(context: Context, from: ShareFrom, action: ShareContent, platforms: List<Platform>, listener: ShareListener = dummyShareListener) {
            ShareDialog.show(context, from, platforms, object : ShareDialog.ShareDialogCallback {
                override fun onShareCancelled() {
                    // Dismissal is reported with a null platform, as onStart followed by onCancel.
                    listener.onStart(null)
                    listener.onCancel(null)
                }

                override fun onPlatformClicked(platform: Platform) {
                    share(context, action, platform, listener)
                }
            })
        }

        @JvmStatic
        fun shareForInvite(context: Context, from: ShareFrom, action: ShareContent, platforms: List<Platform>, listener: ShareListener = dummyShareListener) {
            ShareDialog.show(context, from, platforms, object : ShareDialog.ShareDialogCallback {
                override fun onShareCancelled() {
                    listener.onStart(null)
                    listener.onCancel(null)
                }

                override fun onPlatformClicked(platform: Platform) {
                    // Tracking runs before the share starts, so a click is counted even if the
                    // share then fails or is cancelled.
                    when (platform) {
                        Platform.WX_SESSION -> {
                            EventTracker.track("6_main_start_invite_wechat_clicked")
                        }
                        Platform.SMS -> {
                            EventTracker.track("6_main_start_invite_message_clicked")
                        }
                        else -> {}
                    }
                    share(context, action, platform, listener)
                }
            })
        }

        private fun shareToSms(context: Context, action: ShareContent, listener: ShareListener?) {
            // A null phoneNumbers becomes one empty entry, giving an empty recipient list. With
            // "111,222", Samsung devices get "111,222" and others get "111;222".
            val phoneNumbers = (action.phoneNumbers ?: "").split(",")
            //不同的手机短信分割符不一样，三星支持","，其他手机支持";"。
            val recipients = if (Build.MANUFACTURER.contains("Samsung", true)) {
                phoneNumbers.joinToString(",").replace(";", ",")
            } else {
                phoneNumbers.joinToString(";")
            }

            // onStart is sent before the context check, so the non-Activity branch also pairs
            // start with error.
            listener?.onStart(Platform.SMS)

            // Only an Activity is used to launch the SMS app. Any other context gets onError with
            // an empty message and no launch.
            if (context is Activity) {
                try {
                when (action) {
                    is ShareContent.TextContent -> sendSmsMessage(context, action.text, recipients)
                    is ShareContent.ImageContent -> sendSmsMessage(context, action.image, recipients)
                    is ShareContent.SingleImageContent -> sendSmsMessage(context, action.image, recipients)
                    is ShareContent.ShareTextImageContent -> sendSmsMessage(context, "${action.text} ${action.image}", recipients)
                    is ShareContent.LinkShareData -> sendSmsMessage(context, "${action.description} ${action.url}", recipients)
                }
                // onResult means only that the SMS app was opened with the body and recipients
                // filled in. Whether the user actually sends is not observed.
                listener?.onResult(Platform.SMS)
                } catch (e: ActivityNotFoundException) {
                    listener?.onError(Platform.SMS, e.localizedMessage ?: "")
                }
            } else {
                listener?.onError(Platform.SMS, "")
            }
        }

        private fun sendSmsMessage(activity: Activity, message: String, phoneNumbers: String) {
            // ACTION_SENDTO with an smsto: URI is answered by messaging apps, which read the body
            // from the sms_body extra.
            val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumbers"))
            sendIntent.putExtra("sms_body", message)
            activity.startActivity(sendIntent)
        }

        /**
         * Builds the chat send without subscribing to it. null is returned for content that
         * matches no branch.
         */
        private fun getSendShare(sendHelper: RCSendHelper, action: ShareContent): Observable<Unit>? {
            return when (action) {
                is ShareContent.TextContent -> sendHelper.sendText(action.text)
                is ShareContent.ImageContent -> sendHelper.sendMessage(LNImageMessage(action.image, "", 0, 0, 0L))
                is ShareContent.SingleImageContent -> sendHelper.sendMessage(LNImageMessage(action.image, "", 0, 0, 0L))
                is ShareContent.ShareTextImageContent -> {
                    // The image message is built up front, but it is only sent inside flatMap
                    // after the text send emits. A failed text send therefore stops the image, and
                    // the error reaches the observer.
                    val imageMessage = LNImageMessage(action.image, "", 0, 0, 0L)
                    // 先发文字，再发图片
                    sendHelper.sendText(action.text).flatMap { sendHelper.sendMessage(imageMessage) }
                }
                is ShareContent.LinkShareData ->
                    sendHelper.sendMessage(LNShareMessage(action.title, action.imageUrl, action.description, action.jumpUrl
                            ?: action.url, action.extra, 0, null, 0L))
                else -> null
            }
        }

        private fun shareToChat(action: ShareContent, listener: ShareListener?) {
            // userComponent is null when no user session exists. That case reports onStart and
            // then onError with a fixed message instead of sending.
            val sendHelper = App.getInstance().userComponent?.rongSendHelper()
            if (sendHelper != null) {
                val sendObservable = getSendShare(sendHelper, action)
                // The listener is driven by the observer: onResult fires once per emitted Unit and
                // onError on failure. The super calls keep EmptyObserver's own handling.
                val disposable = sendObservable?.applySchedulers()?.subscribeWith(object : EmptyObserver<Unit>() {
                    override fun onStart() {
                        super.onStart()
                        listener?.onStart(Platform.CHAT)
                    }

                    override fun onNext(t: Unit) {
                        super.onNext(t)
                        listener?.onResult(Platform.CHAT)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        listener?.onError(Platform.CHAT, e.localizedMessage ?: "")
                    }
                })
                // The subscription is added to the container from globalDisposables() rather than
                // to one owned by the caller, so it is not bound to the calling screen.
                disposable?.disposeBy(globalDisposables())
            } else {
                listener?.onStart(Platform.CHAT)
                listener?.onError(Platform.CHAT, "用户未登录")
            }

        }

        private fun buildUMShareAction(context: Context, action: ShareContent, platform: Platform, listener: ShareListener?): UMShareAction? {
            // A null return tells the caller this is not an Umeng share. SMS is excluded so that
            // shareToSms applies its own recipient handling. Non-Activity contexts are excluded
            // because UMShareAction is constructed from an Activity.
            val shareMedia = platform.toUMShareMedia() ?: return null
            if (shareMedia == SHARE_MEDIA.SMS) {
                return null
            }
            if (context is Activity) {
                val shareAction = UMShareAction(context)
                        .setPlatform(shareMedia)
                when (action) {
                    is ShareContent.TextContent -> shareAction.withText(action.text)
                    is ShareContent.ImageContent -> {
                        // 缩略图使用同一张图片
                        val localImageMedia = UMImage(context, action.image)
                        val thumbMedia = UMImage(context, action.image)
                        // Both the image and its thumbnail use SCALE compression.
                        localImageMedia.compressStyle = UMImage.CompressStyle.SCALE
                        thumbMedia.compressStyle = UMImage.CompressStyle.SCALE
                        localImageMedia.setThumb(thumbMedia)
                        shareAction.withMedia(localImageMedia)
                    }
                    is ShareContent.SingleImageContent -> {
                        // Unlike ImageContent, no separate thumbnail is attached here.
                        val localImageMedia = UMImage(context, action.image)
                        localImageMedia.compressStyle = UMImage.CompressStyle.SCALE
                        shareAction.withMedia(localImageMedia)
                    }
                    is ShareContent.ShareTextImageContent -> {
                        shareAction.withText(action.text)
                                .withMedia(UMImage(context, action.image))
                    }
                    is ShareContent.LinkShareData -> {
                        val webMedia = UMWeb(action.url)
                        webMedia.setTitle(action.title)
                        webMedia.setDescription(action.description)
                        // When imageUrl is null, the thumbnail falls back to a fixed remote icon,
                        // so the link card always carries an image.
                        webMedia.setThumb(UMImage(context, action.imageUrl
                                ?: "https://cdn.example/app_icon_64.png"))
                        shareAction.withMedia(webMedia)
                    }
                }
                // Umeng reports SHARE_MEDIA values, and each callback maps them back through
                // Platform.fromShareMedia. A null value from Umeng becomes a null platform, and a
                // null Throwable message becomes an empty string.
                shareAction.setCallback(object : UMShareListener {
                    override fun onResult(p0: SHARE_MEDIA?) {
                        val platform1 = if (p0 != null) Platform.fromShareMedia(p0) else null
                        listener?.onResult(platform1)
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                        val platform1 = if (p0 != null) Platform.fromShareMedia(p0) else null
                        listener?.onCancel(platform1)
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                        val platform1 = if (p0 != null) Platform.fromShareMedia(p0) else null
                        listener?.onError(platform1, p1?.message ?: "")
                    }

                    override fun onStart(p0: SHARE_MEDIA?) {
                        val platform = if (p0 != null) Platform.fromShareMedia(p0) else null
                        listener?.onStart(platform)
                    }
                })
                // The single-platform share starts this with share(); nothing is sent until that
                // call.
                return shareAction
            } else {
                return null
            }
        }

        /**
         * Callback contract shared by all paths. platform is null for dialog dismissal and when
         * Umeng reports no media, and errorMessage is a non-null String that may be empty.
         */
        interface ShareListener {
            fun onStart(platform: Platform?)

            fun onResult(platform: Platform?)

            fun onCancel(platform: Platform?)

            fun onError(platform: Platform?, errorMessage: String)
        }
    }
}
