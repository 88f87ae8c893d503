/*
 * Binds face package entries to list rows and starts their download on demand. Binding fills the
 * title, description and button progress, then asks BigFaceManager for the package's config. A
 * non-empty config sets the button to 100 and disables it; otherwise the button is enabled and
 * given a click listener. That listener records a tracking event, calls
 * BigFaceManager.downloadExpressPackage and drives the same row's button from the download
 * callbacks.
 */
package com.dratevan.dev.ui.chat.faceshop

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.model.FacePackageType
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.processbutton.iml.SubmitProcessButton
import com.dratevan.dev.util.face.bigface.BigFaceManager
import me.drakeet.multitype.ItemViewBinder

class FacePackageViewBinder() : ItemViewBinder<FacePackageType, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonViewHolder =
            CommonViewHolder(inflater.inflate(R.layout.face_shop_item, parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, item: FacePackageType) {
        val context = holder.itemView.context
        holder.itemView.findViewById<BaseTextView>(R.id.face_title).text = item.name
        holder.itemView.findViewById<BaseTextView>(R.id.face_small_title).text = item.desc
        // The stored progress is shown first and is overwritten with 100 when the package's config
        // is found.
        holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setProgress(item.progress)
        if (!TextUtils.isEmpty(BigFaceManager.getFaceManager().getFacePkgConf(item.packageName))) {
            holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setProgress(100)
            holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).isEnabled = false
        } else {
            holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).isEnabled = true
            // In this branch each bind sets a new listener that captures this item and holder,
            // replacing any earlier one.
            holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setOnClickListener(FacePackageViewBinder.FacePackageClickListener(item, context, holder))
        }
        val icon = item.icon
        val faceImage = holder.itemView.findViewById<ImageView>(R.id.face_image)
        LovenoteImageLoader.loadImage(context, icon, faceImage).load()
    }

    internal class FacePackageClickListener(private val item: FacePackageType, private val context: Context, private val holder: CommonViewHolder) : View.OnClickListener {

        override fun onClick(v: View?) {
            val params = HashMap<String, String>()
            // The type entry is added only when packageName is non-null, so the event can be
            // tracked with an empty map.
            item.packageName?.let { params.put("type", it) }
            EventTracker.track("6_chat_dowload-expression", params)
            // Each callback finds the button again through the captured holder rather than keeping
            // a view reference.
            BigFaceManager.downloadExpressPackage(context, item, object : BigFaceManager.DownloadExpressionPackageListener {
                override fun onDownloadStart() {
                    holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setProgress(0)
                }


                override fun onDownloadProgress(progress: Int) {
                    holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setProgress(progress)
                }


                override fun onDownloadCompleted() {
                    holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setProgress(100)
                    // Completion matches the installed state set at bind time: full progress and a
                    // disabled button.
                    holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).isEnabled = false
                }


                override fun onDownloadError(error: Throwable?) {
                    // An error sets progress to -1 and leaves the button enabled, so the row can
                    // be tapped again.
                    holder.itemView.findViewById<SubmitProcessButton>(R.id.btnSend).setProgress(-1)
                }
            })
        }
    }
}
