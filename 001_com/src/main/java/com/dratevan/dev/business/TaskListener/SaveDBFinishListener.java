/*
 * Callback contract for after fetched data is saved to the database: taskOk gets the SyncCallBack
 * result and a last-page flag, taskError an int code.
 */
package com.dratevan.dev.business.TaskListener;

import com.dratevan.dev.net.callback.SyncCallBack;

/**
 * 异步请求后，保存数据库中结束的监听器，回调
 */
public abstract class SaveDBFinishListener {

    public static final int NOMORE_PAGE=0;
    public static final int LOAD_ERROR=1;

    /**
     *
     * @param result 返回的数据
     * @param lastPage true表示加载到了最后一页
     */
    public abstract void taskOk(SyncCallBack result,boolean lastPage);

    public  abstract  void taskError(int errorTyp);

}
