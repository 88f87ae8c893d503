package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.MainPageBgPostRequest;
import com.dratevan.dev.network.bean.MainPageBgPostResponse;
import com.dratevan.dev.network.bean.MainPageBgResponse;

import h.c.a_2;
import h.c.f_2;
import h.c.i_2;
import h.c.o;

import io.a.s;

/**
 * 主页背景相关
 */

public interface MainPageBgService {

    /**
     * Reading and updating share this path; the annotation and the MainPageBgPostRequest body tell
     * them apart.
     */
    @f_2(a = "client/account/home_page/upload_background/")
    s<h.s<MainPageBgResponse>> getMainPageBg(@i_2(a = "access_token") String token,
                                             @i_2(a = "User-Agent") String appPlatformHeaderString);

    @o(a = "client/account/home_page/upload_background/")
    s<h.s<MainPageBgPostResponse>> updateMainPageBg(@i_2(a = "access_token") String token,
                                                    @i_2(a = "User-Agent") String appPlatformHeaderString,
                                                    @a_2 MainPageBgPostRequest body);
}
