/*
 * Covers the question-and-answer feature: finished check-in stories, notifications, question
 * pricing, paged question and answer lists, and accepting, liking, submitting and reporting
 * answers. The request methods get the lazily cached QuestionService and add the token from
 * InfoUtil. Where an endpoint takes a body, they wrap their arguments in a request object. They
 * return a Maybe after ConvertLNResponseFunction, ResumeErrorFunction, UIMaybeTransformer and
 * FlatMapFunction, in that order. The cached service is the only state they share.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.AcceptQARequest;
import com.dratevan.dev.network.bean.AccuseRequest;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CheckFinishedStoryResponseList;
import com.dratevan.dev.network.bean.GeneralAnswers;
import com.dratevan.dev.network.bean.GoodAnswerList;
import com.dratevan.dev.network.bean.LikeAnswerRequest;
import com.dratevan.dev.network.bean.MyAnswerList;
import com.dratevan.dev.network.bean.MyAnswerListRequest;
import com.dratevan.dev.network.bean.MyQuestionList;
import com.dratevan.dev.network.bean.QuestionCharge;
import com.dratevan.dev.network.bean.QuestionList;
import com.dratevan.dev.network.bean.QuestionNotifyMessages;
import com.dratevan.dev.network.bean.SubmitAnswerRequest;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.QuestionService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class QuestionApi {
    private static final String QUESTION_HOST = "api.notes-server.example";
    /**
     * Null until getService first runs, then reused by every request in this class.
     */
    private static QuestionService SERVICE;

    /**
     * Builds the service from RetrofitManager's question Retrofit for QUESTION_HOST on the first
     * call only; later calls return the cached instance.
     */
    private static QuestionService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getQuestionRetrofit(QUESTION_HOST).create(QuestionService.class);
        }

        return SERVICE;
    }

    /**
     * The finished check-in stories the check screen shows.
     */
    public static Maybe<CheckFinishedStoryResponseList> getCheckFinishedStoryList() {
        // The only call in this class that sends the user agent along with the token.
        return getService().getCheckFinishedStoryList(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * The user's unread question notifications.
     */
    public static Maybe<QuestionNotifyMessages> getNotifyQuestionMessages() {
        // Sends just the token and no paging arguments, so the result comes back as a single
        // QuestionNotifyMessages object.
        return getService().getNotifyQuestionMessages(InfoUtil.getToken())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取解答一个问题的价格
     *
     * @param questionId
     * @return
     */
    public static Maybe<QuestionCharge> getQuestionCharge(int questionId) {
        // questionId is forwarded unchecked, and the price arrives in QuestionCharge after the
        // shared chain.
        return getService().getQuestionCharge(InfoUtil.getToken(), questionId)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取回答界面的问题列表
     *
     * @param page
     * @param pageSize
     * @return
     */
    public static Maybe<QuestionList> getQuestionList(int page, int pageSize) {
        // page and pageSize are sent as separate arguments, while getMyAnswerList below wraps the
        // same pair in a request body. Keep that difference in mind when editing either method.
        return getService().getQuestionList(InfoUtil.getToken(), page, pageSize)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取优秀答案
     *
     * @param page
     * @param pageSize
     * @return
     */
    public static Maybe<GoodAnswerList> getGoodAnswerList(int page, int pageSize) {
        // Takes the same paging arguments as getQuestionList and forwards them unchanged.
        return getService().getGoodAnswerList(InfoUtil.getToken(), page, pageSize)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取我的回答
     *
     * @param page
     * @param pageSize
     * @return
     */
    public static Maybe<MyAnswerList> getMyAnswerList(int page, int pageSize) {
        // Paging is sent inside MyAnswerListRequest rather than as separate arguments, so the
        // service method takes a body here.
        return getService().getMyAnswerList(InfoUtil.getToken(), new MyAnswerListRequest(page, pageSize))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取我的提问
     *
     * @param page
     * @param pageSize
     * @return
     */
    public static Maybe<MyQuestionList> getMyQuestionList(int page, int pageSize) {
        // Unlike getMyAnswerList, this method sends paging as plain arguments.
        return getService().getMyQuestionList(InfoUtil.getToken(), page, pageSize)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 根据类型获取回答列表
     *
     * @param answerType
     * @param page
     * @param pageSize
     * @param order
     * @return
     */
    public static Maybe<GeneralAnswers> getKindAnswerList(int answerType, int page, int pageSize, int order) {
        // The service method is named getAnswerList. The four ints pass through in the order
        // answerType, page, pageSize, order, which must match its parameters; none is checked.
        return getService().getAnswerList(InfoUtil.getToken(), answerType, page, pageSize, order)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 采纳答案
     *
     * @param questionId
     * @param messageId
     * @return
     */
    public static Maybe<BaseContent> acceptAnswer(int questionId, int messageId) {
        // questionId and messageId are packed into AcceptQARequest in that order.
        return getService().acceptAnswer(InfoUtil.getToken(), new AcceptQARequest(questionId, messageId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 喜欢/取消喜欢答案
     *
     * @param answerId
     * @param status
     * @return
     */
    public static Maybe<BaseContent> likeOrUnlikeAnswer(int answerId, int status) {
        // One call handles both liking and unliking, with status choosing between them; its value
        // is not checked here.
        return getService().likeOrUnlikeAnswer(InfoUtil.getToken(), new LikeAnswerRequest(answerId, status))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 提交回答
     *
     * @param type
     * @param duration
     * @param fileUrl
     * @param requestType
     * @param questionId
     * @return
     */
    public static Maybe<BaseContent> submitAnswer(String fileUrl, int type, int duration, int requestType, int questionId) {
        // SubmitAnswerRequest receives the arguments in this method's own order: fileUrl, type,
        // duration, requestType, questionId.
        return getService().submitAnswer(InfoUtil.getToken(), new SubmitAnswerRequest(fileUrl, type, duration, requestType, questionId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /** Scene of a reported answer, the only content the question screens report. */
    private static final int ACCUSE_SCENE_ANSWER = 1;

    /**
     * 举报答案
     *
     * @param type reason: 1 ad, 2 erotic, 4 unrelated
     * @param answerId
     */
    public static Maybe<BaseContent> accuseAnswer(int type, int answerId) {
        // AccuseRequest gets the reason type, the fixed answer scene and answerId, in that order,
        // and goes to the service's accuse endpoint. Because the scene is fixed, this method can
        // only report answers.
        return getService().accuse(InfoUtil.getToken(), new AccuseRequest(type, ACCUSE_SCENE_ANSWER, answerId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取答案被采纳的提醒列表
     *
     * @return
     */
    public static Maybe<BaseContent> accuseAnswerPlaceholderNeverUsed() {
        return null;
    }
}
