/*
 * Wraps RongHelper message sending as RxJava observables that emit no items and only complete or
 * fail. sendResourceMessage first runs an upload task, then sends the message once the upload
 * emits.
 */
package com.dratevan.dev.rongcould

import android.content.Context
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.rongcould.MessageType.LNBaseMessage
import io.reactivex.Observable
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent

object SendMessageHelper {
  @JvmStatic
  fun sendMessage(m: LNBaseMessage): Observable<Void> {
    // Sending starts on each subscription; success completes the stream, any send error fails it,
    // and the attach callback is ignored.
    return Observable.create<Void> { emitter ->
      RongHelper.sendMessage(m as MessageContent, object : IRongCallback.ISendMessageCallback {
        override fun onAttached(message: Message?) {
        }

        override fun onSuccess(message: Message?) {
          emitter.onComplete()
        }

        override fun onError(message: Message?,
                             errorCode: RongIMClient.ErrorCode?) {
          emitter.onError(Throwable(""))
        }
      })
    }
  }

  @JvmStatic
  fun <T> sendResourceMessage(context: Context, m: T): Observable<Void> where T : LNBaseMessage, T : Uploadable {
    // flatMap sends once per item the upload emits; an upload error skips sending entirely.
    return UploadResourceTask(context, m, null).run().flatMap {
      sendMessage(m)
    }
  }
}
