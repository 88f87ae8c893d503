/*
 * Abstract base for main-screen child fragments, joining the base fragment, user injection and
 * middle-click contract.
 */
package com.dratevan.dev.ui.aiya.main

import com.dratevan.dev.di.HasUserInjection
import com.dratevan.dev.ui.common.BaseFragment

abstract class AiyaMainChildFragment : BaseFragment(), HasUserInjection, AiyaMainFragmentType {
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
