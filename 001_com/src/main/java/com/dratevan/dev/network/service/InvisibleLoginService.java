package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.InvisibleLoginInfo;

import h.c.f_2;
import h.c.i_2;
import h.c.t;

import io.a.s;

/**
 * 隐身登陆接口
 */

public interface InvisibleLoginService {

    /**
     * The access token and user id go with every request, as access_token and user_id.
     */
    @f_2(a = "client/account/user/hide/login")
    s<h.s<InvisibleLoginInfo>> getInvisibleLoginInfo(@i_2(a = "access_token") String accessToken,
                                                     @t(a = "user_id") int userId);
}
