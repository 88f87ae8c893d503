@file:JvmName("RxExtensions")

package com.dratevan.dev.util2

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import com.dratevan.dev.business.BaseRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import retrofit2.HttpException
import retrofit2.Response

/** The app-wide container for work nothing else disposes. */
fun globalDisposables(): CompositeDisposable = RxSchedulers.disposables()

fun <T> Observable<T>.applySchedulers(): Observable<T> = compose(RxSchedulers.ioMainTransformer())

fun <T> Observable<T>.ioToMain(): Observable<T> = applySchedulers()

fun <T> Observable<T>.mainIO(): Observable<T> = applySchedulers()

fun <T> Single<T>.mainIO(): Single<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.ioThread(): Observable<T> = subscribeOn(Schedulers.io())

fun <T> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())

fun <T> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.mainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.asyncObservable(): Observable<T> = applySchedulers()

/** Runs on io and disposes with the result. Errors are printed. */
fun Completable.asyncCompletable(): Disposable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, { it.printStackTrace() })

fun <T> Observable<T>.subscribeNext(onNext: (T) -> Unit): Disposable = RxSchedulers.subscribeNext(this, onNext)

fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit): Disposable = subscribeNext(onNext)

fun <T> Observable<T>.subscribeWithSchedulers(onNext: (T) -> Unit): Disposable = applySchedulers().subscribeNext(onNext)

fun <T> Observable<T>.subscribeAsync(onNext: (T) -> Unit): Disposable = applySchedulers().subscribeNext(onNext)

fun <T> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { it.printStackTrace() })

fun <T> Observable<T>.subscribeQuietly(): Disposable = subscribe({}, {})

fun Completable.subscribeQuietly(): Disposable = subscribe({}, {})

/** Subscribes and hands each item to onNext, keeping the stream; errors are printed. */
fun <T> Observable<T>.subscribeToObservable(onNext: (T) -> Unit): Disposable = subscribeNext(onNext)

/** The subject holds true while the stream runs and false once it ends or is disposed. */
fun <T> Observable<T>.withLoading(loading: Subject<Boolean>): Observable<T> =
    doOnSubscribe { loading.onNext(true) }.doFinally { loading.onNext(false) }

/** A progress dialog with the message while the stream runs (subscribe on the main thread). */
fun <T> Observable<T>.withProgress(context: Context, message: String): Observable<T> {
    var dialog: ProgressDialog? = null
    return doOnSubscribe {
        dialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }.doFinally { dialog?.takeIf { it.isShowing }?.dismiss() }
}

fun <T> Observable<T>.with(context: Context, message: String): Observable<T> = withProgress(context, message)

fun <T> Observable<T>.withLoading(context: Context, message: String): Observable<T> = withProgress(context, message)

/** The view is disabled while the stream runs, so it cannot start it twice. */
fun <T> Observable<T>.with(view: View): Observable<T> =
    doOnSubscribe { view.isEnabled = false }.doFinally { view.isEnabled = true }

/** A response that is not 2xx becomes an HttpException. */
fun <T> Observable<Response<T>>.checkResponse(): Observable<Response<T>> = flatMap {
    if (it.isSuccessful) Observable.just(it) else Observable.error(HttpException(it))
}

/** A reply whose ret is not 0 becomes an error carrying the server's message. */
@JvmName("checkRequest")
fun Observable<BaseRequest>.checkResponse(): Observable<BaseRequest> = flatMap {
    if (it.ret == 0) Observable.just(it) else Observable.error(Throwable(it.msg))
}
