package com.dratevan.dev

import android.app.Activity
import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bluelinelabs.conductor.Controller
import com.ivianuu.contributer.conductor.HasControllerInjector
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Holds the Dagger dispatching injectors; each field stays uninitialized until a component injects
 * this instance.
 */
class AppData : HasControllerInjector, HasSupportFragmentInjector, HasActivityInjector {

    @Inject
    lateinit var activityDispatchingAndroidInjector: DispatchingAndroidInjector<Activity>
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var controllerDispatchingAndroidInjector: DispatchingAndroidInjector<Controller>


    /**
     * Returns null rather than throwing while injection has not run; the fragment and controller
     * getters follow the same rule.
     */
    override fun activityInjector(): AndroidInjector<Activity>? {
        return if (this::activityDispatchingAndroidInjector.isInitialized)
            activityDispatchingAndroidInjector
        else
            null
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment>? {
        return if (this::fragmentDispatchingAndroidInjector.isInitialized)
            fragmentDispatchingAndroidInjector
        else
            null
    }

    override fun controllerInjector(): AndroidInjector<Controller>? {
        return if (this::controllerDispatchingAndroidInjector.isInitialized)
            controllerDispatchingAndroidInjector
        else
            null
    }

    companion object {

        private var mInstance: AppData? = null

        private var mContext: Context? = null

        /**
         * Keeps the application context for the data layer's static helpers.
         */
        @JvmStatic
        fun init(context: Context) {
            mContext = context.applicationContext
        }

        /**
         * The context given to init(), else the running App.
         */
        @JvmStatic
        fun getContext(): Context? = mContext ?: App.getInstance()

        /**
         * Returns the shared instance, creating it on first use.
         */
        @JvmStatic
        fun getInstance(): AppData {
            if (mInstance == null) {
                mInstance = AppData()
            }
            return mInstance!!
        }

        /**
         * Clears the shared instance.
         */
        @JvmStatic
        fun releaseInstance() {
            // The next getInstance call builds a fresh instance whose injectors return null until
            // it is injected again.
            mInstance = null
        }

        /**
         * Resolves a color resource against the application context.
         */
        @JvmStatic
        @ColorInt
        fun getColor(@ColorRes resId: Int): Int {
            return ContextCompat.getColor(App.getInstance(), resId)
        }
    }


}
