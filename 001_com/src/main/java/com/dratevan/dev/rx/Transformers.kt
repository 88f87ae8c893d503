/*
 * Supplies reusable RxJava ObservableTransformers that move work between the io and Android main
 * schedulers, map errors through ApiHelper, and tie a dialog, a view's enabled flag or a Boolean
 * subject to the life of a subscription. Each side-effect transformer starts its effect in
 * doOnSubscribe and undoes it in doFinally, so the undo runs on completion, error or disposal.
 * applyAPIHandlers chains scheduling before error mapping.
 */
package com.dratevan.dev.rx

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.common.MutableWeakReference
import com.dratevan.dev.common.progress
import com.dratevan.dev.net.api.ApiHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object Transformers {
    @JvmStatic
    public fun <T>compose(t1: ObservableTransformer<T,T>, t2: ObservableTransformer<T,T>): ObservableTransformer<T,T> {
        return ObservableTransformer {
            // t1 is applied first, so its operators sit nearer the source than those of t2.
            it.compose(t1).compose(t2)
        }
    }

    @JvmStatic
    public fun <T> applySubscribeShedulers(): ObservableTransformer<T,T> {
        return ObservableTransformer {
            upstream -> upstream.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
        }
    }

    @JvmStatic
    public fun <T> applySchedulers(): ObservableTransformer<T,T> {
        // Upstream work runs on io and results arrive on the main thread, so subscribers can touch
        // views in their callbacks.
        return ObservableTransformer({upstream->upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())})
    }

    @JvmStatic
    public fun <T> applyMainScheduler(): ObservableTransformer<T,T> {
        return ObservableTransformer({upstream -> upstream.observeOn(AndroidSchedulers.mainThread())})
    }

    @JvmStatic
    public fun <T> handleAPIError(): ObservableTransformer<T,T> {
        return ObservableTransformer {
            upstream ->
            // Errors the API layer recognises are wrapped in APIError; others pass through unchanged
            upstream.onErrorResumeNext(Function<Throwable, ObservableSource<out T>> { throwable ->
                ApiHelper.handleError(throwable)?.let { Observable.error<T>(APIError(it)) } ?: Observable.error<T>(throwable)
            })
        }
    }

    @JvmStatic
    public fun <T> applyAPIHandlers(): ObservableTransformer<T,T> {
        // Because error mapping comes after observeOn, the mapped error is also emitted on the
        // main thread.
        return compose(applySchedulers(), handleAPIError())
    }

    @JvmStatic
    public fun <T> progress(context: Context, title: String): ObservableTransformer<T,T> {
        return dialog(MaterialDialog.Builder(context).progress(title))
    }

    @JvmStatic
    public fun <T> dialog(dialog: MaterialDialog): ObservableTransformer<T,T> {
        return ObservableTransformer {
            upstream: Observable<T> ->
            val dRef = MutableWeakReference<MaterialDialog>(null)

            upstream.doOnSubscribe {
                // The isShowing check keeps several subscriptions that share one dialog from
                // showing it twice.
                if (!dialog.isShowing) { dialog.show() }
                dRef.set(dialog)
            }.doFinally {
                dRef.get()?.takeIf {it.isShowing}?.dismiss()
            }
        }
    }

    @JvmStatic
    public fun <T> disable(view: View): ObservableTransformer<T,T> {
        return ObservableTransformer {
            upstream: Observable<T> ->
            upstream.doOnSubscribe {
                view.isEnabled = false
            }.doFinally {
                // Runs on completion, error and disposal alike, so the view is re-enabled however
                // the stream ends.
                view.isEnabled = true
            }
        }
    }

    @JvmStatic
    public fun <T> updating(o: BehaviorSubject<Boolean>): ObservableTransformer<T, T> {
        return ObservableTransformer {
            upstream ->
            upstream.doOnSubscribe {
                // A BehaviorSubject replays this latest value, so observers that subscribe later
                // still see whether work is under way.
                o.onNext(true)
            }.doFinally {
                o.onNext(false)
            }
        }
    }

}
