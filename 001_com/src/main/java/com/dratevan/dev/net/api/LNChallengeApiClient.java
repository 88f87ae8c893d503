package com.dratevan.dev.net.api;

import com.dratevan.dev.net.helper.LNChallengeApiClientHelper;
import com.dratevan.dev.net.request.LNChallengeMainTaskRequest;
import com.dratevan.dev.net.response.LNResponse;
import com.dratevan.dev.network.util.InfoUtil;

import h.a.a.h_2;
import h.b.a.a_2;
import h.c.i_2;
import h.c.o;
import h.c_2;
import h.t;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class LNChallengeApiClient {

    private static final String BASE_HOST = "api.service.example";

    public interface LNChallengeApiService {
        @o(a = "client/challenge/main_task/")
        c_2<LNResponse> finishChallengeMainTask(@i_2(a = "User-Agent") String userAgent, @h.c.a_2 LNChallengeMainTaskRequest authRequest);
    }

    // --------------------------------------------------------------------------------------------
    private static LNChallengeApiService API_SERVICE = null;

    /**
     * Built once and cached. The base URL is resolved at that moment, so a later environment
     * change has no effect on this client.
     */
    private static LNChallengeApiService getApiService() {
        if (null == API_SERVICE) {
            API_SERVICE = new t.a_2()
                    .a(buildOkHttpClient())
                    .a(buildBaseUrl())
                    .a(a_2.a())
                    .a(h_2.a())
                    .c()
                    .a(LNChallengeApiService.class);
        }

        return API_SERVICE;
    }

    /**
     * 创建OkHttp实例
     */
    private static OkHttpClient buildOkHttpClient() {
        // Restricted to HTTP/1.1, so HTTP/2 is never negotiated.
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(ApiHelper.buildLoggingInterceptor())
                .build();
    }

    /**
     * 请求Base Url
     */
    private static String buildBaseUrl() {
        return new ExternalLinkMaker(BASE_HOST, BASE_HOST).getEnvHost();
    }

    // --------------------------------------------------------------------------------------------
    public static c_2<LNResponse> finishChallengeMainTask() {
        // The token and device id are read on every call, not cached with the service.
        LNChallengeMainTaskRequest challengeMainTaskRequest = new LNChallengeMainTaskRequest(
                LNChallengeApiClientHelper.getToken(),
                LNChallengeApiClientHelper.getDeviceId()
        );

        return getApiService().finishChallengeMainTask(InfoUtil.getUserAgent(), challengeMainTaskRequest);
    }
}
