/*
 * Holds one lazily built Retrofit client per service interface, keyed by that interface's class
 * name, in a map shared by every getter of the enum's single instance. Each getter checks the map
 * under the instance lock and, on a miss, builds a client from the host it was given and caches
 * it. After that, the host passed on later calls for the same key is ignored. Most getters use the
 * simple builder, while the cinema and pay getters use builders with a custom Gson and a client
 * that adds PayRequestParamsInterceptor ahead of logging. Every client is limited to HTTP/1.1 and
 * adapts calls to RxJava 2 types.
 */
package com.dratevan.dev.network.manager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dratevan.dev.net.api.ApiHelper;
import com.dratevan.dev.net.api.ExternalLinkMaker;
import com.dratevan.dev.network.bean.CinemaInfo;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.service.AccountService;
import com.dratevan.dev.network.service.ActiveService;
import com.dratevan.dev.network.service.AdService;
import com.dratevan.dev.network.service.CheckChallengeService;
import com.dratevan.dev.network.service.CinemaService;
import com.dratevan.dev.network.service.ContentService;
import com.dratevan.dev.network.service.HomelandService;
import com.dratevan.dev.network.service.InformationService;
import com.dratevan.dev.network.service.InvisibleLoginService;
import com.dratevan.dev.network.service.LoverService;
import com.dratevan.dev.network.service.MainPageBgService;
import com.dratevan.dev.network.service.PayService;
import com.dratevan.dev.network.service.QiNiuService;
import com.dratevan.dev.network.service.QuestionService;
import com.dratevan.dev.network.service.SingleService;
import com.dratevan.dev.network.trans.PayRequestParamsInterceptor;
import com.dratevan.dev.network.trans.VideoStreamDataDeserializer;
import com.dratevan.dev.network.trans.XPrePayDataDeserializer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public enum RetrofitManager {
    /**
     * The enum's only constant. The JVM creates it once, so the whole process shares one cache.
     */
    SINGLETON;

    /**
     * Maps a service interface's fully qualified class name to its Retrofit. Entries are never
     * removed or replaced, so a client lasts as long as the process. It is a plain HashMap, so
     * every access goes through the synchronized getters.
     */
    private Map<String, Retrofit> retrofitInstances = new HashMap<>();

    /**
     * synchronized makes the get, null check and put one atomic step, so two threads asking at
     * once still share one instance. Example: a first call with host A builds and caches a client
     * for A, and a later call with host B returns that same client for A.
     */
    public synchronized Retrofit getSingleRetrofit(String host) {
        // The key is the service class name, not the host, so each service has at most one cached
        // client whatever hosts callers pass.
        String key = SingleService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * Same lazy get-or-build pattern as getSingleRetrofit, under its own key.
     */
    public synchronized Retrofit getHomelandRetrofit(String host) {
        String key = HomelandService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getQuestionRetrofit(String host) {
        String key = QuestionService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getAdRetrofit(String host) {
        String key = AdService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getAccountRetrofit(String host) {
        String key = AccountService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getContentRetrofit(String host) {
        String key = ContentService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getCheckChallengeRetrofit(String host) {
        String key = CheckChallengeService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getCinemaRetrofit(String host) {
        String key = CinemaService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            // Unlike the simple getters, this builds with the cinema Gson and the client that
            // carries PayRequestParamsInterceptor.
            retrofit = buildCinemaRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getInformationRetrofit(String host) {
        String key = InformationService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getActiveRetrofit(String host) {
        String key = ActiveService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getInvisibleLoginRetrofit(String host) {
        String key = InvisibleLoginService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getQiNiuRetrofit(String host) {
        String key = QiNiuService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getLoverRetrofit(String host) {
        String key = LoverService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getMainPageBgRetrofit(String host) {
        String key = MainPageBgService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            retrofit = buildSimpleRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    public synchronized Retrofit getPayRetrofit(String host) {
        String key = PayService.class.getName();
        Retrofit retrofit = retrofitInstances.get(key);
        if (retrofit == null) {
            // Builds with the Gson that decodes pre-pay order data through
            // XPrePayDataDeserializer.
            retrofit = buildPayRetrofit(host);
            retrofitInstances.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * Passes the same host as both constructor arguments of ExternalLinkMaker and uses whatever
     * getEnvHost returns as the base URL. Retrofit rejects a base URL whose path does not end in
     * "/", so that value must end in one.
     */
    private String buildBaseUrl(String host) {
        ExternalLinkMaker linkMaker = new ExternalLinkMaker(
                host,
                host
        );
        return linkMaker.getEnvHost();
    }

    /**
     * 强制使用 HTTP/1.1
     */
    private OkHttpClient buildOkHttpClient() {
        // Each call creates a new builder, so every Retrofit gets its own client with its own
        // connection pool and dispatcher; no two cached clients share connections.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        // Limiting protocols to HTTP_1_1 stops HTTP/2 from being negotiated, and OkHttp accepts
        // this list because it contains HTTP_1_1. The logging interceptor is an application
        // interceptor, so it runs once per call rather than once per redirect or retry.
        return okHttpBuilder
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(ApiHelper.buildLoggingInterceptor())
                .build();
    }

    /**
     * Uses GsonConverterFactory.create() without the custom Gson of the cinema and pay builders, and a client carrying
     * only the logging interceptor.
     */
    private Retrofit buildSimpleRetrofit(String host) {
        return new Retrofit.Builder()
                .client(buildOkHttpClient())
                .baseUrl(buildBaseUrl(host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Retrofit buildCinemaRetrofit(String host) {
        // Only CinemaInfo.Stream goes through VideoStreamDataDeserializer; every other type in a
        // cinema response uses Gson's default reflection.
        Gson gson = new GsonBuilder().registerTypeAdapter(
                CinemaInfo.Stream.class,
                new VideoStreamDataDeserializer()
        ).create();

        // Takes its client from buildOkHttpClientForPay, so cinema requests also pass through
        // PayRequestParamsInterceptor.
        return new Retrofit.Builder()
                .client(buildOkHttpClientForPay())
                .baseUrl(buildBaseUrl(host))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private Retrofit buildPayRetrofit(String host) {
        // Registers XPrePayDataDeserializer for PrePayOrder.PrePayData, the nested type inside the
        // PrePayOrder that PayService's order calls return.
        Gson gson = new GsonBuilder().registerTypeAdapter(
                PrePayOrder.PrePayData.class,
                new XPrePayDataDeserializer()
        ).create();
        return new Retrofit.Builder()
                .client(buildOkHttpClientForPay())
                .baseUrl(buildBaseUrl(host))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private OkHttpClient buildOkHttpClientForPay() {
        // Interceptors run in the order they are added, so PayRequestParamsInterceptor handles
        // each request first. The logging interceptor then records the request as that interceptor
        // passes it on.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(new PayRequestParamsInterceptor())
                .addInterceptor(ApiHelper.buildLoggingInterceptor());

        return okHttpBuilder.build();
    }
}
