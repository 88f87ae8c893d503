/*
 * Fetches the home page response from the API off the main thread and turns it into the item list
 * the home screen shows. loadData sets the refresh flag, stores the raw response in actualData and
 * passes it to publish, which builds the list. Lifecycle callbacks flip autoPlay, and publish
 * reads that flag only at the moment it builds a list.
 */
package com.dratevan.dev.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.dratevan.dev.business.WeatherController
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.HomeDataResponse
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.ui.common.CommonViewModel
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.observeOnMain
import com.dratevan.dev.util2.subscribeOnIo
import io.reactivex.subjects.BehaviorSubject

/**
 * Home page data: data emits the header (HomeHeadData) first, then the buttons and the banner
 * blocks, as HomeFragment reads them.
 */
class HomeViewModel(val apiService: LoveNoteApiClient.LoveNoteApiService, val userPreferences: UserPreferences,
                    val weatherController: WeatherController) : CommonViewModel<Any>() {
    /**
     * Holds the latest response and replays it to each new subscriber.
     */
    val actualData: BehaviorSubject<HomeDataResponse> = BehaviorSubject.create<HomeDataResponse>()

    /** Banners rotate only while the page is started. */
    private var autoPlay = true

    fun loadData(){
        // doFinally below clears the flag on success, error or disposal, so it is reset whatever
        // the outcome.
        isRefreshing.onNext(true)
        apiService.homeDataInfo().subscribeOnIo().observeOnMain()
                .doFinally { isRefreshing.onNext(false) }
                .subscribeWith(RxActions.create<BaseJsonType<HomeDataResponse>> {
            // A response with null data emits nothing, leaving the current list on screen.
            it.data?.let {
                actualData.onNext(it)
                publish(it)
            }
        }).disposeBy(this)
    }

    /** Loads again, e.g. after the couple's data changed. */
    fun reload() = loadData()

    private fun publish(response: HomeDataResponse) {
        // Null or empty sections are dropped, so with no buttons and two blocks the list is the
        // header followed by the blocks.
        val items = mutableListOf<Any>(HomeHeadData(userPreferences))
        response.buttons?.takeIf { it.isNotEmpty() }?.let { items.add(HomeButton(it)) }
        response.blocks?.takeIf { it.isNotEmpty() }?.let { items.add(HomeBlocks(it, autoPlay)) }
        data.onNext(items)
    }

    /**
     * These callbacks run only while this object is registered as an observer of a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startAutoPlay() {
        autoPlay = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopAutoPlay() {
        autoPlay = false
    }

    override fun onCleared() {
        weatherController.stopLocation()
        super.onCleared()
    }
}
