/*
 * Shows one checklist template's entries in a two-column, pull-to-refresh grid and sends taps to a
 * view model and a router. The hosting context supplies the shared CheckListViewModel and the
 * router. The controller builds a CheckListItemGroupViewModel lazily from that view model and from
 * the template passed in the bundle. The adapter renders that view model's item stream as
 * GroupItemType rows, and each row's binder calls back into the controller through its Delegate
 * interface. onContextAvailable must run before the view model is first read, because the factory
 * uses checkListViewModel.
 */
package com.dratevan.dev.ui.checklist

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.getObject
import com.dratevan.dev.contextutil.putObject
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.persistence.model.CheckListItem
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.checklist.itembinders.CheckListGroupItemBinder
import com.dratevan.dev.ui.checklist.itembinders.CheckListGroupItemsTypeBinder
import com.dratevan.dev.ui.checklist.itembinders.CheckListGroupMyItemBinder
import com.dratevan.dev.ui.checklist.itembinders.CheckListGroupUploadBinder
import com.dratevan.dev.ui.common.BaseController
import com.dratevan.dev.ui.common.ViewModelHost
import com.dratevan.dev.ui.common.bindLoadingMore
import com.dratevan.dev.ui.common.bindRefreshing
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.header.HeaderBinder
import com.dratevan.dev.ui.widget.header.RecyclerViewHeader
import com.dratevan.dev.util2.observeOnMain
import com.dratevan.dev.util2.subscribeQuietly
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CheckListItemGroupController @JvmOverloads constructor(
  bundle: Bundle? = null
) : BaseController(bundle), HasUserInjection,
  CheckListGroupUploadBinder.Delegate,
  CheckListGroupMyItemBinder.Delegate,
  CheckListGroupItemBinder.Delegate,
  CheckListGroupItemsTypeBinder.Delegate {

  /**
   * Each case wraps one kind of row. The adapter picks a binder by the case's class, and the
   * binder receives only the wrapped value.
   */
  sealed class GroupItemType {
    data class TemplateInfo(val template: CheckListTemplate): GroupItemType()
    data class MyItem(val item: CheckListItem): GroupItemType()
    data class Header(val model: RecyclerViewHeader): GroupItemType()
    data class Item(val item: CheckListItem): GroupItemType()
    data class ItemTypeSwitch(val type: GroupItemsType): GroupItemType()
  }

  enum class GroupItemsType {
    LIKE_COUNT, NEWEST
  }

  companion object {
    const val ARGUMENT_ITEM_KEY = "ARGUMENT_ITEM_KEY"

    /**
     * Stores the template under ARGUMENT_ITEM_KEY. The view model factory reads it back from args
     * under that same key.
     */
    fun newController(item: CheckListTemplate): CheckListItemGroupController {
      val args = Bundle()
      args.putObject(ARGUMENT_ITEM_KEY, item)
      return CheckListItemGroupController(args)
    }
  }

  /**
   * Set only when the context is a ViewModelHost. Reading it before onContextAvailable, or under
   * another host, throws because it is lateinit.
   */
  lateinit var checkListViewModel: CheckListViewModel

  lateinit var checkListRouter: CheckListRouter

  val adapter = CheckListItemDiffer()

  /**
   * Created on first access, which onAttach and onViewCreated trigger. The factory builds only
   * CheckListItemGroupViewModel and throws for any other class. The view model is kept in this
   * controller's viewModelStore, so later reads return the same instance while that store lives.
   */
  val viewModel by lazy {
    val factory = object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(CheckListItemGroupViewModel::class.java)) {
          throw IllegalArgumentException("unknown model class $modelClass")
        }

        return CheckListItemGroupViewModel(
          checkListViewModel,
          args.getObject<CheckListTemplate>(ARGUMENT_ITEM_KEY)
        ) as T
      }
    }
    ViewModelProvider(viewModelStore, factory).get(CheckListItemGroupViewModel::class.java)
  }

  override fun layoutId(): Int = R.layout.checklist_item_group

  override fun onContextAvailable(context: Context) {
    super.onContextAvailable(context)
    if (context is ViewModelHost) {
      checkListViewModel = context.provideViewModel() as CheckListViewModel
    }
    if (context is CheckListRouterProvider) {
      checkListRouter = context.getCheckListRouter()
    }
  }

  /**
   * Binds the refresh indicator, the load-more indicator and the item list to the view model, and
   * ties each subscription to this controller. Items are observed on the main thread because the
   * adapter updates views.
   */
  override fun onAttach(view: View) {
    super.onAttach(view)
    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .bindRefreshing(viewModel.refreshState())
      .disposeBy(this)
    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .bindLoadingMore(viewModel.loadMoreState())
      .disposeBy(this)
    adapter.bindToItems(viewModel.items().observeOnMain())
      .disposeBy(this)
  }

  override fun onViewCreated(view: View) {
    setHasOptionsMenu(true)

    // Every GroupItemType case gets a binder here, before autoRefresh below can deliver rows.
    adapter.register(
      GroupItemType.Item::class.java,
      CheckListGroupItemBinder(this).map { it: GroupItemType.Item -> it.item }
    )
    adapter.register(
      GroupItemType.MyItem::class.java,
      CheckListGroupMyItemBinder(this).map { it: GroupItemType.MyItem -> it.item }
    )
    adapter.register(
      GroupItemType.Header::class.java,
      HeaderBinder().map { it: GroupItemType.Header -> it.model }
    )
    adapter.register(
      GroupItemType.TemplateInfo::class.java,
      CheckListGroupUploadBinder(this).map { it: GroupItemType.TemplateInfo -> it.template }
    )
    adapter.register(
      GroupItemType.ItemTypeSwitch::class.java,
      CheckListGroupItemsTypeBinder(this).map { it: GroupItemType.ItemTypeSwitch -> it.type }
    )

    // Two spans per row.
    val layoutManager = GridLayoutManager(view.context, 2, RecyclerView.VERTICAL, false)
    // Items share a row two by two; every other row spans the full width
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      // Only plain Item rows take one span, so two of them share a row. For example, Header, Item,
      // Item, Item lays out as a header row, a row of two items, then a row with one item. The
      // when covers the whole sealed class, so adding a case requires a span choice here.
      override fun getSpanSize(position: Int): Int {
        val item = adapter.items[position] as GroupItemType
        return when(item) {
          is GroupItemType.TemplateInfo -> 2
          is GroupItemType.Header -> 2
          is GroupItemType.Item -> 1
          is GroupItemType.MyItem -> 2
          is GroupItemType.ItemTypeSwitch -> 2
        }
      }
    }
    view.findViewById<RecyclerView>(R.id.checklist_item_group)
      .layoutManager = layoutManager

    view.findViewById<RecyclerView>(R.id.checklist_item_group)
      .adapter = adapter

    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .setOnRefreshListener { viewModel.refresh() }

    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .setOnLoadMoreListener { viewModel.loadMore() }

    // Fires the refresh listener set above, so the first load also goes through viewModel.refresh.
    view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
      .autoRefresh()
  }

  /**
   * Uses neither the menu nor the inflater; it only sets the action bar's centered title to the
   * template's name.
   */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

    val actionBar = BackableActionBar(compatActivity as AppCompatActivity)
    actionBar.setCenterTitleText(viewModel.template.name)
    actionBar.restoreDefaultStyle()
  }

  override fun onClickUploadButton() {

    // A template that already has an item is tracked as an edit, otherwise as a new write. Both
    // cases open the same create screen.
    if (viewModel.template.item != null) {
      trackEvent("5_checklist_oldphoto_edit")
    } else {
      trackEvent("5_checklist_newphoto_write")
    }

    checkListRouter.showCreateItem(
      viewModel.template
    )
  }

  override fun onClickLikeButton(holder: CommonViewHolder, item: CheckListItem) {
    // Chooses unlike or like from the item's current liked flag, then subscribes to that request
    // and ties the subscription to this controller.
    if (item.liked) {
      viewModel.unlike(item).subscribeQuietly()
        .disposeBy(this)
    } else {
      viewModel.like(item).subscribeQuietly()
        .disposeBy(this)
    }
  }

  /**
   * The item argument is ignored; the sort order is fixed by which button was tapped.
   */
  override fun onClickItemTypeLikeButton(holder: CommonViewHolder, item: GroupItemsType) {
    viewModel.switchItemsType(GroupItemsType.LIKE_COUNT)
  }

  override fun onClickItemTypeNewButton(holder: CommonViewHolder, item: GroupItemsType) {
    viewModel.switchItemsType(GroupItemsType.NEWEST)
  }
}
