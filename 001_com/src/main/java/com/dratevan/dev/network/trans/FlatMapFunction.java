/*
 * Unwraps an LNResponse into a plain Maybe: success data is emitted, while an HTTP error or a
 * caught throwable becomes a stream error.
 */
package com.dratevan.dev.network.trans;

import com.dratevan.dev.network.bean.LNResponse;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

public class FlatMapFunction<T> implements Function<LNResponse<T>, MaybeSource<T>> {
    @Override
    public MaybeSource<T> apply(LNResponse<T> t) throws Exception {
        switch (t.getState()) {
            case SUCCESS:
                return Maybe.just(t.getData());
            case ERROR:
                return Maybe.error(t.getError());
            case THROWABLE:
                return Maybe.error(t.getThrowable());
            // Any other state is handled like a throwable.
            default:
                return Maybe.error(t.getThrowable());
        }
    }
}
