package com.dratevan.dev.ui.checklist

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratevan.dev.R
import com.dratevan.dev.contextutil.disposeBy
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.event.ShowCheckListTemplateEvent
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.recyclerview.GenericAdapter
import com.dratevan.dev.ui.checklist.itembinders.CheckListUndoneItemBinder
import com.dratevan.dev.ui.common.BaseController
import com.dratevan.dev.ui.common.ViewModelHost
import com.dratevan.dev.ui.widget.BackableActionBar
import com.dratevan.dev.ui.widget.CommonViewHolder
import com.dratevan.dev.util2.applySchedulers
import org.greenrobot.eventbus.EventBus

/**
 * "Add more": the templates hidden from the home cards. Tapping one goes back to the cards and
 * asks CheckListHomeController (ShowCheckListTemplateEvent) to show it there again.
 */
class CheckListCreateController : BaseController(), HasUserInjection, CheckListUndoneItemBinder.Delegate {

    lateinit var viewModel: CheckListViewModel

    val adapter = GenericAdapter<CheckListTemplate>()

    override fun layoutId(): Int = R.layout.checklist_vertical_items

    override fun onContextAvailable(context: Context) {
        super.onContextAvailable(context)
        if (context is ViewModelHost) {
            viewModel = context.provideViewModel() as CheckListViewModel
        }
    }

    override fun onViewCreated(view: View) {
        setHasOptionsMenu(true)
        adapter.register(CheckListTemplate::class.java, CheckListUndoneItemBinder(this))
        view.findViewById<RecyclerView>(R.id.checklist_vertical_items).run {
            adapter = this@CheckListCreateController.adapter
            layoutManager = GridLayoutManager(view.context, 2, GridLayoutManager.VERTICAL, false)
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        adapter.bindToItems(viewModel.hiddenTemplates().applySchedulers()).disposeBy(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        BackableActionBar(activity as AppCompatActivity).run {
            setCenterTitleText("恋人清单")
            restoreDefaultStyle()
        }
    }

    override fun onClickUndoneCheckListItem(holder: CommonViewHolder, item: CheckListTemplate) {
        router.popToRoot()
        EventBus.getDefault().post(ShowCheckListTemplateEvent(item))
    }
}
