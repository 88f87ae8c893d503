/* Stand-in for SmartRefreshLayout (not served): pull to refresh / load more that calls the app's listeners. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A frame around one content view (plus optional header/footer children that implement RefreshInternal).
 * Dragging down while the content is at its top, past a threshold, starts a refresh and calls the refresh
 * listener; dragging up at its bottom starts a load-more and calls the load-more listener; the app ends
 * them with finishRefresh/finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float threshold;
    private float downY;
    private boolean dragging;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean headerTranslationContent = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final ViewTreeObserver.OnScrollChangedListener autoLoad = this::loadMoreIfAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshState getState() {
        return state;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RefreshInternal)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshInternal) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.gravity = child instanceof RefreshFooter ? Gravity.BOTTOM : Gravity.TOP;
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(autoLoad);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(autoLoad);
        super.onDetachedFromWindow();
    }

    private void loadMoreIfAtEnd() {
        View content = content();
        if (enableAutoLoadMore && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private boolean shouldDrag(float dy) {
        View content = content();
        if (state != RefreshState.None || content == null) {
            return false;
        }
        return dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)
                || dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = shouldDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !(dragging = shouldDrag(dy))) {
                    return true;
                }
                if (dy > 0) {
                    setState(dy > threshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-dy > threshold ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                View content = content();
                if (content != null && (dy < 0 || headerTranslationContent) && enableOverScrollBounce) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                resetContent();
                RefreshState released = ev.getActionMasked() == MotionEvent.ACTION_UP ? state : RefreshState.None;
                setState(RefreshState.None);
                if (released == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (released == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    private void resetContent() {
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        boolean loading = newState == RefreshState.PullUpToLoad || newState == RefreshState.ReleaseToLoad
                || newState == RefreshState.Loading || newState == RefreshState.LoadReleased;
        boolean refreshing = newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh
                || newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshInternal) {
                child.setVisibility((child instanceof RefreshFooter ? loading || noMoreData : refreshing) ? VISIBLE : GONE);
                ((RefreshInternal) child).onStateChanged(this, old, newState);
            }
        }
    }

    private void startRefresh() {
        if (state != RefreshState.None) {
            return;
        }
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || state != RefreshState.None) {
            return;
        }
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void finish(RefreshState running, boolean success) {
        if (state != running) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshInternal && (child instanceof RefreshFooter) == (running == RefreshState.Loading)) {
                ((RefreshInternal) child).onFinish(this, success);
            }
        }
        setState(RefreshState.None);
    }

    // ---- listeners ----

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    // ---- switches ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    // ---- refresh / load more ----

    /** A refresh started from code: it runs with the pull gesture turned off too (setEnableRefresh(false)). */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        handler.post(this::startRefresh);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            finish(RefreshState.Refreshing, true);
        } else {
            handler.postDelayed(() -> finish(RefreshState.Refreshing, true), delayed);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        finish(RefreshState.Loading, true);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshFooter) {
                RefreshFooter footer = (RefreshFooter) getChildAt(i);
                footer.setNoMoreData(noMoreData);
                getChildAt(i).setVisibility(noMoreData ? VISIBLE : GONE);
            }
        }
        return this;
    }
}
