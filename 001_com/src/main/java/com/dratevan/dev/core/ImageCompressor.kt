package com.dratevan.dev.core

import android.content.Context
import com.dratevan.dev.image.BitmapSaver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Shrinks an image before it is shared: the JPEG copy goes to the cache directory off the main
 * thread, and its path reaches the consumer on the main thread (the original path when the file
 * can't be decoded).
 */
object ImageCompressor {
    fun compress(context: Context, path: String, consumer: Consumer<String>) {
        Observable.fromCallable {
            val target = File(context.cacheDir, "compressed_" + File(path).name.substringBeforeLast('.') + ".jpg")
            if (BitmapSaver.compress(path, target.path)) target.path else path
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer { it.printStackTrace() })
    }
}
