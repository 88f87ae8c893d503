/*
 * Keeps the swipe-refresh spinner visible for at least MIN_INTERVAL ms after a user-started
 * refresh, and then runs an optional pending action once. The wrapped listener stamps the start
 * time. setRefreshing(false) either hides the spinner now or posts completeRefresh for the
 * remaining time. setRefreshing(true) clears the stamp, the pending action and any posted hide.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 刷新开始后不足 MIN_INTERVAL 即结束刷新时, 延迟结束刷新
 */
public class LNSwipeRefreshLayout extends SwipeRefreshLayout {
    private static final long MIN_INTERVAL = 360;
    /**
     * Sentinel far in the past, so a hide is immediate when no refresh was stamped.
     */
    private long lastRefreshTime = -MIN_INTERVAL - 1;
    private Handler delayHandler;
    /**
     * Run once after the spinner is hidden, then cleared.
     */
    private Runnable pendingAction;

    public LNSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public LNSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler getDelayHandler() {
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        // Created lazily on the calling thread's Looper.
        return delayHandler;
    }

    @Override
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        if (listener != null) {
            // Wraps the caller's listener so the start time is recorded before it runs.
            super.setOnRefreshListener(() -> notifyRefresh(listener));
        } else {
            super.setOnRefreshListener(null);
        }
    }

    private void notifyRefresh(OnRefreshListener listener) {
        lastRefreshTime = System.currentTimeMillis();
        listener.onRefresh();
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        if (!refreshing) {
            // Example: a refresh started 100 ms ago posts completeRefresh to run 260 ms later. One
            // started 400 ms ago hides at once.
            long lastCostTime = System.currentTimeMillis() - lastRefreshTime;
            if (lastCostTime >= MIN_INTERVAL) {
                super.setRefreshing(false);
                runPendingAction();
            } else {
                getDelayHandler().postDelayed(this::completeRefresh, MIN_INTERVAL - lastCostTime);
            }
        } else {
            // A programmatic start does not stamp the time, so a later stop hides immediately.
            // Removing all callbacks keeps a queued hide from ending this new refresh.
            lastRefreshTime = -MIN_INTERVAL - 1;
            pendingAction = null;
            getDelayHandler().removeCallbacksAndMessages(null);
            super.setRefreshing(true);
        }
    }

    private void completeRefresh() {
        super.setRefreshing(false);
        runPendingAction();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        // Resets the stamp so the next stop without a new refresh is not delayed.
        lastRefreshTime = -MIN_INTERVAL - 1;
    }

    /**
     * Replaces any earlier action. The action runs at the next hide, whether immediate or delayed,
     * unless setRefreshing(true) clears it first.
     */
    public void setPendingAction(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }
}
