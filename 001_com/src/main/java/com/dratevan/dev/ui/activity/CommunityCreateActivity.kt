/*
 * Lets a signed-in user write and publish a community post with text, an optional topic, and
 * either up to nine images or one trimmed video. Button handlers swap one fragment container
 * between a blank view, an emoji panel, an image grid and a video preview. mVideoPath and the
 * lazily built image layout hold the single active media choice, and picking one kind of media
 * clears the other. Results from the picker, the topic screen and the trimming screen all return
 * through onActivityResult. Publishing uploads the media one file at a time, folds the upload
 * results into an AiyaPostBody, posts it, and hands the created post back as JSON that parseResult
 * decodes.
 */
package com.dratevan.dev.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.AsyncRunner
import com.dratevan.dev.contextutil.checkAiyaUser
import com.dratevan.dev.contextutil.requireAiyaUser
import com.dratevan.dev.core.CompleteCallback
import com.dratevan.dev.core.QiniuBucket
import com.dratevan.dev.core.ResourceType
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.UploadedImage
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.CreatePostEvent
import com.dratevan.dev.event.UserEvent
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaPostBody
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.TopicModel
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.AddTopicActivity
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.common.CommonImageAdapter
import com.dratevan.dev.ui.common.DialogUtils
import com.dratevan.dev.ui.dialog.TwoChoicesDialog
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerOptions
import com.dratevan.dev.ui.note.EmojiPanelFragment
import com.dratevan.dev.ui.note.NewNoteImageLayout
import com.dratevan.dev.ui.view.BaseEditText
import com.dratevan.dev.ui.view.NewNoteScrollView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.FileUtils
import com.dratevan.dev.util.PrefereInfo
import com.dratevan.dev.util.database.UserDatabase
import com.dratevan.dev.util.video.VideoExtractInfoUtil
import com.dratevan.dev.util2.RxSchedulers2
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_community_create.*
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Acts as its own touch, dialog-choice, image-count and keyboard listener, so those callbacks land
 * in the methods below rather than in separate objects.
 */
class CommunityCreateActivity : BaseAiyaActivity(), View.OnTouchListener, HasUserInjection,
        TwoChoicesDialog.ChoiceListener, CommonImageAdapter.ImageCountListener, NewNoteScrollView.OnKeyboardHideCallback, NewNoteScrollView.OnKeyboardShowCallback {

    @Inject
    lateinit var userDatabase: UserDatabase

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var apiServiceV4: AiyaApiClient.AiyaApiServiceV4

    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    private var mFragment: Fragment? = null
    private lateinit var mContentText: BaseEditText

    /**
     * The field the emoji panel inserts into; onTouch replaces it with whichever edit text was
     * last pressed.
     */
    private lateinit var mCurrentFocusEditText: EditText

    /**
     * Set once in onCreate to the creation time in whole seconds, e.g. 1700000000123 ms becomes
     * 1700000000.
     */
    private var mCreateActivityId: Long = 0

    /**
     * Stays null until getNewNoteImageLayout builds it. sendPost reads the field directly, so null
     * gives an empty image list.
     */
    private var newNoteImageLayout: com.dratevan.dev.ui.note.NewNoteImageLayout? = null

    private var aiyaVideoLayout: com.dratevan.dev.ui.note.AiyaVideoFragment? = null

    /**
     * Comes from the launching intent or from AddTopicActivity; sendPost skips it when its id
     * starts with "del".
     */
    var selectTopic: TopicModel? = null

    /**
     * Built anew for each video post in sendPost; the previous instance is released first, and the
     * last one is released in onDestroy.
     */
    private lateinit var mVideoExtractInfoUtil: VideoExtractInfoUtil

    /**
     * An empty string means no video; a non-empty path selects the video branch in sendPost, the
     * back-press confirmation and the media-switch prompt.
     */
    private var mVideoPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_create)
        setSwipeBackEnable(false)
        mContentText = community_create_scrollview.content
        mContentText.setHint(R.string.aiya_create_content_hint)
        // Recounts after every edit, so 12 characters show "(12 /5000)".
        mContentText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val toString = mContentText.getText().toString()
                content_tv_count.text = "(" + toString.length + " /5000)"
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        mCurrentFocusEditText = mContentText
        mCreateActivityId = System.currentTimeMillis() / 1000


        setOnClickListener()
        // Puts a blank fragment in the container at start, so mFragment is never null when
        // onKeyboardHide re-adds it.
        mFragment = com.dratevan.dev.ui.compose.BlankFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.community_create_fragment, mFragment!!).commit()

        // A gender value of 1 picks one badge drawable for both media badges; any other value
        // picks the other.
        if (userPreferences.getUserInfo2().getGender() == 1) {
            community_create_image_mark.setBackgroundResource(R.drawable.newnote_roate_mark_boy)
            community_create_video_mark.setBackgroundResource(R.drawable.newnote_roate_mark_boy)
        } else {
            community_create_image_mark.setBackgroundResource(R.drawable.newnote_roate_mark_girl)
            community_create_video_mark.setBackgroundResource(R.drawable.newnote_roate_mark_girl)
        }

        // A topic passed in by the caller is shown at once and hides the add-topic icon.
        selectTopic = intent.getParcelableExtra(TOPIC_VALUE)
        if (selectTopic != null) {
            topic_name.setText(selectTopic!!.topicName)
            add_topic_icon.visibility = View.GONE
        }
        tanKey(mContentText)


    }


    /**
     * Called through the imageCountListener that getNewNoteImageLayout installs; a count of zero
     * hides the badge instead of showing "0".
     */
    override fun onImageCountChange(count: Int) {
        if (count != 0) {
            community_create_image_mark.visibility = View.VISIBLE
            community_create_image_mark.text = count.toString()
        } else {
            community_create_image_mark.visibility = View.GONE
        }
    }

    private fun setOnClickListener() {
        add_topic.setOnClickListener {
            DialogUtils.hideKeyboard(this)
            val intent = Intent(this, AddTopicActivity::class.java)
            // The extra is a boolean telling AddTopicActivity whether the label differs from the
            // default topic label literal.
            intent.putExtra(TOPIC_VALUE, "添加话题" != topic_name.text)
            startActivityForResult(intent, ADD_TOPIC_CODE)
        }

        community_create_face_btn.setOnClickListener {
            DialogUtils.hideKeyboard(this)
            val emojiPanelFragment = EmojiPanelFragment()
            // Binds the panel to the last-touched edit text, so emoji go to the field the user was
            // in.
            emojiPanelFragment!!.setInputText(mCurrentFocusEditText)
            changeFragment(emojiPanelFragment)
        }


        community_create_image_btn.setOnClickListener {
            DialogUtils.hideKeyboard(this)

            val completeCallback: CompleteCallback = object : CompleteCallback {
                override fun onComplete() {
                    selectImage()
                }
            }



            // Shows the warning only when the tip preference is still on and a video exists;
            // otherwise it goes straight to selection. The video itself is only removed once new
            // images come back in onActivityResult.
            if (!PrefereInfo.newNoteTip.value || TextUtils.isEmpty(mVideoPath)) {
                completeCallback.onComplete()
            } else {
                showLogOutDialog("视频", "图片", completeCallback)
            }
        }

        community_create_video_btn.setOnClickListener {
            EventTracker.track("7_aiya_edit_movie")

            DialogUtils.hideKeyboard(this)
            val completeCallback: CompleteCallback = object : CompleteCallback {
                override fun onComplete() {
                    // With a video already trimmed, this reopens its preview instead of picking
                    // again.
                    if (TextUtils.isEmpty(mVideoPath)) {
                        selectVideo()
                    } else {
                        changeFragment(getAiyaVideoLayout())
                    }
                }
            }
            // Mirrors the image button: it warns only when the tip is on and the image layout
            // exists and holds images.
            if (!PrefereInfo.newNoteTip.value || newNoteImageLayout == null || !newNoteImageLayout!!.hasImage()) {
                completeCallback.onComplete()
            } else {
                showLogOutDialog("图片", "视频", completeCallback)
            }
        }

        community_create_scrollview.setKeyBordHideChanged(this)
        community_create_scrollview.setKeyBordShowChanged(this)

        mContentText.setOnTouchListener(this)

    }

    /**
     * Existing images reopen the grid for editing; otherwise the picker opens with a cap of
     * MAX_IMAGE_NUM (9), and its result arrives under PICK_MULTI_IMAGE_CODE.
     */
    private fun selectImage() {
        val layout = newNoteImageLayout
        if (layout != null && layout.hasImage()) {
            changeFragment(getNewNoteImageLayout())
        } else {
            val options = ImagePickerOptions().configure { it.maxCount = MAX_IMAGE_NUM }
            startActivityForResult(
                    ImagePickerActivity.buildIntentFor(this, options),
                    NewNoteImageLayout.PICK_MULTI_IMAGE_CODE)
        }
    }

    private fun selectVideo() {
        try {
            val options = ImagePickerOptions()
            options.maxCount = 1
            // Limited to one item; the result is handled under REQUEST_VIDEO_CODE, which forwards
            // it to trimming.
            startActivityForResult(
                    ImagePickerActivity.buildIntentFor(this, options, true, -1),
                    REQUEST_VIDEO_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Tags match those passed to TwoChoicesDialog.show. Only index 1 acts, and any other index
     * leaves everything as it was.
     */
    override fun onChoiceClick(tag: String?, index: Int) {
        try {
            if ("deleteVideo" == tag) {
                if (index == 1) {
                    if (!TextUtils.isEmpty(mVideoPath)) {
                        clearVideoData()
                    }
                    hideFragment()
                }
            } else if ("backVideo" == tag) {
                if (index == 1) {
                    DialogUtils.hideKeyboard(this)
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * str1 names the media being replaced and str2 the new media, both built into the message.
     * Both buttons run the callback; the negative one also turns the tip preference off, so later
     * switches skip this dialog.
     */
    fun showLogOutDialog(str1: String, str2: String, callBack: CompleteCallback?) {

        val content = "如需要添加" + str2 + "，之前的" + str1 + "将被无情的刷掉~"

        val materialDialog = MaterialDialog.Builder(this).content(content)
                .negativeText("不再提醒").positiveText("好的").onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                    callBack?.onComplete()
                })
                .onNegative(MaterialDialog.SingleButtonCallback { _, _ ->
                    PrefereInfo.newNoteTip.value = false
                    callBack?.onComplete()
                }).show()
    }


    /**
     * Deletes the trimmed file from disk and hides the badge. The finally block resets mVideoPath
     * even if the deletion throws, so the screen never keeps pointing at a removed file.
     */
    private fun clearVideoData() {
        try {
            if (!TextUtils.isEmpty(mVideoPath)) {
                FileUtils.deleteFile(mVideoPath)
            }
            community_create_video_mark.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mVideoPath = ""
        }
    }

    /**
     * Builds the image layout if needed, then empties it; the badge is hidden here as well as
     * through onImageCountChange.
     */
    private fun clearImageData() {
        try {
            getNewNoteImageLayout().updateImages(null)
            community_create_image_mark.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A null intent returns early even on RESULT_OK, and any result other than RESULT_OK is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (intent == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NewNoteImageLayout.PICK_MULTI_IMAGE_CODE) {
                // Clears the video before the grid is shown and fed the picker result, keeping
                // only one media kind active.
                val layout = getNewNoteImageLayout()
                clearVideoData()
                changeFragment(layout)
                layout.activityCallback(intent)
            } else if (requestCode == ADD_TOPIC_CODE) {
                selectTopic = intent.getParcelableExtra(TOPIC_VALUE)
                // A topic named with the deletion literal resets the label and icon. selectTopic
                // still holds that entry, which sendPost drops by its "del" id prefix.
                if ("删除已选话题" != selectTopic?.topicName) {
                    topic_name.text = selectTopic?.topicName
                    add_topic_icon.visibility = View.GONE
                } else {
                    topic_name.text = "添加话题"
                    add_topic_icon.visibility = View.VISIBLE
                }
            } else if (requestCode == REQUEST_VIDEO_CODE) {
                try {
                    val result = ImagePickerActivity.parseResult(intent)
                    if (result.items.isNotEmpty()) {
                        // Only the first picked item is used; it goes to the trimming screen under
                        // request code 7777.
                        val path = result.items[0].path

                        if (!TextUtils.isEmpty(path)) {
                            com.dratevan.dev.util.video.TrimVideoActivity.launchForResult(this, path, 7777)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (requestCode == 7777) {
                // Result of the video trimming screen
                try {
                    // The trimmed file's path becomes mVideoPath. Arguments are set before the
                    // fragment is swapped in, and images are cleared so only the video remains.
                    val string = intent.getStringExtra("dest_path");
                    if (!TextUtils.isEmpty(string)) {
                        mVideoPath = string
                        val layout = getAiyaVideoLayout()
                        val pathBundle = Bundle()
                        pathBundle.putString("video_path_key", mVideoPath)
                        layout.setArguments(pathBundle)
                        clearImageData()
                        community_create_video_mark.visibility = View.VISIBLE
                        changeFragment(layout)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * The publish button calls commit; the action bar is built here rather than inflated from the
     * menu, and returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val bar = BackableActionBar(this)
        bar.setLeftTitle("种棵树")
        bar.setRightText("发布") { v ->
            val result = commit()
        }
        bar.restoreDefaultStyle()
        return true
    }

    /**
     * Lazily creates the image fragment once and attaches this activity as its count listener;
     * later calls reuse the same instance and its images.
     */
    private fun getNewNoteImageLayout(): NewNoteImageLayout {
        var ret = this.newNoteImageLayout
        if (ret == null) {
            ret = NewNoteImageLayout.newInstance(MAX_IMAGE_NUM)
            ret!!.imageCountListener = this
            this.newNoteImageLayout = ret
        }
        return ret
    }

    private fun getAiyaVideoLayout(): com.dratevan.dev.ui.note.AiyaVideoFragment {
        var ret = this.aiyaVideoLayout
        if (ret == null) {
            ret = com.dratevan.dev.ui.note.AiyaVideoFragment()
            this.aiyaVideoLayout = ret
        }
        return ret
    }

    /**
     * A logged-in user posts at once. Otherwise, if the keyboard is up, the first press only hides
     * it, and a later press goes through requireAiyaUser, which posts from its callback. The
     * method always returns false.
     */
    private fun commit(): Boolean {

        if (checkAiyaUser()) {
            sendPost();
        } else {
            if (community_create_scrollview.isShow) {
                DialogUtils.hideKeyboard(this)
                community_create_scrollview.isShow = false
            } else {
                requireAiyaUser {
                    sendPost();
                }
            }

        }
        return false

    }


    /**
     * Rejects empty text and text over MAX_CONTENT_LENGTH with a toast. For example, 10001
     * characters fail and 10000 pass.
     */
    private fun checkTextLength(content: String): Boolean {
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show("内容不能为空")
            return false
        }
        if (content.length > MAX_CONTENT_LENGTH) {
            ToastHelper.show("内容最多" + MAX_CONTENT_LENGTH + "个字符")
            return false
        }
        return true
    }


    private fun sendPost() {

        val hasVideo = !TextUtils.isEmpty(mVideoPath)

        var content = mContentText.getText().toString()

        // Empty text with a video gets a default caption so the length check passes; empty text
        // with only images still fails.
        if (TextUtils.isEmpty(content) && hasVideo) {
            content = "分享视频"
        }
        if (!checkTextLength(content)) {
            return
        }


        val images = newNoteImageLayout?.images() ?: emptyList()

        // A video takes priority: when mVideoPath is set, any images are ignored and one video
        // task is built. Otherwise each image becomes its own task, and no media gives no tasks.
        val tasks = if (hasVideo) {
            listOf(
                    UploadResourceTask(
                            this,
                            Uploadable.create(mVideoPath, ResourceType.VIDEO, QiniuBucket.AIYA_BUCKET),
                            null
                    )
            )
        } else {
            images.map { image ->
                UploadResourceTask(
                        this,
                        Uploadable.create(image.path, QiniuBucket.AIYA_BUCKET),
                        null
                )
            }
        }

        val body = AiyaPostBody()
        body.content = content

        // Topic ids starting with "del" are left out; any other id is wrapped in brackets, e.g. id
        // 42 becomes "[42]".
        if (selectTopic != null && !selectTopic!!.id.startsWith("del")) {
            body.topic_id_list = "[" + selectTopic!!.id + "]"
        }


        // flatMap with a max concurrency of 1 uploads files one after another, so results keep
        // task order. reduce gathers them, and with no tasks it emits the empty seed list, so a
        // text-only post still goes out.
        Flowable
                .fromIterable(tasks)
                .flatMap(Function { task: UploadResourceTask -> task.upload().toFlowable(BackpressureStrategy.BUFFER) }, 1)
                .reduce(ArrayList<UploadedImage>(), BiFunction { list: ArrayList<UploadedImage>, image: UploadedImage -> list.add(image); list })
                .map(Function { uploaded: ArrayList<UploadedImage> -> uploaded.toList() })
                .flatMapObservable(Function { uploadedImages: List<UploadedImage> ->
                    when {
                        // The code sets post_resource_type to 0 for no uploads, 3 for a video, 1
                        // for one image and 2 for several images.
                        uploadedImages.isEmpty() -> body.post_resource_type = 0
                        uploadedImages.size == 1 -> {
                            val first = uploadedImages[0]
                            if (hasVideo) {
                                body.post_resource_type = 3

                                // Releases any earlier extractor before replacing it, since it is
                                // otherwise released only in onDestroy.
                                if (this::mVideoExtractInfoUtil.isInitialized) {
                                    mVideoExtractInfoUtil.release()
                                }
                                mVideoExtractInfoUtil = VideoExtractInfoUtil(mVideoPath)


                                body.image_host = first.host
                                body.image_path = first.path
                                // A non-positive uploaded width or height falls back to the value
                                // read from the local file, e.g. width 0 uses the extractor's
                                // width.
                                body.image_width = if (first.width <= 0) mVideoExtractInfoUtil.width else first.width
                                body.image_height = if (first.height <= 0) mVideoExtractInfoUtil.height else first.height
                                body.duration = mVideoExtractInfoUtil.duration
                            } else {
                                body.post_resource_type = 1
                                body.image_host = first.host
                                body.image_path = first.path
                                body.image_width = first.width
                                body.image_height = first.height
                            }

                        }
                        else -> {
                            //多张图片
                            body.post_resource_type = 2
                            // Four parallel JSON arrays; index i in each one describes the same
                            // image, in upload order.
                            body.image_hosts = gson.toJson(uploadedImages.map { it.host })
                            body.image_paths = gson.toJson(uploadedImages.map { it.path })
                            body.image_widths = gson.toJson(uploadedImages.map { it.width })
                            body.image_heights = gson.toJson(uploadedImages.map { it.height })
                        }
                    }
                    val result = apiServiceV4.postPost(body)
                    // The post request gets the shared scheduler setup before it joins the chain.
                    result.compose(RxSchedulers2.applySchedulers())
                })
                .compose(RxSchedulers2.withLoading<BaseJsonType<AiyaPost>>(this, "种树中..."))
                .subscribe(Consumer<BaseJsonType<AiyaPost>> { body ->
                    val data = body.getData()
                    // A response without data counts as failure and the screen stays open. With
                    // data, the post is returned as JSON under RESULT_KEY, the user and new-post
                    // events are broadcast, and the activity finishes.
                    if (data != null) {
                        trackEvent("5_aiya_plant_tree_ok")
                        val intent = Intent()
                        intent.putExtra(RESULT_KEY, Gson().toJson(data))
                        setResult(RESULT_OK, intent)
                        mContentText.setText("")
                        ToastHelper.show("种树成功")
                        currentAiyaUser.getUser()?.let { EventBus.getDefault().post(UserEvent(it)) }

                        EventBus.getDefault().post(CreatePostEvent(data))
                        finish()
                    } else {
                        ToastHelper.show("发送失败")
                    }


                }, Consumer<Throwable> { it.printStackTrace(); ToastHelper.show("发送失败") })
    }

    /**
     * Only a video triggers the discard confirmation, answered in onChoiceClick under "backVideo";
     * text and images are dropped without a prompt.
     */
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(mVideoPath) && supportFragmentManager != null) {
            TwoChoicesDialog.show(supportFragmentManager, "backVideo", "提示", "放弃编辑后，已添加的内容将被清空", "取消",
                    "放弃编辑", true)
        } else {
            DialogUtils.hideKeyboard(this)
            finish()
        }
    }


    /**
     * Returning false lets the edit text still handle the touch itself. The cast relies on this
     * listener being set only on edit texts, as with mContentText here.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mCurrentFocusEditText = v as EditText
            onEditTextDown()
        }
        return false
    }

    /**
     * Clears the bottom panel and opens the keyboard only if the scroll view does not already
     * report it as shown.
     */
    fun onEditTextDown() {
        hideFragment()
        if (!community_create_scrollview.isShow) {
            DialogUtils.showKeyboard(this)
            this.community_create_scrollview.isShow = true
        }
    }

    /**
     * Hides the keyboard before the swap and records the fragment in mFragment for onKeyboardHide.
     * commitAllowingStateLoss avoids an exception when the swap happens after state is saved.
     */
    fun changeFragment(fragment: Fragment?) {
        if (fragment == null) return
        try {
            if (community_create_scrollview.isShow) {
                DialogUtils.hideKeyboard(this)
                community_create_scrollview.isShow = false;
            }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.community_create_fragment, fragment).commitAllowingStateLoss()
            mFragment = fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A one-shot timer waits 298 ms, shows the soft keyboard for the field, then cancels itself.
     */
    fun tanKey(editText: BaseEditText) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val inputManager = getSystemService(
                        Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(editText, 0)
                timer.cancel()
            }
        }, 298)
    }

    /**
     * After the keyboard closes, re-commits the current panel (emoji, image or video) into the
     * container and registers the hide callback again.
     */
    override fun onKeyboardHide(height: Int) {
        AsyncRunner.runAsync {
            if (mFragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.community_create_fragment, mFragment!!).commit()
                community_create_scrollview.setKeyBordHideChanged(this)
            }
        }
    }


    override fun onKeyboardShow(height: Int) {}

    /**
     * Swaps in a new blank fragment through changeFragment, so mFragment becomes that blank one.
     */
    fun hideFragment() {
        AsyncRunner.runAsync { changeFragment(com.dratevan.dev.ui.compose.BlankFragment()) }
    }

    /**
     * The exit animation applies to every way this screen finishes, including after a successful
     * post.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.nothing, R.anim.top_to_bottom)
    }

    /**
     * Frees the extractor only if a video post ever created one.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (this::mVideoExtractInfoUtil.isInitialized) {
                mVideoExtractInfoUtil.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val BLOCK = "Board"

        const val MAX_IMAGE_NUM = 9

        /**
         * The limit checkTextLength enforces on the post text.
         */
        const val MAX_CONTENT_LENGTH = 10000

        const val MAX_TITLE_LENGTH = 60

        const val MIN_TITLE_LENGTH = 6

        /**
         * Request codes that keep topic and video-picker results apart from the picker code and
         * from 7777 in onActivityResult.
         */
        const val ADD_TOPIC_CODE = 22

        const val TOPIC_VALUE = "TOPIC_VALUE"

        const val REQUEST_VIDEO_CODE = 3333

        const val RESULT_KEY = "RESULT_KEY"

        @JvmStatic
        fun parseResult(data: Intent): AiyaPost {
            val jsonInString = data.getStringExtra(RESULT_KEY)
            return Gson().fromJson<AiyaPost>(jsonInString, AiyaPost::class.java)
        }
    }


}
