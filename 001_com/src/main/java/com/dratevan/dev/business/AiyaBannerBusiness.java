package com.dratevan.dev.business;

import com.dratevan.dev.business.TaskListener.BaseTaskListener;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.callback.AiyaBannerCallBack;
import com.dratevan.dev.persistence.bean.common.CacheType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.utils.CacheUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AiyaBannerBusiness {

    /**
     * Fetches the home-page banners and caches them; the listener is always told through taskOk,
     * with null.
     */
    public static void getBannerList(final BaseTaskListener mBaseTaskListener){
        AiyaApiClient.getAiyaClientV3().getBannerHomePage(new Callback<BaseJsonType<AiyaBannerCallBack>>() {
            @Override
            public void success(BaseJsonType<AiyaBannerCallBack> aiyaBannerCallBackBaseJsonType, Response response) {
                AiyaBannerCallBack callBack = aiyaBannerCallBackBaseJsonType.getData();
                // When the response has no data, the listener is not notified at all.
                if (callBack != null){
                    // An empty or null banner list leaves the cached banners as they were.
                    if (callBack.getBanners() != null && callBack.getBanners().size() != 0){
                        CacheUtil.refreshCache(callBack, CacheType.BannerCacheType);
                    }
                    if (mBaseTaskListener != null)
                        mBaseTaskListener.taskOk(null);
                }
            }

            // Failure is also reported as taskOk, so the listener cannot tell it apart from
            // success.
            @Override
            public void failure(RetrofitError error) {
                if (mBaseTaskListener != null)
                    mBaseTaskListener.taskOk(null);
            }
        });
    }
}
