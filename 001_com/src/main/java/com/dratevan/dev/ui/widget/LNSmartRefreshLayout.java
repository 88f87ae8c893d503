/*
 * Keeps a pull-to-refresh visible for at least MIN_INTERVAL ms after it starts. The wrapped
 * refresh listener stamps the start time. runAfterDelay compares the elapsed time against the
 * minimum and either runs the task and finishes now, or posts both for the remaining time. Both
 * finishRefresh overloads reset the stamp to a sentinel.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LNSmartRefreshLayout extends SmartRefreshLayout {
    /**
     * Minimum time in milliseconds that a refresh stays visible before finishing.
     */
    private static final long MIN_INTERVAL = 360;
    /**
     * Sentinel far enough in the past that the elapsed time is always at least MIN_INTERVAL, so no
     * delay applies when no refresh is in progress.
     */
    private long lastRefreshTime = -MIN_INTERVAL - 1;
    private Handler delayHandler;
    public LNSmartRefreshLayout(Context context) {
        super(context);
    }

    public LNSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler getDelayHandler() {
        if (delayHandler == null) {
            // The no-argument Handler binds to the calling thread's Looper, so this first runs on
            // a Looper thread such as the main thread.
            delayHandler = new Handler();
        }
        return delayHandler;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        if (listener != null) {
            // Wraps the caller's listener so the start time is recorded before it runs.
            return super.setOnRefreshListener(refreshLayout -> notifyRefreshStart(listener, refreshLayout));
        } else {
            return super.setOnRefreshListener(null);
        }
    }

    private void notifyRefreshStart(OnRefreshListener listener, RefreshLayout refreshLayout) {
        lastRefreshTime = System.currentTimeMillis();
        listener.onRefresh(refreshLayout);
    }

    /**
     * 刷新开始后不足 MIN_INTERVAL 时, 延迟执行 onCompleteTask 并延迟结束刷新
     *
     * @param onCompleteTask 结束刷新时执行的任务
     * @return
     */
    public RefreshLayout runAfterDelay(Runnable onCompleteTask) {
        if (onCompleteTask == null) {
            // With no task, refreshing finishes immediately.
            return finishRefresh();
        }
        // Example: a refresh started 100ms ago posts the task after 260ms and calls finishRefresh(260).
        long lastCostTime = System.currentTimeMillis() - lastRefreshTime;
        if (lastCostTime >= MIN_INTERVAL) {
            onCompleteTask.run();
            return finishRefresh();
        } else {
            getDelayHandler().postDelayed(onCompleteTask, MIN_INTERVAL - lastCostTime);
            // Uses the same delay as the posted task, so the refresh finishes about when the task
            // runs.
            return finishRefresh((int) (MIN_INTERVAL - lastCostTime));
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Resets the stamp so a later runAfterDelay outside a refresh does not wait.
        this.lastRefreshTime = -MIN_INTERVAL - 1;
        return super.finishRefresh();
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        this.lastRefreshTime = -MIN_INTERVAL - 1;
        return super.finishRefresh(delayed);
    }
}
