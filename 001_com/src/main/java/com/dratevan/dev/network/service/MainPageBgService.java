/*
 * Declares a GET and a POST on the same upload_background path: the GET reads the home page
 * background and the POST sends a MainPageBgPostRequest body. Both need the access token and a
 * User-Agent string, and both paths are relative to the base URL.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.dratevan.dev.network.bean.MainPageBgPostRequest;
import com.dratevan.dev.network.bean.MainPageBgPostResponse;
import com.dratevan.dev.network.bean.MainPageBgResponse;


import io.reactivex.Maybe;

/**
 * 主页背景相关
 */

public interface MainPageBgService {

    @GET("client/account/home_page/upload_background/")
    Maybe<Response<MainPageBgResponse>> getMainPageBg(@Header("access_token") String token,
                                             @Header("User-Agent") String appPlatformHeaderString);

    /**
     * Only the method and body set this apart from the GET above. The MainPageBgPostRequest is
     * written to JSON by the Gson converter.
     */
    @POST("client/account/home_page/upload_background/")
    Maybe<Response<MainPageBgPostResponse>> updateMainPageBg(@Header("access_token") String token,
                                                    @Header("User-Agent") String appPlatformHeaderString,
                                                    @Body MainPageBgPostRequest body);
}
