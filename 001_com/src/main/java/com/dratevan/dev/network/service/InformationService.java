/*
 * Declares two GETs on the same pop-up path. One adds user_id and lover_id queries alongside
 * pop_ups_position, and the other sends only the position. The leading "/" makes Retrofit resolve
 * the path from the host root rather than beneath the base URL's path.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.PopUpInfoResponse;


import io.reactivex.Maybe;

public interface InformationService {

    @GET("/client/infomation/pop_ups/")
    Maybe<Response<PopUpInfoResponse>> getPopUpsWhenLogin(@Query("pop_ups_position") int position,
                                                 @Query("user_id") int userId,
                                                 @Query("lover_id") int loverId,
                                                 @Header("User-Agent") String device);


    @GET("/client/infomation/pop_ups/")
    Maybe<Response<PopUpInfoResponse>> getPopUpsWhenNotLogin(@Query("pop_ups_position") int position,
                                                    @Header("User-Agent") String device);

}
