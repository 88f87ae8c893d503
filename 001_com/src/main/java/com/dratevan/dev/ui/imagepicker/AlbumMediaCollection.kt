/*
 * Runs the album media query through a LoaderManager and hands the resulting cursor to
 * AlbumMediaCallbacks. Calls must come in order: onCreate stores the loader manager and callbacks,
 * load remembers the album and flags and starts the loader, reset reruns it with the remembered
 * arguments, and onDestroy tears it down. Before onCreate, load and reset do nothing.
 * onCreateLoader unpacks the Bundle that load or reset built into an AlbumMediaLoader.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

/**
 * ImagePicker项目的查询管理
 */
class AlbumMediaCollection(val context: Context) : LoaderManager.LoaderCallbacks<Cursor> {

    private var mContext: WeakReference<Context>? = null
    private var mLoaderManager: LoaderManager? = null
    private var mCallbacks: AlbumMediaCallbacks? = null
    /**
     * These three fields are kept only so reset can rebuild the same Bundle.
     */
    private var album: Album? = null
    private var captureEnabeld = false
    private var isVideo = false

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        if (args == null) {
            throw NullPointerException()
        }

        val album: Album = args.getParcelable(ARGS_ALBUM)
        // Capture is requested only when the album is the "all" album and the flag is set;
        // enableCapture = true on any other album gives false.
        return AlbumMediaLoader.newInstance(context, album,
                album.isAll && args.getBoolean(ARGS_ENABLE_CAPTURE, false), args.getBoolean(ARGS_IS_VIDEO, false))
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        if (mCallbacks != null) {
            // Does nothing after onDestroy has cleared the callbacks.
            mCallbacks!!.onAlbumMediaLoad(data)
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (mCallbacks != null) {
            mCallbacks!!.onAlbumMediaReset()
        }
    }

    /**
     * Must call in [Activity.onCreate]
     */
    fun onCreate(context: FragmentActivity, callbacks: AlbumMediaCallbacks) {
        mContext = WeakReference<Context>(context)
        mLoaderManager = context.supportLoaderManager
        mCallbacks = callbacks
    }

    /**
     * Must call in [Activity.onDestroy]
     */
    fun onDestroy() {
        if (mLoaderManager != null) {
            mLoaderManager!!.destroyLoader(LOADER_ID)
        }
        // After this, any late loader result or reset is dropped instead of reaching the old
        // screen.
        mCallbacks = null
    }

    /**
     * Java callers get overloads where the omitted flags default to false.
     */
    @JvmOverloads
    fun load(target: Album?, enableCapture: Boolean = false, isVideo: Boolean = false) {
        this.album = target
        this.captureEnabeld = enableCapture
        this.isVideo = isVideo
        val args = Bundle()
        args.putParcelable(ARGS_ALBUM, target)
        args.putBoolean(ARGS_ENABLE_CAPTURE, enableCapture)
        args.putBoolean(ARGS_IS_VIDEO, isVideo)
        if (mLoaderManager != null) {
            // initLoader reuses an existing loader with this ID and ignores the new args, so a
            // second load with another album does not rerun the query; reset, which restarts the
            // loader, does.
            mLoaderManager!!.initLoader(LOADER_ID, args, this)
        }
    }

    fun reset() {
        val args = Bundle()
        args.putParcelable(ARGS_ALBUM, album)
        args.putBoolean(ARGS_ENABLE_CAPTURE, captureEnabeld)
        args.putBoolean(ARGS_IS_VIDEO, isVideo)
        if (mLoaderManager != null) {
            // Discards the current loader and queries again with the last arguments; if load was
            // never called, the album in the Bundle is null.
            mLoaderManager!!.restartLoader(LOADER_ID, args, this)
        }
    }

    interface AlbumMediaCallbacks {
        fun onAlbumMediaLoad(cursor: Cursor)

        fun onAlbumMediaReset()
    }

    companion object {

        /**
         * load and reset share this single ID, so they always address the same loader.
         */
        private val LOADER_ID = 2

        private val ARGS_ALBUM = "args_album"
        private val ARGS_ENABLE_CAPTURE = "args_enable_capture"
        private val ARGS_IS_VIDEO = "args_is_video"
    }

}
