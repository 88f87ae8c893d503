/*
 * Shows a full-screen, horizontally scrolling gallery with a position counter, a description text
 * and optional delete, save and comment buttons. Options arrive inside a nested Bundle built by
 * buildIntent and read back by parseIntentForArgument; onCreate reads the lateinit arguments, so
 * onParsedArgument must have stored them first. Images come from the options' data source, and an
 * empty result is retried every three seconds until the activity is destroyed. When a swipe
 * settles, currentNum and the counter are updated; a deletion marks the result OK, so that leaving
 * returns the remaining images.
 */
package com.dratevan.dev.ui.imageviewer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.BarHide
import com.dratevan.dev.R
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.common.enablePager
import com.dratevan.dev.ui.imagepicker.Item
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.view.BaseTextView
import com.dratevan.dev.ui.view.PatchedTextView
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ImageViewerActivity : BaseSwipeActivity(), ForActivityArgument<ImageViewerOptions> {

    lateinit var arguments: ImageViewerOptions
    /**
     * Index of the shown image; it starts at startIndex and is clamped into the list bounds by
     * updateCurrentIndex.
     */
    internal var currentNum: Int = 0
    /**
     * Stays 0 (RESULT_CANCELED) until a deletion sets RESULT_OK, and sendResult acts only on
     * RESULT_OK.
     */
    internal var resultCode: Int = 0
    internal var first: Boolean? = true
    /**
     * Replaced as a whole by updateItems, which also hands the same list to the adapter.
     */
    var images: List<ImageItem> = emptyList()
    val adapter = MultiTypeAdapter()
    /**
     * Pending delayed reload from loadData; it is cancelled in onDestroy.
     */
    private var retryJob: Job? = null

    companion object {

        const val ARGUMENTS_KEY = "ARGUMENTS_KEY"

        const val RESULT_KEY = "RESULT_KEY"

        @JvmStatic
        fun buildIntent(from: Context, arguments: ImageViewerOptions): Intent {
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENTS_KEY, arguments)
            val intent = Intent(from, ImageViewerActivity::class.java)
            intent.putExtra("bundle", bundle)
            return intent
        }

        @JvmStatic
        fun parseResult(data: Intent): ArrayList<ItemType>? {
            return data.getParcelableArrayListExtra(RESULT_KEY)
        }
    }

    override fun onParsedArgument(arg: ImageViewerOptions) {
        arguments = arg
    }

    override fun parseIntentForArgument(intent: Intent): ImageViewerOptions? {
        return intent.getBundleExtra("bundle").getParcelable<ImageViewerOptions>(ARGUMENTS_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_viewer_activity)
        currentNum = arguments.startIndex
        findViewById<PatchedTextView>(R.id.image_detail_content)
            .movementMethod = ScrollingMovementMethod()
        findViewById<ImageButton>(R.id.image_detail_leftbutton).setOnClickListener(this)
        // When both deletable and savable are set, delete wins, and onClick checks them in the
        // same order.
        if (arguments.deletable) {
            findViewById<ImageButton>(R.id.image_detail_rightbutton).setImageResource(R.drawable.browser_delete)
            findViewById<ImageButton>(R.id.image_detail_rightbutton).setOnClickListener(this)
        } else if (arguments.savable) {
            findViewById<ImageButton>(R.id.image_detail_rightbutton).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.image_detail_rightbutton).setImageResource(R.drawable.browser_save)
            findViewById<ImageButton>(R.id.image_detail_rightbutton).setOnClickListener(this)
        } else {
            findViewById<ImageButton>(R.id.image_detail_rightbutton).visibility = View.GONE
        }
        if (arguments.showComment) {
            findViewById<ImageButton>(R.id.image_detail_comment).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.image_detail_comment).setOnClickListener(this)
        } else {
            findViewById<ImageButton>(R.id.image_detail_comment).visibility = View.GONE
        }

        // images is still empty here, so with startIndex 2 the counter reads "3/0" until loadData
        // delivers items.
        findViewById<BaseTextView>(R.id.image_detail_middletext).text =
            (currentNum + 1).toString() + "/" + images.size
        if (arguments.showIndex) {
            findViewById<BaseTextView>(R.id.image_detail_middletext).visibility = View.VISIBLE
        } else {
            findViewById<BaseTextView>(R.id.image_detail_middletext).visibility = View.GONE
        }
        supportActionBar?.hide()

        adapter.register(ImageItem::class.java, ImageViewerItemViewBinder())
        findViewById<RecyclerView>(R.id.image_viewer).adapter = adapter
        findViewById<RecyclerView>(R.id.image_viewer).layoutManager =
            LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false)
        findViewById<RecyclerView>(R.id.image_viewer).enablePager()
        findViewById<RecyclerView>(R.id.image_viewer).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                // Acting only when the scroll is idle updates the counter once per settled swipe.
                // A NO_POSITION (-1) result with no children is clamped to 0 by
                // updateCurrentIndex.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layout = recyclerView.layoutManager as LinearLayoutManager
                    val pos = layout.findFirstVisibleItemPosition()
                    currentNum = pos
                    updateCurrentIndex()
                }
            }
        })
        loadData()

    }

    /**
     * Cancelling stops a pending retry from calling loadData on a destroyed activity.
     */
    override fun onDestroy() {
        retryJob?.cancel()
        retryJob = null
        super.onDestroy()
    }

    private fun loadData() {
        arguments.dataSource.loadData {
            val list = it.toList()
            if (list.isNotEmpty()) {
                updateItems(list)
                // The scroll comes after updateItems, so the adapter already holds the items and
                // currentNum has been clamped to the new size.
                findViewById<RecyclerView>(R.id.image_viewer).scrollToPosition(currentNum)
            } else {
                // No images yet: try again after three seconds
                retryJob = if (isDestroyed) null else GlobalScope.launch(Dispatchers.Main) {
                    delay(3000)
                    loadData()
                }
            }
        }
    }

    /**
     * Clamps and then renders the counter and description. For example, currentNum 5 with 3 images
     * becomes 2 and shows "3/3". With no images, currentNum becomes -1, so the description is left
     * unchanged.
     */
    private fun updateCurrentIndex() {
        if (currentNum < 0) {
            currentNum = 0
        }
        if (currentNum >= images.size) {
            currentNum = images.size - 1
        }
        findViewById<BaseTextView>(R.id.image_detail_middletext).text =
            (currentNum + 1).toString() + "/" + images.size
        if (currentNum >= 0) {
            val item = images[currentNum]
            findViewById<PatchedTextView>(R.id.image_detail_content).text =
                StringUtil.getSpannableString(item.description,
                    this,
                    findViewById<PatchedTextView>(R.id.image_detail_content).textSize.toInt())
        }
    }

    private fun updateItems(items: List<ImageItem>) {
        // images must be set before updateCurrentIndex so that the clamp uses the new size.
        images = items
        updateCurrentIndex()
        adapter.items = images
        adapter.notifyDataSetChanged()
    }

    override fun setupImmersionBar() {
        immersionBar
            .transparentStatusBar()
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_detail_leftbutton -> finish()
            // A missing image or noteId does nothing; otherwise the id is converted to Int for the
            // note page.
            R.id.image_detail_comment -> images.getOrNull(currentNum)?.noteId?.let {
                PageNavigator.openNoteDetail(this, it.toInt())
            }
            R.id.image_detail_rightbutton -> {
                if (arguments.deletable) {
                    cancelImage()
                } else if (arguments.savable) {
                    saveImageWithPermissionCheck()
                }
            }
        }
    }

    override fun onBackPressed() {
        // The result is set before the superclass finishes the activity, so the caller receives
        // it.
        sendResult()
        super.onBackPressed()
    }

    override fun finish() {
        sendResult()
        super.finish()
    }

    /**
     * The returned Items are renumbered by their new position. Deleting the middle of three images
     * returns ids 0 and 1, carrying each url, width and height.
     */
    private fun sendResult() {
        if (resultCode == Activity.RESULT_OK) {
            val returnData = Intent()
            val realImages = images.mapIndexed { index, image ->
                Item(index.toLong(), image.url, image.width, image.height)
            }
            returnData.putParcelableArrayListExtra(RESULT_KEY,
                ArrayList(realImages))
            setResult(resultCode, returnData)
        }
    }

    @NeedsPermission(value = [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun saveImage() {
        val url = images.getOrNull(currentNum)?.url ?: return
        if (StringUtil.isNotEmpty(url)) {
            ImageUtils.saveImageToMediaStore(this@ImageViewerActivity, url)
        }
    }

    /**
     * Removes the current image and marks the result OK. If the index is already past the end, it
     * just finishes with the unchanged list.
     */
    private fun cancelImage() {
        if (currentNum >= images.size) {
            resultCode = Activity.RESULT_OK
            finish()
            return
        } else {
            resultCode = Activity.RESULT_OK
            // List minus removes the first element equal to the current image. updateItems then
            // clamps the index, so deleting the last of 3 at index 2 moves to index 1.
            updateItems(images - images[currentNum])
            // After the final image is deleted, the activity finishes and returns an empty list.
            if (images.isEmpty()) {
                finish()
                return
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the generated dispatcher, which calls saveImage when the
        // permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

}
