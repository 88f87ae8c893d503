/*
 * Declares video-watching calls under client/challenge/video: posting watch records, finish events
 * and reports, and fetching invite cinema info by video id. Paths are relative, so they resolve
 * beneath the base URL's path. When RetrofitManager.getCinemaRetrofit builds this service,
 * CinemaInfo.Stream values in responses are decoded by VideoStreamDataDeserializer.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CinemaInfo;
import com.dratevan.dev.network.bean.CinemaReportInfo;
import com.dratevan.dev.network.bean.CinemaReportResult;
import com.dratevan.dev.network.bean.WatchFinishRequest;
import com.dratevan.dev.network.bean.WatchRecordPostRequest;


import io.reactivex.Maybe;

public interface CinemaService {

    @POST("client/challenge/video/watch_record")
    Maybe<Response<BaseContent>> postWatchRecord(@Header("access_token") String token,
                                        @Header("User-Agent") String device,
                                        @Body WatchRecordPostRequest watchRecordPostRequest);

    @POST("client/challenge/video/finish_watch")
    Maybe<Response<BaseContent>> postFinishWatch(@Header("access_token") String token,
                                        @Header("User-Agent") String device,
                                        @Body WatchFinishRequest watchFinishRequest);

    @POST("client/challenge/video/report")
    Maybe<Response<CinemaReportResult>> reportCinemaInfo(@Header("access_token") String token,
                                                @Header("User-Agent") String device,
                                                @Body CinemaReportInfo watchFinishRequest);

    /**
     * Both ints are primitives, so both always appear in the query. Example: id 12 and screen 1
     * send video_id=12&is_for_screen=1.
     */
    @GET("client/challenge/video/invite/info")
    Maybe<Response<CinemaInfo>> getInviteCinemaInfo(@Header("access_token") String token,
                                           @Header("User-Agent") String device,
                                           @Query("video_id") int id,
                                           @Query("is_for_screen") int screen);
}
