/*
 * Builds and caches the Retrofit service proxies that reach the app's REST backend, and declares
 * the endpoints as two RxJava Observable interfaces: a V3 one for account and checklist calls and
 * a V2 one for the rest. Every proxy is built by buildApiClient on one lazily created
 * OkHttpClient. ApiHelper receives a logging interceptor and the interceptor from
 * buildExtraInfoInterceptor, which stamps a User-Agent header, the stored OAuth token and a device
 * id with its check code onto the URL and into the JSON body. Base URLs come from
 * ExternalLinkMaker fields built from dev and online host strings. The V2 and V3 proxies stay
 * cached in static fields until reloadHost clears them, while the custom-path getters build a
 * fresh proxy on each call.
 */
package com.dratevan.dev.net.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dratevan.dev.App;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.net.bean.LoverLoc;
import com.dratevan.dev.net.bean.LoverSetting;
import com.dratevan.dev.net.body.AccountRequest;
import com.dratevan.dev.net.body.BaseBody;
import com.dratevan.dev.net.body.CheckListItemBody;
import com.dratevan.dev.net.body.CheckSmsCodeParams;
import com.dratevan.dev.net.body.CommentBody;
import com.dratevan.dev.net.body.DatingPutBody;
import com.dratevan.dev.net.body.DeviceRequest;
import com.dratevan.dev.net.body.FavQuoteBody;
import com.dratevan.dev.net.body.FavoriteRequest;
import com.dratevan.dev.net.body.FeedbackBody;
import com.dratevan.dev.net.body.GuessGameWordBody;
import com.dratevan.dev.net.body.LoverRequest;
import com.dratevan.dev.net.body.NiceNameAndBirthdayBody;
import com.dratevan.dev.net.body.NoteRequest;
import com.dratevan.dev.net.body.UserRequest;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.net.callback.AdImageCallBack;
import com.dratevan.dev.net.callback.ChatHistoryMessageCallback;
import com.dratevan.dev.net.callback.CheckUpdateCallback;
import com.dratevan.dev.net.callback.CommentsCallBack;
import com.dratevan.dev.net.callback.Discover4dot4CallBack;
import com.dratevan.dev.net.callback.DiscoverCategorysCallBack;
import com.dratevan.dev.net.callback.DiscoverRomanticCallBack;
import com.dratevan.dev.net.callback.FacePackageCallBack;
import com.dratevan.dev.net.callback.FeedPageInfo;
import com.dratevan.dev.net.callback.GetCalendarCallBack;
import com.dratevan.dev.net.callback.GetUserNotePicturesCallBack;
import com.dratevan.dev.net.callback.GuessCallBack;
import com.dratevan.dev.net.callback.GuessWordUserCallBack;
import com.dratevan.dev.net.callback.GuessWorldCallBack;
import com.dratevan.dev.net.callback.HomeDataResponse;
import com.dratevan.dev.net.callback.ILoveYouCheckInBody;
import com.dratevan.dev.net.callback.ILoveYouCheckInCallback;
import com.dratevan.dev.net.callback.ILoveYouCheckInStatusCallback;
import com.dratevan.dev.net.callback.ILoveYouRetryCheckInBody;
import com.dratevan.dev.net.callback.JscodeCallBack;
import com.dratevan.dev.net.callback.MainPageInfo;
import com.dratevan.dev.net.callback.MallCountCallBack;
import com.dratevan.dev.net.callback.MarkCallBack;
import com.dratevan.dev.net.callback.NotesCallBack;
import com.dratevan.dev.net.callback.NotifyMsgCallBack;
import com.dratevan.dev.net.callback.QuoteCallBack;
import com.dratevan.dev.net.callback.QuoteFavoriteCallback;
import com.dratevan.dev.net.callback.ResultTokenCallBack;
import com.dratevan.dev.net.callback.SaleTypeCallBack;
import com.dratevan.dev.net.callback.ShowoffStatsCallBack;
import com.dratevan.dev.net.callback.SignInCallBack;
import com.dratevan.dev.net.callback.ThirdAccountsCallBack;
import com.dratevan.dev.net.callback.UserFavQuoteCallBack;
import com.dratevan.dev.net.callback.UserFavoriteCallBack;
import com.dratevan.dev.net.callback.UserIdCallBack;
import com.dratevan.dev.net.callback.UserProfileCallBack;
import com.dratevan.dev.net.callback.WeatherMojiCallBack;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.CheckListItemsType;
import com.dratevan.dev.persistence.type.CheckListTemplateInfoType;
import com.dratevan.dev.persistence.type.CheckListTemplatesType;
import com.dratevan.dev.persistence.type.FavouriteType;
import com.dratevan.dev.persistence.type.LoverStatusType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.QRCodeType;
import com.dratevan.dev.persistence.type.RedPacketWrapper;
import com.dratevan.dev.rongcould.type.TokenType;
import com.dratevan.dev.ui.dating.DatingPostBody;
import com.dratevan.dev.ui.dating.history.DatingPage;
import com.dratevan.dev.util.Installation;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.dratevan.dev.util.database.Comment;
import com.squareup.moshi.Moshi;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;

/**
 * Every field and method here is static, so the cached client and proxies are shared by the whole
 * process.
 */
public class LoveNoteApiClient {

    /**
     * Grant-type strings for OAuth2 token requests: password login, login through a third-party
     * account, and refreshing an existing token.
     */
    public static final String PasswordGrantType = "password";
    public static final String ThirdLoginGrantType = "thirdlogin";
    public static final String RefreshGrantType = "refresh_token";
    /**
     * Values for the order_by query parameter, as taken by getCheckListItems and getNoteComment;
     * the server sorts on the named field.
     */
    public static final String ORDER_BY_CREATE = "create_timestamp";//默认排序
    public static final String ORDER_BY_LAST_REPLY = "last_reply_timestamp";//最新评论
    public static final String ORDER_BY_RECOMMEND_TIMESTAMP = "recommend_timestamp";
    public static final String ORDER_BY_LAST_UPDATE = "last_update_timestamp";//最近更新
    public static final String ORDER_BY_LAST_UPDATE_COUNT = "update_count";//最近更新

    /**
     * Distinct integer codes for full, legacy-full and delta sync modes.
     */
    public static final int SyncFull = 0;
    public static final int SyncLegacyFull = 1;
    public static final int SyncDelata = 2;

    /**
     * Public and non-final, so it holds the empty string until some caller assigns it.
     */
    public static String HOST_API = "";

    private static int INITNUM = 0;
    private static boolean INITBOOLEAN = false;

    // 为每个请求附加 User-Agent、access_token、udid 和 udkey（同时写入查询参数和 JSON 请求体）
    private static Interceptor buildExtraInfoInterceptor() {
        // Runs once per call on the OkHttp chain. Request objects are immutable, so each stage
        // below makes a new builder from the previous request and reassigns request.
        return chain -> {
            Request originalRequest = chain.request();
            String token = "";
            // The device id is the imei from Installation when that is non-empty, otherwise
            // Installation.id; either way it gets the android- prefix, so an imei of 12345 is sent
            // as android-12345.
            String uuid = Installation.imei(App.getInstance());

            if (StringUtil.isEmpty(uuid)) {
                uuid = "android-" + Installation.id(App.getInstance());
            } else {
                uuid = "android-" + uuid;
            }
            // With no stored OAuth info, as before sign-in, the token stays empty. The
            // access_token query parameter is then skipped, but the JSON body still gets an empty
            // access_token property further down.
            Oauth2Type oauth2Type = App.getInstance().getPersistence().getOauthInfo();
            if (oauth2Type != null) {
                token = oauth2Type.getToken();
            }
            // Headers.Builder.add appends rather than replaces, so a User-Agent already set on the
            // request is kept and this one follows it.
            Headers.Builder builder = originalRequest.headers().newBuilder().add("User-Agent", UtilMethod.getUserAgent());
            Headers headers = builder.build();
            Request request = originalRequest.newBuilder().headers(headers).build();
            if (!TextUtils.isEmpty(token)) {
                HttpUrl httpUrl = request.url().newBuilder().addQueryParameter("access_token", token).build();
                request = request.newBuilder().url(httpUrl).build();
            }
            if (App.getInstance() != null) {
                // udkey is ApiHelper.makeUdidCheckCode of the same prefixed id, and it is computed
                // again for the body below, so the URL and the body carry the same pair.
                HttpUrl httpUrl = request.url().newBuilder().addQueryParameter("udid", uuid)
                        .addQueryParameter("udkey", ApiHelper.makeUdidCheckCode(uuid)).build();
                request = request.newBuilder().url(httpUrl).build();
            }
            // The original body, if any, is copied into an okio Buffer and read back as UTF-8. A
            // request with no body, or an empty one, is treated as {} so it can still be given the
            // three properties. A POST declared without @Body, such as acceptReward, leaves
            // holding only access_token, udid and udkey.
            Buffer buffer = new Buffer();

            if (request.body() != null) {
                request.body().writeTo(buffer);
            }
            String json = buffer.readUtf8();
            if (json.isEmpty()) {
                json = "{}";
            }
            JsonParser jsonParser = new JsonParser();
            Gson gson = new Gson();
            JsonElement jsonElement = jsonParser.parse(json);
            // Only a body that parses to a JSON object is rewritten; a top-level array or
            // primitive is passed on unchanged.
            if (jsonElement.isJsonObject()) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // addProperty replaces any member of the same name that the caller's body already
                // had, so these three values always win over caller-supplied ones.
                jsonObject.addProperty("access_token", token);
                jsonObject.addProperty("udid", uuid);
                jsonObject.addProperty("udkey", ApiHelper.makeUdidCheckCode(uuid));
                final ByteString newContent = ByteString.encodeUtf8(gson.toJson(jsonObject));
                // The replacement body is a fixed byte string whose length is known up front, so
                // OkHttp can send a Content-Length header instead of a chunked body.
                RequestBody requestBody = new RequestBody() {
                    @Nullable
                    @Override
                    public MediaType contentType() {
                        // The content type is always application/json, whatever the original body
                        // declared.
                        return MediaType.parse("application/json");
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return newContent.size();
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        sink.write(newContent);
                    }
                };
                // Only POST, PUT and DELETE get the rewritten body. OkHttp refuses a body on GET,
                // so for GET and other methods the built body is dropped, and the request goes on
                // with just the added header and query parameters.
                switch (request.method()) {
                    case "POST":
                        request = request.newBuilder().post(requestBody).build();
                        break;
                    case "PUT":
                        request = request.newBuilder().put(requestBody).build();
                        break;
                    case "DELETE":
                        request = request.newBuilder().delete(requestBody).build();
                        break;
                    default:
                }
            }
            return chain.proceed(request);
        };
    }

    /**
     * Built on the first getOkHttpClient call and then reused by every proxy this class creates.
     * reloadHost does not reset it, so a host change keeps the same client and interceptors.
     */
    private static OkHttpClient okHttpClient = null;

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // The logging interceptor is listed before the extra-info one; ApiHelper decides how
            // they are installed on the client.
            okHttpClient = ApiHelper.getOkHttpClient(ApiHelper.buildLoggingInterceptor(), buildExtraInfoInterceptor());
        }
        return okHttpClient;
    }


    /**
     * Each call makes a new Retrofit instance with the given base URL, using the builder from
     * ApiHelper.retrofitBuilder(moshi) and the shared client. Retrofit requires a base URL to end
     * in a slash, so any path given to the custom-path getters must end with one.
     */
    public static Retrofit buildApiClient(String apiUrl, Moshi moshi) {
            OkHttpClient httpClient = getOkHttpClient();
        return ApiHelper.retrofitBuilder(moshi).baseUrl(apiUrl).client(httpClient).build();
    }

    /**
     * Cached V3 proxy: filled on first use and cleared by reloadHost.
     */
    private static LoveNoteApiServiceV3 sLoveNoteApiService_V3 = null;
    /**
     * The Moshi passed on the first call is the one built into the cached proxy. Later arguments
     * have no effect until reloadHost empties the cache.
     */
    public static LoveNoteApiServiceV3 getLoveNoteApiServiceV3(Moshi moshi) {
        if (sLoveNoteApiService_V3 == null) {
            sLoveNoteApiService_V3 = buildApiClient(lovenoteURLMaker_V3.getEnvHost(), moshi).create(LoveNoteApiServiceV3.class);
        }
        return sLoveNoteApiService_V3;
    }

    public static LoveNoteApiService getLoveNoteApiServiceV2WithCustomPath(String path, Moshi moshi) {
        // Plain string concatenation: path is appended unchanged to whatever getEnvHost returns.
        // The empty path used by getLoveNoteApiService_V2 therefore gives the bare V2 host.
        return getLoveNoteApiService(lovenoteURLMaker_V2.getEnvHost() + path, moshi);
    }

    /**
     * Not cached: every call creates a new Retrofit and proxy, though all of them share the one
     * OkHttpClient.
     */
    public static LoveNoteApiService getLoveNoteApiService(String apiUrl, Moshi moshi) {
        return buildApiClient(apiUrl, moshi).create(LoveNoteApiService.class);
    }

    /**
     * Cached V2 proxy, read and written only under the class lock in getLoveNoteApiService_V2, and
     * cleared by reloadHost.
     */
    private static LoveNoteApiService sLoveNoteApiService_V2 = null;
    public static LoveNoteApiService getLoveNoteApiService_V2(Moshi moshi) {
        LoveNoteApiService service;
        // The check and the assignment run under the class lock, so concurrent first callers build
        // only one proxy. The method returns the local copy, so a reloadHost that clears the field
        // right after still leaves this call with a usable proxy.
        synchronized (LoveNoteApiClient.class) {
            service = sLoveNoteApiService_V2;
            if (service == null) {
                service = getLoveNoteApiServiceV2WithCustomPath("",moshi);
                sLoveNoteApiService_V2 = service;
            }
        }
        return service;
    }


    private static LoveNoteApiService sLoveNoteApiService = null;
    /** The service with the app's Moshi. */
    public static LoveNoteApiService getLoveNoteApiClient() {
        // Needs App.getInstance() and its component to exist, since the Moshi is taken from there
        // before the cached V2 proxy is looked up.
        return getLoveNoteApiClient(App.getInstance().getAppComponent().moshi());
    }

    public static LoveNoteApiService getLoveNoteApiClient(Moshi moshi) {
        // This returns the cached V2 proxy, so the moshi argument matters only when that cache is
        // empty.
        return getLoveNoteApiService_V2(moshi);
    }

    public static LoveNoteApiService getsLoveNoteApiServiceOtherWithCustomPath(String path, Moshi moshi) {
        // Uncached proxy on the other host plus path, using the same string concatenation as the
        // V2 custom-path getter. The other host strings have no trailing path, so a path here
        // starts at the host root.
        return getLoveNoteApiService(lovenoteURLMakerOther.getEnvHost() + path, moshi);
    }

    /**
     * The cached V2 and V3 services are cleared, so the next calls build them for the current host.
     */
    public static void reloadHost() {
        // Proxies already handed out, including those from the uncached getters, keep their old
        // base URL. Only getters called after this line build against the current host.
        sLoveNoteApiService_V2 = null;
        sLoveNoteApiService_V3 = null;
    }


    /**
     * The dev and online entries are equal strings, so either environment resolves to the same API
     * host. Static fields initialise in textual order, so these are set before the
     * ExternalLinkMaker fields below read them.
     */
    public static String onlineHost = "api.lovenote.example/api/v2/";
    public static String devHost = "api.lovenote.example/api/v2/";

    /**
     * Bare host with no path, declared final, unlike the reassignable host strings around it.
     */
    public static final String Url = "api.lovenote.example";

    /**
     * V3 hosts end in a slash like the V2 ones, which fits the relative endpoint paths in
     * LoveNoteApiServiceV3.
     */
    public static String devHost_V3 = "api.lovenote.example/api/v3/";
    public static String onlineHost_V3 = "api.lovenote.example/api/v3/";
    /**
     * Unlike the V2 and V3 hosts, these carry no path and no trailing slash; the custom path given
     * to getsLoveNoteApiServiceOtherWithCustomPath supplies both.
     */
    public static String devHostOther = "api.lovenote.example";
    public static String onlineHostOther = "api.lovenote.example";
    //会员中心
    public static String VipIndexSuffix = "/mall/valueadd/vip/index/";
    //日恋的首页
    public static String Day21Suffix = "/days21/stat/index/";
    //用户中心
    public static String UserCenter = "/mall/usercenter/index/";
    //日恋钱包
    public static String BankIndex = "/mall/bank/main/";
    //奖励页
    public static String BankEarnMoneyPage = "/lovenote/invite";
    //定制情话
    public static String CUSQuote = "/mall/cusquote/index/";
    //购物车
    public static String ShoppingCart = "/mall/cart/index/";
    //日恋定制头像
    public static String Avatar = "/mall/goods/avatar/";
    //回收站
    public static String AllRecovery = "/mall/goods/allrecovery/";
    //碎纸机
    public static String Shredder = "/mall/valueadd/shredder/index/";
    //日恋后悔药
    public static String REGRET = "/lovenote/recordback";
    //商城相册
    public static String MallAlbum = "/mall/goods/mallalbum/";
    //浪漫道具
    public static String RomanticTools = "/mall/goods/allromantools/";
    // 许愿树记录
    public static String WishTree = "/mall/valueadd/xuyuanshu/index/?c=record";
    // 幸福秀记录，“秀恩爱”功能
    public static String ShowLove = "/mall/happywall/index/?c=record";
    //kitty后悔药
    public static String KITTY_SHREDDER = "/kiwi/regret/shredder/";
    //爱情银行
    public static String LOVE_BANK = "/kiwi/loveBank";




    /**
     * Each maker gets the string values its host fields hold when the class initialises. Assigning
     * devHost_V3 or the others afterwards does not change these final makers.
     */
    public static final ExternalLinkMaker lovenoteURLMaker_V3 = new ExternalLinkMaker(devHost_V3,onlineHost_V3);

    public static final ExternalLinkMaker lovenoteURLMaker_V2 = new ExternalLinkMaker(devHost,onlineHost);

    public static final ExternalLinkMaker lovenoteURLMakerOther = new ExternalLinkMaker(devHostOther, onlineHostOther);

    /**
     * The web host is given as a literal for both environments, so it does not follow the host
     * fields above.
     */
    public static final ExternalLinkMaker lovenoteKittyURLMaker = new ExternalLinkMaker("web.lovenote.example","web.lovenote.example");

    /**
     * Built from the same two strings as lovenoteURLMaker_V2, but as a separate instance.
     */
    public static final ExternalLinkMaker lovenoteURLMaker = new ExternalLinkMaker(devHost,onlineHost);

    /**
     * Endpoints for the V3 base URL. Paths have no leading slash, so Retrofit resolves them under
     * the base URL's path instead of the host root. Each method returns an Observable that makes
     * the HTTP call when subscribed.
     */
    public interface LoveNoteApiServiceV3 {
        /**
         * The typed body is serialised by the converter from ApiHelper.retrofitBuilder, then
         * extended by the interceptor with access_token, udid and udkey.
         */
        @POST("account/signin/")
        Observable<BaseJsonType<SignInCallBack>> signIn(@Body AccountRequest.SignInBody requestBody);

        //领取奖励
        @POST("account/accept_reward/")
        Observable<BaseRequest> acceptReward();
        //查询奖励状态
        @GET("account/accept_reward")
        Observable<BaseJsonType<RedPacketWrapper>> isAcceptReward();

        /**
         * Returns the new user's id wrapped in BaseJsonType, while the credential-changing calls
         * below return Oauth2Type.
         */
        @POST("account/signup/")
        Observable<BaseJsonType<UserIdCallBack>> signUp(@Body AccountRequest.SignUpBody requestBody);

        /*注册前检查邮箱是否可用*/
        @POST("account/check_email/")
        Observable<BaseRequest> checkEmail(@Body AccountRequest.CheckEmailBody requestBody);

        /*重置密码*/
        @POST("account/reset_password/")
        Observable<BaseJsonType<Oauth2Type>> resetPassword(@Body AccountRequest.ResetPasswordBody requestBody);

        /*修改密码*/
        @POST("account/change_password/")
        Observable<BaseJsonType<Oauth2Type>> changePwd(@Body AccountRequest.ChangePwdBody requestBody);

        /*第三方登陆后注册信息*/
        @POST("account/thirdaccount/signup/")
        Observable<BaseJsonType<UserIdCallBack>> signUpThirdAuth(@Body AccountRequest.ThirdRegisterBody requestBody);

        /*第三方登陆后完成注册信息*/
        @POST("account/thirdaccount/complete/")
        Observable<BaseRequest> completeThirdAccount(@Body AccountRequest.CompleteThirdAccount requestBody);


        /**
         * Binding a first telephone and changing an existing one are separate endpoints, each with
         * its own body type.
         */
        @POST("account/bind_telephone/")
        Observable<BaseRequest> bindTelephone(@Body AccountRequest.BindTelephoneBody requestBody);

        @POST("account/change_telephone/")
        Observable<BaseRequest> changeTelephone(@Body AccountRequest.ChangeTelephoneBody requestBody);

        /**
         * The body is a plain BaseBody. Any token the client holds reaches the server through the
         * interceptor, in both the query and the body.
         */
        @POST("account/signout/")
        Observable<BaseRequest> signOut(@Body BaseBody requestBody);

        /**
         * Two separate SMS steps: verifyCode posts VerifyCodeParams, and checkSmsCode posts
         * CheckSmsCodeParams to its own endpoint.
         */
        @POST("account/verify_code/")
        Observable<BaseRequest> verifyCode(@Body VerifyCodeParams requestBody);

        /**
         * Answers with a plain BaseRequest, with no payload beyond what that type carries.
         */
        @POST("account/check_sms_code/")
        Observable<BaseRequest> checkSmsCode(@Body CheckSmsCodeParams requestBody);

        //上报单身状态
        @POST("account/single_status/")
        Observable<BaseRequest> reportSingleStatus();

        /*绑定第三方*/
        @POST("account/thirdaccount/bind/")
        Observable<BaseRequest> bindThirdAccount(@Body AccountRequest.BindThirdAccountBody requestBody);

        /*解绑第三方*/
        @POST("account/thirdaccount/unbind/")
        Observable<BaseRequest> unbindThirdAccount(@Body AccountRequest.UnBindAccountBody requestBody);


        //清单模板列表
        @GET("checklist/templates/")
        Observable<BaseJsonType<CheckListTemplatesType>> checkListTemplateList();

        //获取清单模板 items
        @GET("checklist/template/{template_id}/items")
        Observable<BaseJsonType<CheckListItemsType>> getCheckListItems(@Path("template_id") int templateId, @Query("offset") int offset, @Query("order_by") String order);

        //获取自定义模板 详情
        @GET("checklist/template/{template_id}/")
        Observable<BaseJsonType<CheckListTemplateInfoType>> templateInfo(@Path("template_id") int templateId);


        //创建 或者 修改 清单
        @POST("checklist/template/{template_id}/")
        Observable<BaseRequest> createOrUpdateCheckListItem(@Path("template_id") int template_id,
                                                             @Body CheckListItemBody checkListItemBody);

        //隐藏 模板
        @POST("checklist/template/{template_id}/hidden/")
        Observable<BaseRequest> hideCheckListItem(@Path("template_id") int templateId);

        //删除清单
        @DELETE("checklist/template/{template_id}/")
        Observable<BaseRequest> deleteCheckListItem(@Path("template_id") int template_id,
                                                     @Query("item_id") int item_id);

        //取消隐藏 模板
        @DELETE("checklist/template/{template_id}/hidden/")
        Observable<BaseRequest> showCheckListItem(@Path("template_id") int templateId);

        //点赞清单
        @POST("checklist/item/{item_id}/like/")
        Observable<BaseRequest> addLikeForCheckListItem(@Path("item_id") int item_id);
        //取消赞
        @DELETE("checklist/item/{item_id}/like/")
        Observable<BaseRequest> removeLikeForCheckListItem(@Path("item_id") int item_id);
    }



    /**
     * Endpoints resolved against whatever base URL the proxy was built with. Methods mapped to "."
     * (post, qrcodeUrl2Res and postPay) hit that base URL itself, which is how they are used with
     * the custom-path getters. Some pairs share one path and differ only in query parameters.
     * Retrofit leaves out a query parameter whose boxed value is null, as with getNoteComment's
     * timeGt.
     */
    public interface LoveNoteApiService {

        /** The weather of the couple's cities (WeatherController); the path is not named elsewhere in the code. */
        @GET("weather/")
        Observable<BaseJsonType<WeatherMojiCallBack>> getWeather(@Query("cities") String cities);
        /*获取启动页*/
        @GET("startup/")
        Observable<BaseJsonType<AdImageCallBack>> startup();

        /*更新基本信息*/
        @PUT("user/{user_id}/")
        Observable<BaseRequest> putUserInfo(@Path("user_id") int userId, @Body UserRequest.UserBody requestBody);

        /*用户收藏表情包获取*/
        @GET("package/expression/")
        Observable<BaseJsonType<FacePackageCallBack>> getFacePackage();

        /*更新用户设置*/
        @PUT("user/{user_id}/settings/")
        Observable<BaseRequest> putUserSetting(@Path("user_id") int userId, @Body UserRequest.UserSettings requestBody);

        /*更新约会*/
        @PUT("dating/{dating_id}/")
        Observable<BaseRequest> putDating(@Path("dating_id") int datingId, @Body DatingPutBody requestBody);

        /*device推送*/
        @POST("device/")
        Observable<BaseRequest> postDevices(@Body DeviceRequest.DeviceBody requestBody);

        /*提交反馈*/
        @POST("feedback/create/")
        Observable<BaseRequest> postFeedback(@Body FeedbackBody requestBody);

        /*获取浪漫列表*/
        @GET("discover/romantic/")
        Observable<BaseJsonType<DiscoverRomanticCallBack>> getRomantic(@Query("page") int page, @Query("limit") int limit);

        /*获取用户约会*/
        @GET("lover/{lover_id}/dating/list/")
        Observable<BaseJsonType<DatingPage>> getUserDating(@Path("lover_id") int loverId, @Query("date") String date);

        /*获取用户活动信息*/
        @GET("favorite/{favorite_id}/")
        Observable<BaseJsonType<FavouriteType>> getFavorite(@Path("favorite_id") int favorite_id);

        /*获取融云token*/
        @POST("user/{user_id}/rong/token/")
        Observable<BaseJsonType<ResultTokenCallBack>> getRongToken(@Path("user_id") int user_id, @Body TokenType tokenType);

        /*创建用户活动*/
        @POST("user/{user_id}/favorite/")
        Observable<BaseJsonType<FavouriteType>> postUserFav(@Path("user_id") int user_id, @Body FavoriteRequest.UserFavBody requestBody);

        /*更新用户活动*/
        @PUT("favorite/{favorite_id}/")
        Observable<BaseJsonType<FavouriteType>> putFavorite(@Path("favorite_id") int favorite_id, @Body FavoriteRequest.UserFavBody requestBody);

        /*获取用户的情话信息*/
        @GET("user/{user_id}/quote/")
        Observable<BaseJsonType<UserFavQuoteCallBack>> getUserFavQuote(@Path("user_id") int user_id, @Query("page") int page, @Query("limit") int limit);



        //恋爱游戏,发起会话
        @POST("game/drawsth/start/")
        Observable<BaseJsonType<GuessCallBack>> postGuessGame(@Body BaseBody baseBody);
        // 上报用户所有词库
        @POST("game/drawsth/user/words/")
        Observable<BaseJsonType<GuessWorldCallBack>> postGuessGameWords(@Body GuessGameWordBody gameWordBody);
        //获取用户词库信息（包含自建）
        @GET("game/drawsth/user/{user_id}/words/")
        Observable<BaseJsonType<GuessWordUserCallBack>> getGuessWordsForUser(@Path("user_id") int user_id, @Query("page") int page, @Query("limit") int limit);



        /*收藏情话*/
        @POST("user/{user_id}/quote/")
        Observable<BaseJsonType<QuoteFavoriteCallback>> postUserFavQuote(@Path("user_id") int user_id, @Body FavQuoteBody requestBody);

        /*获取记录详情*/
        @GET("note/{note_id}/")
        Observable<BaseJsonType<NoteType>> getNoteInfo(@Path("note_id") int id);

        /*获取每日情话*/
        @GET("quote/oneday/")
        Observable<BaseJsonType<QuoteCallBack>> getQuote(@Query("date") String date);

        /*获取jscode*/
        @GET("jscode/bugfix/")
        Observable<BaseJsonType<JscodeCallBack>> getJscode();

        /*获取用户首页*/
        @GET("user/{user_id}/profile/")
        Observable<BaseJsonType<UserProfileCallBack>> getUserProfile(@Path("user_id") int user_id,@Query("days21")int days21 , @Query("is_hide")int isHide);

        /*修改昵称和生日*/
        @POST("user/{user_id}/mass/modify/")
        Observable<BaseRequest> postUserNiceName(@Path("user_id") int user_id, @Body NiceNameAndBirthdayBody requestBody);

        /*删除用户活动*/
        @DELETE("favorite/{favorite_id}/")
        Observable<BaseRequest> deleteFav(@Path("favorite_id") int favorite_id);

        /*获取用户的收藏*/
        @GET("lover/{lover_id}/favorite/")
        Observable<BaseJsonType<UserFavoriteCallBack>> getUserFavorite(@Path("lover_id") int loverId, @Query("date_lt") String date_lt, @Query("page") int page, @Query("limit") int limit);

        /*按日期获取用户的收藏*/
        @GET("lover/{lover_id}/favorite/")
        Observable<BaseJsonType<UserFavoriteCallBack>> getUserContainFavorite(@Path("lover_id") int loverId, @Query("date") String date, @Query("page") int page, @Query("limit") int limit);

        /*删除记录*/
        @DELETE("note/{note_id}/")
        Observable<BaseRequest> deleteNote(@Path("note_id") int note_id);

        /*向自定义路径提交数据*/
        @POST(".")
        Observable<BaseJsonType<Map>> post(@Body Map map);

        /*获取用户状态*/
        @GET("lover/{lover_id}/")
        Observable<BaseJsonType<LoverStatusType>> getLover(@Path("lover_id") int loverId);

        /*获取用户秀内容*/
        @GET("user/{user_id}/stats/")
        Observable<BaseJsonType<ShowoffStatsCallBack>> getShowoffStats(@Path("user_id") int user_id);

        /*获取首页信息*/
        @GET("discover/main_page/")
        Observable<BaseJsonType<MainPageInfo>> mainPageInfo();

        /*获取首页数据*/
        @GET("discover/home_data/")
        Observable<BaseJsonType<HomeDataResponse>> homeDataInfo();

        /*获取动态信息*/
        @GET("lover/{lover_id}/note/")
        Observable<BaseJsonType<NotesCallBack>> getUserNote(@Path("lover_id") int lover_id, @Query("count") int count,
                                                             @Query("event_happen_datetime_lt") long eventHappenDatetimeLt,
                                                             @Query("event_happen_datetime_gt") long eventHappenDatetimeGt
        );

        /*获取动态页信息*/
        @GET("discover/feed_page/")
        Observable<BaseJsonType<FeedPageInfo>> feedPageInfo();

        /*上报位置*/
        @POST("location/loverloc/")
        Observable<BaseRequest> postLoverLoc(@Body LoverLoc requestBody);

        /*获取评论信息*/
        @GET("note/{note_id}/comment/")
        Observable<BaseJsonType<CommentsCallBack>> getNoteComment(@Path("note_id") int note_id, @Query("page") int page, @Query("limit") int limit, @Query("order_by") String order, @Query("last_update_timestamp_gt") Long timeGt);

        /*获取用户未读消息信息*/
        @GET("user/{user_id}/newmessage/")
        Observable<BaseJsonType<NotifyMsgCallBack>> getNotifyMessage(@Path("user_id") int loverId);

        /* 更新情侣设置 */
        @PUT("lover/{lover_id}/settings/")
        Observable<BaseRequest> putLoverSetting(@Path("lover_id") int lover_id, @Body LoverSetting userReportRequestBody);

        /* 更新情侣信息 */
        @PUT("lover/{lover_id}/")
        Observable<BaseRequest> putLover(@Path("lover_id") int userId, @Body LoverRequest.LoverBody userReportRequestBody);

        /* 创建约会 */
        @POST("user/{user_id}/dating/")
        Observable<BaseRequest> postUserDating(@Path("user_id") int user_id, @Body DatingPostBody requestBody);

        /*发送保存的note*/
        @POST("user/{user_id}/note/editor/")
        Observable<BaseJsonType<NoteType>> editNote(@Path("user_id") int userId, @Body NoteRequest.UserNoteBody userNoteBody);

        /*post note*/
        @POST("user/{user_id}/note/")
        Observable<BaseJsonType<NoteType>> postUserNote(@Path("user_id") int userId, @Body NoteRequest.UserNoteBody userNoteBody);

        /*post note comment*/
        @POST("note/{note_id}/comment/")
        Observable<BaseJsonType<Comment>> postNoteComment(@Path("note_id") int noteId, @Body CommentBody commentBody);

        /*delete note comment*/
        @DELETE("note/{note_id}/comment/{comment_id}/")
        Observable<BaseRequest> deleteComment(@Path("note_id") int noteId, @Path("comment_id") int commentId);

        /*解析二维码链接*/
        @GET(".")
        Observable<BaseJsonType<QRCodeType>> qrcodeUrl2Res(@Query("access_token") String accessToken, @Query("action") String action);

        /*请求pay相应结果*/
        @POST(".")
        Observable<BaseJsonType<String>> postPay(@Body Map baseBody);

        /*mall总数*/
        @GET("mall/cart/getcount/")
        Observable<BaseJsonType<MallCountCallBack>> getMallNums();

        /*商城分类; path beside the cart count's, no server file names it*/
        @GET("mall/category/")
        Observable<BaseJsonType<DiscoverCategorysCallBack>> getCategories();

        /*一个分类的商品, 分页; same path as getCategories, with the category id*/
        @GET("mall/category/")
        Observable<BaseJsonType<DiscoverCategorysCallBack>> getDiscoverCategory(@Query("id") int id, @Query("page") int page, @Query("limit") int limit);

        /*商城热卖; path beside the cart count's, no server file names it*/
        @GET("mall/goods/hot/")
        Observable<BaseJsonType<SaleTypeCallBack>> getHotGoods();

        /*获取相册图片*/
        @GET("lover/{lover_id}/album/note/")
        Observable<BaseJsonType<GetUserNotePicturesCallBack>> getUserNotePictures(@Path("lover_id") int lover_id, @Query("with_text") int size, @Query("event_happen_datetime_lt") long notTime);

        /*删除约会*/
        @DELETE("dating/{dating_id}/")
        Observable<BaseRequest> deleteDating(@Path("dating_id") int dating_id);
        /*获取推广应用*/
        @GET("marketing/apps/")
        Observable<BaseJsonType<MarkCallBack>> getMarkApp();

        /*检查更新*/
        @GET("discover/update/")
        Observable<BaseJsonType<CheckUpdateCallback>> checkUpdate();

        /****用户日历页面  返回每个日期对应的记录数量****/
        @GET("lover/{lover_id}/note/days/")
        Observable<BaseJsonType<GetCalendarCallBack>> getCalendarData(@Path("lover_id") int lover_id,@Query("begin_date")String beginDate,@Query("end_date") String endDate,@Query("tz") double tz);

        /*同步表白打卡*/
        @POST("say/love/sync/")
        Observable<BaseRequest> retryCheckIn(@Body ILoveYouRetryCheckInBody loverId);
        /*点击上报*/
        @POST("say/love/")
        Observable<BaseJsonType<ILoveYouCheckInCallback>> checkInILoveYou(@Body ILoveYouCheckInBody loverId);
        /*获取表白打卡状态*/
        @GET("say/love/")
        Observable<BaseJsonType<ILoveYouCheckInCallback>> getShowCheckInStatus();
        /*表白打卡统计*/
        @GET("say/stat/")
        Observable<BaseJsonType<ILoveYouCheckInStatusCallback>> checkInStatus();

        /**
         * The query key is ids even though the Java parameter is named user_id; the caller's
         * string is sent as the ids value.
         */
        @GET("discover/4_4_3/")
        Observable<BaseJsonType<Discover4dot4CallBack>> getDiscover4dot4(@Query("ids") String user_id);

        /*获取聊天记录*/
        @GET("lover/{lover_id}/chat_messages/")
        Observable<BaseJsonType<ChatHistoryMessageCallback>> chatHistoryMessages(@Path("lover_id") String loverId, @Query("time_lt") long timelt);
        /*获取第三方绑定列表*/
        @GET("user/{user_id}/thirdaccount/")
        Observable<BaseJsonType<ThirdAccountsCallBack>> getThirdAccounts(@Path("user_id") int userId);

        /**
         * These account calls sit in the V2 interface, so the relative path resolves under the V2
         * host rather than the V3 one used by the other account endpoints.
         */
        @POST("account/send_forget_email/")
        Observable<BaseRequest> sendForgetEmail(@Body AccountRequest.SendForgetEmailBody requestBody);

        /**
         * Besides BaseBody's own fields, the body carries only what the interceptor adds:
         * access_token, udid and udkey.
         */
        @POST("account/send_activate_email/")
        Observable<BaseRequest> sendActivityEmail(@Body BaseBody requestBody);

        //修改邮箱
        @POST("account/change_email/")
        Observable<BaseRequest> changeEmail(@Body AccountRequest.ChangeEmailBody body);
    }
}
