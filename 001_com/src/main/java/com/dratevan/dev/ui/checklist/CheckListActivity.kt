package com.dratevan.dev.ui.checklist

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.persistence.model.CheckListTemplate
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.ui.common.BaseActivity
import com.dratevan.dev.ui.common.ViewModelHost

/**
 * The couple's check list ("恋人清单"): hosts the check list controllers, starting with the home
 * cards, hands them the shared CheckListViewModel and moves between them as their CheckListRouter.
 */
class CheckListActivity : BaseActivity(), HasUserInjection, ViewModelHost, CheckListRouterProvider,
    CheckListRouter {

    lateinit var userPreferences: UserPreferences

    lateinit var repo: CheckListRepository

    private lateinit var router: Router

    private val viewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CheckListViewModel(repo) as T
        }
        ViewModelProvider(this, factory).get(CheckListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = ChangeHandlerFrameLayout(this)
        setContentView(container)
        router = Conductor.attachRouter(this, container, savedInstanceState)
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(CheckListHomeController()))
        }
    }

    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun provideViewModel(): Any = viewModel

    override fun getCheckListRouter(): CheckListRouter = this

    override fun showAddMoreTemplates() {
        router.pushController(RouterTransaction.with(CheckListCreateController()))
    }

    override fun showCreateItem(template: CheckListTemplate) {
        router.pushController(RouterTransaction.with(CheckListCreateItemController.newController(template)))
    }

    override fun showCheckListItemsForTemplate(template: CheckListTemplate) {
        router.pushController(RouterTransaction.with(CheckListItemGroupController.newController(template)))
    }

    /** After a save: back to the template's page, which loads the template again. */
    override fun showCheckListTemplateInfo(template: CheckListTemplate) {
        router.popCurrentController()
        if (router.backstack.lastOrNull()?.controller() !is CheckListItemGroupController) {
            showCheckListItemsForTemplate(template)
        }
    }

    override fun showTemplateList() {
        if (router.backstack.lastOrNull()?.controller() !is CheckListItemsController) {
            router.pushController(RouterTransaction.with(CheckListItemsController()))
        }
    }
}
