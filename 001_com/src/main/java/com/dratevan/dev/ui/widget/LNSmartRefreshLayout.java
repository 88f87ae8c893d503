package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d_2;

public class LNSmartRefreshLayout extends SmartRefreshLayout {
    private static final long MIN_INTERVAL = 360;
    /**
     * Sentinel value: the current time minus it is always at least MIN_INTERVAL, so no delay
     * applies when no timed refresh is active.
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
            // The handler is tied to the looper of the thread that first calls this, and delayed
            // tasks run there.
            delayHandler = new Handler();
        }
        return delayHandler;
    }

    @Override
    public j a(d_2 listener) {
        if (listener != null) {
            // Wraps the listener so the start time is recorded before it runs. Null passes
            // straight through.
            return super.a((d_2) refreshLayout -> notifyRefreshStart(listener, refreshLayout));
        } else {
            return super.a((d_2) null);
        }
    }

    private void notifyRefreshStart(d_2 listener, j refreshLayout) {
        lastRefreshTime = System.currentTimeMillis();
        listener.onRefresh(refreshLayout);
    }

    /**
     * 刷新开始后不足 MIN_INTERVAL 时, 延迟执行 onCompleteTask 并延迟结束刷新
     *
     * @param onCompleteTask 结束刷新时执行的任务
     * @return
     */
    public j runAfterDelay(Runnable onCompleteTask) {
        if (onCompleteTask == null) {
            return a();
        }
        // Example: a refresh started 100ms ago posts the task after 260ms and calls a(260).
        long lastCostTime = System.currentTimeMillis() - lastRefreshTime;
        if (lastCostTime >= MIN_INTERVAL) {
            onCompleteTask.run();
            return a();
        } else {
            getDelayHandler().postDelayed(onCompleteTask, MIN_INTERVAL - lastCostTime);
            return a((int) (MIN_INTERVAL - lastCostTime));
        }
    }

    @Override
    public j a() {
        // Resets the start time so a later call without a new refresh start is not delayed.
        this.lastRefreshTime = -MIN_INTERVAL - 1;
        return super.a();
    }

    @Override
    public j a(int delayed) {
        this.lastRefreshTime = -MIN_INTERVAL - 1;
        return super.a(delayed);
    }
}
