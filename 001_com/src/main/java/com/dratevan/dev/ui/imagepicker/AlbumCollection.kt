/*
 * Connects an activity's LoaderManager to an AlbumCallbacks listener and remembers a selected
 * index. onCreate must run before loadAlbums, since it stores the manager and listener. loadAlbums
 * starts the loader under one fixed id, and the loader's finished and reset events are passed on
 * as onAlbumLoad and onAlbumReset. onDestroy removes the loader and the listener, so later events
 * reach no one.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

class AlbumCollection (val context : Context , val isVideo : Boolean = false) : LoaderManager.LoaderCallbacks<Cursor> {


    private var mLoaderManager : LoaderManager? = null
    private var mCallbacks : AlbumCallbacks? = null//注意 所有调用 AlbumCallBacks 都要使用 callbacks?.xxxx

    companion object {
        private val LOADER_ID = 1
        private val STATE_CURRENT_SELECTION = "state_current_selection"
    }

    var currentSelection = 0
        private set

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // The id and args are ignored, so every loader is built only from context and isVideo.
        return AlbumLoader.newInstance(context,isVideo)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        mCallbacks?.onAlbumLoad(data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        mCallbacks?.onAlbumReset()

    }

    fun onCreate(activity : FragmentActivity,callbacks: AlbumCallbacks) {
        this.mLoaderManager = activity.supportLoaderManager
        this.mCallbacks = callbacks
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // With a null bundle the elvis return leaves currentSelection unchanged, which is 0 on a
        // fresh object.
        currentSelection = savedInstanceState?.getInt(STATE_CURRENT_SELECTION)
                ?: return
    }

    fun onSaveInstanceState(outState: Bundle?) {
        outState?.putInt(STATE_CURRENT_SELECTION, currentSelection)
    }

    fun onDestroy() {
        mLoaderManager?.destroyLoader(LOADER_ID)
        mCallbacks = null
    }

    fun loadAlbums() {
        // This does nothing if onCreate was not called first, because mLoaderManager is still
        // null.
        mLoaderManager?.initLoader(LOADER_ID, null, this)
    }

    fun setStateCurrentSelection(currentSelection: Int) {
        this.currentSelection = currentSelection
    }

    interface AlbumCallbacks {
        fun onAlbumLoad(cursor: Cursor)
        fun onAlbumReset()
    }
}
