/*
 * Gives Observable chains short extension names. Most of them wrap a transformer from Transformers
 * through compose, and the subscribe helpers plug in an EmptyObserver. fireAndForget parks a
 * Disposable in a shared CompositeDisposable.
 */
package com.dratevan.dev.rx

import android.content.Context
import android.view.View
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Shared by the whole process, so anything added stays held until the bag is cleared or disposed.
 */
val globalBag = CompositeDisposable()

/**
 * This is a flatMap, so inner results from consecutive items can interleave rather than keep
 * source order.
 */
fun <T, R> Observable<T>.then(block: (T) -> Observable<R>): Observable<R> {
    return this.flatMap {
        return@flatMap block(it)
    }
}

/**
 * Only a no-op onNext is given, and error and completion handling is whatever EmptyObserver does
 * by default.
 */
fun <T> Observable<T>.ignore(): Disposable {
    return this.subscribeWith(EmptyObserver.onNext {})
}

fun <T> Observable<T>.subscribeNext(block: (T) -> Unit): Disposable {
    return this.subscribeWith(EmptyObserver.onNext { block(it) })
}

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.compose(Transformers.applySchedulers())
}

fun <T> Observable<T>.observeOnUI(): Observable<T> {
    return this.compose(Transformers.applyMainScheduler())
}

fun <T> Observable<T>.handleAPIError(): Observable<T> {
    return this.compose(Transformers.handleAPIError())
}

fun <T> Observable<T>.progress(context: Context, title: String): Observable<T> {
    return this.compose(Transformers.progress(context, title))
}

fun <T> Observable<T>.disable(view: View): Observable<T> {
    return this.compose(Transformers.disable(view))
}

fun <T> Observable<T>.updating(o: BehaviorSubject<Boolean>): Observable<T> {
    return this.compose(Transformers.updating(o))
}

/** The payload of each answer envelope. */
fun <T> Observable<com.dratevan.dev.persistence.type.BaseJsonType<T>>.unwrapData(): Observable<T> = map { it.data }

/** Hands each result to onResult; errors are printed. */
fun <T> Observable<T>.subscribeResult(onResult: (T) -> Unit): Disposable =
    com.dratevan.dev.util2.RxSchedulers.subscribeNext(this, onResult)

/** Keeps the subscription in the process-wide bag, so it runs to its end whatever screen started it. */
fun Disposable.fireAndForget() {
    globalBag.add(this)
}
