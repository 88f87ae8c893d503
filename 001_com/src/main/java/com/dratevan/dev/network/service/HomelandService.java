package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.HomelandInitConfig;

import h.c.f_2;
import h.c.t;

import io.a.s;

/**
 * Homeland 通用
 */
public interface HomelandService {
    /**
     * No access_token; the user is given as app_user_id, and platform is an int here.
     */
    @f_2(a = "client/homeland/config/init_in_app")
    s<h.s<HomelandInitConfig>> getInitConfig(
            @t(a = "app_user_id") int user_id,
            @t(a = "platform") int platform,
            @t(a = "app_version") int version
    );
}
