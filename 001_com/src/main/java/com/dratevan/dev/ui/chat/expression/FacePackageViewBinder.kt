/*
 * Binds an expression package entry in a multitype list, showing its name, description and icon
 * plus a progress button for downloading it. A package counts as installed when BigFaceManager
 * returns a non-empty config for its package name, and installed packages show a full, disabled
 * button. Otherwise a tap logs an analytics event and starts a download whose listener callbacks
 * drive the button's progress.
 */
package com.dratevan.dev.ui.chat.expression

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.persistence.model.FacePackageType
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util.face.bigface.BigFaceManager
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.face_shop_item.view.*

import me.drakeet.multitype.ItemViewBinder

class FacePackageViewBinder : ItemViewBinder<FacePackageType, CommonViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
                                    parent: ViewGroup): CommonViewHolder {
        val root = inflater.inflate(R.layout.face_shop_item, parent, false)
        return CommonViewHolder(root)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, item: FacePackageType) {
        val context = holder.itemView.context

        holder.itemView.face_title.text = item.name
        holder.itemView.face_small_title.text = item.desc
        // The starting progress comes from the item, but the installed check below overwrites it
        // with 100.
        holder.itemView.btnSend.progress = item.progress

        val conf = BigFaceManager.getFaceManager().getFacePkgConf(
                item.packageName)
        if (!TextUtils.isEmpty(conf)) {
            holder.itemView.btnSend.progress = 100
            holder.itemView.btnSend.isEnabled = false
        } else {
            holder.itemView.btnSend.isEnabled = true
            // The click listener is set only for packages that are not installed yet; the holder
            // captured here receives every progress callback.
            holder.itemView.btnSend.setOnClickListener {
                val mapvideo = HashMap<String, String>()
                mapvideo["type"] = item.packageName
                MobclickAgent.onEvent(App.getInstance(), "6_chat_dowload-expression", mapvideo)
                BigFaceManager.downloadExpressPackage(context, item,
                        object : BigFaceManager.DownloadExpressionPackageListener {
                            override fun onDownloadStart() {
                                holder.itemView.btnSend.progress = 0
                            }


                            override fun onDownloadProgress(progress: Int) {
                                holder.itemView.btnSend.progress = progress
                            }

                            // On completion the button is set to the same state as an installed
                            // package, so it cannot start a second download.
                            override fun onDownloadCompleted() {
                                holder.itemView.btnSend.progress = 100
                                holder.itemView.btnSend.isEnabled = false
                            }

                            override fun onDownloadError(e: Throwable?) {
                                // On failure the progress is set to -1 and the button stays
                                // enabled, so another tap can retry.
                                holder.itemView.btnSend.progress = -1
                            }

                        })
            }
        }

        val iconImg = item.icon
        // The icon is loaded on every bind, recycled holders included.
        LovenoteImageLoader.loadImage(context, iconImg, holder.itemView.face_image).load()
    }
}
