/*
 * Fetches the home-page banners through the V3 API client, with scheduling applied by
 * RxSchedulers2. It stores the response in the banner cache only when the response holds at least
 * one banner. It then notifies the optional listener.
 */
package com.dratevan.dev.business;

import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.AiyaBannerCallBack;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.utils.CacheUtil;
import com.dratevan.dev.util2.RxSchedulers2;

public class AiyaBannerBusiness {

    public static void getBannerList(final BaseTaskListener mBaseTaskListener){
        AiyaApiClient.getAiyaClientV3().getBannerHomePage().compose(RxSchedulers2.applySchedulers())
                .subscribe(aiyaBannerCallBackBaseJsonType -> {
                AiyaBannerCallBack callBack = aiyaBannerCallBackBaseJsonType.getData();
                if (callBack != null){
                    // A null or empty banner list leaves the existing cache untouched, so a blank
                    // response never wipes previously cached banners.
                    if (callBack.getBanners() != null && callBack.getBanners().size() != 0){
                        CacheUtil.refreshCache(callBack, CacheType.BannerCacheType);
                    }
                    // A successful response with null data skips this call, so the listener hears
                    // nothing in that case.
                    if (mBaseTaskListener != null)
                        mBaseTaskListener.taskOk(null);
                }
            }, error -> {
                // A failed request still reports taskOk(null), so callers carry on exactly as they
                // would after a success.
                if (mBaseTaskListener != null)
                    mBaseTaskListener.taskOk(null);
            });
    }
}
