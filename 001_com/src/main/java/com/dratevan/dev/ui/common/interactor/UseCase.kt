/*
 * Base for interactors: a subclass builds an Observable, and execute runs its work and
 * unsubscription on the injected executor while results arrive on the post-execution scheduler.
 * Callers may park subscriptions in one shared CompositeDisposable and cancel them all together
 * with dispose.
 */
package com.dratevan.dev.ui.common.interactor

import com.dratevan.dev.ui.common.executor.PostExecutionThread
import com.dratevan.dev.ui.common.executor.ThreadExecutor
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class UseCase<T : Any?, in Params>(private val threadExecutor: ThreadExecutor, private val postExecutionThread: PostExecutionThread) {

    private val disposables: CompositeDisposable = CompositeDisposable()

    abstract fun buildUseCaseObservable(params: Params): Observable<T>

    fun execute(params: Params): Observable<T> {
        return this.buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .unsubscribeOn(Schedulers.from(threadExecutor))
    }

    /**
     * Dispose from current [CompositeDisposable].
     */
    fun dispose() {
        // After disposal the CompositeDisposable disposes anything added later, so addDisposable
        // called after dispose cancels that subscription at once.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * Add a [Disposable] to current [CompositeDisposable].
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
