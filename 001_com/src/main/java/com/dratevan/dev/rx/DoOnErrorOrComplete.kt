/*
 * Transformer that runs one callback when a stream ends by error or completion, passing every item
 * and event through unchanged.
 */
package com.dratevan.dev.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class DoOnErrorOrComplete<T>(val run: () -> Unit) : ObservableTransformer<T, T> {
  override fun apply(upstream: Observable<T>): ObservableSource<T> {
    var source = upstream
    source = source.doOnError {
      run.invoke()
    }

    // Disposal triggers neither hook, so run is skipped on early cancel.
    source = source.doOnComplete {
      run.invoke()
    }

    return source
  }
}
