/*
 * Declares the hide-login GET endpoint for Retrofit, sending the token in the access_token header
 * and the user id as the user_id query parameter.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.InvisibleLoginInfo;


import io.reactivex.Maybe;

/**
 * 隐身登陆接口
 */

public interface InvisibleLoginService {

    /**
     * Returns the whole Response inside a Maybe, so InvisibleLoginApi can convert it before it is
     * used.
     */
    @GET("client/account/user/hide/login")
    Maybe<Response<InvisibleLoginInfo>> getInvisibleLoginInfo(@Header("access_token") String accessToken,
                                                     @Query("user_id") int userId);
}
