package com.dratevan.dev.network.service;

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

import h.c.a_2;
import h.c.b_2;
import h.c.f_2;
import h.c.i_2;
import h.c.o;
import h.c.t;

import io.a.s;

/**
 * Calls under client/challenge. Every method sends access_token and the User-Agent value; several
 * pairs share a path and differ only in annotation or parameters.
 */
public interface CheckChallengeService {

    /**
     * 获取情侣打卡信息
     */
    @f_2(a = "client/challenge/info/")
    s<h.s<CheckChallengeInfo>> getCheckChallengeInfo(@i_2(a = "access_token") String token,
                                                     @i_2(a = "User-Agent") String device);

    @f_2(a = "client/challenge/entrance/")
    s<h.s<CheckChallengeEntrance>> getCheckChallengeEntrance(@i_2(a = "access_token") String token,
                                                             @i_2(a = "User-Agent") String device);

    /**
     * month is sent as a plain int with no range check on this side.
     */
    @f_2(a = "/client/challenge/records/")
    s<h.s<CheckChallengeRecords>> getCheckChallengeRecords(@i_2(a = "access_token") String token,
                                                           @i_2(a = "User-Agent") String device,
                                                           @t(a = "month") int month);

    /**
     * Client and main tasks use separate paths and request types; CheckChallengeClientTaskRequest
     * and CheckChallengeMainTaskRequest are not interchangeable.
     */
    @o(a = "/client/challenge/client_task/")
    s<h.s<CheckChallengeClientTaskResponse>> finishCheckChallengeClientTask(@i_2(a = "access_token") String token,
                                                                            @i_2(a = "User-Agent") String device,
                                                                            @a_2 CheckChallengeClientTaskRequest requestParams);

    @f_2(a = "/client/challenge/repair/date/")
    s<h.s<CheckChallengeRepairInfoResponse>> getCheckChallengeRepairInfo(@i_2(a = "access_token") String token,
                                                                         @i_2(a = "User-Agent") String device);

    @o(a = "/client/challenge/main_task/")
    s<h.s<CheckChallengeMainTaskResponse>> finishCheckChallengeMainTask(@i_2(a = "access_token") String token,
                                                                        @i_2(a = "User-Agent") String device,
                                                                        @a_2 CheckChallengeMainTaskRequest requestParams);

    /**
     * 返回VIP续费折扣
     */
    @f_2(a = "/client/challenge/discount/vip_renewal/")
    s<h.s<VipRenewalDiscountResponse>> getVipRenewalDiscount(@i_2(a = "access_token") String token,
                                                             @i_2(a = "User-Agent") String device);

    /**
     * Two overloads share this path; this one leaves extra_data out entirely rather than sending
     * an empty value.
     */
    @b_2(a = "/client/challenge/clear/")
    s<h.s<ClearRecordResponse>> clearChallengeRecord(@i_2(a = "access_token") String token,
                                                     @i_2(a = "User-Agent") String device);

    /**
     * Same call as above with an extra_data value added.
     */
    @b_2(a = "/client/challenge/clear/")
    s<h.s<ClearRecordResponse>> clearChallengeRecord(@i_2(a = "access_token") String token,
                                                     @i_2(a = "User-Agent") String device,
                                                     @t(a = "extra_data") String extraData);

    /**
     * Same path as getCheckChallengeGift; this one sends a CheckChallengeGiftRequest body, the
     * other sends none.
     */
    @o(a = "/client/challenge/gift/")
    s<h.s<CheckChallengeGiftResponse>> postCheckChallengeGift(@i_2(a = "access_token") String token,
                                                              @i_2(a = "User-Agent") String device,
                                                              @a_2 CheckChallengeGiftRequest requestParams);

    @f_2(a = "/client/challenge/gift/")
    s<h.s<CheckChallengeGiftResponse>> getCheckChallengeGift(@i_2(a = "access_token") String token,
                                                             @i_2(a = "User-Agent") String device);

    /**
     * Takes no video id and no body; only access_token and the User-Agent value go out.
     */
    @f_2(a = "/client/challenge/video/choose/")
    s<h.s<BaseContent>> postVideoChoose(@i_2(a = "access_token") String token,
                                        @i_2(a = "User-Agent") String device);

    /**
     * Sends only access_token and the User-Agent value, with no body.
     */
    @o(a = "/client/challenge/ticket_discount/")
    s<h.s<TicketDiscountResponse>> postTicketDiscount(@i_2(a = "access_token") String token,
                                                      @i_2(a = "User-Agent") String device);

    /**
     * Same path as postInviteCodePopInfo; neither method carries a body.
     */
    @f_2(a = "/client/challenge/invite/pop_ups/")
    s<h.s<InviteCodePopInfo>> getInviteCodePopInfo(@i_2(a = "access_token") String token,
                                                   @i_2(a = "User-Agent") String device);

    @o(a = "/client/challenge/invite/pop_ups/")
    s<h.s<BaseContent>> postInviteCodePopInfo(@i_2(a = "access_token") String token,
                                              @i_2(a = "User-Agent") String device);


    /**
     * The InviteCode object is the body; the response is a plain BaseContent.
     */
    @o(a = "/client/challenge/invite/accept/")
    s<h.s<BaseContent>> acceptInviteCodePopInfo(@i_2(a = "access_token") String token,
                                                @i_2(a = "User-Agent") String device,
                                                @a_2 InviteCode inviteCode);
}
