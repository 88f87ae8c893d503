/*
 * Declares one token-authenticated GET of account contents for a scene. The Maybe carries a
 * Response, so non-2xx statuses arrive as values and only IO failures end it with an error.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.AccountContents;


import io.reactivex.Maybe;

public interface AccountService {

    @GET("client/account/contents/")
    Maybe<Response<AccountContents>> getAccountContent(@Header("access_token") String token,
                                              @Header("User-Agent") String device,
                                              @Query("scene") String scene);
}
