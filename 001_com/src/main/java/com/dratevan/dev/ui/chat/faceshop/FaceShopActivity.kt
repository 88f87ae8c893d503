/*
 * Shows face packages in a vertical list, filled from FaceshopViewModel. onCreate wires the
 * adapter and starts a load. onStart subscribes to the view model's data stream, and each emission
 * replaces the adapter's items. onStop clears that subscription, so every start/stop pair holds
 * exactly one live subscription. Both the back key and a tap on the action-bar title finish the
 * screen with result code 886.
 */
package com.dratevan.dev.ui.chat.faceshop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.Menu
import android.view.View

import com.dratevan.dev.R
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.di.HasInjection
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.model.FacePackageType
import com.dratevan.dev.rx.EmptyObserver
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.common.BaseSwipeActivity
import com.dratevan.dev.ui.widget.BackableActionBar

import javax.inject.Inject

import kotlinx.android.synthetic.main.face_shop_layout.*
import me.drakeet.multitype.MultiTypeAdapter

class FaceShopActivity : BaseSwipeActivity(), HasInjection {


    @Inject lateinit var apiService: LoveNoteApiClient.LoveNoteApiService
    /**
     * Built on first access, so apiService must already be injected by then, or the lateinit read
     * throws. The factory only runs when the provider holds no FaceshopViewModel yet, and only
     * then is the new instance added as an observer of this activity's lifecycle.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(FaceshopViewModel::class.java)) {
                    return FaceshopViewModel(apiService)
                                    .also { this@FaceShopActivity.lifecycle.addObserver(it) } as T
                }
                throw IllegalArgumentException("unknown model class " + modelClass)
            }
        }).get(FaceshopViewModel::class.java)
    }

    val adapter = MultiTypeAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.face_shop_layout)
        // FacePackageType items are bound by FacePackageViewBinder; an item of an unregistered
        // type would have no binder.
        adapter.register(FacePackageType::class.java, FacePackageViewBinder())
        face_shop_list.adapter = adapter
        face_shop_list.layoutManager = LinearLayoutManager(this)
        // Runs on every creation, including re-creation, so each new activity instance triggers a
        // fresh request.
        viewModel.loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        val backableActionBar = BackableActionBar(this)
        backableActionBar.setLeftTitle("表情",
                        View.OnClickListener {
                            setResult(886)
                            finish()
                        })
        backableActionBar.restoreDefaultStyle()
        // Returning false keeps the options menu hidden; the action bar is styled by restoreDefaultStyle() as a
        // side effect.
        return false
    }

    override fun onStart() {
        super.onStart()
        // Each emission replaces the whole list and redraws all rows through notifyDataSetChanged,
        // so partial updates are not animated.
        viewModel.data
                .compose(Transformers.applySchedulers())
                .subscribeWith(EmptyObserver.onNext(
                        {
                            adapter.setItems(it)
                            adapter.notifyDataSetChanged()
                        }))
                .disposeBy(disposables)
    }

    override fun onStop() {
        super.onStop()
        // Clearing here lets the next onStart subscribe again without leaving duplicate
        // subscriptions on data.
        disposables.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first event of a held back key finishes the screen; auto-repeats fall through
        // to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            event.startTracking()
            setResult(886)
            finish();
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
