/*
 * Runs a full-screen camera screen that takes one photo, shows it for review, and returns the
 * saved file to the caller. Options read from the launch intent pick the layout, the aspect ratio
 * and where the photo is stored. The `mode` property drives the screen: a capture callback decodes
 * the photo and sets `Taken`, and `Normal` restores the live preview. The camera starts in
 * `onStart` after a permission check and stops in `onStop`. Saving runs in a coroutine, and then
 * the activity finishes with `RESULT_OK` and an `Item`, or with `RESULT_CANCELED`.
 */
package com.dratevan.dev.ui.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.google.android.cameraview.AspectRatio
import com.google.android.cameraview.CameraView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.AsyncRunner
import com.dratevan.dev.contextutil.await
import com.dratevan.dev.contextutil.showProgress
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.BitmapSaver
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.ui.common.BaseActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.view.BaseButton
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.LNBitmapUtils
import com.dratevan.dev.util.cameraview.CameraUtils
import logging.core.Logger
import java.io.Serializable
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class CameraActivity : BaseActivity(), ForActivityArgument<CameraOptions> {

    /**
     * Must be assigned through `onParsedArgument` before `onCreate` reads `cropMode`; reading this
     * lateinit property earlier throws.
     */
    private lateinit var options: CameraOptions

    override fun onParsedArgument(arg: CameraOptions) {
        options = arg
    }

    override fun parseIntentForArgument(intent: Intent): CameraOptions? {
        // Falls back to default options when the extra is missing or has another type, so this
        // never returns null.
        return intent.getSerializableExtra(OPTIONS_KEY) as? CameraOptions ?: CameraOptions()
    }

    /**
     * `Normal` shows the live preview controls; `Taken` carries the decoded photo that is shown
     * for review and later saved.
     */
    sealed class Mode {
        class Normal : Mode()
        data class Taken(val bitmap: Bitmap) : Mode()
    }

    private val camera by lazy {
        findViewById<CameraView>(R.id.camera)
    }
    private val captureButton by lazy {
        findViewById<BaseButton>(R.id.captureButton)
    }
    private val useButton by lazy {
        findViewById<BaseButton>(R.id.useButton)
    }
    private val closeButton by lazy {
        findViewById<BaseButton>(R.id.closeButton)
    }
    private val retakeButton by lazy {
        findViewById<BaseButton>(R.id.retakeButton)
    }
    private val flipButton by lazy {
        findViewById<BaseButton>(R.id.flipButton)
    }
    private val flashButton by lazy {
        findViewById<BaseButton>(R.id.flashButton)
    }
    private val previewImageView by lazy {
        findViewById<ImageView>(R.id.previewImageView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window feature and flags are set before `super.onCreate` and `setContentView`,
        // because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        super.onCreate(savedInstanceState)

        when (options.cropMode) {
            CameraCropMode.None -> setContentView(R.layout.activity_camera)
            CameraCropMode.Square -> setContentView(R.layout.activity_camera_square)
        }

        supportActionBar?.hide()

        camera.addCallback(object : CameraView.Callback() {
            override fun onPictureTaken(cameraView: CameraView?, data: ByteArray?) {
                // A null picture is ignored; the decoded image is downsampled against a fixed
                // limit before it becomes the reviewed photo.
                data?.let { processData(it) { image ->
                    val destBitmap = LNBitmapUtils.getInSampleBitmap(image, 52428800)
                    mode = Mode.Taken(destBitmap)
                } }
            }

            override fun onCameraOpened(cameraView: CameraView?) {
                // Square mode uses a 1:1 ratio only when the device lists it; otherwise the camera
                // keeps its current ratio.
                if (options.cropMode == CameraCropMode.Square) {
                    val ratio = AspectRatio.of(1, 1)
                    if (camera.getSupportedAspectRatios().contains(ratio)) {
                        camera.setAspectRatio(ratio)
                    }
                }
            }
        })

        captureButton.setOnClickListener {
            // The picture is requested through `AsyncRunner` rather than directly in the click
            // handler; the result arrives later in `onPictureTaken`.
            AsyncRunner.execute({ camera.takePicture() })
        }

        useButton.setOnClickListener {
            ((mode as? Mode.Taken)?.bitmap)?.let { image ->
                saveDataAndReturn(image)
            }
        }

        retakeButton.setOnClickListener {
            mode = Mode.Normal()
        }

        closeButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        flipButton.setOnClickListener {
            facing = when (facing) {
                CameraView.FACING_BACK -> CameraView.FACING_FRONT
                else -> CameraView.FACING_BACK
            }
        }

        flashButton.setOnClickListener {
            // Cycles AUTO → ON → OFF → AUTO; for example, a press while OFF sets AUTO.
            flashMode = when (flashMode) {
                CameraView.FLASH_AUTO -> CameraView.FLASH_ON
                CameraView.FLASH_ON -> CameraView.FLASH_OFF
                else -> CameraView.FLASH_AUTO
            }
        }

        // The property initializer does not run the setter, so this assignment is what first sets
        // the button and preview visibility.
        mode = Mode.Normal()
    }

    override fun setupImmersionBar() {
        getImmersionBar().transparentStatusBar().supportActionBar(false).statusBarDarkFont(false).init()
    }

    private fun processData(data: ByteArray, callback: (Bitmap) -> Unit) {
        // Passes whether the front camera is active, so decoding can take the facing into account.
        CameraUtils.decodeBitmap(data, camera.getFacing() == CameraView.FACING_FRONT, callback)
    }

    /**
     * The setter keeps the views consistent with the mode. In `Taken`, capture is INVISIBLE, so it
     * still keeps its layout space, while close is GONE.
     */
    private var mode: Mode = Mode.Normal()
        set(value) {
            field = value
            when (value) {
                is Mode.Normal -> {
                    captureButton.visibility = View.VISIBLE
                    closeButton.visibility = View.VISIBLE
                    useButton.visibility = View.GONE
                    retakeButton.visibility = View.GONE
                    previewImageView.visibility = View.GONE
                }
                is Mode.Taken -> {
                    captureButton.visibility = View.INVISIBLE
                    closeButton.visibility = View.GONE
                    useButton.visibility = View.VISIBLE
                    retakeButton.visibility = View.VISIBLE
                    previewImageView.visibility = View.VISIBLE
                    previewImageView.setImageBitmap(value.bitmap)
                }
            }
        }

    @CameraView.Facing
    private var facing: Int = CameraView.FACING_BACK
        set(value) {
            field = value
            camera.setFacing(value)
        }

    /**
     * The initial AUTO value does not call the setter, so neither the camera nor the button
     * background is updated until the first press.
     */
    private var flashMode: Int = CameraView.FLASH_AUTO
        set(value) {
            field = value
            camera.setFlash(value)
            when (value) {
                CameraView.FLASH_OFF ->  flashButton.setBackgroundResource(R.drawable.flash_off)
                CameraView.FLASH_ON ->  flashButton.setBackgroundResource(R.drawable.flash_on)
                CameraView.FLASH_AUTO ->  flashButton.setBackgroundResource(R.drawable.flash_auto)
            }
        }

    private fun saveDataAndReturn(bitmap: Bitmap) {
        GlobalScope.launch {
            // Waits until the progress dialog is shown before the save starts, and keeps the
            // dialog so it can be dismissed afterwards.
            val progressDialog = this@CameraActivity.await { showProgress("存储中") }
            val filepath: String?
            when (options.save) {
                true ->  filepath = ImageUtils.saveImageToMediaStore(this@CameraActivity, bitmap)
                false -> {
                    val path = FileUtils2.newFilePath(".jpg")
                    // A failed save gives a null path, which leads to the failure branch below.
                    filepath = if (BitmapSaver.save(bitmap, path)) path else null
                }
            }
            // The dialog, toast and result are handled on the main thread after saving finishes in
            // the background.
            withContext(Dispatchers.Main) {
                progressDialog.dismiss()
                when {
                    // On failure the activity stays open in `Taken` mode, so the user can press
                    // use again or retake.
                    filepath.isNullOrBlank() -> ToastHelper.showSuspend("存储失败")
                    else -> {
                        // The id is always 0, and the width and height come from the bitmap in
                        // memory, not from the file that was written.
                        val result = Intent().apply { putExtra(RESULT_KEY, Item(0L, filepath, bitmap.width, bitmap.height)) }
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the camera is reopened after each return from the background.
        startCameraWithPermissionCheck()
    }

    override fun onStop() {
        // Releases the camera before the activity stops; `onStart` opens it again.
        camera.stop()
        super.onStop()
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun startCamera() {
        // An exception from opening the camera is only logged, and the screen stays open without a
        // preview.
        try {
            camera.start()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraDenied() {
        ToastHelper.showToast("未打开应用的相机权限")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Calls the two-argument helper generated for `@RuntimePermissions`, which routes the
        // result to `startCamera` or `onCameraDenied`.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        const val OPTIONS_KEY = "OPTIONS_KEY"
        const val RESULT_KEY = "RESULT_KEY"

        const val CAMERA_REQUEST_CODE = 51946

        @JvmStatic
        @JvmOverloads
        fun buildIntentForOptions(from: Context, options: CameraOptions = CameraOptions()): Intent {
            val intent = Intent(from, CameraActivity::class.java)
            // Stored as Serializable so that `parseIntentForArgument` can read it back with
            // `getSerializableExtra`.
            intent.putExtra(OPTIONS_KEY, options as Serializable)
            return intent
        }

        @JvmStatic
        fun parseResult(data: Intent): Item {
            // Reads the `Item` that `saveDataAndReturn` put under `RESULT_KEY`, so this is meant
            // for `RESULT_OK` data.
            return data.getParcelableExtra(RESULT_KEY)
        }
    }
}
