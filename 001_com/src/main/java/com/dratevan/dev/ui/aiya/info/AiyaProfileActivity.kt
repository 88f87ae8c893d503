/*
 * Shows the signed-in community user's profile (name, avatar, credit and post, comment and
 * collection counts) and lets them change name and avatar or open the related list screens. Data
 * flows one way: the view model loads into its `user` and `stats` streams, and `onStart` binds
 * those streams to the views until `onStop` clears the subscriptions. Edits go straight to the API
 * and then refresh the model: a name change refreshes `currentAiyaUser`, and an avatar change
 * calls `loadData` again. Deletion events arriving through EventBus decrement the cached counts,
 * so the numbers change without a reload.
 */
package com.dratevan.dev.ui.aiya.info

import com.dratevan.dev.persistence.model.avatarUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dratevan.dev.R
import com.dratevan.dev.business.AiyaUserBusiness
import com.dratevan.dev.business.FileUploadIon
import com.dratevan.dev.business.TaskListener.BaseTaskListener
import com.dratevan.dev.common.Optional
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.common.showCompleteAiyaUserName
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.AiyaDeleteCollectEvent
import com.dratevan.dev.event.AiyaDeleteCommentEvent
import com.dratevan.dev.helper.ToastHelper
import com.dratevan.dev.helper.UrlHelper
import com.dratevan.dev.libraries.imageloader.LovenoteImageLoader
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaUserRequest
import com.dratevan.dev.net.callback.AiyaUserProfileCallBack
import com.dratevan.dev.net.modular.FileMode
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.rx.observeOnUI
import com.dratevan.dev.ui.activity.CommunityMineBudActivity
import com.dratevan.dev.ui.activity.MyPointsActivity
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.collection.CommunityCollectTreeActivity
import com.dratevan.dev.ui.aiya.collection.CommunityMinePostActivity
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.FileHelper
import com.dratevan.dev.util.GlobalInfo
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.StringUtil

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for the profile rows, so `onClick` must cover every id registered
 * with `setOnClickListener(this)`.
 */
class AiyaProfileActivity : BaseAiyaActivity(),HasUserInjection{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        // These six rows go to `onClick`; the two rows below use their own lambdas instead.
        findViewById<LinearLayout>(R.id.layout_change_avatar).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_change_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_my_integral).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_my_tree).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_my_bud).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_my_collect_tree).setOnClickListener(this)
        // Each page opens only through `requestAiyaUser`, which gets the action as a lambda.
        findViewById<LinearLayout>(R.id.community_vip_user_quote).setOnClickListener { requestAiyaUser { UrlHelper.openVIPQuotePage(this) } }
        findViewById<LinearLayout>(R.id.community_verify_user).setOnClickListener { requestAiyaUser { UrlHelper.openVerifyUserPage(this) } }
        mNameTextView = findViewById(R.id.textivew_personal_info_name)
        mRoundedImageViewAvatar = findViewById(R.id.textivew_personal_info_avatar)
        mIntegralTextView = findViewById(R.id.personal_info_integral)
        mMyPostNumTextView = findViewById(R.id.personal_info_treenum)
        mMyBudTextView = findViewById(R.id.personal_info_budnum)
        mCollectPostTextView = findViewById(R.id.personal_info_collectnum)
        // This first access to `viewModel` runs the lazy factory, so the model is built and added
        // as a lifecycle observer before loading starts.
        viewModel.loadData()
    }

    /**
     * Draws a back-button action bar titled with the personal-info caption instead of inflating a
     * menu; returning true keeps the options menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val bar = BackableActionBar(this as AppCompatActivity)
        bar.setLeftTitle("个人信息")
        bar.render()
        return true
    }

    /**
     * Subscribes on every start and clears on every stop, so each visible period has exactly one
     * pair of live subscriptions and no updates reach hidden views.
     */
    override fun onStart() {
        super.onStart()
        // An empty `Optional` still reaches the setters, which then show the placeholder name and
        // the default avatar.
        viewModel.user.observeOnUI()
                .subscribeWith(EmptyObserver.onNext<Optional<AiyaUser>> {
                    this.setName(it)
                    this.setAvatar(it)
                })
                .disposeBy(disposables)
        // A missing stats value is passed on as null, and `setNum` ignores it, so the old numbers
        // stay on screen.
        viewModel.stats.observeOnUI()
                .subscribeWith(EmptyObserver.onNext<Optional<AiyaUserProfileCallBack.UserStatus>> {
                    setNum(it.toNullable())
                })
                .disposeBy(disposables)
    }

    /**
     * Clearing rather than disposing the composite lets `onStart` add new subscriptions to it
     * again.
     */
    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    /**
     * Builds the display name as prefix, separator and suffix. For example, prefix "A" with an
     * empty suffix gives "A" + PreSuffPoint + the suffix placeholder.
     */
    private fun setName(user: Optional<AiyaUser>) {
        val prefix = user.toNullable()?.pre ?: ""
        val suffix = user.toNullable()?.suf ?: ""

        // Only the prefix decides which branch runs: a suffix with no prefix still shows both
        // placeholders.
        if (StringUtil.isNotEmpty(prefix)) {
            val name = "$prefix${GlobalInfo.PreSuffPoint}${if (TextUtils.isEmpty(suffix)) "(后缀)" else suffix}"
            mNameTextView.text = name
        } else {
            // No user, or an empty prefix, shows placeholders for both parts around the separator.
            mNameTextView.text = "(前缀)${GlobalInfo.PreSuffPoint}(后缀)"
        }
    }

    /**
     * Uses the preference's default head both as the placeholder while loading and as the image
     * when there is no avatar.
     */
    private fun setAvatar(user: Optional<AiyaUser>) {
        val current = user.toNullable()
        val defaultAvatar = userPreferences.userDefaultHead()
        // A user whose `avatarUri` is empty is treated like no user.
        if (current != null && StringUtil.isNotEmpty(current.avatarUri)) {
            val path = current.avatarUri
            LovenoteImageLoader
            .loadImage(this, path, mRoundedImageViewAvatar)
            .placeholderResId(defaultAvatar)
            .load()
        } else {
            mRoundedImageViewAvatar.setImageResource(defaultAvatar)
        }
    }

    /**
     * A null status leaves all four counts unchanged.
     */
    private fun setNum(status: AiyaUserProfileCallBack.UserStatus?) {
        // The bud row shows `comment_count`, and the tree row shows `post_count`.
        status?.let {
            mIntegralTextView.text = getNumString(it.credit)
            mMyPostNumTextView.text = getNumString(it.post_count)
            mMyBudTextView.text = getNumString(it.comment_count)
            mCollectPostTextView.text = getNumString(it.collection_count)
        }
    }

    private fun getNumString(num: Int): String {
        return "" + num.toString()
    }

    /**
     * Every action except the name dialog runs through `requestAiyaUser`; most also record a
     * tracking event first.
     */
    override fun onClick(v: View) {

        when (v.id) {
            R.id.layout_change_avatar -> {
                // Only starts the avatar choice. The new image comes back in `onActivityResult`.
                requestAiyaUser { ImageUtils.justGetNewAvatarPath(this, 236) }
            }
            R.id.layout_change_name -> showSetNameDialog()
            R.id.layout_my_tree -> {
                trackEvent("5_aiya_proflie_stats_tree")
                requestAiyaUser {
                    val intent = Intent(this, CommunityMinePostActivity::class.java)
                    // The count is read from the stream's current value when clicked. With no
                    // stats yet, the extra is simply left out.
                    viewModel.stats.value?.toNullable()?.post_count?.let {
                        intent.putExtra(NUM, it)
                    }
                    startActivity(intent)
                }

            }
            R.id.layout_my_bud -> {
                trackEvent("5_aiya_proflie_stats_bud")
                requestAiyaUser {
                    val intent = Intent(this, CommunityMineBudActivity::class.java)
                    viewModel.stats.value?.toNullable()?.comment_count?.let {
                        intent.putExtra(NUM, it)
                    }
                    startActivity(intent)
                }

            }
            R.id.layout_my_collect_tree -> {
                trackEvent("5_aiya_collect_stats_bud")
                requestAiyaUser {
                    val intent = Intent(this, CommunityCollectTreeActivity::class.java)
                    viewModel.stats.value?.toNullable()?.collection_count?.let {
                        intent.putExtra(NUM, it)
                    }
                    startActivity(intent)
                }
            }
            // Unlike the other list rows, the points screen gets no count extra.
            R.id.layout_my_integral -> {
                trackEvent("5_aiya_proflie_stats_score")
                requestAiyaUser { startActivity(Intent(this, MyPointsActivity::class.java)) }
            }
        }
    }

    /**
     * Bound in `onCreate`; any access before `setContentView` would throw an
     * uninitialized-property error.
     */
    private lateinit var mNameTextView: TextView
    private lateinit var mRoundedImageViewAvatar: RoundedImageView
    private lateinit var mIntegralTextView: TextView
    private lateinit var mMyPostNumTextView: TextView
    private lateinit var mMyBudTextView: TextView
    private lateinit var mCollectPostTextView: TextView

    // Built with the injected services and registered as an observer of this activity's lifecycle
    val viewModel: AiyaProfileViewModel by lazy {
        // The provider keeps the model across configuration changes, so this factory runs only
        // when no instance exists yet.
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory builds only `AiyaProfileViewModel`; asking for any other class fails
                // right away instead of returning a wrong cast.
                if (!modelClass.isAssignableFrom(AiyaProfileViewModel::class.java)) {
                    throw IllegalArgumentException("unknown model class $modelClass")
                }
                val model = AiyaProfileViewModel(apiServiceV3, currentAiyaUser)
                // The model is registered as a lifecycle observer after the provider returns it,
                // whether this factory builds it or an existing instance is handed back.
                return model as T
            }
        }).get(AiyaProfileViewModel::class.java).also { lifecycle.addObserver(it) }
    }

    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Runs on the main thread, so the model's count update can reach the UI subscription directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiyaDeleteCollectEvent(event: AiyaDeleteCollectEvent) {
        viewModel.decreaseCollectionCount()
    }

    /**
     * A deleted comment lowers the count shown on the bud row, which reads `comment_count`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCommentEvent(event: AiyaDeleteCommentEvent) {
        viewModel.decreaseCommentCount()
    }


    /**
     * Both handled request codes copy the chosen image to the same fixed file, `avatarPath +
     * "avatar"`, and then upload that file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data, such as a cancelled pick, are ignored whatever the request code.
        if (data == null) {
            return
        }
        when (requestCode) {
            // Results from the image picker; only the first selected item is used.
            233 -> {
                val result = ImagePickerActivity.parseResult(data)
                if (result.items.isNotEmpty()) {
                    val proPath = result.items[0].path()
                    if (StringUtil.isNotEmpty(proPath)) {
                        // Copying to the fixed name lets `changeAvatar` upload by that name alone.
                        FileHelper.copyFile(proPath, GlobalInfo.avatarPath + "avatar")
                        changeAvatar()
                    }
                }
            }
            // This result sends the path as the `hot_avatar` string extra instead of a picker
            // result.
            234 -> {
                val proPath = data.getStringExtra("hot_avatar")
                if(StringUtil.isNotEmpty(proPath)){
                    FileHelper.copyFile(proPath, GlobalInfo.avatarPath + "avatar")
                    changeAvatar()
                }
            }
        }
    }

    /**
     * Two steps chained by callbacks: upload the file, then PUT the upload's name and size into
     * the user record. Each step shows the same failure toast.
     */
    private fun changeAvatar() {
        val user = currentAiyaUser.getUser()
        // A user with `mongoId` 0 has no server record to update, so the toast asks them to set a
        // name first.
        if (user == null || user.mongoId == 0) {
            ToastHelper.showToast("请先设置用户名")
        } else {
            // The listener must be set before `fileUpload` below, or the upload result has nowhere
            // to go.
            val ion = FileUploadIon(this)
            ion.setBaseTaskListener(object : BaseTaskListener() {
                override fun taskOk(obj: Any) {
                    with(obj as com.dratevan.dev.net.modular.FileMode.FileUploadMode) {
                        val body = AiyaUserRequest.PutUserBody()
                        body.setAvatar_height(height)
                        body.setAvatar_width(width)
                        body.setAvatar_host("app-cdn.example")
                        body.setAvatar_path(this.name)
                        val business = AiyaUserBusiness()
                        // Sends the uploaded file's dimensions and name so the server record
                        // points at the new image.
                        business.putUser(user.mongoId, body, object : BaseTaskListener() {
                            override fun taskOk(obj: Any) {
                                trackEvent("5_aiya_person_click_head")
                                // Keeps a local copy named after the uploaded file without its
                                // extension, next to the fixed `avatar` file.
                                val local = FileHelper.getNameWithoutSuffix(this@with.name)
                                FileHelper.copyFile(GlobalInfo.avatarPath + "avatar", GlobalInfo.avatarPath + local)
                                val avatar = AiyaUser.Avatar().apply {
                                    this.height = this@with.height
                                    this.width = this@with.width
                                    this.host = "app-cdn.example"
                                    this.path = this@with.name
                                }
                                // Reloading makes the `user` stream emit again, so `setAvatar`
                                // shows the new image.
                                viewModel.loadData()
                            }

                            override fun taskError(errorCode: Int) {
                                ToastHelper.showToast("头像修改失败")
                            }
                        })
                    }
                }

                override fun taskError(errorCode: Int) {
                    ToastHelper.showToast("头像修改失败")
                }
            })

            // Uploads the fixed `avatar` file that `onActivityResult` just wrote.
            ion.fileUpload("avatar", 2)
        }
    }

    /**
     * The same dialog both creates and updates: the user captured when it opens decides whether to
     * send a PUT or a POST.
     */
    private fun showSetNameDialog() {
        val user = currentAiyaUser.getUser()
        showCompleteAiyaUserName(user){ pre, suf, dismiss ->
                val body = AiyaUserRequest.PutUserBody()
                body.setLover_mark_prefix(pre)
                body.setLover_mark_postfix(suf)
                // A positive `mongoId` means a server record exists. Otherwise, POST creates one
                // with the chosen name.
                val observable = if (user != null && user.mongoId > 0) {
                    apiServiceV3.putUser(user.mongoId, body)
                } else {
                    apiServiceV3.postUser(body)
                }
                observable
                        .compose(Transformers.applyAPIHandlers())
                        .subscribeWith(EmptyObserver.onNext<BaseJsonType<AiyaUser>> {
                            trackEvent("5_aiya_person_click_name")
                            // Only a response that contains data refreshes the shared current
                            // user; the dialog closes either way once a response arrives.
                            it.data?.let { user -> currentAiyaUser.refresh(user) }
                            ToastHelper.showToast("修改成功")
                            dismiss()
                        })
                // Makes `Unit` the lambda's value instead of the `subscribeWith` result.
                Unit
        }

    }

    companion object {
        /**
         * Intent extra key for the count passed to the list screens opened from `onClick`.
         */
        val NUM = "Num"
    }
}
