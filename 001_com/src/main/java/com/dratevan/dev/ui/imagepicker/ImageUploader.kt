package com.dratevan.dev.ui.imagepicker

import com.dratevan.dev.App
import com.dratevan.dev.core.QiniuBucket
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.UploadResult
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.core.UploadedImage
import io.reactivex.Observable

/**
 * Uploads picked images one after another, in the order given, and hands on all the results
 * together; the first failure ends the upload with that error.
 */
object ImageUploader {

    @JvmStatic
    fun upload(items: List<ItemType>, bucket: QiniuBucket): Observable<List<UploadResult>> {
        return Observable.fromIterable(items)
                .concatMap { item ->
                    UploadResourceTask(App.getInstance().applicationContext,
                            Uploadable.ofImage(item.filepath(), bucket)).run()
                }
                .toList()
                .toObservable()
    }

    /** Into the default bucket, as the images the web pages and screens show. */
    @JvmStatic
    fun upload(items: List<ItemType>): Observable<List<UploadedImage>> {
        return upload(items, QiniuBucket.BUCKET).map { results ->
            results.map { UploadedImage(it.downloadUrl(), it.host(), it.resource.uploadKey(), it.width(), it.height(), it.result) }
        }
    }

    /** Only the first picked image. */
    @JvmStatic
    fun uploadForSingle(items: List<ItemType>): Observable<List<UploadedImage>> = upload(items.take(1))

    @JvmStatic
    fun uploadForMultiple(items: List<ItemType>): Observable<List<UploadedImage>> = upload(items)
}
