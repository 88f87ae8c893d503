/*
 * Declares an anonymous GET of account contents that sends no access_token. The client is
 * described only by User-Agent plus build_version, platform and scene queries. It returns the same
 * AccountContents type as AccountService.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.AccountContents;


import io.reactivex.Maybe;

public interface ContentService {

    @GET("client/account/contents/anonymous")
    Maybe<Response<AccountContents>> getContent(@Header("User-Agent") String userAgent,
                                       @Query("build_version") int version,
                                       @Query("platform") String platform,
                                       @Query("scene") String scene);
}
