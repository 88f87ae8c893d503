package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.PopUpInfoResponse;

import h.c.f_2;
import h.c.i_2;
import h.c.t;

import io.a.s;

public interface InformationService {

    /**
     * Logged-in form of the pop-up query, adding user_id and lover_id.
     */
    @f_2(a = "/client/infomation/pop_ups/")
    s<h.s<PopUpInfoResponse>> getPopUpsWhenLogin(@t(a = "pop_ups_position") int position,
                                                 @t(a = "user_id") int userId,
                                                 @t(a = "lover_id") int loverId,
                                                 @i_2(a = "User-Agent") String device);


    /**
     * Same path; user_id and lover_id are left out entirely, not sent as zero.
     */
    @f_2(a = "/client/infomation/pop_ups/")
    s<h.s<PopUpInfoResponse>> getPopUpsWhenNotLogin(@t(a = "pop_ups_position") int position,
                                                    @i_2(a = "User-Agent") String device);

}
