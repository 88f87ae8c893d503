/*
 * Declares the challenge endpoints: info and entrance, monthly records, client and main task
 * completion, repair dates, VIP renewal discount, record clearing, gifts, video choice, ticket
 * discount and invite pop-ups. Every method sends access_token and User-Agent headers and returns
 * Maybe<Response<T>>. HTTP failures are therefore read from the Response, while IO failures end
 * the Maybe with an error. The first two paths are relative and the rest start with "/". Retrofit
 * resolves those from the host root, dropping any path the base URL has.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CheckChallengeClientTaskRequest;
import com.dratevan.dev.network.bean.CheckChallengeClientTaskResponse;
import com.dratevan.dev.network.bean.CheckChallengeEntrance;
import com.dratevan.dev.network.bean.CheckChallengeGiftRequest;
import com.dratevan.dev.network.bean.CheckChallengeGiftResponse;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.network.bean.CheckChallengeMainTaskRequest;
import com.dratevan.dev.network.bean.CheckChallengeMainTaskResponse;
import com.dratevan.dev.network.bean.CheckChallengeRecords;
import com.dratevan.dev.network.bean.CheckChallengeRepairInfoResponse;
import com.dratevan.dev.network.bean.ClearRecordResponse;
import com.dratevan.dev.network.bean.InviteCode;
import com.dratevan.dev.network.bean.InviteCodePopInfo;
import com.dratevan.dev.network.bean.TicketDiscountResponse;
import com.dratevan.dev.network.bean.VipRenewalDiscountResponse;


import io.reactivex.Maybe;

public interface CheckChallengeService {

    /**
     * 获取情侣打卡信息
     */
    @GET("client/challenge/info/")
    Maybe<Response<CheckChallengeInfo>> getCheckChallengeInfo(@Header("access_token") String token,
                                                     @Header("User-Agent") String device);

    /**
     * A relative path like the info endpoint, so unlike the endpoints below it, it keeps any path
     * prefix of the base URL.
     */
    @GET("client/challenge/entrance/")
    Maybe<Response<CheckChallengeEntrance>> getCheckChallengeEntrance(@Header("access_token") String token,
                                                             @Header("User-Agent") String device);

    /**
     * month is a primitive int, so it is always present in the query string. Example: month 5
     * sends month=5.
     */
    @GET("/client/challenge/records/")
    Maybe<Response<CheckChallengeRecords>> getCheckChallengeRecords(@Header("access_token") String token,
                                                           @Header("User-Agent") String device,
                                                           @Query("month") int month);

    /**
     * The request object is written to JSON by the Gson converter of whichever Retrofit created
     * this service.
     */
    @POST("/client/challenge/client_task/")
    Maybe<Response<CheckChallengeClientTaskResponse>> finishCheckChallengeClientTask(@Header("access_token") String token,
                                                                            @Header("User-Agent") String device,
                                                                            @Body CheckChallengeClientTaskRequest requestParams);

    @GET("/client/challenge/repair/date/")
    Maybe<Response<CheckChallengeRepairInfoResponse>> getCheckChallengeRepairInfo(@Header("access_token") String token,
                                                                         @Header("User-Agent") String device);

    @POST("/client/challenge/main_task/")
    Maybe<Response<CheckChallengeMainTaskResponse>> finishCheckChallengeMainTask(@Header("access_token") String token,
                                                                        @Header("User-Agent") String device,
                                                                        @Body CheckChallengeMainTaskRequest requestParams);

    /**
     * 返回VIP续费折扣
     */
    @GET("/client/challenge/discount/vip_renewal/")
    Maybe<Response<VipRenewalDiscountResponse>> getVipRenewalDiscount(@Header("access_token") String token,
                                                             @Header("User-Agent") String device);

    /**
     * Sends the DELETE with headers only and no query parameters.
     */
    @DELETE("/client/challenge/clear/")
    Maybe<Response<ClearRecordResponse>> clearChallengeRecord(@Header("access_token") String token,
                                                     @Header("User-Agent") String device);

    @DELETE("/client/challenge/clear/")
    Maybe<Response<ClearRecordResponse>> clearChallengeRecord(@Header("access_token") String token,
                                                     @Header("User-Agent") String device,
                                                     @Query("extra_data") String extraData);

    /**
     * Shares its path with the GET below; only the HTTP method decides whether a gift is posted or
     * read.
     */
    @POST("/client/challenge/gift/")
    Maybe<Response<CheckChallengeGiftResponse>> postCheckChallengeGift(@Header("access_token") String token,
                                                              @Header("User-Agent") String device,
                                                              @Body CheckChallengeGiftRequest requestParams);

    @GET("/client/challenge/gift/")
    Maybe<Response<CheckChallengeGiftResponse>> getCheckChallengeGift(@Header("access_token") String token,
                                                             @Header("User-Agent") String device);

    @POST("/client/challenge/video/choose/")
    Maybe<Response<BaseContent>> postVideoChoose(@Header("access_token") String token,
                                        @Header("User-Agent") String device);

    /**
     * Also a body-less POST, so Retrofit sends an empty request body.
     */
    @POST("/client/challenge/ticket_discount/")
    Maybe<Response<TicketDiscountResponse>> postTicketDiscount(@Header("access_token") String token,
                                                      @Header("User-Agent") String device);

    @GET("/client/challenge/invite/pop_ups/")
    Maybe<Response<InviteCodePopInfo>> getInviteCodePopInfo(@Header("access_token") String token,
                                                   @Header("User-Agent") String device);

    @POST("/client/challenge/invite/pop_ups/")
    Maybe<Response<BaseContent>> postInviteCodePopInfo(@Header("access_token") String token,
                                              @Header("User-Agent") String device);


    /**
     * The InviteCode object becomes the JSON request body.
     */
    @POST("/client/challenge/invite/accept/")
    Maybe<Response<BaseContent>> acceptInviteCodePopInfo(@Header("access_token") String token,
                                                @Header("User-Agent") String device,
                                                @Body InviteCode inviteCode);
}
