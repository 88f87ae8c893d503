/*
 * Turns result codes sent through a ResultReceiver into typed callbacks for one note being posted.
 * onReceiveResult moves onto the main dispatcher, reads the serialized PostNoteType (and, for
 * errors, the Throwable) from the bundle, and calls one of four abstract hooks. On completion it
 * first posts NewNoteEvent, plus NewNoteResourceEvent when the note has resources, to the default
 * EventBus. EmptyReceiver supplies no-op hooks so subclasses override only what they need.
 */
package com.dratevan.dev.services

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import com.dratevan.dev.event.NewNoteEvent
import com.dratevan.dev.event.NewNoteResourceEvent
import com.dratevan.dev.persistence.type.PostNoteType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The no-argument Handler() binds to the Looper of the constructing thread, so an instance must be
 * created on a thread that has one.
 */
abstract class PostNoteReceiver : ResultReceiver(Handler()) {

    companion object {
        /**
         * The sender must use these codes; any other result code falls through the when and is
         * ignored.
         */
        const val ON_START = 1
        const val ON_PROGRESS = 2
        const val ON_COMPLETE = 3
        const val ON_ERROR = 4

        /**
         * Bundle keys: POST_NOTE and ERROR_THROWABLE hold Serializable values, PROGRESS an Int.
         */
        const val POST_NOTE = "POST_NOTE"
        const val ERROR_THROWABLE = "ERROR_THROWABLE"
        const val PROGRESS = "PROGRESS"
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        // Hooks run on the main dispatcher whichever thread delivers the result.
        GlobalScope.launch(Dispatchers.Main) {
            when (resultCode) {
                ON_START -> {
                    // A null bundle silently skips the start, complete and error hooks.
                    resultData?.apply {
                        val type = getSerializable(POST_NOTE) as PostNoteType
                        onPostStart(type)
                    }
                }
                ON_PROGRESS -> {
                    // Unlike the other cases, progress still fires with a null bundle or a missing
                    // key, reporting 0.
                    val progress = resultData?.getInt(PROGRESS) ?: 0
                    onPostProgress(progress)
                }

                ON_COMPLETE -> {
                    resultData?.apply {
                        val type = getSerializable(POST_NOTE) as PostNoteType
                        // Both events go out before onPostComplete, so bus subscribers are
                        // notified ahead of the hook.
                        EventBus.getDefault().post(NewNoteEvent(type.id))
                        if (type.hasResources()) {
                            EventBus.getDefault().post(NewNoteResourceEvent())
                        }
                        onPostComplete(type)
                    }
                }

                ON_ERROR -> {
                    resultData?.apply {
                        val type = getSerializable(POST_NOTE) as PostNoteType
                        val throwable = getSerializable(ERROR_THROWABLE) as Throwable
                        onPostError(type, throwable)
                    }
                }
            }
        }
    }

    abstract fun onPostProgress(progress: Int)

    abstract fun onPostStart(note: PostNoteType)

    abstract fun onPostError(note: PostNoteType, throwable: Throwable)

    abstract fun onPostComplete(note: PostNoteType)

    /**
     * Open, so a caller can subclass it and override a single hook.
     */
    open class EmptyReceiver : PostNoteReceiver() {
        override fun onPostProgress(progress: Int) {}
        override fun onPostStart(note: PostNoteType) {}
        override fun onPostError(note: PostNoteType, throwable: Throwable) {}
        override fun onPostComplete(note: PostNoteType) {}
    }
}
