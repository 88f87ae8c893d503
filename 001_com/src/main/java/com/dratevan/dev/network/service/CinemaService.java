package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CinemaInfo;
import com.dratevan.dev.network.bean.CinemaReportInfo;
import com.dratevan.dev.network.bean.CinemaReportResult;
import com.dratevan.dev.network.bean.WatchFinishRequest;
import com.dratevan.dev.network.bean.WatchRecordPostRequest;

import h.c.a_2;
import h.c.f_2;
import h.c.i_2;
import h.c.o;
import h.c.t;

import io.a.s;

/**
 * Video calls under client/challenge/video; each sends access_token and the User-Agent value.
 */
public interface CinemaService {

    @o(a = "client/challenge/video/watch_record")
    s<h.s<BaseContent>> postWatchRecord(@i_2(a = "access_token") String token,
                                        @i_2(a = "User-Agent") String device,
                                        @a_2 WatchRecordPostRequest watchRecordPostRequest);

    @o(a = "client/challenge/video/finish_watch")
    s<h.s<BaseContent>> postFinishWatch(@i_2(a = "access_token") String token,
                                        @i_2(a = "User-Agent") String device,
                                        @a_2 WatchFinishRequest watchFinishRequest);

    /**
     * The parameter named watchFinishRequest holds a CinemaReportInfo, not a WatchFinishRequest.
     */
    @o(a = "client/challenge/video/report")
    s<h.s<CinemaReportResult>> reportCinemaInfo(@i_2(a = "access_token") String token,
                                                @i_2(a = "User-Agent") String device,
                                                @a_2 CinemaReportInfo watchFinishRequest);

    /**
     * video_id and is_for_screen are ints. CinemaInfo.Stream in the result is parsed by
     * VideoStreamDataDeserializer only through the Gson built in
     * RetrofitManager.buildCinemaRetrofit.
     */
    @f_2(a = "client/challenge/video/invite/info")
    s<h.s<CinemaInfo>> getInviteCinemaInfo(@i_2(a = "access_token") String token,
                                           @i_2(a = "User-Agent") String device,
                                           @t(a = "video_id") int id,
                                           @t(a = "is_for_screen") int screen);
}
