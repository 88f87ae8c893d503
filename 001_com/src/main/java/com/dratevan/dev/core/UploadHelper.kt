/*
 * Uploads a local image and passes its download URL to the caller's consumer, with a progress
 * dialog shown on the activity during the upload. Failures show a toast and never reach the
 * consumer.
 */
package com.dratevan.dev.core

import android.app.Activity

import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.rx.Transformers

import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * 上传文件的帮助类
 */
object UploadHelper {
    /**
     * @param activity 为了显示diaLog
     * @param path     要上传的图片地址
     * @param consumer 接收上传后的下载地址
     */
    fun upload(activity: Activity, path: String, consumer: Consumer<String>) {
        val image: Uploadable = Uploadable.ofImage(path)
        // The task gets the application context; the activity is used only for the progress
        // dialog.
        UploadResourceTask(App.getInstance().applicationContext, image, null)
                .run()
                .compose(Transformers.applySchedulers())
                .compose(Transformers.progress(activity, activity.resources.getString(R.string.upload_process)))
                .subscribe(Consumer<UploadResult> {
                    // The URL comes from the Uploadable itself; the emitted UploadResult goes
                    // unused.
                    consumer.accept(image.downloadUrl())
                }, Consumer<Throwable> {
                    ToastHelper.showToast("网络不佳请重试")
                }, Functions.EMPTY_ACTION)
    }
}
