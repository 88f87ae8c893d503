/*
 * Observer whose callbacks all do nothing, so subclasses override only what they need. Its
 * companion factories build one that forwards each item to a given action.
 */
package com.dratevan.dev.rx

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver

open class EmptyObserver<T> : DisposableObserver<T>() {
  override fun onComplete() {
  }

  override fun onNext(t: T) {
  }

  override fun onError(e: Throwable) {
  }

  companion object {
    @JvmStatic
    fun <T> onNext(onNextAction: Consumer<T>): EmptyObserver<T> {
      return object : EmptyObserver<T>() {
        override fun onNext(t: T) {
          onNextAction.accept(t)
        }
      }
    }

    /**
     * Lambda form of the Consumer factory above; errors and completion are still ignored.
     */
    fun <T> onNext(onNextAction: (T) -> Unit): EmptyObserver<T> {
      return object : EmptyObserver<T>() {
        override fun onNext(t: T) {
          onNextAction(t)
        }
      }
    }
  }
}
