/*
 * Fits onErrorResumeNext: it turns any throwable into a successful LNResponse that carries it, so
 * failures reach FlatMapFunction by the same path as HTTP results.
 */
package com.dratevan.dev.network.trans;

import com.dratevan.dev.network.bean.LNResponse;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

public class ResumeErrorFunction<T> implements Function<Throwable, MaybeSource<? extends LNResponse<T>>> {
    @Override
    public MaybeSource<? extends LNResponse<T>> apply(Throwable throwable) throws Exception {
        return Maybe.just(new LNResponse<>(throwable));
    }
}
