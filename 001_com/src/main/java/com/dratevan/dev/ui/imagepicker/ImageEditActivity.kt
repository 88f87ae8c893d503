/*
 * Walks the user through cropping each image in the ImageEditOptions item list, one at a time, and
 * returns the accepted crops to the caller. A crop starts from the action-bar button, which calls
 * getCroppedImageAsync. The crop view's completion listener then runs cropComplete. That method
 * saves the bitmap to a new JPEG path and validates it against the picker options. It then either
 * appends an Item and loads the next image, or finishes with all results. currentIndex and results
 * carry the progress between these asynchronous steps.
 */
package com.dratevan.dev.ui.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.dratevan.dev.R
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.BitmapSaver
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.ui.common.BaseActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.widget.BackableActionBar
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.activity_image_edit.*

class ImageEditActivity : BaseActivity(), ForActivityArgument<ImageEditOptions> {

    // Assigned by onParsedArgument; onCreate reads it at once, so the argument must be delivered
    // before onCreate runs.
    lateinit var options: ImageEditOptions
    // Created in onCreateOptionsMenu; updateActionbar dereferences it, so loadNext must not run
    // before the menu exists.
    lateinit var backableActionBar: BackableActionBar

    // Position in options.items of the image being edited; only loadNext advances it.
    var currentIndex: Int = 0
    // Accepted crops in item order; each success builds a new list with plusElement, and a
    // rejected crop adds nothing.
    var results: List<Item> = emptyList()

    companion object {
        const val OPTIONS_KEY = "OPTIONS_KEY"
        const val RESULT_KEY = "RESULT_KEY"

        @JvmStatic
        fun buildIntentFor(from: Context, options: ImageEditOptions): Intent {
            val intent = Intent(from, ImageEditActivity::class.java)
            intent.putExtra(OPTIONS_KEY, options)
            return intent
        }

        @JvmStatic
        fun parseResult(data: Intent): ArrayList<Item> {
            return data.getParcelableArrayListExtra<Item>(RESULT_KEY)
        }
    }

    override fun onParsedArgument(arg: ImageEditOptions) {
        this.options = arg
    }

    // With no options extra, falls back to default picker options and an empty item list instead
    // of returning null.
    override fun parseIntentForArgument(intent: Intent): ImageEditOptions? {
        var sourceOptions = intent.getParcelableExtra<ImageEditOptions>(OPTIONS_KEY)
        if (sourceOptions == null) {
            val pickerOptions = ImagePickerOptions()
            sourceOptions = ImageEditOptions(pickerOptions, emptyList())
        }
        return sourceOptions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_image_edit)

        // loadImage later sets the aspect ratio again from pickerOptions.aspectRatio for every
        // image, after this square setting.
        if (options.pickerOptions.cropEnabled) {
            cropImageView.setFixedAspectRatio(true)
            cropImageView.setAspectRatio(1, 1)
        }

        loadImage(options.items[currentIndex])

        rotateButton.setOnClickListener {
            cropImageView.rotateImage(90)
        }

        flipButton.setOnClickListener {
            cropImageView.flipImageHorizontally()
        }

        // The async crop started by completeEdit reports back here.
        cropImageView.setOnCropImageCompleteListener { _, result ->
            cropComplete(result)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        backableActionBar = BackableActionBar(this)
        updateActionbar()
        backableActionBar.restoreDefaultStyle()
        return true
    }

    override fun onBackPressed() {
        // Backing out reports cancellation and discards any crops already collected in results.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    private fun updateActionbar() {
        // For example, index 1 of 3 items shows 2/3.
        backableActionBar.setCenterTitleText("${currentIndex + 1}/${options.items.size}")
        // Only the label differs; both buttons start the same crop, and cropComplete decides
        // whether to finish or advance.
        if (isLastOne()) {
            backableActionBar.setRightText("完成", View.OnClickListener {
                completeEdit()
            })
        } else {
            backableActionBar.setRightText("下一张", View.OnClickListener {
                completeEdit()
            })
        }
    }

    private fun isLastOne(): Boolean {
        // With three items this is true only at index 2.
        return currentIndex == options.items.size - 1
    }

    private fun currentItem(): ItemType {
        return options.items[currentIndex]
    }

    private fun completeEdit() {
        cropImageView.getCroppedImageAsync()
    }

    private fun cropComplete(result: CropImageView.CropResult) {
        if (result.isSuccessful) {
            val bitmap = result.bitmap
            val item = currentItem()

            // A successful result without a bitmap does nothing, leaving the same image loaded.
            if (bitmap != null) {
                // The file is written before validation, so a rejected crop still leaves a saved
                // file at this path.
                val path = FileUtils2.createPath(".jpg")
                BitmapSaver.save(bitmap, path)
                // A non-null result means the cropped image was rejected; its message is shown instead
                val selected = ImagePickerUtils.checkImage(options.pickerOptions, bitmap)
                // On rejection the index stays put, so the same image can be cropped again.
                if (selected != null) {
                    ToastHelper.showToast(selected.cause)
                } else {
                    // Records the new file path and the cropped bitmap's size under the source
                    // item's id.
                    results = results.plusElement(Item(
                            item.id,
                            path,
                            bitmap.width,
                            bitmap.height
                    ))

                    if (isLastOne()) {
                        nextStep()
                    } else {
                        loadNext()
                    }
                }
            }
        } else {
            ToastHelper.showToast("裁剪失败, 请重试~")
        }
    }

    private fun nextStep() {
        val intent = Intent()
        // Copied into an ArrayList because putParcelableArrayListExtra takes one.
        intent.putParcelableArrayListExtra(RESULT_KEY, ArrayList(results))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun loadNext() {
        currentIndex += 1
        loadImage(options.items[currentIndex])
        updateActionbar()
    }

    private fun loadImage(item: ItemType) {
        // Clears the previous image and crop rectangle so nothing from the last item carries over.
        cropImageView.clearImage()
        cropImageView.resetCropRect()
        cropImageView.setAspectRatio(
                options.pickerOptions.aspectRatio.x,
                options.pickerOptions.aspectRatio.y)

        // Remote items are fetched by Glide as a bitmap into the crop view; all others load
        // asynchronously from their local file path.
        if (item is RemoteItem) {
            Glide.with(this).asBitmap().load(item.url).into(object: ViewTarget<CropImageView, Bitmap>(cropImageView) {
                // On failure the view stays empty and only a toast is shown.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ToastHelper.showToast("图片加载失败")
                }

                override fun onResourceReady(resource: Bitmap,
                                             transition: Transition<in Bitmap>?) {
                    cropImageView.setShowProgressBar(false)
                    cropImageView.setImageBitmap(resource)
                }
            })
        } else {
            cropImageView.setImageUriAsync(Uri.fromFile(java.io.File(item.path())))
        }
    }
}
