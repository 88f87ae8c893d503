package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.AccountContents;

import h.c.f_2;
import h.c.i_2;
import h.c.t;

import io.a.s;

public interface ContentService {

    /**
     * Counterpart of AccountService.getAccountContent without access_token; build_version and
     * platform are sent instead.
     */
    @f_2(a = "client/account/contents/anonymous")
    s<h.s<AccountContents>> getContent(@i_2(a = "User-Agent") String userAgent,
                                       @t(a = "build_version") int version,
                                       @t(a = "platform") String platform,
                                       @t(a = "scene") String scene);
}
