/*
 * Base class for Conductor screens that connects each controller to shared app services and ties
 * its resources to its lifecycle. Construction runs injection. onCreateView inflates layoutId()
 * and passes the view to onViewCreated. Attach and detach register and unregister the controller
 * with EventBus. Destroying the view clears the Rx subscriptions added through the
 * DisposableContainer methods. Destroying the controller clears its ViewModelStore and hands it to
 * the application's refWatcher.
 */
package com.dratevan.dev.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.bluelinelabs.conductor.Controller
import com.dratevan.dev.App
import com.dratevan.dev.contextutil.trackEvent
import com.dratevan.dev.di.LovenoteInjection
import com.dratevan.dev.event.SomeEventThatWillNeverBePosted
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Callers may pass their own CompositeDisposable; otherwise each instance gets a fresh one.
 */
abstract class BaseController @JvmOverloads constructor(bundle: Bundle? = null,
                                                        val disposables: CompositeDisposable = CompositeDisposable())
    : Controller(bundle), ViewModelStoreOwner, DisposableContainer {

    /**
     * The as-cast throws if the controller has no activity or the activity is not a BaseActivity,
     * so read this only while attached.
     */
    val compatActivity: BaseActivity get() = getActivity() as BaseActivity

    /**
     * Null before a view exists and after it is destroyed.
     */
    val context: Context? get() = view?.context

    init {
        LovenoteInjection.inject(this)
    }

    @LayoutRes
    abstract fun layoutId(): Int

    private var viewModelStore: ViewModelStore? = null
    /**
     * The store is created on first request, so a controller that never uses ViewModels never
     * allocates one, and onDestroy then has nothing to clear.
     */
    override fun getViewModelStore(): ViewModelStore {
        if (viewModelStore == null) {
            viewModelStore = ViewModelStore()
        }
        return viewModelStore as ViewModelStore
    }

    /**
     * Subclasses hand subscriptions to the controller through the DisposableContainer contract,
     * and they all land in disposables.
     */
    override fun add(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    override fun remove(disposable: Disposable): Boolean {
        return disposables.remove(disposable)
    }

    override fun delete(disposable: Disposable): Boolean {
        return disposables.delete(disposable)
    }

    // EventBus only registers classes that declare at least one @Subscribe method.
    @Subscribe
    fun onDummyEvent(e: SomeEventThatWillNeverBePosted) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // attachToRoot is false because the returned view is added to the container by the
        // framework; onViewCreated therefore sees a view that is not yet attached.
        val view = inflater.inflate(layoutId(), container, false)
        onViewCreated(view)
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Registered each time the view is attached and unregistered in onDetach.
        EventBus.getDefault().register(this)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // ViewModels last until the controller itself is destroyed and survive view recreation,
        // while disposables are tied to the view.
        viewModelStore?.clear()
        App.getInstance().refWatcher.watch(this)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // clear() disposes the current subscriptions but leaves the container usable, so a
        // recreated view can add new ones.
        disposables.clear()
    }

    abstract fun onViewCreated(view: View)

    protected fun trackEvent(event: String) {
        // applicationContext is null when no activity is attached, and the event is then dropped.
        this.applicationContext?.let { it.trackEvent(event) }
    }
}
