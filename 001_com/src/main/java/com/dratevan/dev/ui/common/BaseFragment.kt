/*
 * Base fragment that wires each screen into injection, EventBus registration through a lifecycle
 * observer, lifecycle-bound Rx subscriptions, the immersion status bar, analytics and one held
 * dialog. Injection runs in onAttach before super, and the observer is added in onCreate.
 * Subclasses learn about visibility through onVisible and onInvisible, which combine resume and
 * pause with show and hide. Each activity launch gets a fixed slide transition. onDestroy clears
 * subscriptions, releases the immersion bar and hands the fragment to the app's refWatcher.
 */
package com.dratevan.dev.ui.common

import androidx.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.dratevan.dev.App
import com.dratevan.dev.R
import com.dratevan.dev.common.trackEvent
import com.dratevan.dev.di.LovenoteInjection
import com.dratevan.dev.event.BaseEvent
import com.dratevan.dev.event.SomeEventThatWillNeverBePosted
import com.dratevan.dev.ui.dialog.DialogData
import com.dratevan.dev.ui.dialog.HoloDialogFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import org.greenrobot.eventbus.Subscribe

open class BaseFragment : Fragment(),
        View.OnClickListener,
        ImmersionStyle {

    val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Created on first use and shared by every autoDispose call. It is bound to the fragment's own
     * lifecycle, not its view's.
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }

    fun <T> Observable<T>.autoDispose(): ObservableSubscribeProxy<T> {
        // Ends the subscription at the lifecycle event that mirrors the one current at
        // subscription time. For example, subscribing in onResume means disposal in onPause.
        return this.`as`(AutoDispose.autoDisposable<T>(scopeProvider))
    }

    fun <T> Observable<T>.autoDisposeUntil(event: Lifecycle.Event): ObservableSubscribeProxy<T> {
        // Builds a fresh provider on each call, ending the subscription at the given event instead
        // of the mirrored one.
        val provider = AndroidLifecycleScopeProvider.from(this@BaseFragment, event)
        return this.`as`(AutoDispose.autoDisposable<T>(provider))
    }

    /**
     * The cast throws if the fragment is detached (activity is null) or if the host is not an
     * AppCompatActivity. pendingAnimation and every trackEvent overload depend on it.
     */
    val compatActivity
        get() = activity as AppCompatActivity

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // overridePendingTransition only applies to a transition when it is called right after the
        // launch call.
        pendingAnimation()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        pendingAnimation()
    }

    private fun pendingAnimation() {
        compatActivity.overridePendingTransition(R.anim.right_to_in, R.anim.in_to_left)
    }

    override fun onAttach(context: Context) {
        LovenoteInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(EventBusExistanceRegister(this))
    }

    protected var mImmersionBar: ImmersionBar? = null


    protected fun getImmersionBar(): ImmersionBar {
        if (mImmersionBar == null) {
            // Created lazily and then reused. onDestroy nulls it, so a call after that builds a
            // new one.
            mImmersionBar = ImmersionBar.with(this)
        }
        return mImmersionBar!!
    }

    /** The same bar, for the screens that read it as a property. */
    protected val immersionBar: ImmersionBar
        /**
         * JvmName is needed because this getter's default JVM name would clash with
         * getImmersionBar().
         */
        @JvmName("immersionBarProperty") get() = getImmersionBar()

    override fun onDestroy() {
        // clear, unlike dispose, keeps the composite usable, so subscriptions added later are held
        // rather than disposed at once.
        disposable.clear()
        super.onDestroy()
        if (mImmersionBar != null) {
            mImmersionBar!!.destroy()
        }
        mImmersionBar = null
        App.getInstance().refWatcher.watch(this)
    }

    override fun setupImmersionBar() {
        getImmersionBar().statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    /**
     * 占位事件，保证注册 EventBus 时至少有一个订阅方法
     */
    @Suppress("UNUSED")
    @Subscribe
    fun onDummyEvent(e: SomeEventThatWillNeverBePosted) { }

    fun <T: BaseEvent> handleEvent(event: T, block: Action) {
        event.handle(block)
    }

    protected fun trackEvent(event: String) {
        compatActivity.trackEvent(event)
    }

    protected fun trackEvent(event: String, label: String) {
        compatActivity.trackEvent(event, label)
    }

    protected fun trackEvent(event: String, map: Map<String, String>) {
        compatActivity.trackEvent(event, map)
    }


    /**
     * Same path as trackEvent(event), through compatActivity.
     */
    fun setUmengEvent(event: String) {
        trackEvent(event)
    }

    fun setUmengEvent(event: String, map: Map<String, String>) {
        trackEvent(event, map)
    }

    private var mDialogFragment: HoloDialogFragment? = null

    /**
     * Shows a [HoloDialogFragment] of the given type and keeps it, so that [cancleDialogFragment]
     * can close it later (as [BaseActivity.showDialogFragment] does for activities).
     */
    fun showDialogFragment(type: Int, dialogData: DialogData): DialogFragment {
        val dialog = HoloDialogFragment.getInstance(type)
        dialog.setDialogData(dialogData)
        dialog.show(requireFragmentManager(), dialogData.tag)
        // Only the latest dialog is held. Showing a second one replaces the reference, so
        // cancleDialogFragment then closes only that one. requireFragmentManager throws if the
        // fragment is detached.
        mDialogFragment = dialog
        return dialog
    }

    fun cancleDialogFragment() {
        mDialogFragment?.dismiss()
        mDialogFragment = null
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab is not reported visible on resume. onHiddenChanged reports it when the tab
        // is shown.
        if (!isHidden) onVisible()
    }

    override fun onPause() {
        super.onPause()
        // Skipped while hidden, because onHiddenChanged already sent onInvisible when the tab was
        // hidden.
        if (!isHidden) onInvisible()
    }

    /**
     * The main screen switches its tabs with show/hide, so a tab's visibility follows this.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Example: tab A is hidden while resumed and gets onInvisible here. The later onPause
        // skips it because isHidden is true, so onInvisible is not sent twice.
        if (hidden) onInvisible() else onVisible()
    }

    open fun onVisible() {}

    open fun onInvisible() {}

    override fun onClick(v: View) {}

}
