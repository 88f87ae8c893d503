/*
 * Keeps the signed-in user in a BehaviorSubject that starts as None, saves each later value to
 * preferences on the io scheduler, and loads the stored user when constructed. Callers can read
 * the latest value directly or subscribe to changes. login, logout and refresh push new values;
 * refresh() fetches the profile from the API and pushes the user when one is returned.
 */
package com.dratevan.dev.ui.aiya

import com.dratevan.dev.common.Optional
import com.dratevan.dev.common.disposeBy
import com.dratevan.dev.net.api.AiyaApiClient
import com.dratevan.dev.persistence.model.AiyaUser
import com.dratevan.dev.persistence.preferences.AiyaPreferences
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.RxSchedulers

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import timber.log.Timber

class CurrentAiyaUser(val aiyaPreferences: AiyaPreferences,
                      val apiService: AiyaApiClient.AiyaApiServiceV3) {
    private val currentUser: BehaviorSubject<Optional<AiyaUser>> = BehaviorSubject.createDefault(Optional.None())

    /**
     * skip(1) drops the seeded None, so the default never overwrites the stored user.
     */
    init {
        // store the current user in preferences
        this.currentUser
                .skip(1)
                .observeOn(Schedulers.io())
                .subscribeWith(RxActions.observer {
                    aiyaPreferences.currentUser.set(it)
                })
                .disposeBy(RxSchedulers.disposables())
        GlobalScope.launch(Dispatchers.IO) {
            // quick load current user from local
            val user = async {
                aiyaPreferences.currentUser.get()
            }.await()
            // Because this goes through the subject, the loaded user is also written back to
            // preferences by the subscription above.
            currentUser.onNext(user)
        }
    }

    fun getUser(): AiyaUser? = currentUser.value?.toNullable()
    fun observable(): Observable<Optional<AiyaUser>> = currentUser
    fun userAsObservable(): Observable<AiyaUser> {
        // Starts an API fetch only while no user is held. The flatMap below drops None values, so
        // subscribers receive only actual users and get nothing after logout.
        refreshIfNotPresent()
        return currentUser.flatMap {
            when (it) {
                is Optional.Some -> Observable.just(it.value)
                is Optional.None -> Observable.empty()
            }
        }
    }

    fun login(user: AiyaUser) {
        Timber.d("Login user %s", user)
        currentUser.onNext(Optional.Some(user))
    }

    fun logout() {
        Timber.d("Logout current aiya user")
        currentUser.onNext(Optional.None())
    }

    fun refresh(user: AiyaUser) {
        currentUser.onNext(Optional.Some(user))
    }

    fun refresh(): Observable<Optional<AiyaUser>> {
        return RxSchedulers.applySchedulers(apiService.userProfile)
                .map { Optional.fromNullable(it.data?.user) }
                .doOnNext {
                    // A response without a user leaves the current value unchanged, but the None
                    // is still emitted to the caller.
                    it.toNullable()?.let { user -> refresh(user) }
                }
    }

    private fun refreshIfNotPresent() {
        if (getUser() == null) RxSchedulers.subscribe(refresh()).disposeBy(RxSchedulers.disposables())
    }
}
