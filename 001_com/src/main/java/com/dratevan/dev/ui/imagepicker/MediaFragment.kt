/*
 * Shows one album's media in a four-column grid and lets the user open or select items.
 * newInstance stores the album and video flag as arguments, onCreateView reads them back, and
 * onActivityCreated builds the media collection and adapter and starts the load. The collection
 * then reports cursors through onAlbumMediaLoad and onAlbumMediaReset, which swap them into the
 * adapter. Item clicks start a capture, hand a video to an outside viewer, or open the image
 * viewer at the clicked image, while check taps add to or remove from the shared
 * selectedCollection. onDestroyView needs mAlbumMediaCollection, so it relies on onActivityCreated
 * having run first.
 */
package com.dratevan.dev.ui.imagepicker

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.di.HasInjection
import com.dratevan.dev.event.NewImageSavedEvent
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaFragment : ImagePickerFragment(),
    HasInjection,
    AlbumMediaCollection.AlbumMediaCallbacks,
    AlbumMediaAdapter.OnItemClickListener {

    @Inject lateinit var preferences: AppPreferences

    lateinit var mediaAdapter: AlbumMediaAdapter

    lateinit var mAlbumMediaCollection: AlbumMediaCollection

    var album: Album? = null

    var isVideo: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments, album stays null and isVideo falls back to false, and that is what
        // the load in onActivityCreated receives.
        album = arguments?.getParcelable(EXTRA_ALBUM)
        isVideo = arguments?.getBoolean(EXTRA_IS_VIDEO, false) ?: false
        return inflater.inflate(R.layout.fragment_media_content, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the collection set up by the onCreate call in onActivityCreated, so it lives
        // exactly as long as the view.
        mAlbumMediaCollection.onDestroy()
    }

    override fun setupImmersionBar() {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).supportActionBar(true).keyboardEnable(true).init()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Create AlbumMediaCollection with compat activity and get collection
        mAlbumMediaCollection = AlbumMediaCollection(compatActivity)
        // The adapter gets the same selection that onItemCheck changes, so the grid can show each
        // item's check state.
        val collection = selectedCollection
        // Get gender from user, 1 when unknown.
        val userType = preferences.getUserType()
        // A user type that is null, or a null gender, both fall back to 1.
        val gender = userType?.gender ?: 1
        // Create AlbumMediaAdapter
        mediaAdapter = AlbumMediaAdapter(compatActivity, collection, gender)

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.image_recycler_view)
        val gridLayoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mediaAdapter

        // Attach mAlbumMediaCollection with compat activity and callback.
        mAlbumMediaCollection.onCreate(compatActivity as FragmentActivity, this)
        // With capture enabled, the cursor can hold a capture row, which onItemClick and
        // onItemCheck handle apart from real media.
        mAlbumMediaCollection.load(album, enableCapture = true, isVideo = isVideo)

        mediaAdapter.onItemClickListener = this
    }

    override fun onAlbumMediaLoad(cursor: Cursor) {
        // Swap in the cursor when the album is loaded.
        mediaAdapter.swapCursor(cursor)
    }

    override fun onAlbumMediaReset() {
        // Passing null takes the old cursor out of the adapter after the collection resets.
        mediaAdapter.swapCursor(null)
    }

    override fun onItemClick(holder: RecyclerView.ViewHolder, item: LocalItem) {
        if (item.isCapture) {
            // With no capture listener set, a tap on the capture cell does nothing.
            val captureItemClickListener = captureItemClickListener ?: return
            captureItemClickListener.onCaptureItemClicked()
        } else if (isVideo) {
            try {
                val myIntent = Intent(Intent.ACTION_VIEW)
                myIntent.setDataAndType(item.contentUri, "video/*")
                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(myIntent)
            } catch (e: Exception) {
                // If starting the viewer throws, for example when no app can show the video, the
                // trace is printed and the tap has no further effect.
                e.printStackTrace()
            }
        } else {
            val cursor = mediaAdapter.cursor
            if (cursor != null) {
                // Collect all non-capture items and find the clicked one's position
                val localItems = arrayListOf<LocalItem>()
                // Rewinds the adapter's own cursor and walks every row, skipping capture rows.
                // With rows capture, A, B, C and a tap on B, A gets index 0 and B gets index 1, so
                // position is 1. If no id matches, position stays 0.
                cursor.moveToFirst()
                var position = 0
                var index = 0
                while (!cursor.isAfterLast) {
                    val localItem = LocalItem.fromCursor(cursor)
                    if (localItem.isCapture) {
                        cursor.moveToNext()
                        continue
                    }
                    localItems.add(localItem)
                    cursor.moveToNext()
                    // The clicked item's position is its index among non-capture items only, which
                    // matches the list handed to the viewer.
                    if (localItem.id == item.id) {
                        position = index
                    }
                    ++index
                }

                val dataSource = GalleryViewerDataSource(true)
                val imageItems = localItems.map { ImageItem.fromItemType(it) }
                dataSource.items = imageItems
                val viewerOptions = ImageViewerOptions(dataSource, position)
                val intent = ImageViewerActivity.buildIntent(compatActivity ,viewerOptions)
                startActivity(intent)
            }
        }
    }

    override fun onItemCheck(holder: RecyclerView.ViewHolder, item: LocalItem) {
        // If user add the capture item, Don't to do anything.
        if (item.isCapture) return
        // Check the item is in selection collection or not for unSelect or select.
        val collection = selectedCollection
        // An item counts as already selected unless checkedNumOf returns Int.MIN_VALUE.
        val contains = collection.checkedNumOf(item) != Int.MIN_VALUE
        if (!contains) {
            val selectionError = if (isVideo) {
                ImagePickerUtils.checkItem(selectedCollection, options, item)
            } else {
                ImagePickerUtils.checkItem(selectedCollection, options, item)
            }
            // A null result means the item may be added, and anything else carries the message
            // shown as a toast.
            if (selectionError == null) {
                // Select item.
                selectedCollection.add(item)
                // Notify the selection state change.
                notifyCheckStateChanged()
            } else {
                ToastHelper.showToast(selectionError.cause)
            }
        } else {
            // UnSelect item.
            selectedCollection.remove(item)
            // Notify the selection state change.
            notifyCheckStateChanged()
        }
    }

    private fun notifyCheckStateChanged() {
        // Redraws the whole grid, since one change can affect the check state shown on other
        // cells.
        mediaAdapter.notifyDataSetChanged()
        val checkStateListener = this.checkStateListener ?: return
        checkStateListener.onCheckStateChanged()
    }

    /**
     * Runs on the main thread, so resetting the collection is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewImageSavedEvent(e: NewImageSavedEvent) {
        // Reload the album media so the newly saved image shows up.
        mAlbumMediaCollection.reset()
    }

    companion object {

        const val EXTRA_ALBUM = "EXTRA_ALBUM"
        const val EXTRA_IS_VIDEO = "EXTRA_IS_VIDEO"

        /**
         * Builds the argument bundle that onCreateView reads, so the fragment should be created
         * here rather than with the bare constructor.
         */
        @JvmStatic fun newInstance(album: Album, isVideo: Boolean): MediaFragment {
            val fragment = MediaFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_ALBUM, album)
            bundle.putBoolean(EXTRA_IS_VIDEO, isVideo)
            fragment.arguments = bundle
            return fragment
        }
    }

}
