/*
 * Shows a searchable list of posts for one block. The block id comes from the launching intent and
 * is handed to the view model, a query typed into the action bar's search field starts a search,
 * and each list arriving on the view model's data stream replaces the adapter's items. The
 * refresh-state and data subscriptions are made in onStart and disposed through stopDisposables,
 * so they are active only while the screen is started. Collect and delete actions from the row
 * binders and from bus events go to the view model, while likes go straight to the repository.
 */
package com.dratevan.dev.ui.aiya.search

import com.dratevan.dev.common.showProgress
import io.reactivex.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.RefreshPostAction
import com.dratevan.dev.event.RefreshPostEvent
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaPost
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.aiya.AiyaRepository
import com.dratevan.dev.ui.aiya.CurrentAiyaUser
import com.dratevan.dev.ui.aiya.main.PostImageBinder
import com.dratevan.dev.ui.aiya.main.PostMainBinder
import com.dratevan.dev.ui.aiya.main.PostMultiImageBinder
import com.dratevan.dev.ui.aiya.main.PostTextBinder
import com.dratevan.dev.ui.aiya.main.PostVideoBinder
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.common.DialogUtils
import com.dratevan.dev.ui.common.EventBusExistanceRegister
import com.dratevan.dev.ui.common.RefreshBinder
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers2
import kotlinx.android.synthetic.main.activity_aiya_search.*
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class AiyaSearchActivity : BaseSwipeActivity(), HasUserInjection,
    PostMainBinder.Delegate {

  @Inject
  lateinit var userPreferences: UserPreferences
  @Inject
  lateinit var currentAiyaUser: CurrentAiyaUser
  @Inject
  lateinit var apiService: AiyaApiClient.AiyaApiServiceV3
  @Inject
  lateinit var apiService2: AiyaApiClient.AiyaApiServiceV2
  @Inject
  lateinit var apiServiceV4: AiyaApiClient.AiyaApiServiceV4
  @Inject
  lateinit var repository: AiyaRepository

  /**
   * Falls back to 0 when the intent has no block id extra.
   */
  private var ownerBlockId: Int = 0
  private val viewModel by lazy { createViewModel<AiyaSearchViewModel>() }
  private var gender: Int = 1
  /** Shown while a search runs, dismissed when the refresh ends. */
  private var loading: MaterialDialog? = null

  /**
   * A single adapter serves every post type, and the binders registered in onCreate pick the row
   * layout for each post.
   */
  private val adapter = MultiTypeAdapter()

  companion object {
    val INTENT_BLOCK_ID = "intent_block_id"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_aiya_search)
    supportActionBar?.setHomeButtonEnabled(false)
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    supportActionBar?.setDisplayShowHomeEnabled(false)
    supportActionBar?.setDisplayShowTitleEnabled(false)
    ownerBlockId = intent.getIntExtra(INTENT_BLOCK_ID, 0)
    viewModel.setOwnerBlockId(ownerBlockId)
    // Hands the view model to a lifecycle observer, so it is tied to this activity's lifecycle.
    lifecycle.addObserver(EventBusExistanceRegister(viewModel))
    gender = userPreferences.userGender()

    // Passed only to the multi-image binder, so its image views can be reused from this pool.
    val recyclerViewPool = RecyclerView.RecycledViewPool()
    // Order matters: the linker below returns indices into this array, so 0 is text, 1 single
    // image, 2 multi-image and 3 video.
    val binders = arrayOf<ItemViewBinder<AiyaPost, *>>(
        PostTextBinder(userPreferences, repository, this),
        PostImageBinder(userPreferences, repository, this),
        PostMultiImageBinder(recyclerViewPool, userPreferences, repository, this),
        PostVideoBinder(userPreferences, repository, this)
    )
    adapter.register(AiyaPost::class.java)
        .to(*binders)
        .withLinker { _, post ->
          // Picks the binder index from the post's media
          val imageCount = post.images?.size ?: 0
          // Video is checked first. A post with a video and three images gets 3, two images
          // without a video gets 2, and null images count as zero, giving 0.
          when {
            post.video != null -> 3
            imageCount > 1 -> 2
            imageCount == 1 -> 1
            else -> 0
          }
        }
    community_search_post_list.adapter = adapter
    community_search_post_list.layoutManager = LinearLayoutManager(this)
    // Both listeners only ask the view model for data; the list itself is updated by the data
    // subscription in onStart.
    refresh_layout.setOnRefreshListener { viewModel.refresh() }
    refresh_layout.setOnLoadMoreListener { viewModel.loadMore() }
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    super.onCreateOptionsMenu(menu)
    // Inflated without a parent because it becomes the action bar's centre view.
    val view = LayoutInflater.from(this).inflate(R.layout.menu_search_layout, null)
    BackableActionBar(this).apply {
      setCenterView(view)

      // The right-hand text button closes the screen.
      setRightText("取消", View.OnClickListener { finish() })
      setHeadLineVisible(true)
      restoreDefaultStyle()
    }
    val editText = view.findViewById<EditText>(R.id.aiya_search_et)
    editText.requestFocus()

    editText.setOnEditorActionListener { v, actionId, event ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        val query = editText.text.toString()
        // Only a non-empty query shows the progress dialog and starts a search; an empty one just
        // puts the focus back on the field.
        if (!TextUtils.isEmpty(query)) {
          // Kept so that the isRefreshing subscription in onStart can dismiss it when the search
          // ends.
          loading = showProgress("搜索中...")
          viewModel.search(query)
        } else {
          editText.setText(query)
          editText.requestFocus()
        }
      }
      // Returning false leaves the action unconsumed, so the default editor handling still runs.
      return@setOnEditorActionListener false
    }
    return true
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onRefreshPostEvent(event: RefreshPostEvent) {
    event.also {
      val post = it.post
      val action = it.action
      // Collect2 updates the post in place and Collect removes it; any other action is ignored.
      if (action == RefreshPostAction.Collect2) {
        viewModel.updatePost(post)
      } else if (action == RefreshPostAction.Collect) {
        viewModel.deletePost(post)
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Bound again on every onStart, because stopDisposables drops it on stop.
    RefreshBinder.bind(refresh_layout, viewModel).disposeBy(stopDisposables)
    viewModel.isRefreshing.observeOn(AndroidSchedulers.mainThread())
        .subscribe { if (!it) loading?.dismiss() }.disposeBy(stopDisposables)
    viewModel.data
        .compose(RxSchedulers2.ioToMain())
        .subscribe(RxActions.ErrorConsumers.wrap { items ->
          adapter.items = items
          // The whole list is redrawn because each emission replaces every item.
          adapter.notifyDataSetChanged()
          // An empty result shows a dialog that suggests trying another keyword.
          if (items.isEmpty()) {
            MaterialDialog.Builder(this@AiyaSearchActivity)
                .content("没有搜索到内容，换一个关键词试试吧~")
                .positiveText("好的")
                .show()
          }
        }).disposeBy(stopDisposables)
  }

  override fun onCollectPost(item: AiyaPost) {
    viewModel.collectPost(item)
  }

  override fun onDeletePost(item: AiyaPost) {
    viewModel.deletePost(item)
  }

  override fun onLikePost(item: AiyaPost) {
    // had_praise decides the direction: a praised post is unliked, any other is liked.
    if (item.had_praise) {
      repository.unlikePost(item)
    } else {
      repository.likePost(item)
    }
  }
}
