/*
 * Shows a four-column grid of remote photos that the user can select for the picker. Photos come
 * from PhotoDataBaseMethod in pages keyed by a timestamp cursor. Pull-to-refresh reloads from the
 * current time, and load-more continues from the last shown item's createTime. Taps either toggle
 * an item in the shared selectedCollection or open ImageViewerActivity over the whole loaded list.
 * onActivityCreated must build mAdapter before any callback runs, because every other method reads
 * it.
 */
package com.dratevan.dev.ui.imagepicker

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.persistence.type.PhotoItemType
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import com.dratevan.dev.util.database.PhotoDataBaseMethod
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class LovenoteAlbumFragment :
        ImagePickerFragment(),
        HasUserInjection,
        LovenoteAlbumAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * A checkedNumOf result of Integer.MIN_VALUE is treated as not selected. Only then is the item
     * validated against options and added; any other value removes it.
     */
    override fun onItemCheck(holder: RecyclerView.ViewHolder, item: RemoteItem, position: Int) {
        val selectedCollection = this.selectedCollection
        if (selectedCollection.checkedNumOf(item) == Integer.MIN_VALUE) {
            val incapableCause =
                    ImagePickerUtils.checkItem(selectedCollection, options, item)
            if (incapableCause == null) {
                selectedCollection.add(item)
                notifyCheckStateChanged()
            } else {
                // Rejected items are not added, and a toast shows the cause instead.
                ToastHelper.showToast(incapableCause.cause)
            }
        } else {
            selectedCollection.remove(item)
            notifyCheckStateChanged()
        }
    }

    /**
     * Rebinds every cell so the check marks on all cells reflect the new selection, then notifies
     * the optional listener.
     */
    private fun notifyCheckStateChanged() {
        mAdapter.notifyDataSetChanged()
        checkStateListener?.onCheckStateChanged()
    }

    override fun onItemClick(holder: RecyclerView.ViewHolder, item: RemoteItem, position: Int) {
        val source = GalleryViewerDataSource(true)

        // The viewer gets the full loaded list rather than a single image, so position must index
        // the same adapter list.
        source.items = (mAdapter.items.map { ImageItem.fromItemType(it as ItemType) })

        val options = ImageViewerOptions(source, position, false, true)

        startActivity(
                ImageViewerActivity.buildIntent(compatActivity, options)
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // The current time in seconds is the cursor, so a refresh starts from the newest photos.
        // Both callbacks call finishRefresh so the header never stays spinning.
        PhotoDataBaseMethod.getPhotoItemTypes(System.currentTimeMillis() / 1000,
                object : PhotoDataBaseMethod.IGetPhoto {
                    override fun onDataFinish(photoItemTypes: ArrayList<PhotoItemType>?) {
                        reloadImages(photoItemTypes)
                        refreshLayout?.finishRefresh()
                    }

                    override fun onDataError(throwable: Throwable?) {
                        ToastHelper.showToast(throwable?.message ?: "")
                        refreshLayout?.finishRefresh()
                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // The last item's createTime is the cursor for the next page. With an empty adapter there
        // is nothing to page from, so loading ends at once.
        val fetchTimestamp = mAdapter.items.lastOrNull()?.createTime
        if (fetchTimestamp == null) {
            refreshLayout?.finishLoadMore()
            return
        }

        PhotoDataBaseMethod.getPhotoItemTypes(fetchTimestamp, object : PhotoDataBaseMethod.IGetPhoto {
            override fun onDataFinish(photoItemTypes: ArrayList<PhotoItemType>?) {
                appendImages(photoItemTypes)
                refreshLayout?.finishLoadMore()
            }

            override fun onDataError(throwable: Throwable?) {
                ToastHelper.showToast(throwable?.message ?: "")
                refreshLayout?.finishLoadMore()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter must exist before the listeners below are attached, since refresh and
        // load-more callbacks write to it.
        mAdapter = LovenoteAlbumAdapter(compatActivity, selectedCollection)

        val mRecyclerView = getView()!!.findViewById<RecyclerView>(R.id.image_recycler_view)
        mRecyclerView.layoutManager = GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false)

        val view = getView()!!.findViewById<RecyclerView>(R.id.image_recycler_view)
        view.adapter = mAdapter
        mAdapter.onItemClickListener = this

        val refreshLayout = getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(this)
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableHeaderTranslationContent(false)

        // Triggers onRefresh, which performs the first load.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun appendImages(images: ArrayList<PhotoItemType>?) {
        mAdapter.appendItems(getItems(images))
    }

    private fun reloadImages(images: ArrayList<PhotoItemType>?) {
        mAdapter.updateItems(getItems(images))
    }

    /**
     * Each item's id is its page index plus the adapter's count at call time. For example, 20
     * shown items and a page of 3 give ids 20, 21 and 22. On reload the count is taken before
     * replacement. A null page yields an empty list.
     */
    private fun getItems(images: ArrayList<PhotoItemType>?): List<RemoteItem> {
        return images?.mapIndexed { index, photoItemType ->
            RemoteItem(
                    index.toLong() + mAdapter.itemCount,
                    UrlHelper.getImageUrl(photoItemType.host, photoItemType.path),
                    photoItemType.width,
                    photoItemType.height,
                    photoItemType.create_timestamp
            )
        } ?: listOf()
    }

    /**
     * Set in onActivityCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: LovenoteAlbumAdapter
}
