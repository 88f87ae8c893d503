/*
 * Declares a POST that sends an ActiveRequest body as JSON with a User-Agent header and no access
 * token. HTTP error statuses come back inside the Response, not as errors on the Maybe.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.dratevan.dev.network.bean.ActiveRequest;
import com.dratevan.dev.network.bean.ActiveResponse;


import io.reactivex.Maybe;

public interface ActiveService {

    @POST("client/account/user/active/")
    Maybe<Response<ActiveResponse>> activateDevice(@Header("User-Agent") String device,
                                          @Body ActiveRequest activeRequest);
}
