/*
 * Resets the orientation of the BigImageView's subsampling view in the bound holder after a load
 * succeeds and again when it finishes. Every other loader callback is left empty.
 */
package com.dratevan.dev.ui.imageviewer

import com.github.piasy.biv.loader.ImageLoader
import com.github.piasy.biv.view.BigImageView
import com.dratevan.dev.R
import com.dratevan.dev.ui.widget.CommonViewHolder
import java.io.File

class ImageLoadCallback(val holder: CommonViewHolder) : ImageLoader.Callback {
    // -1 makes the subsampling view follow the image's EXIF orientation
    private fun resetOrientation() {
        try {
            // The view is looked up on every call, and any exception from the lookup or the setter
            // is printed and swallowed, so it never propagates into the loader.
            holder.itemView.findViewById<BigImageView>(R.id.image_viewer_item).ssiv.orientation = -1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSuccess(image: File?) {
        resetOrientation()
    }

    override fun onCacheMiss(imageType: Int, image: File?) {

    }

    override fun onStart() {

    }

    override fun onFinish() {
        resetOrientation()
    }

    override fun onCacheHit(imageType: Int, image: File?) {

    }

    override fun onFail(error: Exception?) {

    }

    override fun onProgress(progress: Int) {

    }
}
