/*
 * Declares the Retrofit endpoints for the question-and-answer feature: listing questions and
 * answers, posting, accepting and rating answers, reporting, notification messages and reward
 * pricing. Every method sends the caller's token in the access_token header. Every method returns
 * a Maybe of the raw Retrofit Response, so a non-2xx status arrives as a normal value rather than
 * as a stream error. ConvertLNResponseFunction and FlatMapFunction in the trans package are the
 * pieces that turn that status and error body into a stream error. Paged lists take offset and
 * limit, which Retrofit writes as plain integer query values.
 */
package com.dratevan.dev.network.service;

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

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Maybe;

/**
 * Retrofit builds the implementation at runtime from these annotations and joins relative paths to
 * the base URL of whichever Retrofit instance creates it.
 */
public interface QuestionService {

    /**
     * Pages through questions by sending offset and limit as query values, for example
     * ?offset=20&limit=10.
     */
    @GET(value = "client/seal/question")
    Maybe<Response<QuestionList>> getQuestionList(@Header("access_token") String oauth2Token,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit);

    /**
     * Unlike its neighbours, this path starts with a slash, so Retrofit resolves it from the host
     * root and drops any path part of the base URL. orderType selects the server's sort order for
     * the answers of one question.
     */
    @GET(value = "/client/seal/answer")
    Maybe<Response<GeneralAnswers>> getAnswerList(@Header("access_token") String oauth2Token,
                                                  @Query("question_id") int questionId,
                                                  @Query("order_type") int orderType,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit);

    /**
     * Posts a new answer; the reply carries only the generic BaseContent.
     */
    @POST(value = "client/seal/answer")
    Maybe<Response<BaseContent>> submitAnswer(@Header("access_token") String oauth2Token,
                                                @Body SubmitAnswerRequest body);

    /**
     * Uses the same path as getGoodAnswerList; the HTTP method alone separates accepting an answer
     * from listing accepted ones.
     */
    @POST(value = "client/seal/accept")
    Maybe<Response<BaseContent>> acceptAnswer(@Header("access_token") String oauth2Token,
                                              @Body AcceptQARequest body);

    /**
     * GET on the accept path returns the accepted answers, paged by offset and limit.
     */
    @GET(value = "client/seal/accept")
    Maybe<Response<GoodAnswerList>> getGoodAnswerList(@Header("access_token") String oauth2Token,
                                                  @Query("offset") int offset,
                                                  @Query("limit") int limit);

    /**
     * Takes no paging values; the whole notification set comes back in one response.
     */
    @GET(value = "client/seal/msg")
    Maybe<Response<QuestionNotifyMessages>> getNotifyQuestionMessages(@Header("access_token") String oauth2Token);

    /**
     * GET on the owner path lists the caller's own questions, while the POST below on the same
     * path lists the caller's answers.
     */
    @GET(value = "client/seal/owner")
    Maybe<Response<MyQuestionList>> getMyQuestionList(@Header("access_token") String oauth2Token,
                                                          @Query("offset") int offset,
                                                          @Query("limit") int limit);

    /**
     * Uses POST with a request body instead of query values, even though it only reads data.
     */
    @POST(value = "client/seal/owner")
    Maybe<Response<MyAnswerList>> getMyAnswerList(@Header("access_token") String oauth2Token,
                                                  @Body MyAnswerListRequest body);

    /**
     * Asks the server what the given reward costs; the reward travels as an integer query value.
     */
    @GET(value = "client/seal/diamond")
    Maybe<Response<QuestionCharge>> getQuestionCharge(@Header("access_token") String oauth2Token,
                                                      @Query("reward") int reward);

    /**
     * Comment : 踩或赞
     * Url : client/seal/praise
     * Method : POST
     * @param oauth2Token auth
     * @param body request body
     */
    @POST(value = "client/seal/praise")
    Maybe<Response<BaseContent>> likeOrUnlikeAnswer(@Header("access_token") String oauth2Token,
                                     @Body LikeAnswerRequest body);


    /**
     * Url : client/seal/accuse
     * Method : POST
     * Header: access_token
     * @param body request body
     */
    @POST(value = "client/seal/accuse")
    Maybe<Response<BaseContent>> accuse(@Header("access_token") String oauth2Token,
                                        @Body AccuseRequest body);

    /**
     * Url : client/seal/punch_story
     * Method : GET
     * Header: access_token User-Agent
     */
    @GET(value = "client/seal/punch_story")
    Maybe<Response<CheckFinishedStoryResponseList>> getCheckFinishedStoryList(@Header("access_token") String oauth2Token,
                                                                              @Header("User-Agent") String userAgent);

}
