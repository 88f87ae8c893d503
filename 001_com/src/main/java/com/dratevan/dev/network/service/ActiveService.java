package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.ActiveRequest;
import com.dratevan.dev.network.bean.ActiveResponse;

import h.c.a_2;
import h.c.i_2;
import h.c.o;

import io.a.s;

public interface ActiveService {

    /**
     * Takes no access_token, only the User-Agent value and an ActiveRequest body.
     */
    @o(a = "client/account/user/active/")
    s<h.s<ActiveResponse>> activateDevice(@i_2(a = "User-Agent") String device,
                                          @a_2 ActiveRequest activeRequest);
}
