/*
 * Declares a GET of the in-app homeland init config with no headers. User id, platform and app
 * version are primitive int queries, so every call sends all three.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.HomelandInitConfig;


import io.reactivex.Maybe;

/**
 * Homeland 通用
 */
public interface HomelandService {
    @GET("client/homeland/config/init_in_app")
    Maybe<Response<HomelandInitConfig>> getInitConfig(
            @Query("app_user_id") int user_id,
            @Query("platform") int platform,
            @Query("app_version") int version
    );
}
