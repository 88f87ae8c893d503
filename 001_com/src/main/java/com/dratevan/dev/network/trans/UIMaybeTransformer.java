/*
 * Runs the upstream work on the IO scheduler and delivers results on the Android main thread,
 * where UI code can use them.
 */
package com.dratevan.dev.network.trans;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UIMaybeTransformer<T> implements MaybeTransformer<T, T> {
    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // subscribeOn affects the source wherever it is placed, whereas observeOn affects only the
        // operators after it.
        return upstream
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread());
    }
}
