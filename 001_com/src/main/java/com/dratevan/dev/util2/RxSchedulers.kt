package com.dratevan.dev.util2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Kotlin-side scheduling helpers: work on io, results on the main thread, and one app-wide
 * disposable container for fire-and-forget work.
 */
object RxSchedulers {
    private val global = CompositeDisposable()

    @JvmStatic
    fun disposables(): CompositeDisposable = global

    @JvmStatic
    fun <T> ioMainTransformer(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ioMainTransformer()

    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.compose(ioMainTransformer())

    @JvmStatic
    fun <T> subscribeOnIo(observable: Observable<T>): Observable<T> = observable.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T> observeOnMain(observable: Observable<T>): Observable<T> = observable.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> toObservable(completable: Completable): Observable<T> = completable.toObservable()

    @JvmStatic
    fun <T> toObservable(single: Single<T>): Observable<T> = single.toObservable()

    /** Subscribes, handing each item to onNext; errors are printed. */
    @JvmStatic
    fun <T> subscribeNext(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        observable.subscribe({ onNext(it) }, { it.printStackTrace() })

    @JvmStatic
    fun <T> subscribe(observable: Observable<T>, onNext: (T) -> Unit): Disposable = subscribeNext(observable, onNext)

    @JvmStatic
    fun <T> subscribe(observable: Observable<T>): Disposable = subscribeNext(observable) {}

    /** Runs the stream on io with results on the main thread, ignoring them. */
    @JvmStatic
    fun <T> execute(observable: Observable<T>): Disposable = subscribe(applySchedulers(observable))

    /** On each item (seen on the main thread), runs the next stream and ignores its results. */
    @JvmStatic
    fun <T, R> flatMapOnUi(observable: Observable<T>, next: (T) -> Observable<R>): Disposable =
        subscribe(observable.observeOn(AndroidSchedulers.mainThread()).flatMap { next(it) })
}
