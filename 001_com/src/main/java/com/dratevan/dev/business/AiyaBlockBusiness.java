/*
 * Fetches the block list through the V3 API client, with scheduling applied by RxSchedulers2. It
 * writes the response to the block cache only when the response holds at least one block, then
 * notifies the optional listener.
 */
package com.dratevan.dev.business;

import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.AiyaBlockCallBack;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.util2.RxSchedulers2;

public class AiyaBlockBusiness {

    public static void getBlockList(final BaseTaskListener mBaseTaskListener){
        AiyaApiClient.getAiyaClientV3().getBlocks().compose(RxSchedulers2.applySchedulers())
                .subscribe(aiyaBlockCallBackBaseJsonType -> {
                AiyaBlockCallBack callBack = aiyaBlockCallBackBaseJsonType.getData();
                if (callBack != null){
                    // A null or empty block list keeps whatever is already cached instead of
                    // overwriting it.
                    if (callBack.getBlocks() != null && callBack.getBlocks().size() != 0){
                        CacheUtil.refreshCache(callBack, CacheType.BlockCacheType);
                    }
                    // If the response data is null, this call is skipped and the listener is not
                    // notified.
                    if (mBaseTaskListener != null)
                        mBaseTaskListener.taskOk(null);
                }
            }, error -> {
                // Errors are reported as taskOk(null), the same signal as success.
                if (mBaseTaskListener != null)
                    mBaseTaskListener.taskOk(null);
            });
    }
}
