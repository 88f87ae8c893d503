/*
 * Sends the challenge main-task completion request through Retrofit. finishChallengeMainTask packs
 * a token and device id into a body. It then posts that body through the lazily built service,
 * with the User-Agent from InfoUtil. The base URL comes from ExternalLinkMaker, so the environment
 * and channel seen at the first call stay fixed for the process.
 */
package com.dratevan.dev.net.api;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.dratevan.dev.net.helper.LNChallengeApiClientHelper;
import com.dratevan.dev.net.request.LNChallengeMainTaskRequest;
import com.dratevan.dev.net.response.LNResponse;
import com.dratevan.dev.network.util.InfoUtil;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Retrofit;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class LNChallengeApiClient {

    private static final String BASE_HOST = "api.service.example";

    public interface LNChallengeApiService {
        @POST("client/challenge/main_task/")
        Call<LNResponse> finishChallengeMainTask(@Header("User-Agent") String userAgent, @Body LNChallengeMainTaskRequest authRequest);
    }

    // --------------------------------------------------------------------------------------------
    private static LNChallengeApiService API_SERVICE = null;

    private static LNChallengeApiService getApiService() {
        // Built on first use and reused afterwards. API_SERVICE is assigned only here, so a later
        // environment change does not alter the base URL.
        if (null == API_SERVICE) {
            API_SERVICE = new Retrofit.Builder()
                    .client(buildOkHttpClient())
                    .baseUrl(buildBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(LNChallengeApiService.class);
        }

        return API_SERVICE;
    }

    /**
     * 创建OkHttp实例
     */
    private static OkHttpClient buildOkHttpClient() {
        // Restricts the client to HTTP/1.1 and passes every call through the logging interceptor
        // from ApiHelper.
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
    public static Call<LNResponse> finishChallengeMainTask() {
        LNChallengeMainTaskRequest challengeMainTaskRequest = new LNChallengeMainTaskRequest(
                LNChallengeApiClientHelper.getToken(),
                LNChallengeApiClientHelper.getDeviceId()
        );

        // The returned Call is not yet run; the caller must execute or enqueue it for the POST to
        // happen.
        return getApiService().finishChallengeMainTask(InfoUtil.getUserAgent(), challengeMainTaskRequest);
    }
}
