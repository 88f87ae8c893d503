package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.AdContent;
import com.dratevan.dev.network.bean.AdRequest;
import com.dratevan.dev.network.bean.BaseContent;

import h.c.a_2;
import h.c.f_2;
import h.c.i_2;
import h.c.o;
import h.c.t;

import io.a.s;

public interface AdService {

    /**
     * ad_name is a literal path segment, not a placeholder; platform and scene go under their own
     * names.
     */
    @f_2(a = "client/account/ad/ad_name")
    s<h.s<AdContent>> getAdContent(@i_2(a = "access_token") String token,
                                   @t(a = "platform") String platform,
                                   @t(a = "scene") String scene);

    /**
     * Only access_token and the AdRequest body are sent.
     */
    @o(a = "client/account/ad/record")
    s<h.s<BaseContent>> postAdRecord(@i_2(a = "access_token") String token,
                                     @a_2 AdRequest request);
}
