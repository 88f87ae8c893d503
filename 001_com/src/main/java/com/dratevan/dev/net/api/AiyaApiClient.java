package com.dratevan.dev.net.api;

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
import com.squareup.moshi.r;

import h.c.a_2;
import h.c.b_2;
import h.c.f_2;
import h.c.o;
import h.c.p;
import h.c.s;
import h.t;

import io.a.ab;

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

public class AiyaApiClient {
    private static final String Url = "api.example";
    
    /**
     * Holds the base URL of the service most recently built by a getter; each getter overwrites
     * it.
     */
    private static String HOST_API;



     private static String devHost = "api.example/api/";

     private static String onlineHost = "api.example/api/";

    private static AiyaApiServiceV2 sAiyaApiServiceV2;

    private static AiyaApiServiceV3 sAiyaApiServiceV3;

    private static AiyaApiServiceV4 sAiyaApiServiceV4;

    private static final ExternalLinkMaker dogURLMaker = new ExternalLinkMaker(
            "share.example");

    /**
     * Builds the share link for a post: the "/share/" location, then is_new and the post id as
     * query arguments. For post 42 the result ends in "&post=42".
     */
    public static String getShareUrl(AiyaPost post) {
        String location = dogURLMaker.getLocation("/share/");
        location = location + "?is_new=" + post.is_new_type_post();
        location += "&post=" + String.valueOf(post.getId());
        return location;
    }

    /**
     * Appends the id straight after "/web/dating/guide/", so id 7 gives a location ending in
     * "/web/dating/guide/7" with no trailing slash.
     */
    public static String getDatingWebUrl(int id) {
        // aiyawebURLMaker is declared further down, but it is already initialised by the time any
        // static method runs.
        String loaction = aiyawebURLMaker.getLocation("/web/dating/guide/");
        loaction += String.valueOf(id);
        return loaction;
    }

    /**
     * Static fields initialise in textual order, and devHost and onlineHost are not compile-time
     * constants. They must stay declared above this line, or this constructor would receive null
     * for both.
     */
    public static final ExternalLinkMaker aiyaURLMaker = new ExternalLinkMaker(devHost, onlineHost);
    public static final ExternalLinkMaker aiyawebURLMaker = new ExternalLinkMaker("api.example", "api.example");


    private static Interceptor buildExtraInfoInterceptor() {
        return chain -> {
            Request request = chain.request();
            Headers headers = request.headers().newBuilder()
                    .add("User-Agent", UtilMethod.getUserAgent())
                    .build();
            request = request.newBuilder().headers(headers).build();
            String token = "";
            String udid_real = "";
            String imei = Installation.imei(App.getInstance());
            // The device id is "android-" plus the IMEI, falling back to Installation.id when the
            // IMEI is empty; IMEI "12345" gives "android-12345".
            if (StringUtil.isEmpty(imei)) {
                udid_real = "android-" + Installation.id(App.getInstance());
            } else {
                udid_real = "android-" + imei;
            }
            String udid = udid_real;
            Oauth2Type oauth2Type = App.getInstance().getPersistence().getOauth2Type();
            if (oauth2Type != null) {
                token = oauth2Type.getToken();
            }
            if (!TextUtils.isEmpty(token)) {
                // With no stored Oauth2Type, or an empty token, the URL is sent without
                // access_token.
                HttpUrl httpUrl = request.url().newBuilder().addQueryParameter("access_token", token).build();
                request = request.newBuilder().url(httpUrl).build();
            }

            if (App.getInstance() != null) {
                // udkey is computed from the same udid string that is sent alongside it. The query
                // and the JSON body both use this one udid value, so each pair matches.
                HttpUrl httpUrl = request.url().newBuilder().addQueryParameter(
                        "udid", udid
                )
                        .addQueryParameter(
                                "udkey",
                                ApiHelper.makeUdidCheckCode(udid)
                        ).build();
                request = request.newBuilder().url(httpUrl).build();
            }
            // The whole outgoing body is copied into memory here so it can be parsed and rebuilt.
            // A request without a body leaves the buffer empty.
            Buffer buffer = new Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            }
            String body = buffer.readUtf8();
            // An empty body becomes "{}" so it parses as an object. A bodyless POST, PUT or DELETE
            // therefore still goes out carrying the credentials as a JSON body.
            if (body.isEmpty()) {
                body = "{}";
            }
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            JsonElement json = parser.parse(body);

            // Add the credentials to JSON object bodies as well
            if (json.isJsonObject()) {
                // Only object bodies are rewritten; arrays and primitives skip this branch and are
                // sent unchanged. addProperty replaces any same-named key the caller already set.
                JsonObject jsonBody = json.getAsJsonObject();
                // access_token is written into the body even when it is the empty string. The
                // query parameter is added only for a non-empty token.
                jsonBody.addProperty("access_token", token);
                jsonBody.addProperty("udid", udid);
                jsonBody.addProperty("udkey", ApiHelper.makeUdidCheckCode(udid));
                // The content length is the UTF-8 byte count of this ByteString, not the character
                // count; each "é" in the JSON counts as two bytes.
                ByteString content = ByteString.encodeUtf8(gson.toJson(jsonBody));
                RequestBody jsonRequestBody = new RequestBody() {
                    @Nullable
                    @Override
                    public MediaType contentType() {
                        // Whatever Content-Type the caller used is dropped; every rewritten body
                        // is declared as application/json.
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

                // Only POST, PUT and DELETE get the rebuilt body. GET and any other method keep
                // their original request, so a GET carries the credentials in its query string
                // only.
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
     * Each call creates a new HTTP client with the logging and extra-info interceptors, so every
     * service version gets its own client.
     */
    private static t buildApiClient(String host, r moshi) {
        OkHttpClient httpClient = ApiHelper.getOkHttpClient(
                ApiHelper.buildLoggingInterceptor(),
                buildExtraInfoInterceptor());

        return ApiHelper.retrofitBuilder(moshi).a(host).a(httpClient).c();
    }

    /**
     * Get aiya backend api.
     *
     * @return aiya backend api
     */
    public static AiyaApiServiceV2 getAiyaClientV2(r moshi) {
        // Built once and cached. The moshi argument only counts on the first call, or the first
        // after reloadHost; later calls return the cached service and ignore it.
        if (sAiyaApiServiceV2 == null) {

            HOST_API = aiyaURLMaker.getEnvHost();
            // The base URL is the environment host plus "v2/". HOST_API is shared by all three
            // getters and holds whichever base was built last.
            HOST_API = HOST_API + "v2/";
            sAiyaApiServiceV2 = buildApiClient(HOST_API, moshi).a(AiyaApiServiceV2.class);
        }
        return sAiyaApiServiceV2;
    }

    public static AiyaApiServiceV3 getAiyaClientV3(r moshi) {
        if (sAiyaApiServiceV3 == null) {

            // The same pattern as V2, with "v3/" appended to the environment host.
            HOST_API = aiyaURLMaker.getEnvHost();
            HOST_API = HOST_API + "v3/";
            sAiyaApiServiceV3 = buildApiClient(HOST_API, moshi).a(AiyaApiServiceV3.class);
        }
        return sAiyaApiServiceV3;
    }

    public static AiyaApiServiceV4 getAiyaClientV4(r moshi) {
        if (sAiyaApiServiceV4 == null) {
            // The same pattern as V2, with "v4/" appended to the environment host.
            HOST_API = aiyaURLMaker.getEnvHost();
            HOST_API = HOST_API + "v4/";
            sAiyaApiServiceV4 = buildApiClient(HOST_API, moshi).a(AiyaApiServiceV4.class);
        }
        return sAiyaApiServiceV4;
    }


    /**
     * 重新设置host
     */
    public static void reloadHost() {
        // Clearing the cached V2 and V3 services makes the next getAiyaClientV2 or getAiyaClientV3
        // call rebuild them from aiyaURLMaker.getEnvHost().
        sAiyaApiServiceV2 = null;
        sAiyaApiServiceV3 = null;
    }


    /**
     * Endpoints of this interface are resolved under the environment host plus "v2/".
     */
    public interface AiyaApiServiceV2 {

        @f_2(a = "dating/guide")
        ab<BaseJsonType<DatingWhereGuidesCallBack>> getDatingWhereGuide(@h.c.t(a = "key") String key, @h.c.t(a = "city_code") String city_code, @h.c.t(a = "crood_lat") String crood_lat, @h.c.t(a = "crood_long") String crood_long, @h.c.t(a = "city_id") int city_id, @h.c.t(a = "city_name") String city_name, @h.c.t(a = "limit") int limit, @h.c.t(a = "score_lt") String score_lt);

        @f_2(a = "dating/guide/other")
        ab<BaseJsonType<DatingWhereGuidesCallBack>> getDatingWhereOtherGuide(@h.c.t(a = "key") String key, @h.c.t(a = "city_id") int city_id, @h.c.t(a = "city_name") String city_name, @h.c.t(a = "limit") int limit, @h.c.t(a = "score_lt") String score_lt);

        @f_2(a = "dating/banner")
        ab<BaseJsonType<DatingWhereListCallBack>> getDatingWhereBanner(@h.c.t(a = "city_code") String city_code, @h.c.t(a = "crood_lat") String crood_lat, @h.c.t(a = "crood_long") String crood_long, @h.c.t(a = "city_id") int city_id, @h.c.t(a = "city_name") String city_name);

        @f_2(a = "dating/draft/")
        ab<BaseJsonType<DatingNoteListCallBack>> getDatingDraftList();

        @o(a = "dating/draft/")
        ab<BaseRequest> postDatingDraft(@a_2 DatingNoteBody datingNoteBody);

        @o(a = "collection/post/")
        ab<BaseRequest> postCollection(@a_2 AiyaCollectionBody aiyaCollectionBody);

        @o(a = "accusation/")
        ab<BaseRequest> postAccusation(@a_2 AiyaAccusationBody aiyaAccusationBody);

        /**
         * The post id goes in the query string here, not in a body.
         */
        @b_2(a = "collection/post/")
        ab<BaseRequest> deleteCollection(@h.c.t(a = "post_id") int post_id);

        @o(a = "appeal/")
        ab<BaseRequest> appeal(@a_2 JsonObject json2);

        // 点赞评论
        @o(a = "praise/comment/")
        ab<BaseRequest> praise(@a_2 PraiseComment aiyaLikeBody);

        /**
         * The comment id goes in the query string here, while praise sends it inside a
         * PraiseComment body.
         */
        @b_2(a = "praise/comment/")
        ab<BaseRequest> praiseCancel(@h.c.t(a = "comment_id") int commentId);
    }

    /**
     * Endpoints of this interface are resolved under the environment host plus "v3/".
     */
    public interface AiyaApiServiceV3 {
        // 帖子评论
        @o(a = "comment/")
        ab<BaseRequest> postComment(@a_2 AiyaCommentRequest.AiyaCommentBody body);

        // 子评论
        @o(a = "subcomment/")
        ab<BaseRequest> postSubComment(@a_2 AiyaCommentRequest.AiyaSubCommentBody body);

        // 添加用户
        @o(a = "user/")
        ab<BaseJsonType<AiyaUser>> postUser(@a_2 AiyaUserRequest.PutUserBody body);

        // 更新用户
        @p(a = "user/{user_id}/")
        ab<BaseJsonType<AiyaUser>> putUser(@s(a = "user_id") int userId,
                                                   @a_2 AiyaUserRequest.PutUserBody body);

        @o(a = "post/")
        ab<BaseJsonType<AiyaCreatePostCallBack>> postPost(@a_2 AiyaPostBody aiyaPost);

        @o(a = "post/search/")
        ab<BaseJsonType<AiyaPostSearchCallBack>> postSearch(@a_2 AiyaPostSearchBody aiyaPostSearchBody);

        @o(a = "post/search/")
        ab<BaseJsonType<AiyaPostSearchCallBack>> postSearchAll(@a_2 AiyaPostSearchAllBody aiyaPostSearchBody);

        /**
         * The path already fixes via=lovenote in the query, and the per-call arguments are added
         * to it. The boxed Integer and Long arguments may be passed as null.
         */
        @f_2(a = "post/?via=lovenote")
        ab<BaseJsonType<AiyaPostsCallBack>> getPosts(@h.c.t(a = "count") int count,
                                                             @h.c.t(a = "order_by") String orderBy,
                                                             @h.c.t(a = "only_collection") Integer onlyCollection,
                                                             @h.c.t(a = "owner_block_id") Integer ownerBlockId,
                                                             @h.c.t(a = "owner_user_id") Integer ownerUserId,
                                                             @h.c.t(a = "last_reply_timestamp_lt") Long lastReplyTimestampLt,
                                                             @h.c.t(a = "recommend_timestamp_lt") Long recommendTimestampLt,
                                                             @h.c.t(a = "create_timestamp_lt") Long createTimestampLt,
                                                             @h.c.t(a = "hotness_lt") Long hotnessLt);

        /**
         * order_by is fixed to "-hotness" in the path, so this method takes no ordering argument.
         */
        @f_2(a = "post/?order_by=-hotness")
        ab<BaseJsonType<AiyaPostsCallBack>> getHotestPosts(@h.c.t(a = "count") int count,
                                                                   @h.c.t(a = "hotness_lt") Long hotnessLt);


        /**
         * with_sub=1 is fixed in the path for every call. The V4 getComments uses the same path
         * and arguments under the v4 base.
         */
        @f_2(a = "comment/?with_sub=1")
        ab<BaseJsonType<AiyaCommentsCallBack>> getComments(
                @h.c.t(a = "to_post_id") int toPostId,
                @h.c.t(a = "count") int count,
                @h.c.t(a = "order_by") String orderBy,
                @h.c.t(a = "owner_user_id") Integer ownerUserId,
                @h.c.t(a = "id_gt") Integer idGt,
                @h.c.t(a = "id_lt") Integer idLt,
                @h.c.t(a = "create_timestamp_gt") Long createTimestampGt,
                @h.c.t(a = "create_timestamp_lt") Long createTimestampLt,
                @h.c.t(a = "with_top") int with_top,
                @h.c.t(a = "with_recommend") int with_recommend
        );

        @f_2(a = "message/")
        ab<BaseJsonType<AiyaMessageCallBack>> getMessage(
                @h.c.t(a = "only_count") Integer onlyCount,
                @h.c.t(a = "timestamp") Long timestamp,
                @h.c.t(a = "count") Integer count
        );

        @f_2(a = "banner/homepage/")
        ab<BaseJsonType<AiyaBannerCallBack>> getBannerHomePage();

        @f_2(a = "post/{post_id}/")
        ab<BaseJsonType<AiyaPost>> getPost(@s(a = "post_id") int postId,
                                                   @h.c.t(a = "click") String click, @h.c.t(a = "cindex") int cindex);

        @f_2(a = "comment/{comment_id}/")
        ab<BaseJsonType<AiyaCommentType>> getComment(@s(a = "comment_id") int commendId);

        @f_2(a = "user/profile/")
        ab<BaseJsonType<AiyaUserProfileCallBack>> getUserProfile();

        @f_2(a = "user/info/")
        ab<BaseJsonType<Map<String, AiyaUser>>> getUserInfos(@h.c.t(a = "ids") String ids);

        @f_2(a = "all_comment/")
        ab<BaseJsonType<AiyaBudsCallBack>> getGeneralComment(@h.c.t(a = "owner_user_id") int userId,
                                                                     @h.c.t(a = "page") int page,
                                                                     @h.c.t(a = "limit") int limit,
                                                                     @h.c.t(a = "order_by") String orderBy,
                                                                     @h.c.t(a = "create_timestamp_lt") Long createTimestampLt
        );

        @f_2(a = "subcomment/")
        ab<BaseJsonType<AiyaSubCommentsCallBack>> getSubComments(@h.c.t(a = "to_comment_id") int to_comment_id,
                                                                         @h.c.t(a = "page") int page,
                                                                         @h.c.t(a = "limit") int limit,
                                                                         @h.c.t(a = "order_by") String orderBy,
                                                                         @h.c.t(a = "create_timestamp_gt") Long create_timestamp_gt,
                                                                         @h.c.t(a = "id_gt") Integer id_gt);

        @b_2(a = "subcomment/{subcomment_id}/")
        ab<BaseRequest> deleteSubComment(@s(a = "subcomment_id") int subCommentId);

        @b_2(a = "comment/{comment_id}/")
        ab<BaseRequest> deleteComment(@s(a = "comment_id") int commentId);

        @b_2(a = "post/{post_id}/")
        ab<BaseRequest> deletePost(@s(a = "post_id") int postId);

        @f_2(a = "post/recommend/")
        ab<BaseJsonType<AiyaRecommendCallBack>> getRecommend(@h.c.t(a = "count") int count,
                                                                     @h.c.t(a = "recommend_timestamp_lt") Long recommendTimestampLt);

        @f_2(a = "group/usergroup/list/")
        ab<BaseJsonType<AiyaChatGroupListCallback>> getGroupList();

        @f_2(a = "group/user/list/")
        ab<BaseJsonType<AiyaGroupUserListCallback>> getGroupUserList(@h.c.t(a = "group_id") int groupId);

        @f_2(a = "group/group/detail/")
        ab<BaseJsonType<AiyaGroupDetailCallback>> getGroupDetail(@h.c.t(a = "group_id") int groupId);

        @f_2(a = "group/operator/")
        ab<BaseJsonType<AiyaGroupOperatorListCallback>> getOperatorList();

        @f_2(a = "group/message/")
        ab<BaseJsonType<AiyaGroupNotificationsCallback>> groupNotifications();

        @f_2(a = "group/recommend")
        ab<BaseJsonType<AiyaRecommendGroupListCallback>> getRecommendGroupList(@h.c.t(a = "page") int page,
                                                                                       @h.c.t(a = "limit") int limit
        );

        @f_2(a = "group/search/")
        ab<BaseJsonType<AiyaRecommendGroupListCallback>> searchGroup(@h.c.t(a = "group_name") String groupName,
                                                                             @h.c.t(a = "page") int page
        );
    }

    /**
     * Endpoints of this interface are resolved under the environment host plus "v4/".
     */
    public interface AiyaApiServiceV4 {
        @f_2(a = "search/")
        ab<BaseJsonType<AiyaPostSearchCallBack>> postSearch(@h.c.t(a = "key") String key,@h.c.t(a = "id_lt") int id_lt);

        @f_2(a = "favorite/")
        ab<BaseJsonType<AiyaPostsCallBack>> getFavoritePosts(@h.c.t(a = "page") int page,
                                                                     @h.c.t(a = "limit") int limit, @h.c.t(a = "is_show_video") int is_show_video);

        @o(a = "add/fan/")
        ab<BaseRequest> addFavoritePosts(@a_2 AddFenBody body);

        @o(a = "cancle/fan/")
        ab<BaseRequest> cancelFavoritePosts(@a_2 AddFenBody body);

        @f_2(a = "mytree/")
        ab<BaseJsonType<AiyaMyTreeCallBack>> getMyTree(@h.c.t(a = "user_id") String userId, @h.c.t(a = "page") int page,
                                                               @h.c.t(a = "limit") int limit, @h.c.t(a = "is_show_video") int is_show_video);

        @f_2(a = "user/base/")
        ab<BaseJsonType<AiyaUserInfoCallback>> getCommunityUserInfo(@h.c.t(a = "user_id") String userId);

        @f_2(a = "user/collection/")
        ab<BaseJsonType<AiyaMyTreeCallBack>> getCollectTrees(@h.c.t(a = "user_id") String userId, @h.c.t(a = "page") int page,
                                                                     @h.c.t(a = "limit") int limit);

        @f_2(a = "prise/record/")
        ab<BaseJsonType<AiyaMyTreeCallBack>> getLikeTrees(@h.c.t(a = "page") int page,
                                                                  @h.c.t(a = "limit") int limit);

        @f_2(a = "fans/list/")
        ab<BaseJsonType<FansOrFollowersCallBack>> getFansList(@h.c.t(a = "fans") int fans, @h.c.t(a = "user_id") String userId,
                                                                      @h.c.t(a = "page") int page,
                                                                      @h.c.t(a = "limit") int limit);

        @f_2(a = "post/")
        ab<BaseJsonType<AiyaPostsCallBack>> getNewestPosts(@h.c.t(a = "order_by") String orderBy,
                                                                   @h.c.t(a = "count") int count,
                                                                   @h.c.t(a = "start") Long start, @h.c.t(a = "is_show_video") int is_show_video);

        /**
         * This is the same "post/" path as getNewestPosts and getPostDetail; only the arguments
         * differ.
         */
        @f_2(a = "post/")
        ab<BaseJsonType<AiyaPostsCallBack>> getPosts(@h.c.t(a = "count") int count,
                                                             @h.c.t(a = "is_show_video") int is_show_video);

        /**
         * The post id goes in the query here, while getPost puts it in the path.
         */
        @f_2(a = "post/")
        ab<BaseJsonType<AiyaPost>> getPostDetail(@h.c.t(a = "post_id") int postId);


        @o(a = "post/")
        ab<BaseJsonType<AiyaPost>> postPost(@a_2 AiyaPostBody aiyaPost);

        /**
         * This sends a POST with no body; the interceptor's "{}" rule still gives it a JSON body
         * with the credentials.
         */
        @o(a = "msg/read/")
        ab<BaseRequest> setReaded();

        @f_2(a = "msg/count/")
        ab<BaseJsonType<MessageCountCallBack>> msgCount();

        /**
         * likersOrCollectioners and newFans post the same body type to "new/msg/"; only the body
         * content tells the two calls apart.
         */
        @o(a = "new/msg/")
        ab<BaseJsonType<LikersOrCollectersCallback>> likersOrCollectioners(@a_2 NewLikeerOrCollectionerBody newLikeerOrCollectionerBody);

        @o(a = "new/msg/")
        ab<BaseJsonType<LikersOrCollectersCallback>> newFans(@a_2 NewLikeerOrCollectionerBody newLikeerOrCollectionerBody);

        @o(a = "cancle/praise/")
        ab<BaseRequest> unLikePost(@a_2 AiyaLikeBody aiyaLikeBody);

        @o(a = "praise/post/")
        ab<BaseRequest> likePost(@a_2 AiyaLikeBody aiyaLikeBody);
        /**
         * 获取帖子（树洞）
         *
         * @param postId 树洞id
         */
        @f_2(a = "post/{post_id}/")
        ab<BaseJsonType<AiyaPost>> getPost(@s(a = "post_id") int postId,
                                                   @h.c.t(a = "click") String click,
                                                   @h.c.t(a = "cindex") int cindex);

        @f_2(a = "comment/?with_sub=1")
        ab<BaseJsonType<AiyaCommentsCallBack>> getComments(
                @h.c.t(a = "to_post_id") int toPostId,
                @h.c.t(a = "count") int count,
                @h.c.t(a = "order_by") String orderBy,
                @h.c.t(a = "owner_user_id") Integer ownerUserId,
                @h.c.t(a = "id_gt") Integer idGt,
                @h.c.t(a = "id_lt") Integer idLt,
                @h.c.t(a = "create_timestamp_gt") Long createTimestampGt,
                @h.c.t(a = "create_timestamp_lt") Long createTimestampLt,
                @h.c.t(a = "with_top") int with_top,
                @h.c.t(a = "with_recommend") int with_recommend
        );


        /*
        话题相关
         */
        @f_2(a = "post/topic/recommend/")
        ab<BaseJsonType<MoreRecommendedTopicsCallBack>> getAListOfRecommendedTopics(@h.c.t(a = "offset") int offset, @h.c.t(a = "limit") int limit);
        @f_2(a = "post/topic/")
        ab<BaseJsonType<MoreRecommendedTopicsCallBack>> searchTopics(@h.c.t(a = "topic_name") String name, @h.c.t(a = "offset") int offset, @h.c.t(a = "limit") int limit);
        @o(a = "post/topic/")
        ab<BaseJsonType<CreateTopicCallBack>> createTopic(@a_2 CreateTopicBody body);
        @f_2(a = "topic/post/")
        ab<BaseJsonType<TreesInATopicCallBack>> getRecommendedListOfTreesInATopic(@h.c.t(a = "topic_id") String topic_id,
                                                                                          @h.c.t(a = "order_type") String order_type,
                                                                                          @h.c.t(a = "offset") int offset,
                                                                                          @h.c.t(a = "limit") int limit);
        @f_2(a = "topic/post/latest/")
        ab<BaseJsonType<TreesInATopicCallBack>> getNeweastListOfTreesInATopic(@h.c.t(a = "topic_id") String topic_id,
                                                                                      @h.c.t(a = "start") Long start,
                                                                                      @h.c.t(a = "limit") int limit);
    }

    /**
     * Values for the order_by arguments of the endpoints above.
     */
    public static final String ORDER_BY_CREATE = "create_timestamp";
    public static final String ORDER_BY_ID = "id";
    public static final String ORDER_BY_HOTNESS = "hotness";
    public static final String ORDER_BY_LAST_REPLY = "last_reply_timestamp";
    public static final String ORDER_BY_RECOMMEND_TIMESTAMP = "recommend_timestamp";
}
