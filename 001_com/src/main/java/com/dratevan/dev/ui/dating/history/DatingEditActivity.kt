/*
 * Edits an existing dating record that arrives as JSON in the "dating" extra. Its text goes into
 * an EditText and its images into a grid, where the user can add pictures through the image picker
 * or remove one by tapping it. Three lists hold the shared state: images keeps the existing remote
 * images, addedImages holds newly picked local items, and deleteImages collects removed existing
 * images. The grid indexes existing images first, then added ones, then an add-button cell while
 * under the cap. On submit, added items are uploaded, the combined image list and deleted paths
 * are sent as JSON strings in a put request, and on success the updated dating is returned with
 * result code 20.
 */
package com.dratevan.dev.ui.dating.history

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.EditText

import com.koushikdutta.async.future.FutureCallback
import com.koushikdutta.ion.Ion
import com.google.gson.Gson
import com.dratevan.dev.R
import com.dratevan.dev.business.BaseRequest
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.body.DatingPutBody
import com.dratevan.dev.persistence.type.ResouceType.ImageType
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.dating.FullGridView
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions
import com.dratevan.dev.ui.imagepicker.ImagePickerUtils
import com.dratevan.dev.ui.imagepicker.ItemType
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.util2.RxSchedulers2


import java.io.File

import javax.inject.Inject

class DatingEditActivity : BaseSwipeActivity(), HasUserInjection {
    @Inject
    lateinit var apiServiceV2: LoveNoteApiClient.LoveNoteApiService

    /**
     * Parsed from the intent; when it is null the activity finishes at once, so later non-null
     * assertions rely on it being set.
     */
    private var dating: Dating? = null

    private var commentEditText: EditText? = null
    private var imageGridView: FullGridView? = null

    /**
     * Local picked items not yet uploaded; their grid positions follow every entry of images.
     */
    private val addedImages = ArrayList<ItemType>()
    private var images = ArrayList<ImageType>()
    /**
     * Existing images the user removed; only their paths reach the server, as del_paths.
     */
    private val deleteImages = ArrayList<ImageType>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dating_edit)
        commentEditText = findViewById<View>(R.id.dating_comment) as EditText
        imageGridView = findViewById<View>(R.id.image_show) as FullGridView

        val json = intent.getStringExtra("dating")
        dating = Gson().fromJson(json, Dating::class.java)
        if (dating == null) {
            finish()
            return
        }

        dating?.images?.let {
            // Copies the list, so removals here leave the parsed dating's own list untouched until
            // a successful submit replaces it.
            images = ArrayList(it)
        }

        if (!TextUtils.isEmpty(dating!!.content)) {
            commentEditText!!.setText(dating!!.content)
        }
        imageGridView!!.setAdapter(imageAdapter)
        imageGridView!!.setOnItemClickListener { _, _, position, _ ->
            if (position == imageAdapter.count - 1 && imagesSize() + selectedImageSize() < maxImageCount) {
                openImagePicker()
            } else {
                deleteImage(position)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        BackableActionBar(this@DatingEditActivity).apply {
            setLeftTitle("返回")
            setRightText("提交", View.OnClickListener { saveDating() })
            restoreDefaultStyle()
        }
        return true
    }


    private fun saveDating() {
        val commentText = commentEditText!!.text.toString()

        val body = DatingPutBody().apply {
            content = commentText
        }

        val submittedImages = ArrayList<ImageType>()

        // Upload the newly picked images one at a time, then submit the edited dating once
        ImagePickerUtils.uploadItems(addedImages)
            .let { uploads ->
                uploads
                    .flatMap { items ->
                        val uploadedImages = items.map { item ->
                            ImageType(item.host(), item.name(), item.width(), item.height())
                        }

                        // Rebuilt from scratch each time so a repeated run does not append
                        // duplicates.
                        submittedImages.clear()
                        submittedImages.addAll(images)
                        submittedImages.addAll(uploadedImages)

                        // Four parallel lists where index i of each describes the same image,
                        // existing images first, then uploads in picker order.
                        val widthList = submittedImages.map { it.width }
                        val heightsList = submittedImages.map { it.height }
                        val hostsList = submittedImages.map { it.host }
                        val pathList  = submittedImages.map { it.path }

                        val deletePathList = deleteImages.map { it.path }
                        Gson().let {
                            body.widths = it.toJson(widthList)
                            body.heights = it.toJson(heightsList)
                            body.hosts = it.toJson(hostsList)
                            body.paths = it.toJson(pathList)
                            body.del_paths = it.toJson(deletePathList)
                        }
                        apiServiceV2
                            .putDating(dating!!.datingId, body)
                            .compose(RxSchedulers2.applySchedulers())
                    }
                    .compose(RxSchedulers2.applyLoading<BaseRequest>(this, "请等一下哦..."))
                    .subscribe({
                        // On success the local dating takes the submitted images and current text,
                        // so the caller receives the edited state without reloading.
                        trackEvent("5_date_add_memory")
                        dating!!.apply {
                            images = submittedImages
                            content = commentEditText!!.text.toString()
                        }
                        val intent = Intent().apply {
                            putExtra("dating", Gson().toJson(dating))
                        }
                        setResult(20, intent)
                        finish()
                    }, {
                        // On failure nothing is cleared, so a retry uploads every added item
                        // again.
                        it.printStackTrace()
                        ToastHelper.showToast("提交失败，请重试")
                    })
            }
    }

    private val imageAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            val count = selectedImageSize() + imagesSize()
            // Example: 3 existing plus 2 added gives 5 < 20, so 6 cells, the last being the add
            // button; 12 plus 8 gives 20 cells with no add button.
            return if (count < maxImageCount) count + 1 else count
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val views = convertView ?: LayoutInflater.from(this@DatingEditActivity).inflate(R.layout.dating_image_edit, parent, false)

            // A new holder is created on every call, even for a recycled view.
            val holder = DatingImageHolder(views)
            views.tag = holder
            val space = resources.getDimensionPixelOffset(R.dimen.album_spacing)
            // Cell side is the grid width minus the gaps between columns, divided by 4; for a 1000
            // px grid, 4 columns and 10 px spacing, (1000 - 30) / 4 = 242 px.
            val width = (imageGridView!!.width - space * (imageGridView!!.numColumns - 1)).toDouble()
            val columncount = (width / 4.0).toInt()
            views.layoutParams = AbsListView.LayoutParams(columncount, columncount)

            if (position == count - 1 && imagesSize() + selectedImageSize() < maxImageCount) {
                holder.showBitmap(BitmapFactory.decodeResource(resources, R.drawable.date_btn_addpic_normal), false)
            } else if (position >= imagesSize()) {
                // Offset past existing images: with 3 existing images, position 4 maps to
                // addedImages[1].
                val type = addedImages[position - imagesSize()]
                // Ion decodes the local file asynchronously at cell size and sets the bitmap in
                // the callback.
                Ion.with(this@DatingEditActivity)
                    .load(File(type.path()))
                    .withBitmap()
                    .resize(columncount, columncount)
                    .asBitmap()
                    .setCallback(FutureCallback<Bitmap> { _, bitmap -> holder.showBitmap(bitmap, true) })

            } else {
                holder.bindImage(images[position], columncount, true)
            }

            return views
        }
    }

    private fun openImagePicker() {
        // Remaining slots, passed to the picker as its limit; e.g. 20 - 15 - 3 = 2.
        val selectedCount = maxImageCount - imagesSize() - selectedImageSize()
        if (selectedCount > 0) {
            val imagePickerOption = ImagePickerOptions().apply { maxCount = selectedCount }
            val intent = ImagePickerActivity.buildIntentFor(
                this@DatingEditActivity, imagePickerOption
            )
            // onActivityResult does not check this request code.
            startActivityForResult(intent, 1)
        } else {
            ToastHelper.showToast("最多选择" + maxImageCount + "张图片哦~")
        }
    }

    private fun deleteImage(position: Int) {
        // Added items are simply dropped, while existing images move to deleteImages so the server
        // removes them.
        if(position >= imagesSize()) {
            addedImages.removeAt(position - imagesSize())
        }else {
            deleteImages.add(images.removeAt(position))
        }
        imageAdapter.notifyDataSetChanged()
    }

    private fun selectedImageSize(): Int = addedImages.size
    private fun imagesSize(): Int = images.size


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply with data appends its items; repeated picks accumulate in
        // addedImages.
        if (data == null) {
            return
        }

        if (resultCode == RESULT_OK) {
            val result = ImagePickerActivity.parseResult(data)
            addedImages.addAll(result.items)
            imageAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        @Suppress("MemberVisibilityCanBePrivate", "CanBeVal")
        private var maxImageCount = 20
    }
}
