package com.dratevan.dev.ui.checklist

import android.content.Context
import android.content.res.Resources
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.contextutil.showConfirm
import com.dratevan.dev.event.ShowCheckListTemplateEvent
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.checklist.itembinders.CheckListAddMoreCardBinder
import com.dratevan.dev.ui.checklist.itembinders.CheckListItemCardBinder
import com.dratevan.dev.ui.common.BaseController
import com.dratevan.dev.ui.common.ViewModelHost
import com.dratevan.dev.ui.find.OffsetPagerSnapHelper
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util2.asyncCompletable
import com.dratevan.dev.util2.asyncObservable
import com.dratevan.dev.util2.subscribeAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Controller for a horizontal, snapping card list of checklist templates followed by one "add
 * more" card; it also serves as delegate for both card binders.
 */
class CheckListHomeController : BaseController(),
        CheckListItemCardBinder.Delegate,
        CheckListAddMoreCardBinder.Delegate {

    /**
     * Assigned only in onContextAvailable when the context is a ViewModelHost; if it is not,
     * onViewCreated fails on the first access.
     */
    lateinit var viewModel: CheckListViewModel

    /**
     * Assigned only when the context is a CheckListRouterProvider; every click handler and the
     * menu's right icon depend on it.
     */
    lateinit var checkListRouter: CheckListRouter

    lateinit var linearLayoutManager: LinearLayoutManager

    val adapter = TemplateListDiffer()

    /**
     * Row model for the adapter: each template is wrapped in Template, and AddMoreHolder marks the
     * trailing card.
     */
    sealed class TemplateType {

        data class Template(val template: CheckListTemplate) : TemplateType()

        class AddMoreHolder : TemplateType()
    }

    /**
     * Maps each emission of templatesForHome() to rows with the add-more card appended, so three
     * templates yield four rows. An empty list still yields the single AddMoreHolder.
     */
    private fun buildTemplateItems() = let {
        viewModel.templatesForHome().map {templates ->
            templates.map { TemplateType.Template(it) } + listOf(TemplateType.AddMoreHolder())
        }
    }

    override fun layoutId(): Int {
        return R.layout.checklist_horizontal_items
    }

    /**
     * Both lookups are instance checks, so a context that implements neither interface leaves the
     * lateinit fields unset.
     */
    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        if (context is ViewModelHost) {
            viewModel = context.requireViewModel() as CheckListViewModel
        }
        if (context is CheckListRouterProvider) {
            checkListRouter = context.getCheckListRouter()
        }
    }

    /**
     * Registers one binder per row class before the adapter is attached, then asks the view model
     * to load. Binding the rows happens later, in onAttach.
     */
    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        // init list
        adapter.register(TemplateType.Template::class.java, CheckListItemCardBinder(this).map {
            it.template
        })
        adapter.register(TemplateType.AddMoreHolder::class.java, CheckListAddMoreCardBinder(this))

        view.findViewById<RecyclerView>(R.id.checklist_horizontal_items).adapter = adapter
        linearLayoutManager = LinearLayoutManager(
            view.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        view.findViewById<RecyclerView>(R.id.checklist_horizontal_items).layoutManager =
            linearLayoutManager
        view.findViewById<RecyclerView>(R.id.checklist_horizontal_items).addItemDecoration(
            CheckListItemDecoration()
        )
        // Snaps the horizontal list so it settles on a card after a fling.
        val snapHelper = OffsetPagerSnapHelper()
        snapHelper.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.checklist_horizontal_items))

        // first load
        viewModel.refresh()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Sets the centered title, and the right "more" icon opens the full template list through
        // the router.
        BackableActionBar(compatActivity as AppCompatActivity).run {
            setCenterTitleText("恋人清单")
            setRightIcon(R.drawable.common_btn_more) {
                checkListRouter.showTemplateList()
            }
            restoreDefaultStyle()
        }
    }

    /**
     * Subscribes on each attach, so the rows are rebound to the latest template list every time
     * the view returns.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        adapter.bindToItems(buildTemplateItems().asyncObservable()).disposeBy(this)
    }

    /**
     * Runs on the main thread and does nothing when the view is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTemplate(event: ShowCheckListTemplateEvent) {
        view?.also { root ->
             val template = event.template
             // Once openTemplate emits, the template's card is scrolled into view.
             val unsubscribe = viewModel.openTemplate(template).subscribeAsync {
                 // after a short delay, scroll the template into view, offset by a tenth of the screen width
                 GlobalScope.launch(Dispatchers.Main) {
                     // Waits 500 ms before reading adapter.data, so the lookup sees the rows as
                     // they are after that pause.
                     delay(500)
                     val width = Resources.getSystem().displayMetrics.widthPixels
                     // For a 1080 px wide screen the offset is 108 px from the list's start edge.
                     val offset = (0.10 * width).toInt()
                     // Gives -1 when no row holds that template id, and then neither branch runs.
                     val position = adapter.data.indexOfFirst {
                         it is TemplateType.Template && it.template.id == template.id
                     }
                     when {
                         position == 0 -> root.findViewById<RecyclerView>(R.id.checklist_horizontal_items).scrollToPosition(position)
                         position > 0 -> {
                             // Skips the scroll when the card is already the first fully visible
                             // one.
                             if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() != position) {
                                 linearLayoutManager.scrollToPositionWithOffset(position, offset)
                             }
                         }
                     }
                 }
             }

            // Tied to the view model rather than the controller, so the subscription is disposed
            // with the view model.
            unsubscribe.disposeBy(viewModel)
        }
    }


    override fun onAddMoreItemsButtonClicked() {
        checkListRouter.showAddMoreTemplates()
    }

    /**
     * The tracked event differs by whether the template already has an item, and either way the
     * router then opens that template's items.
     */
    override fun onClickCheckListItem(holder: CommonViewHolder, item: CheckListTemplate) {
        if (item.item != null) {
            trackEvent("5_checklist_click_oldphoto")
        } else {
            trackEvent("5_checklist_click_newphoto")
        }
        checkListRouter.showCheckListItemsForTemplate(item)
    }

    override fun onClickCheckListItemLikeButton(holder: CommonViewHolder, item: CheckListTemplate) {
        // Acts only on templates with an item, and toggles its liked state through the view model.
        item.item?.also {
            trackEvent("5_checklist_click_oldphoto_heart")
            if (it.liked) {
                viewModel.unlikeItem(it).asyncCompletable().disposeBy(this)
            } else {
                viewModel.likeItem(it).asyncCompletable().disposeBy(this)
            }
        }
    }

    override fun onClickCheckListItemShareButton(holder: CommonViewHolder, item: CheckListTemplate) {
        item.item?.also {
            trackEvent("5_checklist_click_oldphoto_share")
            CheckListItemShare.run(compatActivity as Context, item)
        }
    }

    override fun onClickCheckListItemHideButton(holder: CommonViewHolder, item: CheckListTemplate) {
        // Hiding is offered only for templates without an item, and the view model hides it once
        // the user confirms the dialog.
        if (item.item != null) return
        context?.apply {
            showConfirm(
                "确认隐藏此恋爱任务后，您将在滑动中不再看到此恋爱任务，但仍可在列表中点击恢复"
            ) {
                viewModel.hideItem(item).asyncCompletable().disposeBy(viewModel)
            }
        }
    }
}
