/*
 * Fragment that shows the images chosen for a new note in a four-column grid, lets the user add
 * more through the image picker and browse them in the image viewer. Before the view exists, items
 * are buffered in initialItems by updateImages or activityCallback; onActivityCreated hands them
 * to the adapter, after which the adapter's list is what images() returns. Each count change comes
 * back through onImageCountChange, which copies the adapter's items into initialItems, forwards
 * the count to imageCountListener and posts it as a ValueEvent on the default EventBus. Picker
 * results return under PICK_MULTI_IMAGE_CODE and are appended; viewer results return under
 * MULTI_GALLERY and replace the whole list.
 */
package com.dratevan.dev.ui.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.ValueEvent
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseFragment
import com.dratevan.dev.ui.common.CommonImageAdapter
import com.dratevan.dev.ui.common.CommonImageViewHolder
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions
import com.dratevan.dev.ui.imagepicker.ImagePickerResult
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.imageviewer.GalleryViewerDataSource
import com.dratevan.dev.ui.imageviewer.ImageItem
import com.dratevan.dev.ui.imageviewer.ImageViewerActivity
import com.dratevan.dev.ui.imageviewer.ImageViewerOptions
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class NewNoteImageLayout : BaseFragment(), HasUserInjection, CommonImageAdapter.ImageItemClickListener,
    CommonImageAdapter.ImageCountListener {

    /**
     * Receives every count change forwarded from onImageCountChange.
     */
    var imageCountListener: CommonImageAdapter.ImageCountListener? = null

    /**
     * Buffer used while imageAdapter is null; onImageCountChange and updateImages keep it in step
     * with the adapter afterwards.
     */
    var initialItems: List<ItemType> = emptyList()

    /**
     * Overwritten in onActivityCreated, so setting it directly has no lasting effect.
     */
    var maxCount = 9

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.newnote_image_layout, container, false)
    }

    /**
     * 处理选择好的图片处理类
     */
    private var imageAdapter: CommonImageAdapter? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no arguments this falls back to 9; with arguments lacking the key, getInt yields 0.
        maxCount = arguments?.getInt(ARGUMENTS_KEY) ?: 9


        // Reads userPreferences, so injection must have run before this point or the lateinit
        // access throws.
        imageAdapter =
            CommonImageAdapter(
                context = compatActivity,
                gender = userPreferences.getUserInfo2().gender
            )
        imageAdapter?.itemClickListener = this
        imageAdapter?.imageCountListener = this
        requireView().findViewById<RecyclerView>(R.id.newnote_select_images)
            .apply {
                layoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, 4, androidx.recyclerview.widget.GridLayoutManager.VERTICAL, false)
                adapter = imageAdapter
            }


        // Pushes any items buffered before the view existed into the grid.
        imageAdapter?.updateItems(initialItems)
    }


    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onResume() {
        super.onResume()

        val activity = activity
        // Only a NewNoteActivity host is told to switch to image mode.
        if (activity is NewNoteActivity) {
            activity.switchToImageType()
        }
    }


    override fun onImageItemClicked(holder: CommonImageViewHolder, position: Int) {
        //图库浏览
        val options =
            ImageViewerOptions(
                dataSource = GalleryViewerDataSource().apply {
                    // The viewer gets a snapshot of the current items, so the index passed as
                    // startIndex matches the adapter position.
                    items = imageAdapter!!.items.map { ImageItem.fromItemType(it) }
                },
                startIndex = position,
                savable = false
            )
        startActivityForResult(
            ImageViewerActivity.buildIntent(
                from = compatActivity,
                arguments = options
            ), MULTI_GALLERY
        )
    }

    override fun onMoreItemClicked() {

        // Example: maxCount 9 with 6 images lets the picker select at most 3 more.
        if (images().size == maxCount) {
            ToastHelper.showToast("最多选${maxCount}张图片哦~")
        } else {

            val options = ImagePickerOptions().configure {
                it.maxCount = maxCount - images().size
            }

            startActivityForResult(
                ImagePickerActivity.buildIntentFor(
                    from = compatActivity,
                    options = options
                ), PICK_MULTI_IMAGE_CODE
            )
        }
    }


    override fun setupImmersionBar() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onImageCountChange(count: Int) {

        // Mirrors the adapter so the buffer stays current if the view is later rebuilt.
        initialItems = imageAdapter?.items ?: emptyList()

        imageCountListener?.onImageCountChange(count)

        EventBus.getDefault().post(
            ValueEvent(count)
        )
    }


    companion object {
        const val MULTI_GALLERY = 2
        const val ARGUMENTS_KEY = "ARGUMENTS_KEY"
        val PICK_MULTI_IMAGE_CODE = 1
        fun newInstance(maxCount: Int): NewNoteImageLayout {
            return NewNoteImageLayout().apply {
                arguments = Bundle().apply {
                    putInt(ARGUMENTS_KEY, maxCount)
                }
            }
        }
    }


    /**
     * @return 是否有图片
     */
    fun hasImage(): Boolean {
        // Uses the adapter's list when it exists, otherwise the buffered items.
        return ((imageAdapter?.items?.size ?: initialItems.size) > 0)

    }

    /**
     * 获取图片总量
     */
    fun imageCount(): Int {
        return imageAdapter?.items?.size ?: initialItems.size
    }


    fun images(): List<ItemType> {
        return imageAdapter?.items ?: initialItems
    }

    @JvmOverloads
    fun updateImages(items: List<ItemType>? = null) {
        // Passing null clears the images.
        initialItems = items ?: emptyList()
        imageAdapter?.updateItems(initialItems)
    }

    fun activityCallback(data: ImagePickerResult) {
        // With a live adapter the picked items are appended; without one they replace the buffer
        // instead.
        imageAdapter?.let {
            it.appendItems(data.items)
        } ?: run {
            initialItems = data.items
        }
    }


    fun activityCallback(data: Intent?) {
        activityCallback(ImagePickerActivity.parseResult(data!!))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A missing result Intent is ignored even when resultCode is RESULT_OK.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_MULTI_IMAGE_CODE) {
                activityCallback(data)
            } else if (requestCode == MULTI_GALLERY) {
                val result = ImageViewerActivity.parseResult(data)
                if (result != null) {
                    // The viewer's result replaces the whole list rather than appending to it.
                    imageAdapter?.updateItems(result)
                }
            }
        }
    }
}
