/*
 * A screen that lists albums and returns the one the user taps. It first checks the storage read
 * permission through PermissionsDispatcher. Once that permission is held, it connects
 * AlbumCollection to itself and swaps each loaded cursor into the AlbumsAdapter. Picking an album
 * finishes with RESULT_OK and puts the Album under RESULT_KEY. Pressing back or being denied the
 * permission finishes with RESULT_CANCELED. Callers read the result with parseResult.
 */
package com.dratevan.dev.ui.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SelectAlbumActivity : BaseSwipeActivity() , AlbumCollection.AlbumCallbacks
, AlbumsAdapter.OnAlbumSelectListener{

    companion object {
        const val RESULT_KEY = "RESULT_KEY"

        @JvmStatic
        fun parseResult(data : Intent) : Album {
            // This is the counterpart of onAlbumSelected and reads the Album stored under
            // RESULT_KEY.
            return data.getParcelableExtra(RESULT_KEY)
        }

    }


    lateinit var albumCollection : AlbumCollection
    lateinit var mAdapter : AlbumsAdapter
    lateinit var recyclerView : RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.album_spinner)
        albumCollection = AlbumCollection(this)
        recyclerView = findViewById(R.id.album_spinner_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no cursor until the first load arrives in onAlbumLoad.
        mAdapter = AlbumsAdapter(this, null)
        recyclerView.adapter = mAdapter
        mAdapter.albumSelectedListener = this

        // PermissionsDispatcher generates this from setupAlbumLoader. It runs that method at once
        // if the permission is held, and otherwise asks for it.
        setupAlbumLoaderWithPermissionCheck(savedInstanceState)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        val actionBarHelper = BackableActionBar(this)
        actionBarHelper.setCenterTitleText("选择相册")
        actionBarHelper.restoreDefaultStyle()
        return true
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun setupAlbumLoader(savedInstanceState: Bundle?) {
        // onCreate must come before loadAlbums, or the collection has no loader manager and
        // loading silently does nothing.
        albumCollection.onCreate(this,this)
        // The saved selection is restored before loading starts.
        albumCollection.onRestoreInstanceState(savedInstanceState)
        albumCollection.loadAlbums()
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onStorageDenied() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }


    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }


    override fun onAlbumSelected(album: Album) {
        val intent = Intent().apply {
            putExtra(RESULT_KEY, album)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onAlbumLoad(cursor: Cursor) {
        mAdapter.swapCursor(cursor)

    }

    override fun onAlbumReset() {
        // When the loader is reset, the adapter gets null in place of the old cursor.
        mAdapter.swapCursor(null)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result goes to the generated helper, which calls setupAlbumLoader when the
        // permission is granted and onStorageDenied when it is denied.
        onRequestPermissionsResult(requestCode,grantResults)
    }


}
