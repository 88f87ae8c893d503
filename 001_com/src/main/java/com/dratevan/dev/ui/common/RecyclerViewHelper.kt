/*
 * Extension helpers for RecyclerView cover four jobs: a load-more stream that emits when scrolling
 * stops on the final item, a debounced listener built on that stream, snap-helper paging and list
 * dividers. Load-more events run from a scroll listener through the Observable to the caller's
 * callback, and the caller owns the returned Disposable.
 */
package com.dratevan.dev.ui.common

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratevan.dev.util2.RxActions
import com.dratevan.dev.util2.applySchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 返回[RecyclerView]相关的Observable
 */
fun RecyclerView.loadMoreObservable(): Observable<Unit> {
    // Each subscription adds its own scroll listener to this RecyclerView.
    val ab = Observable.create<Unit> { emitter ->
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Runs only when scrolling settles, so one fling gives at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Stays -1 for other layout managers, and with an empty adapter itemCount - 1
                    // is also -1, so an empty list emits.
                    var lastVisibleItem: Int = -1
                    val layoutManager = recyclerView.layoutManager
                    when (layoutManager) {
                        is GridLayoutManager -> lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        is LinearLayoutManager -> lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        is StaggeredGridLayoutManager -> {
                            val positions = IntArray(layoutManager.spanCount)
                            layoutManager.findLastVisibleItemPositions(positions)
                            // Takes the largest position across spans, since the final item
                            // may lie in any span.
                            val last = positions.maxOrNull()
                            if (last != null) {
                                lastVisibleItem = last
                            }
                        }
                    }

                    //加载更多功能的代码
                    if (layoutManager != null && lastVisibleItem == layoutManager.itemCount - 1) {
                        // For example, with 20 items and position 19 as the last visible one, 19
                        // equals 20 - 1, so Unit is emitted.
                        emitter.onNext(Unit)
                    }
                }
            }
        })
    }
    return ab
}

fun RecyclerView.addLoadMoreListener(listener:() -> Unit) : Disposable {
    // Debounce forwards an emission only after 500 ms with no newer one, so several idle stops in
    // quick succession produce a single listener call.
    return loadMoreObservable().debounce(500, TimeUnit.MILLISECONDS)
        .applySchedulers()
        .subscribeWith(RxActions.onNext {listener()})
}


/**
 * fastScroll picks the Linear (free fling) or Pager (one page a fling) snap helper; the project has
 * no start-aligned one, so both values of center give the stock helper, which centres the page.
 */
fun RecyclerView.enablePager(fastScroll:Boolean = false,center:Boolean = false) {
    val mPagerSnapHelper = if (fastScroll)  {
        if (center) LinearSnapHelper()
        else LinearSnapHelper()
    } else {
        if (center) PagerSnapHelper()
        else PagerSnapHelper()
    }
    // Attaching throws IllegalStateException if the RecyclerView already has a fling listener, so
    // call this once per view.
    mPagerSnapHelper.attachToRecyclerView(this)
}


fun RecyclerView.enableSeparator() {
    // Needs a LinearLayoutManager, GridLayoutManager included, and otherwise returns without
    // adding a divider; the divider follows the manager's orientation.
    val layoutManager = layoutManager as? LinearLayoutManager ?: return
    addItemDecoration(DividerItemDecoration(context,layoutManager.orientation))
}
