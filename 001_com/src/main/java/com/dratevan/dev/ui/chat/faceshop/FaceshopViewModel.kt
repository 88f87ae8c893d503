/*
 * Fetches the face package list from the API and publishes it through the data stream inherited
 * from CommonViewModel, toggling isRefreshing around the request. The activity subscribes to data,
 * and every assignment to packages re-emits the new list there.
 */
package com.dratevan.dev.ui.chat.faceshop

import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.net.callback.FacePackageCallBack
import com.dratevan.dev.persistence.model.FacePackageType
import com.dratevan.dev.persistence.type.BaseJsonType
import com.dratevan.dev.rx.Transformers
import com.dratevan.dev.ui.common.CommonViewModel

import io.reactivex.functions.Consumer

import kotlin.properties.Delegates

class FaceshopViewModel(
        val apiService: LoveNoteApiClient.LoveNoteApiService
) : CommonViewModel<FacePackageType>() {

    /**
     * The callback fires on every assignment, even with an equal list; the initial emptyList is
     * not emitted, because no assignment takes place.
     */
    private var packages: List<FacePackageType> by Delegates.observable(emptyList()) { _, _, newValue ->
        data.onNext(newValue)
    }

    fun loadData() {
        isRefreshing.onNext(true)
        apiService.getFacePackage()
                .compose(Transformers.applyAPIHandlers<BaseJsonType<FacePackageCallBack>>())
                .subscribe(Consumer {
                    isRefreshing.onNext(false)
                    // A null data or null packages field becomes an empty list, which empties the
                    // displayed list.
                    packages = it.data?.packages ?: emptyList()
                },
                        Consumer { isRefreshing.onNext(false) })
                .disposeBy(this)
    }

}
