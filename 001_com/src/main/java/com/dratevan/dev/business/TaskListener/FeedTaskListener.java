/*
 * Callback contract for a paged feed load: implementers receive the ActivityItem list with a
 * last-page flag, or an int error code.
 */
package com.dratevan.dev.business.TaskListener;

import com.dratevan.dev.ui.adapter.modular.ActivityItem;

import java.util.ArrayList;

/**
 * 网络请求数据后，回调事件接口
 */
public abstract class FeedTaskListener {

    /**
     * Distinct int codes, 0 and 1, matching taskError's int argument.
     */
    public static final int NOMORE_PAGE=0;
    public static final int LOAD_ERROR=1;

    /**
     * @param result 网络异步请求的数据结果
     * @param lastPage 是否加载到了最后一页了，true代表加载完了
     */
    public abstract void taskOk(ArrayList<ActivityItem> result ,boolean lastPage);

    /**
     * 加载数据出现错误，回调
     */
    public abstract void taskError(int typ);

}
