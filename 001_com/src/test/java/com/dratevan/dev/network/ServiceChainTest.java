package com.dratevan.dev.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratevan.dev.network.bean.AccountContents;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.service.AccountService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import io.reactivex.Maybe;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Retrofit service on the served retrofit, Gson and RxJava, through the chain the network api
 * classes put after every call: HTTP errors become LNResponseError, failures stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceChainTest {
    private int code;
    private String body;
    private IOException failure;
    private String requestedUrl;
    private String tokenHeader;

    private AccountService service() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            requestedUrl = chain.request().url().toString();
            tokenHeader = chain.request().header("access_token");
            if (failure != null) throw failure;
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(code).message("m")
                    .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
        }).build();
        return new Retrofit.Builder().client(client).baseUrl("http://api.test/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(AccountService.class);
    }

    @SuppressWarnings("unchecked")
    private Maybe<AccountContents> content() {
        return service().getAccountContent("tok", "ua", "vip_center")
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .flatMap(new FlatMapFunction<AccountContents>());
    }

    @Test
    public void successGivesTheBody() {
        code = 200;
        body = "{\"content_list\":[]}";
        AccountContents contents = content().blockingGet();
        assertTrue(contents.getContentList().isEmpty());
        assertEquals("http://api.test/client/account/contents/?scene=vip_center", requestedUrl);
        assertEquals("tok", tokenHeader);
    }

    @Test
    public void httpErrorBecomesTheServersError() {
        code = 403;
        body = "{\"code\":4031,\"error\":\"frozen\",\"extra\":\"x\"}";
        LNResponseError error = (LNResponseError) content().materialize().blockingGet().getError();
        assertEquals(403, error.getHttpStatusCode());
        assertEquals(4031, error.getCode());
        assertEquals("frozen", error.getError());

        body = "not json";
        error = (LNResponseError) content().materialize().blockingGet().getError();
        assertEquals(-10001, error.getCode());
        assertEquals(403, error.getHttpStatusCode());
    }

    @Test
    public void connectionFailureStaysItself() {
        failure = new IOException("offline");
        Throwable error = content().materialize().blockingGet().getError();
        assertSame(failure, error);
        assertNull(content().onErrorComplete().blockingGet());
    }
}
