package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.AccountContents;

import h.c.f_2;
import h.c.i_2;
import h.c.t;

import io.a.s;

public interface AccountService {

    /**
     * Sends access_token; ContentService.getContent returns the same AccountContents without one.
     */
    @f_2(a = "client/account/contents/")
    s<h.s<AccountContents>> getAccountContent(@i_2(a = "access_token") String token,
                                              @i_2(a = "User-Agent") String device,
                                              @t(a = "scene") String scene);
}
