/*
 * Keeps the image viewer's item list in CommonCacheStore: assigning items writes the list to the
 * cache, and loadData reads the cached JSON back on an IO coroutine and hands the parsed list to a
 * callback. Only the async flag crosses a Parcel, so a recreated instance gets its images through
 * loadData, not through items.
 */
package com.dratevan.dev.ui.imageviewer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratevan.dev.persistence.bean.common.CacheType
import com.dratevan.dev.persistence.cache.CommonCacheStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GalleryViewerDataSource @JvmOverloads constructor(@Transient val async: Boolean = false) : Parcelable, ImageViewerDataSource {
    @Transient
    var items: List<ImageItem> = emptyList()
        set(value) {
            field = value
            // When async is true the cache write runs in a background coroutine and the setter
            // returns before it finishes; otherwise the caller waits for the write.
            if (async) {
                GlobalScope.async {
                    CommonCacheStore.saveCache(items, CacheType.CustomImageViewerCacheType)
                }
            } else {
                CommonCacheStore.saveCache(items, CacheType.CustomImageViewerCacheType)
            }
        }

    override fun loadData(completion: (imageItems: Iterable<ImageItem>) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val deferred = async {
                val gson = CommonCacheStore.getCache(CacheType.CustomImageViewerCacheType)?.gson ?: ""
                Gson().fromJson<List<ImageItem>>(gson, object : TypeToken<List<ImageItem>>() {}.type)
            }
            // completion runs on the IO coroutine's thread, not the caller's; when nothing is
            // cached Gson yields null and an empty list is passed instead.
            completion(deferred.await() ?: emptyList())
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored as 1 or 0; createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (async) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GalleryViewerDataSource> {
        override fun createFromParcel(parcel: Parcel): GalleryViewerDataSource {
            return GalleryViewerDataSource(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<GalleryViewerDataSource?> {
            return arrayOfNulls(size)
        }
    }
}
