/*
 * Checks picked images against picker options, uploads picked images in sequence, and saves
 * bitmaps to a DCIM album that the media store can see. Each check function returns an
 * IncapableCause carrying a user message when a rule fails, or null when it passes. Uploading
 * makes one task per item, runs the tasks one after another and gathers their results into a
 * single list. Saving calls init first so the album folder exists, writes the file on a background
 * coroutine, inserts it into the media store on the main thread, then scans it and posts an event
 * once the scan finishes.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity

import com.dratevan.dev.App
import com.dratevan.dev.core.QiniuBucket
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.UploadResult
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.event.NewImageSavedEvent
import com.dratevan.dev.helper.BitmapHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

object ImagePickerUtils {

    /**
     * The path is rebuilt on every access from the public DCIM directory, and it ends in a slash
     * so a filename can be appended directly.
     */
    private val lovenoteAlbumPath: String get() {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        return dir.path + "/LoveNote/"
    }

    @JvmStatic
    fun init() {
        val dir = File(lovenoteAlbumPath)
        // mkdir creates only the last folder, so DCIM itself must already exist; its result is
        // ignored.
        if (!dir.exists()) dir.mkdir()
    }

    @JvmStatic
    fun checkSelectedCollection(
            selectedCollection: SelectedCollection,
            options: ImagePickerOptions): IncapableCause? {
        // The selection must fall within both bounds: with maxCount 9, selecting 10 items returns
        // the too-many message.
        if (selectedCollection.count() > options.maxCount)
            return IncapableCause("最多只能选${options.maxCount}张图片哦~")
        if (selectedCollection.count() < options.minCount)
            return IncapableCause("至少要选${options.minCount}张图片哦~")
        return null
    }

    @JvmStatic
    fun checkItem(
            selectedCollection: SelectedCollection,
            options: ImagePickerOptions,
            item: ItemType): IncapableCause? {
        // Equality is enough to reject here, so a selection already at maxCount refuses any
        // further item before its size is checked.
        if (selectedCollection.count() == options.maxCount)
            return IncapableCause("最多只能选${options.maxCount}张图片哦~")
        if (!checkItemSize(item, options)) return IncapableCause("图片大小不合要求")
        return null
    }

    @JvmStatic
    fun checkImage(options: ImagePickerOptions, image: Bitmap): IncapableCause? {
        if (!checkImageSize(options, image)) return IncapableCause("图片大小不合要求")
        return null
    }

    /**
     * If sizeRequirement is false, every item passes. Otherwise both sides must lie within
     * inclusive bounds: with min 100 and max 2000, a width of 2000 passes and 2001 fails.
     */
    @JvmStatic
    fun checkItemSize(item: ItemType, options: ImagePickerOptions): Boolean =
            !options.sizeRequirement ||
                    (item.width >= options.minWidth && item.width <= options.maxWidth &&
                            item.height >= options.minHeight && item.height <= options.maxHeight)

    @JvmStatic
    fun checkImageSize(options: ImagePickerOptions, image: Bitmap): Boolean =
            !options.sizeRequirement ||
                    (image.width >= options.minWidth && image.width <= options.maxWidth &&
                            image.height >= options.minHeight && image.height <= options.maxHeight)

    @JvmStatic
    @JvmOverloads
    fun uploadItems(
            items: List<ItemType>,
            bucket: QiniuBucket = QiniuBucket.BUCKET
    ): Observable<List<UploadResult>> =
        items.map {
            val uploadable = Uploadable.ofImage(it.path(), bucket)
            UploadResourceTask(App.getInstance(), uploadable, null)
        }
        .run {
            // concatMap starts each upload only after the previous one completes, so results keep
            // the order of the items. reduce emits a single list, and an empty input emits the
            // empty seed. An error from any task ends the stream.
            Flowable.fromIterable(this)
                    .concatMap { it.run().toFlowable(BackpressureStrategy.BUFFER) }
                    .reduce(emptyList<UploadResult>(), { acc: List<UploadResult>, item: UploadResult ->
                        acc + item
                    })
                    .map { it.toList() }
                    .toObservable()
        }

    @JvmStatic
    fun saveImageToMediaStore(activity: FragmentActivity, bitmap: Bitmap) {
        ImagePickerUtils.init()
        val filename = "${System.currentTimeMillis()}.jpg"
        val file = "${ImagePickerUtils.lovenoteAlbumPath}$filename"
        _saveImageToMediaStore(activity, bitmap, file)
    }

    private fun _saveImageToMediaStore(
            activity: FragmentActivity,
            bitmap: Bitmap,
            path: String) {
        // GlobalScope ties this work to no lifecycle, so it can outlive the activity it was given.
        GlobalScope.launch {
            BitmapHelper.saveBitmapToFile(bitmap, path)
            try {
                withContext(Dispatchers.Main) {
                    // A null URI from insertImage is logged as a failure; a non-null URI triggers
                    // the media scan. A missing file is caught below.
                    MediaStore.Images.Media.insertImage(
                            activity.contentResolver, path, "", "")
                            ?.run{ scanImageFile(activity, path) }
                            ?: Timber.e("save image failed")
                }
            } catch (e: FileNotFoundException) {
                Timber.e("save image failed: file not found")
            }
        }
    }

    /**
     * The scan callback ignores its path and URI arguments and always posts the saved event.
     */
    private fun scanImageFile(context: Context, path: String) =
       MediaScannerConnection.scanFile(context, arrayOf(path), null) { _, _ ->
            EventBus.getDefault().post(NewImageSavedEvent())
        }
}
