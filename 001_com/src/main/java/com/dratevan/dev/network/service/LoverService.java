package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.LoveStatus;
import com.dratevan.dev.network.bean.LoveStatusEmptyResponse;

import h.c.a_2;
import h.c.i_2;
import h.c.p;

import io.a.s;

public interface LoverService {

    /**
     * Takes the full LoveStatus as the body; the result type is LoveStatusEmptyResponse.
     */
    @p(a = "client/account/lover/")
    s<h.s<LoveStatusEmptyResponse>> putLoveStatus(@i_2(a = "access_token") String token,
                                                  @a_2 LoveStatus info);

}
