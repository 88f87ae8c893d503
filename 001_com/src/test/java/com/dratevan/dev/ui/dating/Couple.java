package com.dratevan.dev.ui.dating;

import static com.dratevan.dev.ui.start.NewUserPathTest.click;
import static com.dratevan.dev.ui.start.NewUserPathTest.drain;
import static com.dratevan.dev.ui.start.NewUserPathTest.next;
import static com.dratevan.dev.ui.start.NewUserPathTest.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dratevan.dev.App;
import com.dratevan.dev.AppStatics;
import com.dratevan.dev.R;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.BindRequest;
import com.dratevan.dev.network.bean.CheckTelephoneRequest;
import com.dratevan.dev.network.bean.CheckVerifyCodeRequest;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.SingleService;
import com.dratevan.dev.network.util.InfoUtil;
import com.dratevan.dev.stub.backend.BackendServer;
import com.dratevan.dev.ui.mainpage.MainActivity;
import com.dratevan.dev.ui.start.login.LNLoginActivity;
import com.dratevan.dev.util.UtilMethod;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A couple on the backend stand-in, registered and paired through the app's own account client; the app signed in as
 * him through its sign-in screen, up to the main page. Steps to drive the screens that follow.
 */
public final class Couple {
    public static BackendServer server;
    /** The stand-in's data folder (uploads, operator contents). */
    public static Path data;
    /** The telephones of the couple the last signIn made, his and hers (password secret1). */
    public static String myPhone, partnerPhone;
    private static int phones;
    private static String backend;

    public static MainActivity signIn() throws Exception {
        backend();
        String me = "1370000" + (1000 + phones++), her = "1370000" + (1000 + phones++);
        String herToken = register(her, 2, "Her");
        SingleService single = single();
        String code = single.getBindCode(herToken, InfoUtil.getUserAgent()).blockingGet().body().getBindCode();
        single.bindUser(register(me, 1, "Him"), InfoUtil.getUserAgent(), new BindRequest(code)).blockingGet();
        myPhone = me;
        partnerPhone = her;
        return signInAs(me);
    }

    /** The stand-in, started once; the app's clients (none built yet) point at it. Its address. */
    public static String backend() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("backend");
            server = new BackendServer(data);
            backend = "http://127.0.0.1:" + server.start(0);
        }
        // Set each time: another test class may have cleared it.
        System.setProperty("lovenote.backend", backend);
        AppStatics.reset();
        return backend;
    }

    /** Signs in through the sign-in screen as the account of this telephone, up to the main page. */
    public static MainActivity signInAs(String me) {
        Activity login = Robolectric.buildActivity(LNLoginActivity.class).setup().get();
        drain(login);
        type(login, R.id.login_username_et, me);
        type(login, R.id.login_password_et, "secret1");
        click(login, R.id.login_btn);
        return (MainActivity) next(login, MainActivity.class);
    }

    /** An account registered straight on the stand-in (SMS code, then registration): {kiwi user id, access token}. */
    public static Object[] account(String phone) throws Exception {
        post("/api.lovenote.example/api/v3/account/verify_code/", "{\"telephone\":\"" + phone + "\",\"source\":\"register\"}");
        JsonObject r = post("/client/account/single/telephone/registered/", "{\"telephone\":\"" + phone
                + "\",\"verification_code\":" + server.backend.smsCode(phone) + ",\"password\":\"secret1\",\"gender\":1}");
        return new Object[]{r.get("kiwi_user_id").getAsInt(), r.getAsJsonObject("token").get("token").getAsString()};
    }

    /** Pairs the two accounts by her bind code, as the bind screen does; returns the couple's id. */
    public static int pair(Object[] him, Object[] her) throws Exception {
        String code = call(new Request.Builder().url(backend + "/client/account/single/bind_code/?access_token=" + her[1]))
                .getAsJsonObject("bind_code").get("bind_code").getAsString();
        return post("/client/account/single/bind/", "{\"access_token\":\"" + him[1] + "\",\"bind_code\":\"" + code
                + "\"}").getAsJsonObject("user_info").getAsJsonObject("male_user_info").get("kiwi_lover_id").getAsInt();
    }

    private static JsonObject post(String path, String json) throws Exception {
        return call(new Request.Builder().url(backend + path).post(RequestBody.create(MediaType.parse("application/json"), json)));
    }

    private static JsonObject call(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertTrue(response.isSuccessful());
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    private static SingleService single() {
        return RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").create(SingleService.class);
    }

    private static String register(String phone, int gender, String name) throws Exception {
        SingleService single = single();
        String ua = InfoUtil.getUserAgent();
        single.checkTelephone(ua, new CheckTelephoneRequest(phone)).blockingGet();
        ((App) RuntimeEnvironment.getApplication()).getAppComponent().loveNoteApiServiceV3()
                .verifyCode(new VerifyCodeParams(phone, "register", null)).blockingFirst();
        int code = server.backend.smsCode(phone);
        single.checkVerifyCode(ua, new CheckVerifyCodeRequest(phone, code)).blockingGet();
        return single.register(ua, new UserRegisterRequest(phone, code, UtilMethod.getMD5Str("secret1"),
                new AvatarInfo("127.0.0.1", "a.png", 64, 64), gender, name, "1996-06-01", 0))
                .blockingGet().body().getAccessTokenInfo().getToken();
    }
}
