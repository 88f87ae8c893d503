/*
 * Renders a checklist entry into an off-screen share card, snapshots it to a JPEG, uploads that
 * file and opens the share sheet with the uploaded image's URL. run fills the inflated card from
 * the template and its optional item, then measures and lays it out by hand. When an item exists,
 * the snapshot waits for Glide to deliver its bitmap into ShareCardImageTarget. Otherwise the card
 * is captured at once. The share callbacks report the outcome by toast, and a successful share
 * also marks a challenge task finished.
 */
package com.dratevan.dev.ui.checklist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.defaultZoneOffset
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.setImageUrl
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.BitmapSaver
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.network.api.CheckChallengeApi
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.share.Platform
import com.dratevan.dev.share.ShareContent
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.ui.imagepicker.ImagePickerUtils
import com.dratevan.dev.ui.imagepicker.Item
import com.dratevan.dev.util2.applySchedulers
import com.dratevan.dev.util2.globalDisposables
import com.dratevan.dev.util2.subscribeToObservable
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

object CheckListItemShare {

    fun run(context: Context, item: CheckListTemplate) {
        // The card is inflated with no parent and is never attached to a window, so it is sized
        // and laid out in this method.
        val cardView = LayoutInflater.from(context).inflate(
                R.layout.checklist_item_share_card,
                null)

        cardView.findViewById<TextView>(R.id.checklist_item_name).text = item.name

        // Without an item, the image, description, date line and both icons keep whatever the
        // layout file defines, and only the name is set.
        item.item?.let {
            cardView.findViewById<ImageView>(R.id.checklist_item_image).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageUrl(it.image)
            }
            // The item's own description wins, and the template description is the fallback when
            // that one is empty.
            if (it.desc.isNotEmpty()) {
                cardView.findViewById<TextView>(R.id.checklist_item_desc).text = it.desc
            } else {
                cardView.findViewById<TextView>(R.id.checklist_item_desc).text = item.desc
            }
            val dateString = formattedDateString(it.time)
            // With a place, the line is the yyyy/MM/dd date, a space, then the place, and
            // otherwise it is the date alone.
            if (it.place.isNotEmpty()) {
                val datePlaceString = "$dateString ${it.place}"
                cardView.findViewById<TextView>(R.id.checklist_item_date_place).text = datePlaceString
            } else {
                cardView.findViewById<TextView>(R.id.checklist_item_date_place).text = dateString
            }
            // The same liked flag drives both the action icon and the like icon.
            cardView.findViewById<ImageView>(R.id.checklist_item_action).setImageResource(
                if (it.liked) R.drawable.checklist_item_added else R.drawable.checklist_item_not_added)
            cardView.findViewById<ImageView>(R.id.checklist_item_like).setImageResource(
                if (it.liked) R.drawable.checklist_item_liked else R.drawable.checklist_item_not_liked)

        }

        // UNSPECIFIED lets the card take its content's natural size. The layout call then gives it
        // real bounds, which the drawing cache needs to have a non-zero size.
        cardView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        cardView.layout(0, 0, cardView.measuredWidth, cardView.measuredHeight)

        // When there is an item, the snapshot is taken only once this bitmap arrives, so the
        // captured card always includes the image.
        val target = ShareCardImageTarget(cardView, context, cardView.findViewById(R.id.checklist_item_image))
        if (item.item == null) {
            target.shareSnapshot()
        } else {
            Glide.with(context).asBitmap().load(item.item?.image).into(target)
        }
    }

    private fun formattedDateString(time: Long): String {
        // time is read as seconds since the epoch and shifted by the app's default zone offset
        // before formatting.
        val instant = Instant.ofEpochSecond(time)
        val localDateTime = LocalDateTime.ofInstant(instant, defaultZoneOffset())
        return DateTimeFormatter.ofPattern("yyyy/MM/dd").format(localDateTime)
    }

    /**
     * Glide delivers the loaded bitmap to this target. The snapshot is taken from the whole card,
     * which is held separately from the image view.
     */
    private class ShareCardImageTarget(private val cardView: View, private val context: Context,
                               imageView: ImageView) : ViewTarget<ImageView, Bitmap>(imageView) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            cardView.findViewById<ImageView>(R.id.checklist_item_image).setImageBitmap(resource)
            shareSnapshot()
        }

        /**
         * Called directly when there is no item, and from onResourceReady otherwise.
         */
        fun shareSnapshot() {
            cardView.rootView.isDrawingCacheEnabled = true
            cardView.rootView.buildDrawingCache(true)
            // The cached bitmap is copied into an immutable ARGB_8888 bitmap, and only that copy
            // is saved to the temp JPEG.
            val shareImageBitmap = (cardView.rootView.getDrawingCache(true)).copy(Bitmap.Config.ARGB_8888, false)
            val shareImagePath = FileUtils2.newTempPath(".jpg")
            BitmapSaver.save(shareImageBitmap, shareImagePath)
            // The snapshot is uploaded as a single Item with id and dimensions of 0. The first
            // result's download URL is what gets shared.
            ImagePickerUtils.uploadItems(listOf(Item(0L, shareImagePath, 0, 0)))
                    .applySchedulers()
                    .subscribeToObservable {
                        val imageUrl = it.first().downloadUrl()
                        ShareHelper.share(context, ShareContent.ImageContent(imageUrl), Platform.defaultPlatforms(),
                                object : ShareHelper.Companion.ShareListener {
                            override fun onCancel(platform: Platform?) {
                                ToastHelper.showToast("分享已取消")
                            }

                            override fun onError(platform: Platform?, errorMessage: String) {
                                ToastHelper.showToast("分享失败 $errorMessage")
                            }

                            override fun onResult(platform: Platform?) {
                                ToastHelper.showToast("分享成功")
                                // The completion report's result and errors are both discarded by
                                // the empty handlers.
                                CheckChallengeApi.finishCheckChallengeClientTask("share_checklist").subscribe({}, {})
                            }

                            override fun onStart(platform: Platform?) {
                            }
                        })
                    }.disposeBy(globalDisposables())
        }

        /**
         * On a failed image load only a toast is shown, and no snapshot or share happens.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            ToastHelper.showToast("图片加载失败")
        }
    }
}
