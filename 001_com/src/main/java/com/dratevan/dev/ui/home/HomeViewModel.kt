package com.dratevan.dev.ui.home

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

class HomeViewModel(val apiService: LoveNoteApiClient.LoveNoteApiService, val userPreferences: UserPreferences) : CommonViewModel<Any>() {
    /**
     * Replays the latest home data to any observer that subscribes later.
     */
    val actualData: BehaviorSubject<HomeDataResponse> = BehaviorSubject.create<HomeDataResponse>()
    fun loadData(){
        // Fetches on the IO scheduler and delivers on main. The subscription is tied to this view
        // model through disposeBy.
        apiService.homeDataInfo().subscribeOnIo().observeOnMain().subscribeWith(RxActions.create<BaseJsonType<HomeDataResponse>> {
            // Responses with null data are skipped, so actualData keeps its previous value.
            it.data?.let {
                actualData.onNext(it)
            }
        }).disposeBy(this)
    }


}
