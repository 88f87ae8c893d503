/*
 * Shows the signed-in user's profile header (avatar plus follow, fan and pr_co counts) above a
 * three-page pager of tree lists that a sliding tab strip switches between. Profile data arrives
 * as a stream from the view model and is drawn by updateUserInfo. A refresh event or a successful
 * avatar change calls the view model's refresh, which pushes new data down that same stream.
 * Changing the avatar runs in a fixed order: onActivityResult gets a file path, changeAvatar
 * uploads it, and onUploaded writes the uploaded image's size and name to the user record.
 * Nickname edits go through ChangeNicknameDialog, whose callbacks either update the action bar
 * title or count cancellations.
 */
package com.dratevan.dev.ui.aiya.info.user

import com.dratevan.dev.persistence.model.avatarUri
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dratevan.dev.R
import com.dratevan.dev.business.AiyaUserBusiness
import com.dratevan.dev.business.TaskListener.BaseTaskListener
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.requireAiyaUser
import com.dratevan.dev.core.UploadResourceTask
import com.dratevan.dev.core.UploadedImage
import com.dratevan.dev.core.Uploadable
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.AvatarChangedEvent
import com.dratevan.dev.event.RefreshUserProfileInfoEvent
import com.dratevan.dev.image.ToastHelper
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.net.body.AiyaUserRequest
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.model.AiyaUserInfo
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.fans.FansActivity
import com.dratevan.dev.ui.aiya.fans.FollowActivity
import com.dratevan.dev.ui.common.BaseAiyaActivity
import com.dratevan.dev.ui.dialog.ChangeNicknameDialog
import com.dratevan.dev.ui.imagepicker.ImagePickerActivity
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.ImageUtils
import com.dratevan.dev.util.LNSPUtils
import com.dratevan.dev.util.StringUtil
import com.dratevan.dev.util2.applySchedulers
import com.dratevan.dev.util2.subscribeWithSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class AiyaUserProfileActivity : BaseAiyaActivity(), HasUserInjection, ChangeNicknameDialog.NicknameChangeListener {

    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var currentAiyaUser: CurrentAiyaUser

    @Inject
    lateinit var apiServiceV3: AiyaApiClient.AiyaApiServiceV3
    @Inject
    lateinit var apiService: AiyaApiClient.AiyaApiServiceV4

    /**
     * Created on first use, so the view model is built at its first access in onCreate.
     */
    private val viewModel by lazy { createViewModel<AiyaUserProfileViewModel>() }
    /**
     * Each page fragment is created once and reused, and getItem returns these same instances for
     * positions 0, 1 and 2.
     */
    private val aiyaUserTreeFragmentPosts by lazy { AiyaUserTreeFragment() }
    private val aiyaCollectTreeFragmentPosts by lazy { AiyaCollectedPostFragment() }
    private val aiyaAdmireTreeFragmentPosts by lazy { AiyaAdmiredPostFragment() }
    private lateinit var slideTabView: SlidingTabLayout

    private lateinit var backableActionBar: BackableActionBar

    /**
     * Index of the selected page, kept in step with the pager by onSelected. It starts at 0, so
     * the first page opens.
     */
    private var mCurTab: Int = 0

    /**
     * Gender code read from preferences in onCreate. A value of 1 picks the boy placeholder and
     * any other value picks the girl one.
     */
    private var gender = 1

    /**
     * Feeds the pager a fixed three pages, and any position above 1 falls to the admired-posts
     * fragment. getCount must therefore stay 3 to match the three tab titles.
     */
    inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(pos: Int): Fragment {
            return when (pos) {
                0 -> aiyaUserTreeFragmentPosts
                1 -> aiyaCollectTreeFragmentPosts
                else -> aiyaAdmireTreeFragmentPosts
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aiya_user_profile_activity)

        // Read only here, so the placeholder used by updateUserInfo reflects the gender stored
        // when the activity was created.
        gender = userPreferences.getUserInfo2().getGender()

        slideTabView = findViewById(R.id.aiya_user_profile_tabview)
        slideTabView.isEnabled = false
        slideTabView.isClickable = false
        val titles = arrayOf("我种的树", "收藏的树", "羡慕的树")
        val vp = findViewById<ViewPager>(R.id.user_profile_content_container)
        vp.adapter = ContentPagerAdapter(supportFragmentManager)
        // Binding the strip to the pager makes titles and pages share indices, so the titles array
        // length must equal getCount.
        slideTabView.setViewPager(vp, titles)
        // Selecting a tab moves the pager to the same index through onSelected.
        slideTabView.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onSelected(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Applies the stored index, 0 on a fresh instance, as the opening tab.
        slideTabView.currentTab = mCurTab

        findViewById<ConstraintLayout>(R.id.community_vip_user_quote_profile).setOnClickListener {
            requireAiyaUser {
                UrlUtils.openVipQuotePage(this)
            }
        }


        // These views are routed to the activity's own onClick, which dispatches on the view id.
        findViewById<LinearLayout>(R.id.go_bianji).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.go_bianji).setBackgroundResource(R.drawable.shape_bloak_name_bg)
        findViewById<RoundedImageView>(R.id.user_profile_head_img).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.go_follow).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@AiyaUserProfileActivity, FollowActivity::class.java))

            }
        })
        findViewById<LinearLayout>(R.id.go_fans).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@AiyaUserProfileActivity, FansActivity::class.java))

            }
        })

        // Every emission of the user info stream redraws the header. The subscription is added to
        // disposables so it is cleared along with them.
        viewModel.userInfo().subscribeWithSchedulers { t1 ->
            updateUserInfo(t1)
        }.disposeBy(disposables)

    }



    /**
     * Rebuilds the action bar each time the menu is created. backableActionBar is lateinit and
     * first set here, so onUpdated depends on this having run.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        backableActionBar = BackableActionBar(this)
        backableActionBar.setCenterTitleText("我")
        backableActionBar.setHeadLineVisible(true)
        backableActionBar.restoreDefaultStyle()
        return true
    }

    /**
     * Delivered on the main thread and only asks the view model to refresh; the redraw then comes
     * through the userInfo subscription.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserProfileInfoEvent(e: RefreshUserProfileInfoEvent) {
        refreshProfileUserInfo()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.go_bianji -> showSetNameDialog()
            // Avatar selection starts only when requireAiyaUser lets the block run.
            R.id.user_profile_head_img -> requireAiyaUser {
                ImageUtils.justGetNewAvatarPath(this, 236)
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent means nothing was returned, so both result branches are skipped.
        if (data == null) {
            return
        }
        when (requestCode) {
            // Only the first selected item is used, and an empty path is ignored.
            233 -> {
                // 获取选中的图片信息，兑换了个新头像
                val result = ImagePickerActivity.parseResult(data)
                if (!result.items.isEmpty()) {
                    val filePath = result.items[0].path
                    if (StringUtil.isNotEmpty(filePath)) {
                        changeAvatar(filePath)
                    }
                }
            }

            // The path comes back in the extra named hot_avatar, and an empty value is ignored.
            234 -> {
                val path = data.getStringExtra("hot_avatar")
                if (StringUtil.isNotEmpty(path)) {
                    changeAvatar(path)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Maps a tab index onto the pager: 0 and 1 select their own pages, and every other index
     * selects page 2.
     */
    private fun onSelected(curPos: Int) {
        mCurTab = curPos
        when (mCurTab) {
            0 -> switchToUserTree()
            1 -> switchToCollectTree()
            else -> switchToAdmireTree()
        }
    }

    private fun switchToAdmireTree() {
        findViewById<ViewPager>(R.id.user_profile_content_container).currentItem = 2
    }

    private fun switchToCollectTree() {
        findViewById<ViewPager>(R.id.user_profile_content_container).currentItem = 1
    }

    private fun switchToUserTree() {
        findViewById<ViewPager>(R.id.user_profile_content_container).currentItem = 0

    }

    /**
     * Called by the nickname dialog after a change. The title is read again from currentAiyaUser
     * rather than from the aiyaUser argument.
     */
    override fun onUpdated(tag: String?, aiyaUser: AiyaUser?) {
        trackEvent("5_aiya_person_click_name")
        val centerTitleText = DataUtil.getAiyaUserName3(this, currentAiyaUser.getUser())
        backableActionBar.setCenterTitleText(centerTitleText)
    }

    /**
     * Each cancelled dialog adds one to the stored nickname change count, so 2 becomes 3.
     */
    override fun onCancelled(tag: String?) {
        LNSPUtils.setChangeNicknameCount(LNSPUtils.getChangeNicknameCount() + 1)
    }


    /**
     * 获取系统默认头像
     */
    @DrawableRes
    fun defaultHeadForGender(gender: Int): Int {
        // Example: gender 1 gives default_head_boy, while gender 2 or 0 gives default_head_girl.
        return if (gender == 1) R.drawable.default_head_boy else R.drawable.default_head_girl
    }

    private fun refreshProfileUserInfo() {
        viewModel.refresh()
    }

    /**
     * Shows the remote avatar when avatarUri is non-empty and the gender placeholder otherwise. It
     * then writes the follow, fan and pr_co counts into the three text views as strings.
     */
    private fun updateUserInfo(aiyaUserInfo: AiyaUserInfo) {
        val placeholderImage = defaultHeadForGender(gender)
        val aiyaUser = aiyaUserInfo
        if (StringUtil.isNotEmpty(aiyaUser.avatarUri)) {
            ImageLoader.load(this,gender, aiyaUser.avatarUri, findViewById<RoundedImageView>(R.id.user_profile_head_img))
        } else {
            findViewById<RoundedImageView>(R.id.user_profile_head_img).setImageResource(placeholderImage)
        }
        findViewById<TextView>(R.id.textView3).setText(aiyaUser.follow_count.toString())
        findViewById<TextView>(R.id.textView6).setText(aiyaUser.fan_count.toString())
        findViewById<TextView>(R.id.textView8).setText(aiyaUser.pr_co_count.toString())
    }

    private fun showSetNameDialog() {
        // Any exception from reading the user or showing the dialog is printed and swallowed, so a
        // tap on the name button does not crash the screen.
        try {
            val user = currentAiyaUser.getUser()
            ChangeNicknameDialog.showDialog(supportFragmentManager, user)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uploads the chosen image and passes the result to onUploaded. A null user or a mongoId of 0
     * stops it with a toast before any upload starts.
     */
    private fun changeAvatar(filePath: String) {
        val user = currentAiyaUser.getUser()
        if (user == null || user.mongoId == 0) {
            ToastHelper.showToast("请先设置用户名")
            return
        }

        val uploadable = Uploadable.ofImage(filePath)
        val putAvatar =
                UploadResourceTask(this, uploadable, null).run()
                        .applySchedulers()
                        .subscribe(Consumer<Any> { any -> onUploaded(user, any as UploadedImage) },
                                Consumer<Throwable> { ToastHelper.showToast("修改失败") })

        // Added to disposables so it is cleared together with the header subscription.
        putAvatar.disposeBy(disposables)

    }

    /**
     * Sends the uploaded image's height, width and name as the new avatar for user.mongoId. Only
     * on success does the profile refresh and an AvatarChangedEvent go out, so other listeners
     * hear of the change after the server accepts it.
     */
    private fun onUploaded(user: AiyaUser, uploadedImage: UploadedImage) {
        val uploadMode = uploadedImage.uploadMode
        val body = AiyaUserRequest.PutUserBody()
        body.avatar_height = uploadMode.height
        body.avatar_width = uploadMode.width
        body.avatar_host = "cdn.example"
        body.avatar_path = uploadMode.name
        val business = AiyaUserBusiness()
        business.putUser(user.mongoId, body, object : BaseTaskListener() {
            override fun taskOk(ret: Any) {
                trackEvent("5_aiya_person_click_head")
                val avatar = AiyaUser.Avatar()
                avatar.height = uploadMode.height
                avatar.width = uploadMode.width
                avatar.host = "cdn.example"
                avatar.path = uploadMode.name
                refreshProfileUserInfo()
                EventBus.getDefault().post(AvatarChangedEvent())
            }

            // A server rejection shows the same failure toast as an upload error, and the profile
            // is not refreshed.
            override fun taskError(status: Int) {
                ToastHelper.showToast("修改失败")
            }
        })
    }


}
