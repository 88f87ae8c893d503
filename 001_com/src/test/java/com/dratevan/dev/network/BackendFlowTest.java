package com.dratevan.dev.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratevan.dev.App;
import com.dratevan.dev.bean.BindStatus;
import com.dratevan.dev.di.AppBaseComponent;
import com.dratevan.dev.net.api.AiyaApiClient;
import com.dratevan.dev.net.api.ApiHelper;
import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.net.body.AddFenBody;
import com.dratevan.dev.net.body.AiyaCollectionBody;
import com.dratevan.dev.net.body.AiyaCommentRequest;
import com.dratevan.dev.net.body.AiyaPostBody;
import com.dratevan.dev.net.body.CheckListItemBody;
import com.dratevan.dev.net.body.NoteRequest;
import com.dratevan.dev.net.body.PraiseComment;
import com.dratevan.dev.net.body.VerifyCodeParams;
import com.dratevan.dev.net.callback.MessageCountCallBack;
import com.dratevan.dev.network.api.CheckChallengeApi;
import com.dratevan.dev.network.api.PayApi;
import com.dratevan.dev.network.api.QuestionApi;
import com.dratevan.dev.network.api.SingleApi;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.BindUserInfoResponse;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.network.bean.GeneralAnswers;
import com.dratevan.dev.network.bean.LNResponseError;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.bean.QuestionItem;
import com.dratevan.dev.network.bean.SubmitQuestionRequest;
import com.dratevan.dev.network.bean.UserInfoResponse;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.persistence.model.AiyaPost;
import com.dratevan.dev.persistence.model.AiyaUserInfo;
import com.dratevan.dev.persistence.model.CheckListTemplate;
import com.dratevan.dev.persistence.type.AiyaCommentType;
import com.dratevan.dev.persistence.type.NoteType;
import com.dratevan.dev.ui.activity.SignedInScreens;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's own API clients against the backend stand-in (stubs/backend), pointed at it by the
 * lovenote.backend setting that ExternalLinkMaker reads: SingleApi, PayApi, QuestionApi and
 * CheckChallengeApi as RetrofitManager builds them, the LoveNote and Aiya services from the app graph.
 * Each signs in as the sign-in screens do, by storing the token the server gives in the app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendFlowTest extends SignedInScreens {
    private static int couples;
    private App app;
    private AppBaseComponent graph;

    @Before
    public void clientsOnThisThread() throws Exception {
        Files.write(data.resolve("products.json"), ("{\"product_list\":[{\"id\":7,\"name\":\"60 diamonds\",\"type\":2,"
                + "\"price\":600,\"amount\":60},{\"id\":8,\"name\":\"question\",\"type\":3,\"price\":30}]}").getBytes("UTF-8"));
        Files.write(data.resolve("checklist_templates.json"), ("{\"templates\":[{\"id\":1,\"name\":\"看一场日出\",\"desc\":\"\"},"
                + "{\"id\":2,\"name\":\"一起去海边\",\"desc\":\"\"}]}").getBytes("UTF-8"));
        // Results come to the main thread in the app; here they come on the caller's.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app = (App) RuntimeEnvironment.getApplication();
        graph = app.getAppComponent();
    }

    @After
    public void resultsOnTheMainThread() {
        RxAndroidPlugins.reset();
    }

    private static <T> T get(Maybe<T> call) {
        return call.timeout(20, TimeUnit.SECONDS).blockingGet();
    }

    private static <T> T get(Observable<T> call) {
        return call.timeout(20, TimeUnit.SECONDS).blockingFirst();
    }

    private static Throwable error(Maybe<?> call) {
        return call.test().awaitDone(20, TimeUnit.SECONDS).errors().get(0);
    }

    /** LNRegisterActivity and LNSetInfoActivity: check the number, have the code sent, check it, register. */
    private void register(String phone, String password, int gender, String nickname) {
        get(SingleApi.checkTelephone(phone));
        get(graph.apiServiceV3().verifyCode(new VerifyCodeParams(phone, "register", null)));
        int code = server.backend.smsCode(phone);
        get(SingleApi.checkVerifyCode(phone, code));
        AvatarInfo avatar = new AvatarInfo("static.media.example", "a.png", 100, 100);
        get(SingleApi.register(new UserRegisterRequest(phone, code, password, avatar, gender, nickname, "1995-05-20", 0)));
    }

    /** LNLoginActivity: the token it gets is kept in the preferences, where every client takes it from. */
    private UserLoginResponse.User signIn(String phone, String password) {
        UserLoginResponse login = get(SingleApi.loginWithPassword(phone, password, 0));
        app.getPersistence().setOauthInfo(login.getAccessTokenInfo());
        return login.getUser();
    }

    private static NoteRequest.UserNoteBody note(String content, long happened) {
        NoteRequest.UserNoteBody body = new NoteRequest.UserNoteBody();
        body.setResource_type(1);
        body.setNote_type(1);
        body.setContent(content);
        body.setEvent_happen_datetime(happened);
        return body;
    }

    @Test
    public void registerSignInPairAndWriteAndReadNotes() {
        register("13800000001", "secret1", 1, "Him");
        register("13800000002", "secret2", 2, "Her");
        UserLoginResponse.User him = signIn("13800000001", "secret1");
        assertFalse(him.canEnter());
        String code = get(SingleApi.getBindCode()).getBindCode();

        UserLoginResponse.User her = signIn("13800000002", "secret2");
        assertEquals("Him", get(SingleApi.getBindUserInfo(code)).getNickname());
        BindUserInfoResponse bound = get(SingleApi.bindUser(code));
        assertEquals(him.getKiwiUserId(), bound.getMaleKiwiUserId());
        assertEquals(her.getKiwiUserId(), bound.getFemaleKiwiUserId());
        UserInfoResponse.SingleUserInfo info = get(SingleApi.getUserInfo()).getSingleUserInfo();
        assertEquals(BindStatus.BIND.getValue(), info.getStatus());
        assertTrue(info.canEnter());

        LoveNoteApiClient.LoveNoteApiService loveNote = graph.loveNoteApiServiceV2();
        int loverId = get(loveNote.getUserProfile(her.getKiwiUserId(), 0, 0)).getData().getLover().getId();
        NoteType written = get(loveNote.postUserNote(her.getKiwiUserId(), note("first date", 1700000000L))).getData();
        assertEquals(loverId, written.getOwner_lover_id());
        get(loveNote.postUserNote(her.getKiwiUserId(), note("second date", 1700100000L)));

        signIn("13800000001", "secret1");
        List<NoteType> notes = get(loveNote.getUserNote(loverId, 20, 0, 0)).getData().getNotes();
        assertEquals(2, notes.size());
        assertEquals("second date", notes.get(0).getResource().getContent());
        assertEquals("first date", get(loveNote.getNoteInfo(written.getId())).getData().getResource().getContent());
    }

    /** Errors reach the screens in the app's forms: an LNResponseError, and the ret code ApiHelper acts on. */
    @Test
    public void refusalsArriveAsTheAppReadsThem() {
        register("13800000003", "secret3", 1, "Solo");
        LNResponseError wrong = (LNResponseError) error(SingleApi.loginWithPassword("13800000003", "wrong!", 0));
        assertEquals(400, wrong.getHttpStatusCode());
        assertEquals("password wrong", wrong.getError());

        UserLoginResponse.User solo = signIn("13800000003", "secret3");
        Throwable unpaired = graph.loveNoteApiServiceV2().postUserNote(solo.getKiwiUserId(), note("alone", 1L))
                .test().awaitDone(20, TimeUnit.SECONDS).errors().get(0);
        assertEquals(ApiHelper.INSTANCE.getACCOUNT_NOT_BIND(), ApiHelper.parseError(unpaired).getRet());
    }

    /** DiamondPayDialog: a question is paid in the diamonds a paid order gives; the asker accepts an answer. */
    @Test
    public void questionIsPaidInDiamondsThenAnsweredAndAccepted() {
        register("13800000005", "secret5", 2, "Asker");
        register("13800000006", "secret6", 1, "Helper");
        signIn("13800000005", "secret5");
        String question = new Gson().toJson(new SubmitQuestionRequest(0, 0, 2, "how to say sorry?", 10, 0, 30));

        PrePayOrder order = get(PayApi.createPrePayOrder(7, 1, 1));
        server.backend.markPaid(order.getOrderInfo().getOrderNum());
        get(PayApi.payWithDiamondExtra(8, question));
        assertEquals(30, get(PayApi.getUserAssets(1)).getUserAssets().get(0).getAmount());
        assertTrue(get(QuestionApi.getQuestionList(0, 20)).getQuestions().isEmpty());

        signIn("13800000006", "secret6");
        QuestionItem q = get(QuestionApi.getQuestionList(0, 20)).getQuestions().get(0);
        assertEquals("how to say sorry?", q.getContent());
        get(QuestionApi.submitAnswer("flowers", 0, 0, q.getQuestionId(), q.getSealUserId()));
        int answerId = get(QuestionApi.getKindAnswerList(q.getQuestionId(), 0, 0, 20)).getAnswers().get(0).getAnswerId();

        signIn("13800000005", "secret5");
        get(QuestionApi.acceptAnswer(q.getQuestionId(), answerId));
        GeneralAnswers answers = get(QuestionApi.getKindAnswerList(q.getQuestionId(), 0, 0, 20));
        assertEquals(answerId, answers.getQuestionItem().getAcceptAnswer().getAnswerId());
    }

    /** The community tab: a post, a comment and its praise, a collection and a follow, each seen from the other user. */
    @Test
    public void communityPostCommentPraiseCollectAndFollow() {
        register("13800000007", "secret7", 2, "Writer");
        register("13800000008", "secret8", 1, "Reader");
        int writer = signIn("13800000007", "secret7").getKiwiUserId();
        AiyaPostBody body = new AiyaPostBody();
        body.setContent("our first trip");
        get(graph.aiyaApiServiceV3().postPost(body));

        signIn("13800000008", "secret8");
        AiyaPost post = get(graph.aiyaApiServiceV3().getPosts(0, null, null, null, writer, null, null, null, null))
                .getData().getPosts().get(0);
        assertEquals("our first trip", post.getContent());
        AiyaCommentRequest.AiyaCommentBody comment = new AiyaCommentRequest.AiyaCommentBody();
        comment.setTo_post_id(post.getId());
        comment.setContent("lovely");
        get(graph.aiyaApiServiceV3().postComment(comment));
        get(graph.aiyaApiServiceV2().postCollection(new AiyaCollectionBody(post.getId())));
        get(graph.aiyaApiServiceV4().addFavoritePosts(new AddFenBody(String.valueOf(writer))));
        AiyaUserInfo profile = get(graph.aiyaApiServiceV4().getCommunityUserInfo(String.valueOf(writer))).getData().getUser();
        assertTrue(profile.is_follow());
        assertEquals(1, profile.getFan_count());
        AiyaPost seen = get(graph.aiyaApiServiceV4().getFavoritePosts(1, 20, 0)).getData().getPosts().get(0);
        assertTrue(seen.getCollection());
        assertEquals(1, seen.getComments_count());

        signIn("13800000007", "secret7");
        AiyaCommentType c = get(graph.aiyaApiServiceV3().getComments(post.getId(), 0, null, null, null, null, null, null, 0, 0))
                .getData().getComments().get(0);
        assertEquals("lovely", c.getContent());
        get(graph.aiyaApiServiceV2().praise(new PraiseComment(c.getId())));
        MessageCountCallBack unread = get(graph.aiyaApiServiceV4().msgCount()).getData();
        assertEquals(1, unread.getFans());
        assertEquals(1, unread.getPrCo());
    }

    /** A boy and a girl, paired by his bind code; she is signed in. His telephone. */
    private String pairBoyAndGirl() {
        String boy = "138000001" + (10 + 2 * couples), girl = "138000001" + (11 + 2 * couples++);
        register(boy, "secret9", 1, "Boy");
        register(girl, "secret0", 2, "Girl");
        signIn(boy, "secret9");
        String code = get(SingleApi.getBindCode()).getBindCode();
        signIn(girl, "secret0");
        get(SingleApi.bindUser(code));
        return boy;
    }

    /** CheckListActivity: the operator's templates; the couple's item is kept on its template with its photo. */
    @Test
    public void checklistItemIsKeptOnItsTemplateWithItsPhoto() {
        pairBoyAndGirl();
        LoveNoteApiClient.LoveNoteApiServiceV3 checklist = graph.loveNoteApiServiceV3();

        get(checklist.createOrUpdateCheckListItem(2, new CheckListItemBody("a.jpg", true, "", 1700000000L, "海边")));
        List<CheckListTemplate> templates = get(checklist.checkListTemplateList()).getData().getTemplates();
        assertEquals(2, templates.size());
        assertEquals("a.jpg", templates.get(1).getItem().getImage());
    }

    /** LNCheckActivity: each partner checks in today; the day counts once both have, in the records and the streak. */
    @Test
    public void dailyCheckInCountsWhenBothPartnersCheckIn() {
        String boy = pairBoyAndGirl();
        int today = Integer.parseInt(java.time.LocalDate.now().toString().replace("-", ""));

        get(CheckChallengeApi.finishCheckChallengeMainTask());
        signIn(boy, "secret9");
        assertEquals("girl", get(CheckChallengeApi.getCheckChallengeRecords(today)).getChallengeRecords().get(0).getCheckType());
        get(CheckChallengeApi.finishCheckChallengeMainTask());
        CheckChallengeInfo.ChallengeInfo info = get(CheckChallengeApi.getCheckChallengeInfo()).getChallengeInfo();
        assertEquals("all", info.getTodayRecord().getCheckType());
        assertEquals(today, info.getTodayRecord().getDate());
        assertEquals(1, info.getCount().getNowContinueCount());
    }

    /** The setting moves every host to the stand-in, a host with a path keeping it; unset, the app's hosts stay. */
    @Test
    public void theSettingPointsTheHostsAtTheStandInAndUnsetLeavesThem() {
        String backend = System.getProperty("lovenote.backend");
        assertEquals(backend + "/api.lovenote.example/api/v2/", LoveNoteApiClient.lovenoteURLMaker_V2.getEnvHost());
        assertEquals(backend + "/", RetrofitManager.SINGLETON.getSingleRetrofit("api.service.example").baseUrl().toString());

        System.clearProperty("lovenote.backend");
        try {
            assertEquals("https://api.lovenote.example/api/v2/", LoveNoteApiClient.lovenoteURLMaker_V2.getEnvHost());
            assertEquals("https://api.example/api/", AiyaApiClient.aiyaURLMaker.getEnvHost());
        } finally {
            System.setProperty("lovenote.backend", backend);
        }
    }
}
