/*
 * Shows checklist templates as a two-column grid, with a progress header first and an add-more
 * tile last. The view model and router come from the context in onContextAvailable. Binders for
 * each row type are registered in onViewCreated. onAttach then binds the adapter to the view
 * model's data, which items() turns into rows. Clicks from the binders come back through the three
 * delegate methods and go to the router.
 */
package com.dratevan.dev.ui.checklist

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.ui.checklist.itembinders.CheckListAddMoreItemBinder
import com.dratevan.dev.ui.checklist.itembinders.CheckListDoneItemBinder
import com.dratevan.dev.ui.checklist.itembinders.CheckListUndoneItemBinder
import com.dratevan.dev.ui.common.BaseController
import com.dratevan.dev.ui.common.ViewModelHost
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.ui.widget.header.HeaderBinder
import com.dratevan.dev.ui.widget.header.RecyclerViewHeader
import com.dratevan.dev.util2.applySchedulers

class CheckListItemsController : BaseController(), HasUserInjection,
    CheckListDoneItemBinder.Delegate, CheckListUndoneItemBinder.Delegate,
    CheckListAddMoreItemBinder.Delegate {

    override fun layoutId(): Int = R.layout.checklist_vertical_items

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Each attach starts a new binding of the row stream, and the subscription is handed to
        // disposeBy with this controller.
        adapter.bindToItems(items().applySchedulers())
            .disposeBy(this)
    }

    /**
     * Holds the ItemType rows; the span lookup below reads its data by position, so both see the
     * same list.
     */
    val adapter = GenericAdapter<ItemType>()

    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        // Each row subclass gets its own binder, and map unwraps the row to the template or header
        // that binder takes.
        adapter.register(
            ItemType.UndoneItem::class.java,
            CheckListUndoneItemBinder(this)
                .map { it: ItemType.UndoneItem -> it.item }
        )
        adapter.register(
            ItemType.DoneItem::class.java,
            CheckListDoneItemBinder(this)
                .map { it: ItemType.DoneItem -> it.item }
        )
        adapter.register(
            ItemType.Header::class.java,
            HeaderBinder()
                .map { it: ItemType.Header -> it.header }
        )
        // Registered without map because this binder takes the wrapper row itself, which carries
        // no data.
        adapter.register(ItemType.AddMoreItem::class.java, CheckListAddMoreItemBinder(this))
        view.findViewById<RecyclerView>(R.id.checklist_vertical_items).run {
            adapter = this@CheckListItemsController.adapter
            // Two spans per row, so items sit two to a line.
            val layoutManager=GridLayoutManager(view.context, 2, GridLayoutManager.VERTICAL, false)
            // The header spans the whole row, the other items take one column each.
            layoutManager.spanSizeLookup=object :GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    // For example, position 0 is always the header and returns 2, filling its row;
                    // the templates after it return 1 and pair up.
                    return if (this@CheckListItemsController.adapter.data[position] is ItemType.Header) 2 else 1
                }

            }
            this.layoutManager=layoutManager
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only the title bar is styled here; no menu items are inflated.
        val bar=BackableActionBar(activity as AppCompatActivity)
        bar.setCenterTitleText("恋人清单")
        bar.restoreDefaultStyle()
    }

    /**
     * A template counts as done when its item is non-null. With three templates, one having an
     * item, the header shows a count of 1/3 and the list holds five rows: header, three templates,
     * add-more.
     */
    private fun items() = viewModel.data.map { templates ->
        val checklistItems = templates.map {
            if (it.item != null) {
                ItemType.DoneItem(it)
            } else {
                ItemType.UndoneItem(it)
            }
        }
        val doneCount = checklistItems.count {
            it is ItemType.DoneItem
        }
        val headerText = "已完成$doneCount/${checklistItems.size}"
        val headerItem = ItemType.Header(RecyclerViewHeader(headerText))
        listOf<ItemType>(headerItem) +
                checklistItems +
                listOf(ItemType.AddMoreItem())
    }

    override fun onClickAddMoreCheckListTemplates() {
        checkListRouter.showAddMoreTemplates()
    }

    override fun onClickDoneCheckListItem(
        holder: CommonViewHolder,
        item: CheckListTemplate
    ) {
        trackEvent("5_checklist_excel_thumbnail_clicked")
        checkListRouter.showCheckListItemsForTemplate(item)
    }

    /**
     * Done and undone clicks log the same event and open the same screen.
     */
    override fun onClickUndoneCheckListItem(
        holder: CommonViewHolder,
        item: CheckListTemplate
    ) {
        trackEvent("5_checklist_excel_thumbnail_clicked")
        checkListRouter.showCheckListItemsForTemplate(item)
    }

    /**
     * Both casts are optional; if the context lacks either interface, that lateinit stays unset
     * and its first read throws.
     */
    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        (context as? ViewModelHost)?.run {
            viewModel = getViewModel() as CheckListViewModel
        }
        (context as? CheckListRouterProvider)?.run {
            checkListRouter = getCheckListRouter()
        }
    }

    lateinit var viewModel: CheckListViewModel
    lateinit var checkListRouter: CheckListRouter

    sealed class ItemType {
        data class Header(val header: RecyclerViewHeader) : ItemType()
        data class DoneItem(val item: CheckListTemplate) : ItemType()
        data class UndoneItem(val item: CheckListTemplate) : ItemType()
        /**
         * A plain class rather than a data class, so two instances never compare equal.
         */
        class AddMoreItem : ItemType()
    }
}
