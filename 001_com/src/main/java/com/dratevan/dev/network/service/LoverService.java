/*
 * Declares a token-authenticated PUT that sends a LoveStatus body as JSON and returns a
 * LoveStatusEmptyResponse wrapped in a Response, so HTTP error statuses do not fail the Maybe.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

import com.dratevan.dev.network.bean.LoveStatus;
import com.dratevan.dev.network.bean.LoveStatusEmptyResponse;


import io.reactivex.Maybe;

public interface LoverService {

    @PUT("client/account/lover/")
    Maybe<Response<LoveStatusEmptyResponse>> putLoveStatus(@Header("access_token") String token,
                                                  @Body LoveStatus info);

}
