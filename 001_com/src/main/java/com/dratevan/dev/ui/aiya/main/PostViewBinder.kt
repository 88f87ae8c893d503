/*
 * Renders one community post row and leaves its middle and bottom parts to subclasses.
 * onCreateHolder inflates the shared frame and asks the subclass for a content holder and a bottom
 * holder, which go into that frame's two containers. A full bind fills the avatar, name and time,
 * topic, and the ad or post text, resets the row listeners, then hands off to the subclass
 * binders. A payload bind redraws only the parts named by each AiyaPostDiffItem. Menu actions call
 * the repository first and then the Delegate.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.persistence.model.avatarUri
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.common.MenuItem
import com.dratevan.dev.common.ModelContainer
import com.dratevan.dev.common.showDeleteDialog
import com.dratevan.dev.contextutil.showMenu
import com.dratevan.dev.common.showReportDialog
import com.dratevan.dev.common.trackEvent
import com.dratevan.dev.recyclerview.BaseContainerItemViewBinder
import com.dratevan.dev.recyclerview.PayloadDiffCallback
import com.dratevan.dev.event.AiyaRemoveAdEvent
import com.dratevan.dev.image.UrlUtils
import com.dratevan.dev.ui.aiya.shareAction
import com.dratevan.dev.libraries.imageloader.ImageLoader
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.model.AiyaPostDiffItem
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.share.Platform
import com.dratevan.dev.share.ShareHelper
import com.dratevan.dev.tracking.EventTracker
import com.dratevan.dev.tracking.TrackEvent
import com.dratevan.dev.tracking.track
import com.dratevan.dev.ui.activity.PageNavigator
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.view.RoundedImageView
import com.dratevan.dev.util.DataUtil
import com.dratevan.dev.util.DateProcess
import com.dratevan.dev.util.StringUtil

import org.greenrobot.eventbus.EventBus

/**
 * Container is the model wrapper the base binder unpacks, and ContentHolder and BottomHolder are
 * the subclass holders that PostViewHolder carries next to the shared views.
 */
abstract class PostViewBinder<Container : ModelContainer<AiyaPost>, ContentHolder : PostContentViewHolder, BottomHolder : PostBottomViewHolder>(
        val userPreferences: UserPreferences,
        val repository: AiyaRepository,
        open val delegate: Delegate) : BaseContainerItemViewBinder<AiyaPost, Container, PostViewHolder<ContentHolder, BottomHolder>>() {

    /**
     * 所有布局一样部分
     */
    override fun onBindHolder(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {
        val context = holder.itemView.context

        //默认头像
        val defaultHead = userPreferences.defaultHeadForUser(item.user.gender)
        // The gender default is set before any load, so a reused holder never shows the avatar it
        // drew for an earlier row.
        holder.headView.findViewById<RoundedImageView>(R.id.roundedImageViewAvatar).setImageResource(defaultHead)
        val avatarUrl = item.user.avatarUri
        if (StringUtil.isNotEmpty(avatarUrl)) {

            //设置头像
            ImageLoader.loadAvatar(context, item.user.gender, avatarUrl, holder.headView.findViewById<RoundedImageView>(R.id.roundedImageViewAvatar))
        } else {
            holder.headView.findViewById<RoundedImageView>(R.id.roundedImageViewAvatar).setImageResource(defaultHead)
        }


        // These events fire on every full bind, including a payload bind whose diff parses empty,
        // so scrolling an ad row back into view logs it again.
        val adInfo = item.ad_info
        if (adInfo != null) {
            EventTracker.logEvent("4_aiya_feed_ad_show")
            // The label is the ad url, or the poster's username when the url is null.
            var title = adInfo.url
            if (title == null) {
                title = item.user.username
            }
            EventTracker.logEventWithLabel("4_aiya_feed_list_ad_show", title)
            EventTracker.logEventWithLabel("5_aiya_feed_list_ad_show", title)
        }
        //更新Content部分，广告或者普通帖子
        updatePostContentAndAd(holder, item)

        //更新用户名
        updateUserInfo(holder, item)

        //更新话题
        updateTopics(holder, item)

        // Both listeners are replaced on each bind so they capture this item and not the one a
        // reused holder last held.
        holder.itemView.setOnClickListener { onItemClicked(holder, item) }
        holder.itemView.setOnLongClickListener { onItemLongClicked(holder, item) }

        //各个部分视图自己绑定
        onBindContentViewHolder(holder.contentHolder, item)
        onBindBottomViewHolder(holder.bottomHolder, item, holder.adapterPosition)
    }

    /**
     * Partial rebind. Empty payloads, or payloads that parse to no diff items, fall back to the
     * full bind. Otherwise each diff item redraws its own part. For example, a diff of User and a
     * praise change runs updateUserInfo, and the bottom part then gets both items.
     */
    override fun onBindHolder(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindHolder(holder, item)
        } else {
            val diff = PayloadDiffCallback.parsePayload<AiyaPostDiffItem>(payloads)
            if (diff.isEmpty()) {
                onBindHolder(holder, item)
            } else {
                diff.forEach {
                    when (it) {
                        is AiyaPostDiffItem.User -> {
                            updateUserInfo(holder, item)
                        }
                        is AiyaPostDiffItem.ContentAndAd -> {
                            updatePostContentAndAd(holder, item)
                        }
                        is AiyaPostDiffItem.Collect -> {
                            // Only the listener needs rebinding, because the menu reads
                            // post.collection each time it opens.
                            updateMoreMenu(holder, item)
                        }
                        is AiyaPostDiffItem.Topic -> {
                            updateTopics(holder, item)
                        }
                        // Praise and reply counts are the bottom part's, redrawn below.
                        else -> {}
                    }
                }

                // The bottom part is called for every non-empty diff, even one with only a User
                // item. Unless a subclass overrides the four-argument overload, it redraws the
                // bottom part in full.
                onBindBottomViewHolder(holder.bottomHolder, item, holder.adapterPosition, diff)
            }
        }
    }

    /**
     * 更新话题title
     */
    private fun updateTopics(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {
        val context = holder.itemView.context
        // Only the first topic is shown. A tap opens TopicDetailsActivity with that same first
        // topic under "TOPIC_VALUE".
        if (item.topic_info_list.isNotEmpty()) {
            holder.treeTopic.visibility = View.VISIBLE
            holder.treeTopic.text = item.topic_info_list.firstOrNull()?.topicName
            holder.treeTopic.setOnClickListener {
                val intent = Intent(context, TopicDetailsActivity::class.java)
                intent.putExtra("TOPIC_VALUE", item.topic_info_list[0])
                context.startActivity(intent)
            }

        } else holder.treeTopic.visibility = View.GONE
    }


    /**
     * 更新用户名和时间（或恋爱天数）
     */
    private fun updateUserInfo(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {
        val context = holder.itemView.context
        //用户名
        val aiyaUserName2 = DataUtil.getAiyaUserName2(context, item.user)
        // INVISIBLE, not GONE, keeps the name's space so the time view does not shift when the
        // name is empty.
        if (StringUtil.isEmpty(aiyaUserName2.toString()))
            holder.nameView.visibility = View.INVISIBLE
        else {
            holder.nameView.text = aiyaUserName2
            holder.nameView.visibility = View.VISIBLE
        }
        //时间
        holder.timeView.text = if (item.owner_lover_info == null)
            DateProcess.getAiyaDateFromMilliseconds(item.create_timestamp)
        else ("恋爱" + item.owner_lover_info.loveDays + "天")
    }

    /**
     * 更新广告或者普通帖子
     */
    private fun updatePostContentAndAd(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {
        val context = holder.itemView.context

        // The ad layout is chosen only when ad_info exists and its url is non-empty. An ad_info
        // with an empty url is drawn as a normal post, with the more button and profile links.
        if (item.ad_info == null || !StringUtil.isNotEmpty(item.ad_info?.url)) {
            holder.itemView.findViewById<LinearLayout>(R.id.closeButton).visibility = View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.go_more_iv).visibility = View.VISIBLE
            val currentUser = App.getInstance().appComponent.currentAiyaUser().getUser()
            // Own posts are matched by the current user's id against the poster's mongoId. They
            // open the profile with no user argument, while other posters' profiles get item.user.
            if (currentUser?.id == item.user.mongoId) {

                //自己的帖子，头像点击后进入个人信息
                holder.headView.setOnClickListener {
                    PageNavigator.openAiyaProfile(context)
                }

                //名字点击后进入个人信息
                holder.nameView.setOnClickListener {
                    PageNavigator.openAiyaProfile(context)
                }
            } else {

                //别人的帖子，头像点击后进入个人信息
                holder.headView.setOnClickListener {
                    PageNavigator.openAiyaProfile(context, item.user)
                }

                //名字点击后进入个人信息
                holder.nameView.setOnClickListener {
                    PageNavigator.openAiyaProfile(context, item.user)
                }
            }

            // The more menu is wired only here, since the ad layout hides go_more_iv and shows the
            // close button instead.
            updateMoreMenu(holder, item)

        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.closeButton).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.go_more_iv).visibility = View.INVISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.closeButton).setOnClickListener {
                // The close button does not remove the row itself. It posts AiyaRemoveAdEvent, and
                // whichever subscriber receives it does the removal.
                EventBus.getDefault().post(AiyaRemoveAdEvent(item))
            }
            holder.headView.setOnClickListener {
                // ad_info is read again at click time, and onClickAd ignores a blank url.
                item.ad_info?.let { onClickAd(context, it) }
            }

            //名字点击后进入广告url
            holder.nameView.setOnClickListener {
                item.ad_info?.let { onClickAd(context, it) }
            }
        }

        // 标题或者主要内容 有可能是广告也有可能是普通帖子
        if (item.title.isNullOrBlank()) {
            // The title, when not blank, is joined to the content with a newline, and only the
            // content is trimmed. For example, title "Hi" and content " text " become "Hi\ntext".
            // contentView is cast to TextView, so the layout must supply one.
            holder.contentView.text = DataUtil.allContent(context, item.content.trim(), holder.contentView as TextView)
        } else {
            holder.contentView.text = DataUtil.allContent(context, item.title + "\n" + item.content.trim(), holder.contentView as TextView)
        }
    }

    /**
     * 更新下拉菜单
     */
    private fun updateMoreMenu(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {
        // The listener is replaced on each call, so a click always builds the menu from the post
        // value passed in most recently.
        holder.itemView.findViewById<ImageView>(R.id.go_more_iv).setOnClickListener {
            onClickMoreButton(holder, it, item)
        }
    }

    /**
     * 点击广告的链接
     */
    protected fun onClickAd(context: Context, ad: AiyaPost.AdInfo) {
        // A blank url does nothing, not even the tracking event.
        if (!ad.url.isNullOrBlank()) {
            context.trackEvent("6_aiya_feed")
            val urlUtils = UrlUtils()
            urlUtils.openUrl(ad.url, context)
        }
    }

    /**
     * The menu is built anew on each click. Share is always first, then collect or uncollect
     * depending on post.collection, then delete for the poster's own post or report for anyone
     * else's.
     */
    protected fun onClickMoreButton(holder: PostViewHolder<ContentHolder, BottomHolder>, view: View, post: AiyaPost) {
        val context = view.context
        val menuItems = mutableListOf<MenuItem>()
        val menuItem = MenuItem("分享", R.drawable.aiya_detail_share, {
            EventTracker.track(TrackEvent.SHARE_POST)
            ShareHelper.share(context, post.shareAction(), Platform.allPlatformsForAiyaPostShare())
        })
        //更新本地收藏状态
        val menuItemCollect = MenuItem("收藏", R.drawable.uncollect_icon, {
            // The more button is rebound with the value toggleCollectStatus returns, so the next
            // opening offers the opposite action. The repository and delegate receive post.
            updateMoreMenu(holder, post.toggleCollectStatus())
            repository.collectPost(post)
            delegate.onCollectPost(post)
        })
        //更新本地取消收藏状态
        val menuItemCancelCollect = MenuItem("取消收藏", R.drawable.wujiaoxin_icon, {
            updateMoreMenu(holder, post.toggleCollectStatus())
            repository.uncollectPost(post)
            delegate.onCollectPost(post)
        })
        val menuItemReport = MenuItem("举报", R.drawable.aiya_detail_report, {
            context.showReportDialog {
                // The report is sent only after the dialog returns its result, passed here as it
                // along with the post id.
                repository.reportPost(post.id, 1, it)
            }
        })
        val menuItemDelete = MenuItem("删除", R.drawable.aiya_delete_normal, {
            context.showDeleteDialog {
                // Deletion waits for confirmation in the dialog. The repository call comes first,
                // then the delegate is told so the list can react.
                repository.deletePost(post)
                delegate.onDeletePost(post)

            }
        })

        menuItems.add(menuItem)
        if (post.collection) {
            menuItems.add(menuItemCancelCollect)

        } else {
            menuItems.add(menuItemCollect)

        }
        // Ownership here compares kiwi_user_id with the stored user id, which is a different check
        // from the mongoId test used for the profile links.
        if (post.user.kiwi_user_id == userPreferences.userId()) {
            menuItems.add(menuItemDelete)
        } else {
            menuItems.add(menuItemReport)
        }
        context.showMenu(view, menuItems)
    }

    /**
     * Does nothing by default. Subclasses override it to react to taps on the whole row.
     */
    open protected fun onItemClicked(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) {

    }

    /**
     * Returning false leaves the long click unconsumed, so a normal click can still follow.
     */
    open protected fun onItemLongClicked(holder: PostViewHolder<ContentHolder, BottomHolder>, item: AiyaPost) = false

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder<ContentHolder, BottomHolder> {
        // The shared frame is inflated without attaching to parent, as RecyclerView requires. The
        // subclass holders get content_container and bottom_container as their parents.
        val container = inflater.inflate(R.layout.community_post_item, parent, false)
        val content = onCreateContentViewHolder(inflater, container.findViewById<View>(R.id.content_container) as ViewGroup)
        val bottom = onCreateBottomViewHolder(inflater, container.findViewById<View>(R.id.bottom_container) as ViewGroup)
        return PostViewHolder(container, content, bottom)
    }

    abstract protected fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): ContentHolder

    abstract protected fun onBindContentViewHolder(holder: ContentHolder, item: AiyaPost)

    abstract protected fun onCreateBottomViewHolder(inflater: LayoutInflater, parent: ViewGroup): BottomHolder

    abstract protected fun onBindBottomViewHolder(holder: BottomHolder, item: AiyaPost, adapterPosition: Int)

    /**
     * By default the diff is ignored and the bottom part gets a full rebind. Subclasses override
     * this to redraw only what changed.
     */
    protected open fun onBindBottomViewHolder(holder: BottomHolder, item: AiyaPost, adapterPosition: Int, payloads: List<AiyaPostDiffItem>) = onBindBottomViewHolder(holder, item, adapterPosition)

    /**
     * The more menu calls onCollectPost when the post is collected or uncollected and onDeletePost
     * when it is deleted.
     */
    interface Delegate {
        fun onCollectPost(item: AiyaPost)
        fun onDeletePost(item: AiyaPost)
    }
}
