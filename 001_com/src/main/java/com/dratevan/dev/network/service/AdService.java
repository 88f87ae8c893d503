/*
 * Declares two token-authenticated ad calls: a GET for ad content by platform and scene, and a
 * POST that records an ad event from an AdRequest body. Both paths are relative, so they resolve
 * beneath the base URL's path, and Retrofit omits a query whose String value is null.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.AdContent;
import com.dratevan.dev.network.bean.AdRequest;
import com.dratevan.dev.network.bean.BaseContent;


import io.reactivex.Maybe;

public interface AdService {

    @GET("client/account/ad/ad_name")
    Maybe<Response<AdContent>> getAdContent(@Header("access_token") String token,
                                   @Query("platform") String platform,
                                   @Query("scene") String scene);

    @POST("client/account/ad/record")
    Maybe<Response<BaseContent>> postAdRecord(@Header("access_token") String token,
                                     @Body AdRequest request);
}
