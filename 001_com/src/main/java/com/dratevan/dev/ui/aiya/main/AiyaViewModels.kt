package com.dratevan.dev.ui.aiya.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The view models of the community post lists, kept by the fragment's ViewModelStore and built from
 * the services injected into that fragment.
 */
inline fun <reified T : ViewModel> createViewModel(fragment: Fragment): T =
        ViewModelProvider(fragment, AiyaViewModelFactory(fragment)).get(T::class.java)

/** A view model that needs nothing from the fragment, built by [create] the first time. */
inline fun <reified T : ViewModel> Fragment.viewModelInitializer(crossinline create: () -> T): T =
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create() as V
        }).get(T::class.java)

class AiyaViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        AiyaMainViewModel::class.java -> (fragment as AiyaRecommendedPostsFragment).let {
            AiyaMainViewModel(AiyaMainRepository(it.apiService3, it.apiService), it.fromTheCommunityHomepage)
        }
        AiyaNewestViewModel::class.java -> AiyaNewestViewModel((fragment as AiyaNewestPostsFragment).apiService)
        else -> modelClass.newInstance()
    } as T
}
