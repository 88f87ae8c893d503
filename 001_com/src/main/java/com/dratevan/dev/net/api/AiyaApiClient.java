/*
 * Builds and caches the Retrofit services for three API versions (v2, v3 and v4) under one
 * environment host, and also assembles share and dating web links. Each service gets its own
 * OkHttp client carrying the same interceptor, which adds a User-Agent header, a device udid with
 * its udkey check code, and the stored OAuth token, both in the URL and inside JSON object bodies
 * of POST, PUT and DELETE calls. Services are built lazily on first request and kept in static
 * fields until reloadHost clears them, so the next getter call rebuilds them against the current
 * host. A converter placed ahead of the Moshi ones lets a Gson JsonObject be sent as a request
 * body.
 */
package com.dratevan.dev.net.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dratevan.dev.App;
import com.dratevan.dev.business.BaseRequest;
import com.dratevan.dev.net.body.AddFenBody;
import com.dratevan.dev.net.body.AiyaAccusationBody;
import com.dratevan.dev.net.body.AiyaCollectionBody;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.body.AiyaLikeBody;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.net.body.AiyaPostSearchAllBody;
import com.dratevan.dev.net.body.AiyaPostSearchBody;
import com.dratevan.dev.net.body.AiyaUserRequest;
import com.dratevan.dev.net.body.CreateTopicBody;
import com.dratevan.dev.net.body.DatingNoteBody;
import com.dratevan.dev.net.body.NewLikeerOrCollectionerBody;
import com.dratevan.dev.net.body.PraiseComment;
import com.dratevan.dev.net.callback.AiyaBannerCallBack;
import com.dratevan.dev.persistence.bean.AiyaBlockDetail;
import com.dratevan.dev.persistence.bean.AiyaBoardIntro;
import com.dratevan.dev.net.callback.AiyaBlockCallBack;
import com.dratevan.dev.net.callback.AiyaCreditCallBack;
import com.dratevan.dev.net.callback.AiyaTopRankCallBack;
import com.dratevan.dev.net.callback.AiyaBudsCallBack;
import com.dratevan.dev.net.callback.AiyaChatGroupListCallback;
import com.dratevan.dev.net.callback.AiyaCommentsCallBack;
import com.dratevan.dev.net.callback.AiyaCreatePostCallBack;
import com.dratevan.dev.net.callback.AiyaGroupDetailCallback;
import com.dratevan.dev.net.callback.AiyaGroupNotificationsCallback;
import com.dratevan.dev.net.callback.AiyaGroupOperatorListCallback;
import com.dratevan.dev.net.callback.AiyaGroupUserListCallback;
import com.dratevan.dev.net.callback.AiyaMessageCallBack;
import com.dratevan.dev.net.callback.AiyaMyTreeCallBack;
import com.dratevan.dev.net.callback.AiyaPostSearchCallBack;
import com.dratevan.dev.net.callback.AiyaPostsCallBack;
import com.dratevan.dev.net.callback.AiyaRecommendCallBack;
import com.dratevan.dev.net.callback.AiyaRecommendGroupListCallback;
import com.dratevan.dev.net.callback.AiyaSubCommentsCallBack;
import com.dratevan.dev.net.callback.AiyaUserInfoCallback;
import com.dratevan.dev.net.callback.AiyaUserProfileCallBack;
import com.dratevan.dev.net.callback.CreateTopicCallBack;
import com.dratevan.dev.net.callback.DatingNoteListCallBack;
import com.dratevan.dev.net.callback.DatingWhereGuidesCallBack;
import com.dratevan.dev.net.callback.DatingWhereListCallBack;
import com.dratevan.dev.net.callback.FansOrFollowersCallBack;
import com.dratevan.dev.net.callback.LikersOrCollectersCallback;
import com.dratevan.dev.net.callback.MessageCountCallBack;
import com.dratevan.dev.net.callback.MoreRecommendedTopicsCallBack;
import com.dratevan.dev.net.callback.TreesInATopicCallBack;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.model.AiyaUser;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.util.Installation;
import com.dratevan.dev.util.StringUtil;
import com.dratevan.dev.util.UtilMethod;
import com.squareup.moshi.Moshi;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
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

public class AiyaApiClient {
    private static final String Url = "api.example";
    
    /**
     * Base URL of the most recently built service; each getAiyaClientVx overwrites it before
     * building, so after several builds it holds whichever version was built last.
     */
    private static String HOST_API;



     /**
      * devHost and onlineHost must stay declared above aiyaURLMaker: static initializers run in
      * textual order, so moving them below it would hand its constructor null.
      */
     private static String devHost = "api.example/api/";

     private static String onlineHost = "api.example/api/";

    /**
     * Lazily built service singletons, one per API version; null means either not built yet or
     * cleared by reloadHost.
     */
    private static AiyaApiServiceV2 sAiyaApiServiceV2;

    private static AiyaApiServiceV3 sAiyaApiServiceV3;

    private static AiyaApiServiceV4 sAiyaApiServiceV4;

    private static final ExternalLinkMaker dogURLMaker = new ExternalLinkMaker(
            "share.example");

    /**
     * Appends is_new (the post's is_new_type_post value as text) and post (its id) to the
     * '/share/' location from dogURLMaker, e.g. a post with id 42 ends in '&post=42'. The '?' is
     * added unconditionally, so the location must not already carry a query of its own.
     */
    public static String getShareUrl(AiyaPost post) {
        String location = dogURLMaker.getLocation("/share/");
        location = location + "?is_new=" + post.is_new_type_post();
        location += "&post=" + String.valueOf(post.getId());
        return location;
    }

    /**
     * The id goes straight after the trailing slash of '/web/dating/guide/', giving a path ending
     * in '/web/dating/guide/7' for id 7, with no query string. Reading aiyawebURLMaker, declared
     * further down, works because the method can only run after class initialization has set every
     * static field.
     */
    public static String getDatingWebUrl(int id) {
        String loaction = aiyawebURLMaker.getLocation("/web/dating/guide/");
        loaction += String.valueOf(id);
        return loaction;
    }

    /**
     * Built from devHost and onlineHost; its getEnvHost result is the base that every versioned
     * service URL in this class starts from.
     */
    public static final ExternalLinkMaker aiyaURLMaker = new ExternalLinkMaker(devHost, onlineHost);
    public static final ExternalLinkMaker aiyawebURLMaker = new ExternalLinkMaker("api.example", "api.example");


    /**
     * Returns an OkHttp interceptor that rewrites each outgoing request before it proceeds, in
     * three steps: headers, then URL query parameters, then the JSON body. The OAuth info and the
     * device identifiers are looked up on every request, so a token stored after login is picked
     * up without rebuilding any service.
     */
    private static Interceptor buildExtraInfoInterceptor() {
        return chain -> {
            Request request = chain.request();
            // Headers.Builder.add appends a User-Agent value alongside any already on the request
            // rather than replacing it.
            Headers headers = request.headers().newBuilder()
                    .add("User-Agent", UtilMethod.getUserAgent())
                    .build();
            request = request.newBuilder().headers(headers).build();
            String token = "";
            String udid_real = "";
            // The device id prefers the IMEI; when StringUtil.isEmpty reports it empty,
            // Installation.id is used instead, and either way it gets an 'android-' prefix, e.g.
            // an IMEI of 123 gives 'android-123'.
            String imei = Installation.imei(App.getInstance());
            if (StringUtil.isEmpty(imei)) {
                udid_real = "android-" + Installation.id(App.getInstance());
            } else {
                udid_real = "android-" + imei;
            }
            String udid = udid_real;
            // The token stays an empty string when no OAuth info is stored or when the stored info
            // holds an empty token.
            Oauth2Type oauth2Type = App.getInstance().getPersistence().getOauthInfo();
            if (oauth2Type != null) {
                token = oauth2Type.getToken();
            }
            // With an empty token no access_token is added to the URL, yet the body step below
            // still writes access_token as an empty string into JSON object bodies.
            if (!TextUtils.isEmpty(token)) {
                HttpUrl httpUrl = request.url().newBuilder().addQueryParameter("access_token", token).build();
                request = request.newBuilder().url(httpUrl).build();
            }

            // udid and udkey are added as query parameters; udkey is ApiHelper.makeUdidCheckCode
            // applied to exactly the udid sent next to it.
            if (App.getInstance() != null) {
                HttpUrl httpUrl = request.url().newBuilder().addQueryParameter(
                        "udid", udid
                )
                        .addQueryParameter(
                                "udkey",
                                ApiHelper.makeUdidCheckCode(udid)
                        ).build();
                request = request.newBuilder().url(httpUrl).build();
            }
            // The body is copied into a buffer to read it as text. A request with no body reads as
            // empty and becomes '{}', which parses as an object; for a GET the method switch below
            // discards it, but a bodyless DELETE ends up sending it.
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            }
            String body = buffer.readUtf8();
            if (body.isEmpty()) {
                body = "{}";
            }
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            // Only JSON objects receive the credentials; arrays and other non-object values keep
            // their original body.
            JsonElement json = parser.parse(body);

            // Add the credentials to JSON object bodies as well
            if (json.isJsonObject()) {
                // addProperty overwrites same-named keys, so any access_token, udid or udkey
                // already in the body is replaced by the interceptor's values, e.g. {"post_id":5}
                // becomes {"post_id":5,"access_token":token,"udid":"android-…","udkey":…}.
                JsonObject jsonBody = json.getAsJsonObject();
                jsonBody.addProperty("access_token", token);
                jsonBody.addProperty("udid", udid);
                jsonBody.addProperty("udkey", ApiHelper.makeUdidCheckCode(udid));
                // The new body is serialized once to UTF-8 bytes, so contentLength reports the
                // exact size and writeTo writes the same bytes each time it is called.
                ByteString content = ByteString.encodeUtf8(gson.toJson(jsonBody));
                RequestBody jsonRequestBody = new RequestBody() {
                    @Nullable
                    @Override
                    public MediaType contentType() {
                        // The content type here is application/json whatever the original body
                        // declared.
                        return MediaType.parse("application/json");
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return content.size();
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {
                        bufferedSink.write(content);
                    }
                };

                // The builder method is picked by the request's verb so the rewritten body keeps
                // the original method; for any other method the request keeps its original body.
                switch (request.method()) {
                    case "POST":
                        request = request.newBuilder().post(jsonRequestBody).build();
                        break;
                    case "PUT":
                        request = request.newBuilder().put(jsonRequestBody).build();
                        break;
                    case "DELETE":
                        request = request.newBuilder().delete(jsonRequestBody).build();
                        break;
                    default:
                        break;
                }

            }
            return chain.proceed(request);
        };
    }


    /**
     * Each call builds a fresh OkHttpClient and Retrofit for one versioned base URL; the Moshi
     * passed in goes to ApiHelper.retrofitBuilder for its converters.
     */
    private static Retrofit buildApiClient(String host, Moshi moshi) {
        OkHttpClient httpClient = ApiHelper.getOkHttpClient(
                ApiHelper.buildLoggingInterceptor(),
                buildExtraInfoInterceptor());

        Retrofit.Builder builder = ApiHelper.retrofitBuilder(moshi);
        // Retrofit asks converter factories in list order and uses the first non-null result.
        // Putting GSON_TREE_BODIES at index 0 means it is consulted first for every body type, and
        // because it returns null for anything but JsonObject, all other bodies fall through to
        // the remaining factories.
        builder.converterFactories().add(0, GSON_TREE_BODIES);
        // Retrofit resolves relative endpoint paths such as 'dating/guide' against this base, so
        // the base must end with '/', which the 'v2/'-style suffixes supply.
        return builder.baseUrl(host).client(httpClient).build();
    }

    /** A Gson JsonObject body (appeal/) is written by Gson: the app's Moshi has no adapter for Gson's own tree. */
    private static final Converter.Factory GSON_TREE_BODIES = new Converter.Factory() {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // The type is compared by identity with JsonObject.class, so only a parameter declared
            // exactly as JsonObject matches, such as the body of appeal in AiyaApiServiceV2. Each
            // match creates a new GsonConverterFactory with a default Gson.
            return type != JsonObject.class ? null
                    : GsonConverterFactory.create().requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    };

    /**
     * Get aiya backend api.
     *
     * @return aiya backend api
     */
    /** The V2 service with the app's Moshi. */
    public static AiyaApiServiceV2 getAiyaClientV2() {
        return getAiyaClientV2(App.getInstance().getAppComponent().moshi());
    }

    /**
     * Builds on first use and caches the result; once built, a later call with a different Moshi
     * still returns the service made with the first one. For example, if getEnvHost returns
     * 'api.example/api/' the base becomes 'api.example/api/v2/', and HOST_API is left holding that
     * string.
     */
    public static AiyaApiServiceV2 getAiyaClientV2(Moshi moshi) {
        if (sAiyaApiServiceV2 == null) {

            HOST_API = aiyaURLMaker.getEnvHost();
            HOST_API = HOST_API + "v2/";
            sAiyaApiServiceV2 = buildApiClient(HOST_API, moshi).create(AiyaApiServiceV2.class);
        }
        return sAiyaApiServiceV2;
    }

    /** The V3 service with the app's Moshi. */
    public static AiyaApiServiceV3 getAiyaClientV3() {
        return getAiyaClientV3(App.getInstance().getAppComponent().moshi());
    }

    /**
     * Same lazy pattern as V2 with a 'v3/' suffix; V2, V3 and V4 each get their own Retrofit and
     * OkHttp client from buildApiClient.
     */
    public static AiyaApiServiceV3 getAiyaClientV3(Moshi moshi) {
        if (sAiyaApiServiceV3 == null) {

            HOST_API = aiyaURLMaker.getEnvHost();
            HOST_API = HOST_API + "v3/";
            sAiyaApiServiceV3 = buildApiClient(HOST_API, moshi).create(AiyaApiServiceV3.class);
        }
        return sAiyaApiServiceV3;
    }

    /**
     * Unlike V2 and V3 there is no no-argument overload, so callers pass a Moshi themselves.
     */
    public static AiyaApiServiceV4 getAiyaClientV4(Moshi moshi) {
        if (sAiyaApiServiceV4 == null) {
            HOST_API = aiyaURLMaker.getEnvHost();
            HOST_API = HOST_API + "v4/";
            sAiyaApiServiceV4 = buildApiClient(HOST_API, moshi).create(AiyaApiServiceV4.class);
        }
        return sAiyaApiServiceV4;
    }


    /**
     * 重新设置host
     */
    public static void reloadHost() {
        // Clearing the cached V2, V3 and V4 services makes the next getAiyaClientV2,
        // getAiyaClientV3 or getAiyaClientV4 call rebuild them from aiyaURLMaker.getEnvHost().
        sAiyaApiServiceV2 = null;
        // Callers already holding a service reference keep its old base URL; only services fetched
        // again after this call see the new host.
        sAiyaApiServiceV3 = null;
        sAiyaApiServiceV4 = null;
    }


    /**
     * Endpoints here resolve under the 'v2/' base, e.g. getCredit requests '<host>v2/credit/'.
     */
    public interface AiyaApiServiceV2 {

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null String here drops
         * that key, while the int parameters are always sent, even as 0.
         */
        @GET("dating/guide")
        Observable<BaseJsonType<DatingWhereGuidesCallBack>> getDatingWhereGuide(@Query("key") String key, @Query("city_code") String city_code, @Query("crood_lat") String crood_lat, @Query("crood_long") String crood_long, @Query("city_id") int city_id, @Query("city_name") String city_name, @Query("limit") int limit, @Query("score_lt") String score_lt);

        @GET("dating/guide/other")
        Observable<BaseJsonType<DatingWhereGuidesCallBack>> getDatingWhereOtherGuide(@Query("key") String key, @Query("city_id") int city_id, @Query("city_name") String city_name, @Query("limit") int limit, @Query("score_lt") String score_lt);

        @GET("dating/banner")
        Observable<BaseJsonType<DatingWhereListCallBack>> getDatingWhereBanner(@Query("city_code") String city_code, @Query("crood_lat") String crood_lat, @Query("crood_long") String crood_long, @Query("city_id") int city_id, @Query("city_name") String city_name);

        @GET("dating/draft/")
        Observable<BaseJsonType<DatingNoteListCallBack>> getDatingDraftList();

        @POST("dating/draft/")
        Observable<BaseRequest> postDatingDraft(@Body DatingNoteBody datingNoteBody);

        @POST("collection/post/")
        Observable<BaseRequest> postCollection(@Body AiyaCollectionBody aiyaCollectionBody);

        @POST("accusation/")
        Observable<BaseRequest> postAccusation(@Body AiyaAccusationBody aiyaAccusationBody);

        @DELETE("collection/post/")
        Observable<BaseRequest> deleteCollection(@Query("post_id") int post_id);

        /**
         * Serialized by GSON_TREE_BODIES rather than Moshi; the interceptor then adds the
         * credential fields to it like any other object body.
         */
        @POST("appeal/")
        Observable<BaseRequest> appeal(@Body JsonObject json2);

        // 点赞评论
        @POST("praise/comment/")
        Observable<BaseRequest> praise(@Body PraiseComment aiyaLikeBody);

        @DELETE("praise/comment/")
        Observable<BaseRequest> praiseCancel(@Query("comment_id") int commentId);

        // 我的积分
        @GET("credit/")
        Observable<BaseJsonType<AiyaCreditCallBack>> getCredit();

        // 版块排行榜
        @GET("rank/")
        Observable<BaseJsonType<AiyaTopRankCallBack>> getRank(@Query("block_id") String blockId);
    }

    /**
     * Endpoints here resolve under the 'v3/' base.
     */
    public interface AiyaApiServiceV3 {
        // 帖子评论
        @POST("comment/")
        Observable<BaseRequest> postComment(@Body AiyaCommentRequest.AiyaCommentBody body);

        // 子评论
        @POST("subcomment/")
        Observable<BaseRequest> postSubComment(@Body AiyaCommentRequest.AiyaSubCommentBody body);

        // 添加用户
        @POST("user/")
        Observable<BaseJsonType<AiyaUser>> postUser(@Body AiyaUserRequest.PutUserBody body);

        // 更新用户
        @PUT("user/{user_id}/")
        Observable<BaseJsonType<AiyaUser>> putUser(@Path("user_id") int userId,
                                                   @Body AiyaUserRequest.PutUserBody body);

        @POST("post/")
        Observable<BaseJsonType<AiyaCreatePostCallBack>> postPost(@Body AiyaPostBody aiyaPost);

        /**
         * postSearch and postSearchAll hit the same path and differ only in the body type Moshi
         * serializes.
         */
        @POST("post/search/")
        Observable<BaseJsonType<AiyaPostSearchCallBack>> postSearch(@Body AiyaPostSearchBody aiyaPostSearchBody);

        @POST("post/search/")
        Observable<BaseJsonType<AiyaPostSearchCallBack>> postSearchAll(@Body AiyaPostSearchAllBody aiyaPostSearchBody);

        @GET("post/?via=lovenote")
        Observable<BaseJsonType<AiyaPostsCallBack>> getPosts(@Query("count") int count,
                                                             @Query("order_by") String orderBy,
                                                             @Query("only_collection") Integer onlyCollection,
                                                             @Query("owner_block_id") Integer ownerBlockId,
                                                             @Query("owner_user_id") Integer ownerUserId,
                                                             @Query("last_reply_timestamp_lt") Long lastReplyTimestampLt,
                                                             @Query("recommend_timestamp_lt") Long recommendTimestampLt,
                                                             @Query("create_timestamp_lt") Long createTimestampLt,
                                                             @Query("hotness_lt") Long hotnessLt);

        /**
         * order_by is fixed to -hotness here, leaving only count and the hotnessLt cursor to vary.
         */
        @GET("post/?order_by=-hotness")
        Observable<BaseJsonType<AiyaPostsCallBack>> getHotestPosts(@Query("count") int count,
                                                                   @Query("hotness_lt") Long hotnessLt);


        /**
         * with_sub=1 is fixed in the path; with_top and with_recommend are primitives and so
         * always sent, while the boxed id and timestamp bounds drop out when null.
         */
        @GET("comment/?with_sub=1")
        Observable<BaseJsonType<AiyaCommentsCallBack>> getComments(
                @Query("to_post_id") int toPostId,
                @Query("count") int count,
                @Query("order_by") String orderBy,
                @Query("owner_user_id") Integer ownerUserId,
                @Query("id_gt") Integer idGt,
                @Query("id_lt") Integer idLt,
                @Query("create_timestamp_gt") Long createTimestampGt,
                @Query("create_timestamp_lt") Long createTimestampLt,
                @Query("with_top") int with_top,
                @Query("with_recommend") int with_recommend
        );

        /**
         * Every parameter is boxed, so passing three nulls requests message/ with no query beyond
         * what the interceptor adds.
         */
        @GET("message/")
        Observable<BaseJsonType<AiyaMessageCallBack>> getMessage(
                @Query("only_count") Integer onlyCount,
                @Query("timestamp") Long timestamp,
                @Query("count") Integer count
        );

        @GET("banner/homepage/")
        Observable<BaseJsonType<AiyaBannerCallBack>> getBannerHomePage();

        /**
         * getBlocks takes no arguments; the two block/{block_id}/ methods that follow request the
         * same path but map the response data to different types.
         */
        @GET("block/")
        Observable<BaseJsonType<AiyaBlockCallBack>> getBlocks();

        /** One board, opened from "click" at list position "cindex". */
        @GET("block/{block_id}/")
        Observable<BaseJsonType<AiyaBlockDetail>> getBlock(@Path("block_id") int blockId,
                                                          @Query("click") String click, @Query("cindex") int cindex);

        /** One board with its introducing post. */
        @GET("block/{block_id}/")
        Observable<BaseJsonType<AiyaBoardIntro>> getBlockIntro(@Path("block_id") int blockId);

        /**
         * Same path and parameters as getPost in AiyaApiServiceV4, reaching a different server
         * path only through the 'v3/' prefix.
         */
        @GET("post/{post_id}/")
        Observable<BaseJsonType<AiyaPost>> getPost(@Path("post_id") int postId,
                                                   @Query("click") String click, @Query("cindex") int cindex);

        @GET("comment/{comment_id}/")
        Observable<BaseJsonType<AiyaCommentType>> getComment(@Path("comment_id") int commendId);

        @GET("user/profile/")
        Observable<BaseJsonType<AiyaUserProfileCallBack>> getUserProfile();

        /**
         * The response data is read as a map from string keys to users; all ids travel in the
         * single ids query value, so the caller builds that string.
         */
        @GET("user/info/")
        Observable<BaseJsonType<Map<String, AiyaUser>>> getUserInfos(@Query("ids") String ids);

        /**
         * page and limit are always sent; createTimestampLt is left out when null.
         */
        @GET("all_comment/")
        Observable<BaseJsonType<AiyaBudsCallBack>> getGeneralComment(@Query("owner_user_id") int userId,
                                                                     @Query("page") int page,
                                                                     @Query("limit") int limit,
                                                                     @Query("order_by") String orderBy,
                                                                     @Query("create_timestamp_lt") Long createTimestampLt
        );

        /**
         * to_comment_id, page and limit are always sent; the timestamp and id bounds are left out
         * when null.
         */
        @GET("subcomment/")
        Observable<BaseJsonType<AiyaSubCommentsCallBack>> getSubComments(@Query("to_comment_id") int to_comment_id,
                                                                         @Query("page") int page,
                                                                         @Query("limit") int limit,
                                                                         @Query("order_by") String orderBy,
                                                                         @Query("create_timestamp_gt") Long create_timestamp_gt,
                                                                         @Query("id_gt") Integer id_gt);

        @DELETE("subcomment/{subcomment_id}/")
        Observable<BaseRequest> deleteSubComment(@Path("subcomment_id") int subCommentId);

        @DELETE("comment/{comment_id}/")
        Observable<BaseRequest> deleteComment(@Path("comment_id") int commentId);

        @DELETE("post/{post_id}/")
        Observable<BaseRequest> deletePost(@Path("post_id") int postId);

        @GET("post/recommend/")
        Observable<BaseJsonType<AiyaRecommendCallBack>> getRecommend(@Query("count") int count,
                                                                     @Query("recommend_timestamp_lt") Long recommendTimestampLt);

        /**
         * The group list, operator and notification requests take no arguments; whatever
         * identifies the caller comes from the token and udid the interceptor adds.
         */
        @GET("group/usergroup/list/")
        Observable<BaseJsonType<AiyaChatGroupListCallback>> getGroupList();

        @GET("group/user/list/")
        Observable<BaseJsonType<AiyaGroupUserListCallback>> getGroupUserList(@Query("group_id") int groupId);

        @GET("group/group/detail/")
        Observable<BaseJsonType<AiyaGroupDetailCallback>> getGroupDetail(@Query("group_id") int groupId);

        @GET("group/operator/")
        Observable<BaseJsonType<AiyaGroupOperatorListCallback>> getOperatorList();

        @GET("group/message/")
        Observable<BaseJsonType<AiyaGroupNotificationsCallback>> groupNotifications();

        /**
         * Paging here is by page and limit, both always sent; searchGroup returns the same
         * callback type, filtered by group_name.
         */
        @GET("group/recommend")
        Observable<BaseJsonType<AiyaRecommendGroupListCallback>> getRecommendGroupList(@Query("page") int page,
                                                                                       @Query("limit") int limit
        );

        @GET("group/search/")
        Observable<BaseJsonType<AiyaRecommendGroupListCallback>> searchGroup(@Query("group_name") String groupName,
                                                                             @Query("page") int page
        );
    }

    /**
     * Endpoints here resolve under the 'v4/' base; several paths also exist in V3, such as
     * post/{post_id}/ and comment/?with_sub=1, and differ only by the version prefix.
     */
    public interface AiyaApiServiceV4 {
        /**
         * Unlike the POST search in V3, this is a GET with key and id_lt in the query; id_lt is an
         * int and so always sent.
         */
        @GET("search/")
        Observable<BaseJsonType<AiyaPostSearchCallBack>> postSearch(@Query("key") String key,@Query("id_lt") int id_lt);

        @GET("favorite/")
        Observable<BaseJsonType<AiyaPostsCallBack>> getFavoritePosts(@Query("page") int page,
                                                                     @Query("limit") int limit, @Query("is_show_video") int is_show_video);

        /**
         * add/fan/ and cancle/fan/ take the same AddFenBody, so the path alone decides the action.
         */
        @POST("add/fan/")
        Observable<BaseRequest> addFavoritePosts(@Body AddFenBody body);

        @POST("cancle/fan/")
        Observable<BaseRequest> cancelFavoritePosts(@Body AddFenBody body);

        /**
         * user_id is a String here, unlike the int ids used in V3, and is omitted when null; page,
         * limit and is_show_video are always sent.
         */
        @GET("mytree/")
        Observable<BaseJsonType<AiyaMyTreeCallBack>> getMyTree(@Query("user_id") String userId, @Query("page") int page,
                                                               @Query("limit") int limit, @Query("is_show_video") int is_show_video);

        @GET("user/base/")
        Observable<BaseJsonType<AiyaUserInfoCallback>> getCommunityUserInfo(@Query("user_id") String userId);

        @GET("user/collection/")
        Observable<BaseJsonType<AiyaMyTreeCallBack>> getCollectTrees(@Query("user_id") String userId, @Query("page") int page,
                                                                     @Query("limit") int limit);

        @GET("prise/record/")
        Observable<BaseJsonType<AiyaMyTreeCallBack>> getLikeTrees(@Query("page") int page,
                                                                  @Query("limit") int limit);

        @GET("fans/list/")
        Observable<BaseJsonType<FansOrFollowersCallBack>> getFansList(@Query("fans") int fans, @Query("user_id") String userId,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);

        /**
         * getNewestPosts, getPosts and getPostDetail all GET post/ and are told apart only by the
         * query parameters they send; getPostDetail maps the data to a single AiyaPost rather than
         * AiyaPostsCallBack. In getNewestPosts a null start is left out.
         */
        @GET("post/")
        Observable<BaseJsonType<AiyaPostsCallBack>> getNewestPosts(@Query("order_by") String orderBy,
                                                                   @Query("count") int count,
                                                                   @Query("start") Long start, @Query("is_show_video") int is_show_video);

        @GET("post/")
        Observable<BaseJsonType<AiyaPostsCallBack>> getPosts(@Query("count") int count,
                                                             @Query("is_show_video") int is_show_video);

        @GET("post/")
        Observable<BaseJsonType<AiyaPost>> getPostDetail(@Query("post_id") int postId);


        @POST("post/")
        Observable<BaseJsonType<AiyaPost>> postPost(@Body AiyaPostBody aiyaPost);

        @POST("msg/read/")
        Observable<BaseRequest> setReaded();

        @GET("msg/count/")
        Observable<BaseJsonType<MessageCountCallBack>> msgCount();

        /**
         * likersOrCollectioners and newFans post the same body type to the same path, so what
         * comes back depends only on the body's contents.
         */
        @POST("new/msg/")
        Observable<BaseJsonType<LikersOrCollectersCallback>> likersOrCollectioners(@Body NewLikeerOrCollectionerBody newLikeerOrCollectionerBody);

        @POST("new/msg/")
        Observable<BaseJsonType<LikersOrCollectersCallback>> newFans(@Body NewLikeerOrCollectionerBody newLikeerOrCollectionerBody);

        /**
         * cancle/praise/ and praise/post/ both take AiyaLikeBody, so, as with the fan endpoints,
         * the path picks the action.
         */
        @POST("cancle/praise/")
        Observable<BaseRequest> unLikePost(@Body AiyaLikeBody aiyaLikeBody);

        @POST("praise/post/")
        Observable<BaseRequest> likePost(@Body AiyaLikeBody aiyaLikeBody);
        /**
         * 获取帖子（树洞）
         *
         * @param postId 树洞id
         */
        @GET("post/{post_id}/")
        Observable<BaseJsonType<AiyaPost>> getPost(@Path("post_id") int postId,
                                                   @Query("click") String click,
                                                   @Query("cindex") int cindex);

        @GET("comment/?with_sub=1")
        Observable<BaseJsonType<AiyaCommentsCallBack>> getComments(
                @Query("to_post_id") int toPostId,
                @Query("count") int count,
                @Query("order_by") String orderBy,
                @Query("owner_user_id") Integer ownerUserId,
                @Query("id_gt") Integer idGt,
                @Query("id_lt") Integer idLt,
                @Query("create_timestamp_gt") Long createTimestampGt,
                @Query("create_timestamp_lt") Long createTimestampLt,
                @Query("with_top") int with_top,
                @Query("with_recommend") int with_recommend
        );


        /*
        话题相关
         */
        @GET("post/topic/recommend/")
        Observable<BaseJsonType<MoreRecommendedTopicsCallBack>> getAListOfRecommendedTopics(@Query("offset") int offset, @Query("limit") int limit);
        /**
         * searchTopics shares the response type and the offset and limit paging of the
         * recommended-topics list, adding a topic_name filter that is dropped when null.
         */
        @GET("post/topic/")
        Observable<BaseJsonType<MoreRecommendedTopicsCallBack>> searchTopics(@Query("topic_name") String name, @Query("offset") int offset, @Query("limit") int limit);
        @POST("post/topic/")
        Observable<BaseJsonType<CreateTopicCallBack>> createTopic(@Body CreateTopicBody body);
        /**
         * The recommended listing pages by offset and takes order_type; the latest listing below
         * pages by a start value instead.
         */
        @GET("topic/post/")
        Observable<BaseJsonType<TreesInATopicCallBack>> getRecommendedListOfTreesInATopic(@Query("topic_id") String topic_id,
                                                                                          @Query("order_type") String order_type,
                                                                                          @Query("offset") int offset,
                                                                                          @Query("limit") int limit);
        /**
         * start is a boxed Long, so a null start leaves it out of the query, while limit is always
         * sent.
         */
        @GET("topic/post/latest/")
        Observable<BaseJsonType<TreesInATopicCallBack>> getNeweastListOfTreesInATopic(@Query("topic_id") String topic_id,
                                                                                      @Query("start") Long start,
                                                                                      @Query("limit") int limit);
    }

    /**
     * Each value matches the prefix of a cursor parameter used above, e.g. ORDER_BY_HOTNESS with
     * hotness_lt and ORDER_BY_LAST_REPLY with last_reply_timestamp_lt.
     */
    public static final String ORDER_BY_CREATE = "create_timestamp";
    public static final String ORDER_BY_ID = "id";
    public static final String ORDER_BY_HOTNESS = "hotness";
    public static final String ORDER_BY_LAST_REPLY = "last_reply_timestamp";
    public static final String ORDER_BY_RECOMMEND_TIMESTAMP = "recommend_timestamp";
}
