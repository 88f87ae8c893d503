package com.dratevan.dev.core;

import android.content.Context;

import com.dratevan.dev.image.BitmapSaver;
import com.dratevan.dev.util.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Makes a smaller JPEG of an image file before it is shared. Callers reach the one instance as
 * INSTANCE or Companion.
 */
public final class ImageCompressor {

    public static final ImageCompressor INSTANCE = new ImageCompressor();
    public static final ImageCompressor Companion = INSTANCE;

    private ImageCompressor() {
    }

    /**
     * Compresses off the main thread and hands the compressed file's path to the consumer on the
     * main thread; when the image can't be compressed the consumer gets the original path.
     */
    public void compress(Context context, String path, Consumer<String> consumer) {
        Observable.fromCallable(() -> {
            String target = ImageUtils.getImageTempFilePath();
            return BitmapSaver.compress(path, target) ? target : path;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }
}
