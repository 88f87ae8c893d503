/*
 * Presents a picker where the user chooses photos or videos from device albums, or from the app's
 * own album, and returns them as an activity result. onParsedArgument must run before onCreate,
 * because onCreate reads the options and attaches the SelectedCollection adapter that it builds.
 * The fragments, the selection strip and the confirm button all share that collection through the
 * provider interfaces. With storage permission granted, AlbumCollection loads albums into a
 * cursor, the chosen album becomes a MediaFragment, and check changes come back through
 * onCheckStateChanged. On confirm, files are copied or compressed on a background coroutine, or
 * sent to the editor first. They are then packed into an ImagePickerResult before the activity
 * finishes.
 */
package com.dratevan.dev.ui.imagepicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.AsyncRunner
import com.dratevan.dev.contextutil.showProgress
import com.dratevan.dev.di.HasInjection
import com.dratevan.dev.event.ImageSavedEvent
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.BitmapSaver
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.imagepicker.AlbumCollection.AlbumCallbacks
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment.CaptureItemClickListener
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment.CaptureItemClickListenerProvider
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment.CheckStateListenerProvider
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment.ImagePickerOptionsProvider
import com.dratevan.dev.ui.imagepicker.ImagePickerFragment.SelectionProvider
import com.dratevan.dev.ui.view.BaseButton
import com.dratevan.dev.ui.widget.BackableActionBar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * RuntimePermissions makes the PermissionsDispatcher processor generate the WithPermissionCheck
 * wrappers and the two-argument onRequestPermissionsResult used below; the provider interfaces let
 * child fragments reach this activity's selection, options and listeners.
 */
@RuntimePermissions
class ImagePickerActivity() : BaseSwipeActivity(),
        HasInjection,
        ForActivityArgument<ImagePickerOptions>,
        AlbumCallbacks, CheckStateListener,
        CheckStateListenerProvider, CaptureItemClickListener,
        CaptureItemClickListenerProvider, ImagePickerOptionsProvider,
        SelectionProvider {

    /**
     * Album shown in the media grid, reused after a camera or video capture to rebuild the grid;
     * null until an album is loaded or chosen.
     */
    private var currentAlbum: Album? = null


    /**
     * Receives the options parsed from the launch intent; the video flag and duration come
     * straight from the extras, falling back to false and 60 when missing or when the intent is
     * null.
     */
    override fun onParsedArgument(arg: ImagePickerOptions) {
        options = arg
        selectedCollection = SelectedCollection(options)
        selectedItemAdapter = SelectedItemsAdapter(this, selectedCollection)
        isVideo = intent?.getBooleanExtra(IS_VIDEO_KEY, false) ?: false
        videoDuration = intent?.getIntExtra(VIDEO_DURATION_KEY, 60) ?: 60
    }

    /**
     * The cast throws when the options extra is absent, so callers need an intent built by
     * buildIntentFor.
     */
    override fun parseIntentForArgument(intent: Intent): ImagePickerOptions {
        return intent.getParcelableExtra<ImagePickerOptions>(OPTIONS_KEY) as ImagePickerOptions
    }

    private var isVideo: Boolean = false

    /**
     * Video length limit in seconds; zero or less drops both the capture limit and the length
     * check on confirm.
     */
    private var videoDuration: Int = 60

    lateinit var options: ImagePickerOptions

    lateinit var backableActionBar: BackableActionBar

    /**
     * Assigned only in image mode when the app album is off, so reading it in other modes throws.
     */
    lateinit var mTextViewAlbumTitle: TextView

    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Created only in setupAlbumLoader, which onAlbumLoad and onAlbumReset depend on having run.
     */
    lateinit var albumAdapter: AlbumsAdapter

    /**
     * Created in onCreate for every mode, but it only loads once setupAlbumLoader runs.
     */
    lateinit var albumCollection: AlbumCollection

    lateinit var selectedCollection: SelectedCollection

    lateinit var selectedItemAdapter: SelectedItemsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        val listView = findViewById<RecyclerView>(R.id.selected_image_list)
        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listView.adapter = selectedItemAdapter
        albumCollection = AlbumCollection(this, isVideo)
        backableActionBar = BackableActionBar(this)
        // Title setup happens only for images: the app album gets a fixed centre title, otherwise
        // a right-side button opens SelectAlbumActivity, whose answer returns under
        // ALBUM_COLLECTION_CODE.
        if (!isVideo) {
            if (options.isAppAlbum) {
                backableActionBar.setCenterTitleText("恋爱记相册")
            } else {
                mTextViewAlbumTitle = backableActionBar.setRightText("选择相册", View.OnClickListener {
                    startActivityForResult(Intent(this, SelectAlbumActivity::class.java), ALBUM_COLLECTION_CODE)
                }) as TextView
            }
        }
        backableActionBar.restoreDefaultStyle()

        // The app album uses LovenoteAlbumFragment and needs no storage permission or album loader.
        if (!isVideo) {
            if (options.isAppAlbum) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.media_container, LovenoteAlbumFragment(),
                                LovenoteAlbumFragment::class.java.simpleName).commitAllowingStateLoss()
            } else {
                // The generated wrapper calls setupAlbumLoader once storage access is granted, or
                // onReadStorageDenied if it is refused.
                setupAlbumLoaderWithPermissionCheck(savedInstanceState)
            }
        } else {
            setupAlbumLoaderWithPermissionCheck(savedInstanceState)
        }

        // gender 1 is used when no user is stored
        val gender = preferences.userType?.gender ?: 1
        if (gender == 1) {
            findViewById<CheckBox>(R.id.hd_checkbox).setBackgroundResource(R.drawable.multichooser_hd_bg_boy)
            findViewById<BaseButton>(R.id.confirm_button).setBackgroundResource(R.drawable.button_click_boy)
        } else {
            findViewById<CheckBox>(R.id.hd_checkbox).setBackgroundResource(R.drawable.multichooser_hd_bg_girl)
            findViewById<BaseButton>(R.id.confirm_button).setBackgroundResource(R.drawable.button_click_girl)
        }
        // The checkbox state is read again at confirm time to choose between copying the original
        // and compressing.
        findViewById<CheckBox>(R.id.hd_checkbox).isChecked = options.isHd
        if (!options.showHdCheckbox) {
            findViewById<CheckBox>(R.id.hd_checkbox).visibility = View.GONE
        }
        // Video mode hides the HD option whatever showHdCheckbox says.
        if (isVideo) {
            findViewById<CheckBox>(R.id.hd_checkbox).visibility = View.GONE
        }
        // Exceptions from the confirm path are printed instead of crashing the activity, which
        // then stays open.
        findViewById<BaseButton>(R.id.confirm_button).setOnClickListener {
            try {
                confirmButtonClicked()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        updateConfirmButton()
    }

    /**
     * Cancels the result and clears the app-wide picking flag before the normal back handling
     * finishes the activity.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        App.setImagePicking(false)
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped for the app album, where setupAlbumLoader never ran and the collection has
        // nothing to save.
        if (!options.isAppAlbum) {
            albumCollection.onSaveInstanceState(outState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!options.isAppAlbum) {
            albumCollection.onDestroy()
        }
    }

    /**
     * The adapter is created first because the load callbacks use it; restoring the state before
     * loadAlbums keeps the previously selected album row across recreation.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun setupAlbumLoader(savedInstanceState: Bundle?) {
        albumAdapter = AlbumsAdapter(this,  null)
        albumCollection.onCreate(this, this)
        albumCollection.onRestoreInstanceState(savedInstanceState)
        albumCollection.loadAlbums()
    }

    /**
     * Without storage access no device media can be listed, so the picker cancels and closes.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onReadStorageDenied() {
        ToastHelper.showToast("未打开应用的存储权限")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The cursor is moved to the remembered album row; a new MediaFragment is made only when none
     * exists yet, so later reloads just refresh the adapter. The all-media album gets
     * addCaptureCount before it is shown.
     */
    override fun onAlbumLoad(cursor: Cursor) {
        albumAdapter.swapCursor(cursor)
        cursor.moveToPosition(albumCollection.currentSelection)
        if (supportFragmentManager.findFragmentByTag(MediaFragment::class.java.simpleName) == null) {
            Album.valueOf(cursor).apply {
                if (isAll) {
                    addCaptureCount()
                }
                onAlbumSelected(this)
            }

        }
    }

    override fun onAlbumReset() {
        albumAdapter.swapCursor(null)
    }

    /**
     * Any MediaFragment under the same tag is removed in the same transaction as the add, so at
     * most one grid exists; commitAllowingStateLoss lets this run from result and loader callbacks
     * after state saving.
     */
    private fun onAlbumSelected(album: Album) {
        currentAlbum = album
        val fragment = MediaFragment.newInstance(album, isVideo)
        supportFragmentManager.beginTransaction()
                .also {
                    supportFragmentManager.findFragmentByTag(MediaFragment::class.java.simpleName)?.let {
                        it1 -> it.remove(it1)
                    }
                    it.add(R.id.media_container, fragment, MediaFragment::class.java.simpleName)
                }.commitAllowingStateLoss()
    }

    override fun provideSelectedItemCollection(): SelectedCollection {
        return selectedCollection
    }

    /**
     * Fragments call this after an item is checked or unchecked, so the strip and counter track
     * the shared collection.
     */
    override fun onCheckStateChanged() {
        selectedItemAdapter.notifyDataSetChanged()
        updateConfirmButton()
    }


    /**
     * Video capture first needs camera and microphone permission; photos go to CameraActivity with
     * saving enabled, and its result returns under CAMERA_CODE.
     */
    override fun onCaptureItemClicked() {
        if (isVideo) {
            captureVideoWithPermissionCheck()
        } else {
            val cameraOptions = CameraOptions { save = true }
            startActivityForResult(CameraActivity.buildIntentForOptions(this, cameraOptions),
                    CAMERA_CODE)
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    fun captureVideo() {
        // ACTION_VIDEO_CAPTURE hands recording to the system camera app; the duration limit is
        // only added when positive, and quality 1 asks MediaStore for high quality.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        //录制的视频时长，以秒为单位
        if (videoDuration > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoDuration)
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        startActivityForResult(intent, VIDEO_CODE)
    }

    @OnPermissionDenied(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    fun onCaptureVideoPermissionDenied() {
        ToastHelper.showToast("未打开应用的相机或麦克风权限")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun updateConfirmButton() {
        val count = selectedCollection.count()
        // The label shows the count over the maximum, so 2 chosen of 9 reads "2/9" on the line
        // below the confirm text.
        findViewById<BaseButton>(R.id.confirm_button).text = "确定\r\n$count/${options.maxCount}"
        if (count > 0) {
            findViewById<BaseButton>(R.id.confirm_button).isEnabled =true
        } else {
            findViewById<BaseButton>(R.id.confirm_button).isEnabled = true
        }
    }

    override fun providerImagePickerOption(): ImagePickerOptions {
        return options
    }

    override fun provideCheckStateListener(): CheckStateListener {
        return this
    }

    override fun provideCaptureItemClickListener(): CaptureItemClickListener {
        return this
    }

    private fun confirmButtonClicked() {

        // A non-null error from ImagePickerUtils stops the confirm, and its cause is shown as a
        // toast.
        val error = if (isVideo) {
            ImagePickerUtils.checkSelectedCollection(selectedCollection, options)
        } else {
            ImagePickerUtils.checkSelectedCollection(selectedCollection, options)
        }
        if (error != null) {
            ToastHelper.showToast(error.cause)
            return
        }

        val itemTypes = selectedCollection.items()

        if (isVideo) {
            itemTypes.forEach {
                if (it is LocalItem) {
                    val duration = it.duration
                    // Durations are in milliseconds and the limit in seconds; with a limit of 60,
                    // clips of 61000 ms or more are refused, one second of slack. At 60 or more
                    // the message uses whole minutes, so 90 shows 1. One long clip aborts the
                    // whole confirm.
                    if (videoDuration > 0 && duration >= (videoDuration + 1) * 1000) {
                        if (videoDuration >= 60) {
                            ToastHelper.showToast("视频已超过${videoDuration / 60}分钟，请重新上传。")
                        } else {
                            ToastHelper.showToast("视频已超过${videoDuration}秒，请重新上传。")
                        }
                        return
                    }
                }
            }

            // Each video is copied to a new .mp4 path off the main thread; the result keeps the
            // source id and size, with the local duration or 0 for other item types.
            finishWithVideoItems (
                    itemsBlock = {
                        itemTypes.map {
                            val videoName = FileUtils2.newFilePath(".mp4")
                            FileUtils2.copyFile(it.path, videoName)
                            val videoDuration = when (it) {
                                is LocalItem -> it.duration
                                else -> 0L
                            }
                            Item(it.id, videoName, it.width, it.height, videoDuration)
                        }
                    }
            )

        } else {

            // When editing is required, the selection goes to ImageEditActivity and returns
            // through onActivityResult under EDIT_IMAGE_CODE.
            if (options.needEdit) {
                startActivityForResult(ImageEditActivity.buildIntentFor(this,
                        ImageEditOptions(options, itemTypes)), EDIT_IMAGE_CODE)
            } else {

                if (!options.isAppAlbum) {
                    finishWithItems(
                            itemsBlock = {
                                itemTypes.map {
                                    // Each item gets a new .jpg path: with HD checked the original
                                    // is copied, otherwise it is compressed, while the width and
                                    // height still come from the source item.
                                    val fileName = FileUtils2.newFilePath(".jpg")
                                    val isHd = findViewById<CheckBox>(R.id.hd_checkbox).isChecked
                                    if (isHd) {
                                        FileUtils2.copyFile(it.path, fileName) // 原图拷贝
                                    } else {
                                        BitmapSaver.compress(it.path, fileName) // 非原图就压缩一下
                                    }
                                    Item(it.id, fileName, it.width, it.height)
                                }
                            }
                    )
                } else {

                    // App album items are returned as they are, with no file work.
                    finishWithItems(
                            itemsBlock = { itemTypes }
                    )
                }
            }
        }
    }

    /**
     * Shows a progress dialog, runs itemsBlock on a background coroutine because it does file I/O,
     * then on the main thread dismisses the dialog, sets RESULT_OK with the items and finishes;
     * cut is true only for editor results.
     */
    private fun finishWithItems(cut: Boolean = false, itemsBlock: () -> List<ItemType>) {
        val progress = MaterialDialog.Builder(this).showProgress("图片处理中")

        GlobalScope.launch {
            val items = itemsBlock()
            launch(Dispatchers.Main) {
                progress.dismiss()

                val intent = Intent()
                intent.putExtra(RESULT_KEY, ImagePickerResult(items,cut))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Same flow as finishWithItems, apart from the progress text used for videos.
     */
    private fun finishWithVideoItems(cut: Boolean = false, itemsBlock: () -> List<ItemType>) {
        val progress = MaterialDialog.Builder(this).showProgress("视频处理中")

        GlobalScope.launch {
            val items = itemsBlock()
            launch(Dispatchers.Main) {
                progress.dismiss()

                val intent = Intent()
                intent.putExtra(RESULT_KEY, ImagePickerResult(items,cut))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Each branch needs non-null data. Editor output is returned with cut set. A chosen album
     * replaces the grid. After a camera or video capture the current album is rebuilt so the new
     * media appears, and a video capture also posts ImageSavedEvent on the default EventBus.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == EDIT_IMAGE_CODE && data != null) {
            val editResult = ImageEditActivity.parseResult(data).toList()
            finishWithItems(cut = true , itemsBlock = { editResult })
        } else if (requestCode == ALBUM_COLLECTION_CODE && data != null) {
            val album = SelectAlbumActivity.parseResult(data)
            onAlbumSelected(album)
        } else if (requestCode == CAMERA_CODE && data != null) {
                currentAlbum?.let { onAlbumSelected(it) }
        } else if (requestCode == VIDEO_CODE && data != null) {
            EventBus.getDefault().post(ImageSavedEvent())
            currentAlbum?.let { onAlbumSelected(it) }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant results to the generated dispatcher, which then runs the pending album
        // loader or video capture, or their denied handlers.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    companion object {
        const val OPTIONS_KEY = "IMAGE_PICKER_OPTIONS"
        const val RESULT_KEY = "RESULT_KEY"
        const val IS_VIDEO_KEY = "IS_VIDEO_KEY"
        const val VIDEO_DURATION_KEY = "VIDEO_DURATION_KEY"

        /**
         * Request codes that tell onActivityResult's branches apart.
         */
        const val EDIT_IMAGE_CODE = 1
        const val ALBUM_COLLECTION_CODE = 2
        const val CAMERA_CODE = 3
        const val VIDEO_CODE = 5

        /**
         * JvmOverloads gives Java callers overloads for the default values; the extras written
         * here are the ones parseIntentForArgument and onParsedArgument read back.
         */
        @JvmStatic
        @JvmOverloads
        fun buildIntentFor(from: Context, options: ImagePickerOptions = ImagePickerOptions(),
                           // video
                           isVideo: Boolean = false,
                           videoDuration: Int = 60)
                : Intent =
                Intent(from, ImagePickerActivity::class.java).apply {
                    putExtra(OPTIONS_KEY, options)
                    putExtra(IS_VIDEO_KEY, isVideo)
                    putExtra(VIDEO_DURATION_KEY, videoDuration)
                }

        /**
         * Reads the ImagePickerResult that the finish helpers store under RESULT_KEY, for use in
         * the caller's own onActivityResult.
         */
        @JvmStatic
        fun parseResult(intent: Intent): ImagePickerResult =
                intent.getParcelableExtra<ImagePickerResult>(RESULT_KEY)
    }

}
