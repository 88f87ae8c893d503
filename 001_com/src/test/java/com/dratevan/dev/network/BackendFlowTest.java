package com.dratevan.dev.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratevan.dev.common.ApplicationJsonAdapterFactory;
import com.dratevan.dev.net.body.AddFenBody;
import com.dratevan.dev.net.body.AiyaCollectionBody;
import com.dratevan.dev.net.body.PraiseComment;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.net.callback.AiyaCommentsCallBack;
import com.dratevan.dev.net.callback.AiyaPostsCallBack;
import com.dratevan.dev.net.callback.MessageCountCallBack;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.network.bean.AcceptQARequest;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.GeneralAnswers;
import com.dratevan.dev.network.bean.PayWithDiamondExtraRequest;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.bean.PrePayOrderRequest;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.network.bean.QuestionList;
import com.dratevan.dev.network.bean.SubmitAnswerRequest;
import com.dratevan.dev.network.bean.SubmitQuestionRequest;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.network.bean.CheckChallengeMainTaskRequest;
import com.dratevan.dev.network.bean.CheckChallengeRecord;
import com.dratevan.dev.network.service.AccountService;
import com.dratevan.dev.network.service.CheckChallengeService;
import com.dratevan.dev.network.service.PayService;
import com.dratevan.dev.network.trans.XPrePayDataDeserializer;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.BindCodeResponse;
import com.dratevan.dev.network.bean.BindRequest;
import com.dratevan.dev.network.bean.BindUserInfoResponse;
import com.dratevan.dev.network.bean.CheckTelephoneRequest;
import com.dratevan.dev.network.bean.CheckVerifyCodeRequest;
import com.dratevan.dev.network.bean.LNResponse;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.network.bean.UserInfoOfBindCodeResponse;
import com.dratevan.dev.network.bean.UserInfoResponse;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.network.bean.UserRegisterResponse;
import com.dratevan.dev.persistence.type.LoverType;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.persistence.type.BaseJsonType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.stub.backend.BackendServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The start path against the backend stand-in (stubs/backend) with the lovenote.backend setting: register by SMS
 * code (LNRegisterActivity: check the number, have the code sent, check it), sign in, pair by bind code, write a
 * note and read it back. The request and response beans and the error
 * conversion are the app's own, so are AccountService, CheckChallengeService and PayService; the interfaces below repeat the paths of
 * SingleService, LoveNoteApiClient's services, AiyaApiClient's services and QuestionService, whose files do not
 * compile yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendFlowTest {

    interface Single {
        @POST("/client/account/single/check/telephone/")
        Call<BaseContent> checkTelephone(@Body CheckTelephoneRequest body);

        @POST("/client/account/single/check/verify_code/")
        Call<BaseContent> checkVerifyCode(@Body CheckVerifyCodeRequest body);

        @POST("/client/account/single/telephone/registered/")
        Call<UserRegisterResponse> register(@Body UserRegisterRequest body);

        @POST("/client/account/single/login/")
        Call<UserLoginResponse> login(@Body JsonObject body);

        @GET("/client/account/user/info/")
        Call<UserInfoResponse> getUserInfo(@Header("access_token") String token);

        @GET("/client/account/single/bind_code/")
        Call<BindCodeResponse> getBindCode(@Header("access_token") String token);

        @GET("/client/account/single/bind/")
        Call<UserInfoOfBindCodeResponse> getUserInfoOfBindCode(@Header("access_token") String token,
                                                               @Query("bind_code") String bindCode);

        @POST("/client/account/single/bind/")
        Call<BindUserInfoResponse> bindUser(@Header("access_token") String token, @Body BindRequest body);
    }

    static class NotesCallBack {
        List<NoteType> notes;
    }

    static class Profile {
        LoverType lover;
    }

    interface LoveNote {
        @POST("user/{user_id}/note/")
        Call<BaseJsonType<NoteType>> postUserNote(@Path("user_id") int userId, @Body Map<String, Object> body,
                                                  @Query("access_token") String token);

        @GET("lover/{lover_id}/note/")
        Call<BaseJsonType<NotesCallBack>> getUserNote(@Path("lover_id") int loverId, @Query("count") int count,
                                                      @Query("event_happen_datetime_lt") long lt,
                                                      @Query("event_happen_datetime_gt") long gt,
                                                      @Query("access_token") String token);

        @GET("user/{user_id}/profile/")
        Call<BaseJsonType<Profile>> getUserProfile(@Path("user_id") int userId, @Query("access_token") String token);

        @GET("note/{note_id}/")
        Call<BaseJsonType<NoteType>> getNoteInfo(@Path("note_id") int id, @Query("access_token") String token);
    }

    interface LoveNoteV3 {
        @POST("account/verify_code/")
        Call<BaseJsonType<Object>> verifyCode(@Body VerifyCodeParams body);
    }

    interface Questions {
        @GET("client/seal/question")
        Call<QuestionList> getQuestionList(@Header("access_token") String token, @Query("offset") int offset,
                                           @Query("limit") int limit);

        @GET("/client/seal/answer")
        Call<GeneralAnswers> getAnswerList(@Header("access_token") String token, @Query("question_id") int questionId,
                                           @Query("order_type") int orderType, @Query("offset") int offset,
                                           @Query("limit") int limit);

        @POST("client/seal/answer")
        Call<BaseContent> submitAnswer(@Header("access_token") String token, @Body SubmitAnswerRequest body);

        @POST("client/seal/accept")
        Call<BaseContent> acceptAnswer(@Header("access_token") String token, @Body AcceptQARequest body);
    }

    interface Aiya {
        @POST("v3/post/")
        Call<BaseJsonType<Object>> postPost(@Body Map<String, Object> body, @Query("access_token") String token);

        @GET("v3/post/?via=lovenote")
        Call<BaseJsonType<AiyaPostsCallBack>> getPosts(@Query("count") int count,
                                                       @Query("owner_user_id") Integer ownerUserId,
                                                       @Query("only_collection") Integer onlyCollection,
                                                       @Query("access_token") String token);

        @GET("v4/favorite/")
        Call<BaseJsonType<AiyaPostsCallBack>> getFavoritePosts(@Query("page") int page, @Query("limit") int limit,
                                                               @Query("access_token") String token);

        @POST("v3/comment/")
        Call<BaseJsonType<Object>> postComment(@Body Map<String, Object> body, @Query("access_token") String token);

        @GET("v3/comment/?with_sub=1")
        Call<BaseJsonType<AiyaCommentsCallBack>> getComments(@Query("to_post_id") int postId, @Query("count") int count,
                                                             @Query("access_token") String token);

        @POST("v2/praise/comment/")
        Call<BaseJsonType<Object>> praise(@Body PraiseComment body, @Query("access_token") String token);

        @POST("v2/collection/post/")
        Call<BaseJsonType<Object>> postCollection(@Body AiyaCollectionBody body, @Query("access_token") String token);

        @POST("v4/add/fan/")
        Call<BaseJsonType<Object>> addFan(@Body AddFenBody body, @Query("access_token") String token);

        @GET("v4/msg/count/")
        Call<BaseJsonType<MessageCountCallBack>> msgCount(@Query("access_token") String token);
    }

    private Aiya aiya;
    private BackendServer server;
    private Questions questions;
    private PayService pay;
    private AccountService account;
    private CheckChallengeService challenge;
    private Single single;
    private LoveNote loveNote;
    private LoveNoteV3 loveNoteV3;

    @Before
    public void startBackend() throws Exception {
        java.nio.file.Path data = Files.createTempDirectory("backend");
        Files.write(data.resolve("products.json"), ("{\"product_list\":[{\"id\":7,\"name\":\"60 diamonds\",\"type\":2,"
                + "\"price\":600,\"amount\":60},{\"id\":8,\"name\":\"question\",\"type\":3,\"price\":30}]}").getBytes("UTF-8"));
        server = new BackendServer(data);
        System.setProperty("lovenote.backend", "http://127.0.0.1:" + server.start(0));
        String backend = System.getProperty("lovenote.backend");
        // ExternalLinkMaker.getEnvHost with the setting: a bare host is the root, a host with a path keeps it.
        single = new Retrofit.Builder().baseUrl(backend + "/").addConverterFactory(GsonConverterFactory.create())
                .build().create(Single.class);
        questions = new Retrofit.Builder().baseUrl(backend + "/").addConverterFactory(GsonConverterFactory.create())
                .build().create(Questions.class);
        // As RetrofitManager builds its simple and its pay Retrofit for a bare host.
        account = new Retrofit.Builder().baseUrl(backend + "/").addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(AccountService.class);
        challenge = new Retrofit.Builder().baseUrl(backend + "/").addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(CheckChallengeService.class);
        pay = new Retrofit.Builder().baseUrl(backend + "/")
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(PrePayOrder.PrePayData.class, new XPrePayDataDeserializer()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(PayService.class);
        Moshi moshi = new Moshi.Builder().add(ApplicationJsonAdapterFactory.Companion.getINSTANCE())
                .add(new KotlinJsonAdapterFactory()).build();
        loveNote = new Retrofit.Builder().baseUrl(backend + "/api.lovenote.example/api/v2/")
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(LoveNote.class);
        aiya = new Retrofit.Builder().baseUrl(backend + "/api.example/api/")
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(Aiya.class);
        loveNoteV3 = new Retrofit.Builder().baseUrl(backend + "/api.lovenote.example/api/v3/")
                .addConverterFactory(MoshiConverterFactory.create(moshi)).build().create(LoveNoteV3.class);
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty("lovenote.backend");
    }

    private UserRegisterResponse register(String phone, String password, int gender, String nickname) throws Exception {
        assertTrue(single.checkTelephone(new CheckTelephoneRequest(phone)).execute().isSuccessful());
        assertTrue(loveNoteV3.verifyCode(new VerifyCodeParams(phone, "register")).execute().isSuccessful());
        int code = server.backend.smsCode(phone);
        assertTrue(single.checkVerifyCode(new CheckVerifyCodeRequest(phone, code)).execute().isSuccessful());
        AvatarInfo avatar = new AvatarInfo("static.media.example", "a.png", 100, 100);
        Response<UserRegisterResponse> r = single.register(new UserRegisterRequest(phone, code, password, avatar, gender,
                nickname, "1995-05-20", 0)).execute();
        assertTrue(r.isSuccessful());
        return r.body();
    }

    private UserLoginResponse login(String phone, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("grant_type", "password");
        body.addProperty("email_or_phone", phone);
        body.addProperty("password", password);
        Response<UserLoginResponse> r = single.login(body).execute();
        assertTrue(r.isSuccessful());
        return r.body();
    }

    private static String token(UserLoginResponse login) {
        return login.getAccessTokenInfo().getToken();
    }

    @Test
    public void registerSignInPairAndWriteAndReadNotes() throws Exception {
        assertFalse(register("13800000001", "secret1", 1, "Him").getBindCode().isEmpty());
        register("13800000002", "secret2", 2, "Her");
        UserLoginResponse him = login("13800000001", "secret1");
        UserLoginResponse her = login("13800000002", "secret2");
        assertFalse(him.getUser().canEnter());
        assertTrue(account.getAccountContent(token(him), "ua", "vip_center").blockingGet().body().getContentList().isEmpty());
        String hisToken = token(him), herToken = token(her);

        BindCodeResponse code = single.getBindCode(hisToken).execute().body();
        assertTrue(code.isValid());
        UserInfoOfBindCodeResponse partner = single.getUserInfoOfBindCode(herToken, code.getBindCode()).execute().body();
        assertEquals("Him", partner.getNickname());
        assertEquals("13800000001", partner.getTelephone());
        BindUserInfoResponse bound = single.bindUser(herToken, new BindRequest(code.getBindCode())).execute().body();
        int hisId = him.getUser().getKiwiUserId();
        int herId = her.getUser().getKiwiUserId();
        assertEquals(hisId, bound.getMaleKiwiUserId());
        assertEquals(herId, bound.getFemaleKiwiUserId());

        UserInfoResponse.SingleUserInfo info = single.getUserInfo(hisToken).execute().body().getSingleUserInfo();
        assertEquals(BindStatus.BIND.getValue(), info.getStatus());
        assertTrue(info.canEnter());
        UserLoginResponse.User again = login("13800000002", "secret2").getUser();
        assertTrue(again.canEnter());
        assertEquals(hisId, again.getMaleId());
        int loverId = loveNote.getUserProfile(herId, herToken).execute().body().getData().lover.getId();
        assertTrue(loverId > 0);
        // A used code pairs no third account.
        assertFalse(single.bindUser(hisToken, new BindRequest(code.getBindCode())).execute().isSuccessful());

        Map<String, Object> body = new HashMap<>();
        body.put("resource_type", 1);
        body.put("note_type", 1);
        body.put("content", "first date");
        body.put("event_happen_datetime", 1700000000L);
        NoteType written = loveNote.postUserNote(herId, body, herToken).execute().body().getData();
        assertEquals(herId, written.getOwner_user_id());
        assertEquals(loverId, written.getOwner_lover_id());
        body.put("content", "second date");
        body.put("event_happen_datetime", 1700100000L);
        loveNote.postUserNote(herId, body, herToken).execute();

        List<NoteType> notes = loveNote.getUserNote(loverId, 20, 0, 0, hisToken).execute().body().getData().notes;
        assertEquals(2, notes.size());
        assertEquals("second date", notes.get(0).getResource().getContent());
        List<NoteType> older = loveNote.getUserNote(loverId, 20, 1700100000L, 0, hisToken).execute().body().getData().notes;
        assertEquals(1, older.size());
        NoteType read = loveNote.getNoteInfo(written.getId(), hisToken).execute().body().getData();
        assertEquals("first date", read.getResource().getContent());
    }

    @Test
    public void wrongPasswordWrongCodeAndUnpairedNotesAreRefused() throws Exception {
        register("13800000003", "secret3", 1, "Solo");
        JsonObject body = new JsonObject();
        body.addProperty("grant_type", "password");
        body.addProperty("email_or_phone", "13800000003");
        body.addProperty("password", "wrong!");
        LNResponse<UserLoginResponse> r = new ConvertLNResponseFunction<UserLoginResponse>().apply(single.login(body).execute());
        assertNull(r.getData());
        LNResponseError error = r.getError();
        assertNotNull(error);
        assertEquals(400, error.getHttpStatusCode());
        assertEquals("password wrong", error.getError());

        assertFalse(single.checkTelephone(new CheckTelephoneRequest("13800000003")).execute().isSuccessful());
        loveNoteV3.verifyCode(new VerifyCodeParams("13800000004", "register")).execute();
        int wrong = server.backend.smsCode("13800000004") == 999999 ? 111111 : 999999;
        assertFalse(single.checkVerifyCode(new CheckVerifyCodeRequest("13800000004", wrong)).execute().isSuccessful());

        UserLoginResponse solo = login("13800000003", "secret3");
        Map<String, Object> note = new HashMap<>();
        note.put("content", "alone");
        int soloId = solo.getUser().getKiwiUserId();
        assertEquals(403, loveNote.postUserNote(soloId, note, token(solo)).execute().code());
    }

    /** DiamondPayDialog: a question costs diamonds, which only a paid order gives; the asker accepts one answer. */
    @Test
    public void questionNeedsPaidDiamondsThenIsAnsweredAndAcceptedOnce() throws Exception {
        register("13800000005", "secret5", 2, "Asker");
        register("13800000006", "secret6", 1, "Helper");
        String asker = token(login("13800000005", "secret5")), helper = token(login("13800000006", "secret6"));
        String question = new Gson().toJson(new SubmitQuestionRequest(0, 0, 2, "how to say sorry?", 10, 0, 30));

        assertEquals(400, pay.payWithDiamondExtra(asker, new PayWithDiamondExtraRequest(8, question)).blockingGet().code());
        PrePayOrder order = pay.createPrePayOrder(asker, new PrePayOrderRequest(7, 1, 1)).blockingGet().body();
        assertEquals(0, pay.getUserAssets(asker, 1).blockingGet().body().getUserAssets().get(0).getAmount());
        server.backend.markPaid(order.getOrderInfo().getOrderNum());
        assertEquals(60, pay.getUserAssets(asker, 1).blockingGet().body().getUserAssets().get(0).getAmount());
        assertTrue(pay.payWithDiamondExtra(asker, new PayWithDiamondExtraRequest(8, question)).blockingGet().isSuccessful());
        assertEquals(30, pay.getUserAssets(asker, 1).blockingGet().body().getUserAssets().get(0).getAmount());

        assertTrue(questions.getQuestionList(asker, 0, 20).execute().body().getQuestions().isEmpty());
        QuestionItem q = questions.getQuestionList(helper, 0, 20).execute().body().getQuestions().get(0);
        assertEquals("how to say sorry?", q.getContent());
        assertTrue(questions.submitAnswer(helper, new SubmitAnswerRequest("flowers", 0, 0, q.getQuestionId(), q.getSealUserId()))
                .execute().isSuccessful());
        GeneralAnswers answers = questions.getAnswerList(asker, q.getQuestionId(), 0, 0, 20).execute().body();
        assertEquals(1, answers.getAnswers().size());
        int answerId = answers.getAnswers().get(0).getAnswerId();
        assertFalse(questions.acceptAnswer(helper, new AcceptQARequest(q.getQuestionId(), answerId)).execute().isSuccessful());
        assertTrue(questions.acceptAnswer(asker, new AcceptQARequest(q.getQuestionId(), answerId)).execute().isSuccessful());
        assertFalse(questions.acceptAnswer(asker, new AcceptQARequest(q.getQuestionId(), answerId)).execute().isSuccessful());
        assertEquals(answerId, questions.getAnswerList(asker, q.getQuestionId(), 0, 0, 20).execute().body()
                .getQuestionItem().getAcceptAnswer().getAnswerId());
    }

    /** The community tab: a post, a comment and its praise, a collection and a follow, each seen from the other user. */
    @Test
    public void communityPostCommentPraiseCollectAndFollow() throws Exception {
        register("13800000007", "secret7", 2, "Writer");
        register("13800000008", "secret8", 1, "Reader");
        UserLoginResponse writer = login("13800000007", "secret7");
        String w = token(writer), r = token(login("13800000008", "secret8"));
        int writerId = writer.getUser().getKiwiUserId();
        Map<String, Object> body = new HashMap<>();
        body.put("content", "our first trip");
        body.put("post_resource_type", 0);
        assertTrue(aiya.postPost(body, w).execute().isSuccessful());

        AiyaPost post = aiya.getPosts(20, writerId, null, r).execute().body().getData().getPosts().get(0);
        assertEquals("our first trip", post.getContent());
        Map<String, Object> comment = new HashMap<>();
        comment.put("to_post_id", post.getId());
        comment.put("content", "lovely");
        assertTrue(aiya.postComment(comment, r).execute().isSuccessful());
        AiyaCommentType c = aiya.getComments(post.getId(), 20, w).execute().body().getData().getComments().get(0);
        assertEquals("lovely", c.getContent());
        aiya.praise(new PraiseComment(c.getId()), w).execute();
        aiya.praise(new PraiseComment(c.getId()), w).execute();
        assertEquals(1, aiya.getComments(post.getId(), 20, w).execute().body().getData().getComments().get(0).getPraise_count());

        assertTrue(aiya.getPosts(20, null, 1, r).execute().body().getData().getPosts().isEmpty());
        aiya.postCollection(new AiyaCollectionBody(post.getId()), r).execute();
        assertTrue(aiya.getFavoritePosts(1, 20, r).execute().body().getData().getPosts().isEmpty());
        aiya.addFan(new AddFenBody(String.valueOf(writerId)), r).execute();
        AiyaPost seen = aiya.getFavoritePosts(1, 20, r).execute().body().getData().getPosts().get(0);
        assertTrue(seen.getCollection());
        assertEquals(1, seen.getCollection_count());
        assertEquals(1, seen.getComments_count());
        assertEquals(1, aiya.getPosts(20, null, 1, r).execute().body().getData().getPosts().size());
        MessageCountCallBack unread = aiya.msgCount(w).execute().body().getData();
        assertEquals(1, unread.getFans());
        assertEquals(1, unread.getPrCo());
    }

    /** LNCheckActivity: each partner checks in today; the day counts once both have, in the records and the streak. */
    @Test
    public void dailyCheckInCountsWhenBothPartnersCheckIn() throws Exception {
        register("13800000009", "secret9", 1, "Boy");
        register("13800000010", "secret0", 2, "Girl");
        String boy = token(login("13800000009", "secret9")), girl = token(login("13800000010", "secret0"));
        String code = single.getBindCode(boy).execute().body().getBindCode();
        single.bindUser(girl, new BindRequest(code)).execute();
        int today = Integer.parseInt(java.time.LocalDate.now().toString().replace("-", ""));

        challenge.finishCheckChallengeMainTask(girl, "ua", new CheckChallengeMainTaskRequest(girl, "dev-g")).blockingGet();
        List<CheckChallengeRecord> records = challenge.getCheckChallengeRecords(boy, "ua", today).blockingGet().body()
                .getChallengeRecords();
        assertEquals("girl", records.get(0).getCheckType());
        assertEquals(0, challenge.getCheckChallengeInfo(boy, "ua").blockingGet().body().getChallengeInfo().getCount()
                .getMaxCount());
        challenge.finishCheckChallengeMainTask(boy, "ua", new CheckChallengeMainTaskRequest(boy, "dev-b")).blockingGet();
        CheckChallengeInfo.ChallengeInfo info = challenge.getCheckChallengeInfo(girl, "ua").blockingGet().body().getChallengeInfo();
        assertEquals("all", info.getTodayRecord().getCheckType());
        assertEquals(today, info.getTodayRecord().getDate());
        assertEquals(1, info.getCount().getMaxCount());
        assertEquals(1, info.getCount().getNowContinueCount());
    }
}
