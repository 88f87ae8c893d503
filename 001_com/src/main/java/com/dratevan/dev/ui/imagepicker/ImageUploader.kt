package com.dratevan.dev.ui.imagepicker

import com.dratevan.dev.App
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.core.UploadedImage
import io.reactivex.Observable

/** Uploads picked images one after another, keeping their order. */
object ImageUploader {
    @JvmStatic
    fun upload(items: List<ItemType>): Observable<List<UploadedImage>> =
            Observable.fromIterable(items)
                    .concatMap { UploadResourceTask(App.getInstance(), Uploadable.ofImage(it.path()), null).upload() }
                    .toList()
                    .toObservable()
}
