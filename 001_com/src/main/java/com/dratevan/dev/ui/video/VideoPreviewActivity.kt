/*
 * Shows a full-screen preview of a video given by a local path or a remote address, and on
 * confirmation returns the path, duration and a saved thumbnail to the caller. Callers start it
 * through the companion helpers, which put a VideoPreviewArguments parcel under ARGUMENTS, and
 * read the answer with parseResult. onCreate builds the view only after options has been set
 * through onParsedArgument; otherwise it shows a toast and finishes. Once the player is prepared,
 * onPrepared fits the view to the video's aspect ratio and starts playback. onPause and onResume
 * share needResume to restart playback only when it was interrupted, and onStateChanged keeps the
 * play icon in step with the player.
 */
package com.dratevan.dev.ui.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.gyf.barlibrary.BarHide
import com.dratevan.dev.R
import com.dratevan.dev.icon.FileUtils2
import com.dratevan.dev.image.BitmapSaver
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.ForActivityArgument
import com.dratevan.dev.ui.widget.IconImageView
import com.dratevan.dev.ui.widget.VideoView
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.util.GlobalInfo

/**
 * 视频预览页面
 */
class VideoPreviewActivity : BaseSwipeActivity(), MediaPlayer.OnPreparedListener,
        View.OnClickListener, ForActivityArgument<VideoPreviewArguments>, VideoView.OnPlayStateListener {

    /**
     * Filled with the device width in onCreate just before the layout is set.
     */
    private var windowWidth: Int = 0
    /**
     * Set by onPause only when the video was playing, so onResume restarts playback in that case
     * alone and then clears the flag.
     */
    private var needResume: Boolean = false
    /**
     * initView and onClick read this directly, so they rely on onCreate having passed its
     * isInitialized check.
     */
    private lateinit var options: VideoPreviewArguments             //参数


    /**
     * Stores the parsed argument; onCreate checks that this assignment happened before building
     * any view.
     */
    override fun onParsedArgument(arg: VideoPreviewArguments) {
        options = arg
    }

    companion object {
        const val ARGUMENTS = "ARGUMENTS"
        const val RESULT_KEY = "RESULT_KEY"

        @JvmStatic
        fun buildIntent(from: Context, options: VideoPreviewArguments): Intent {
            val intent = Intent(from, VideoPreviewActivity::class.java)
            intent.putExtra(ARGUMENTS, options)
            return intent
        }

        @JvmStatic
        fun startForResult(from: Activity, path: String, requestCode: Int) {
            val arguments = VideoPreviewArguments(path)
            from.startActivityForResult(VideoPreviewActivity.buildIntent(from, arguments), requestCode)
        }

        @JvmStatic
        fun parseResult(data: Intent): VideoPreviewResults = data.getParcelableExtra(RESULT_KEY)
    }


    /**
     * Reads back the parcel written by buildIntent, giving null when it is absent.
     */
    override fun parseIntentForArgument(intent: Intent): VideoPreviewArguments? {
        return intent.getParcelableExtra<VideoPreviewArguments?>(ARGUMENTS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // The remote and existing-file branches do the same setup; any other path ends with a
        // toast and finish.
        if (::options.isInitialized) {
            // Remote addresses are accepted without any existence check.
            if (FileUtils.isHttpFile(options.videoPath)) {
                windowWidth = GlobalInfo.getInstance(this@VideoPreviewActivity).deviceWidth.toInt()
                setContentView(R.layout.activity_vipreview)
                initView()

            } else if (FileUtils.isFileExists(options.videoPath)) {
                windowWidth = GlobalInfo.getInstance(this@VideoPreviewActivity).deviceWidth.toInt()
                setContentView(R.layout.activity_vipreview)

                initView()

            } else {
                ToastHelper.showToast("拍摄信息读取失败！")
                finish()
            }

        } else {
            ToastHelper.showToast("拍摄信息读取失败！")
            finish()
        }

    }

    override fun setupImmersionBar() {
        immersionBar.transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .fitsSystemWindows(true)
                .init()
    }

    /**
     * The prepared and play-state listeners are registered before setVideoPath, so preparation of
     * this path reaches onPrepared.
     */
    private fun initView() {
        findViewById<VideoView>(R.id.vipreview_video).setOnClickListener(this)
        findViewById<IconImageView>(R.id.common_back).setOnClickListener(this)
        findViewById<VideoView>(R.id.vipreview_video).setOnClickListener(this)
        findViewById<IconImageView>(R.id.vipreview_ok).setOnClickListener(this)
        findViewById<IconImageView>(R.id.vipreview_ok).setWord(findViewById(R.id.vipreview_ok_word), getString(R.string.ok), true)
        findViewById<VideoView>(R.id.vipreview_video).setOnPreparedListener(this)
        findViewById<VideoView>(R.id.vipreview_video).setOnPlayStateListener(this)
        findViewById<VideoView>(R.id.vipreview_video).setVideoPath(options.videoPath)

        // INVISIBLE hides the confirm button but keeps its space in the layout.
        if (options.previewOnly) {
            findViewById<IconImageView>(R.id.vipreview_ok).visibility = View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        if (needResume) {
            needResume = false
            findViewById<VideoView>(R.id.vipreview_video).play()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a playing video is paused, which is what lets onResume tell an interrupted playback
        // apart from a stopped one.
        if (findViewById<VideoView>(R.id.vipreview_video).isPlaying()) {
            findViewById<VideoView>(R.id.vipreview_video).pause()
            needResume = true
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_back -> {
                finish()
            }
            // Tapping the video toggles between pause and play.
            R.id.vipreview_video -> {
                if (findViewById<VideoView>(R.id.vipreview_video).isPlaying()) {
                    findViewById<VideoView>(R.id.vipreview_video).pause()
                } else {
                    findViewById<VideoView>(R.id.vipreview_video).play()
                }
            }
            R.id.vipreview_ok -> {

                //远程地址直接结束页面
                if (!FileUtils.isHttpFile(options.videoPath)) {
                    val oldPath = options.videoPath
                    val duration = findViewById<VideoView>(R.id.vipreview_video).duration
                    val thumbPath = FileUtils2.newTempFilePath(".jpg")
                    // When no thumbnail can be made, nothing is saved but thumbPath is still
                    // returned in the result.
                    val thumbnail = ThumbnailUtils.createVideoThumbnail(oldPath, MediaStore.Video.Thumbnails.MICRO_KIND)
                    if (thumbnail != null) {
                        BitmapSaver.saveBitmap(thumbnail, thumbPath)
                    }
                    //返回视频结果
                    val intent = Intent()
                    intent.putExtra(RESULT_KEY, VideoPreviewResults(oldPath,duration, thumbPath))
                    setResult(Activity.RESULT_OK, intent)
                }

                finish()
            }
        }
    }

    override fun onStateChanged(isPlaying: Boolean) {
        if (isPlaying) {
            findViewById<ImageView>(R.id.vipreview_play).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.vipreview_play).visibility = View.VISIBLE
        }
    }

    /**
     * Skipped while finishing so that no layout change or playback starts on a closing page.
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (isFinishing) {
            return
        }
        try {
            val vWidth = mp.videoWidth
            val vHeight = mp.videoHeight
            val mWidth = findViewById<VideoView>(R.id.vipreview_video).measuredWidth
            val mHeight = findViewById<VideoView>(R.id.vipreview_video).measuredHeight
            val vRatio = vHeight / vWidth.toFloat()
            val mRatio = mHeight / mWidth.toFloat()
            // The view is fitted inside its measured box with the video's ratio kept. Example: a
            // 720x1280 video in a 1080x1800 view gives 1.78 > 1.67, so the height stays 1800 and
            // the width becomes 720*1800/1280 = 1012.
            if (vRatio > mRatio) {
                val newWidth = vWidth * mHeight / vHeight
                val params = findViewById<VideoView>(R.id.vipreview_video).layoutParams
                params.height = mHeight
                params.width = newWidth
                findViewById<VideoView>(R.id.vipreview_video).layoutParams = params
            } else if (vRatio < mRatio) {
                val newHeight = vHeight * mWidth / vWidth
                val params = findViewById<VideoView>(R.id.vipreview_video).layoutParams
                params.height = newHeight
                params.width = mWidth
                findViewById<VideoView>(R.id.vipreview_video).layoutParams = params
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        findViewById<VideoView>(R.id.vipreview_video).play()
        findViewById<VideoView>(R.id.vipreview_video).setLooping(false)
    }


}
