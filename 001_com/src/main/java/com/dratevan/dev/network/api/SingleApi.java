/*
 * Exposes static methods that each build a request, call one endpoint of a shared Retrofit
 * service, and return the reply as an RxJava Maybe. Every method passes the user agent from
 * InfoUtil, and calls made for a signed-in user also pass InfoUtil.getToken() ahead of it. Each
 * reply goes through the same chain: ConvertLNResponseFunction maps it, ResumeErrorFunction
 * supplies a replacement stream on error, UIMaybeTransformer is composed in, and FlatMapFunction
 * produces the typed result. The service is created on first use and kept for all later calls.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.bean.ThirdAccountInfo;
import com.dratevan.dev.network.bean.AvatarInfo;
import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.BindCodeResponse;
import com.dratevan.dev.network.bean.BindRequest;
import com.dratevan.dev.network.bean.BindThirdAccountRequest;
import com.dratevan.dev.network.bean.BindUserInfoResponse;
import com.dratevan.dev.network.bean.ChangePwdRequest;
import com.dratevan.dev.network.bean.CheckRecordCountResponse;
import com.dratevan.dev.network.bean.CheckTelephoneRequest;
import com.dratevan.dev.network.bean.CheckThirdAccountRequest;
import com.dratevan.dev.network.bean.CheckVerifyCodeRequest;
import com.dratevan.dev.network.bean.DeviceRequest;
import com.dratevan.dev.network.bean.FreezeInfoResponse;
import com.dratevan.dev.network.bean.ResetPwdRequest;
import com.dratevan.dev.network.bean.ResumeRecordsResponse;
import com.dratevan.dev.network.bean.RongTokenRequest;
import com.dratevan.dev.network.bean.RongTokenResponse;
import com.dratevan.dev.network.bean.ThirdAccountRegisterRequest;
import com.dratevan.dev.network.bean.UnbindThirdAccountRequest;
import com.dratevan.dev.network.bean.UpdateSingleUserInfoRequest;
import com.dratevan.dev.network.bean.UserInfoOfBindCodeResponse;
import com.dratevan.dev.network.bean.UserInfoResponse;
import com.dratevan.dev.network.bean.UserLoginRequest;
import com.dratevan.dev.network.bean.UserLoginResponse;
import com.dratevan.dev.network.bean.UserRegisterRequest;
import com.dratevan.dev.network.bean.UserRegisterResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.SingleService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class SingleApi {

    /**
     * Host name handed to RetrofitManager to pick the Retrofit instance the service is built from.
     */
    private static final String HOST = "api.service.example";

    /**
     * Null until the first getService call; all API methods reach it through getService rather
     * than reading the field.
     */
    private static SingleService SERVICE;

    /**
     * Builds the service from the Retrofit instance for HOST on the first call and returns the
     * same instance afterwards.
     */
    private static SingleService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getSingleRetrofit(HOST).create(SingleService.class);
        }
        return SERVICE;
    }

    /**
     * Sends uid, password and platform to the login endpoint without a token. Because
     * onErrorResumeNext comes after map, errors thrown while converting the reply are also routed
     * to ResumeErrorFunction. Because compose and flatMap come after it, both the normal stream
     * and a resumed stream pass through UIMaybeTransformer and FlatMapFunction.
     */
    public static Maybe<UserLoginResponse> loginWithPassword(String uid, String password, int platform) {
        return getService().login(InfoUtil.getUserAgent(), UserLoginRequest.createPasswordLoginInstance(uid, password, platform))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Uses the same login endpoint and chain as the password login, with the request built from a
     * third-party account record instead of a uid and password.
     */
    public static Maybe<UserLoginResponse> loginWithThirdAccount(ThirdAccountInfo accountInfo) {
        return getService().login(InfoUtil.getUserAgent(), UserLoginRequest.createThirdAccountLoginInstance(accountInfo))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * A third use of the login endpoint, this time with only a refresh token in the body; no
     * access token is passed.
     */
    public static Maybe<UserLoginResponse> loginWithRefreshToken(String refreshToken) {
        return getService().login(InfoUtil.getUserAgent(), UserLoginRequest.createRefreshTokenLoginInstance(refreshToken))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Sends the telephone number without a token; the typed result is the empty BaseContent, so
     * callers get no data fields back.
     */
    public static Maybe<BaseContent> checkTelephone(String telephone) {
        return getService().checkTelephone(InfoUtil.getUserAgent(), new CheckTelephoneRequest(telephone))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Sends the telephone number and the numeric code together without a token, before any login
     * exists.
     */
    public static Maybe<BaseContent> checkVerifyCode(String telephone, int verifyCode) {
        return getService().checkVerifyCode(InfoUtil.getUserAgent(), new CheckVerifyCodeRequest(telephone, verifyCode))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * One of two register overloads that share the same service method name. Java picks the
     * overload from the argument's static type, so this one takes a phone-based request.
     */
    public static Maybe<UserRegisterResponse> register(UserRegisterRequest request) {
        return getService().register(InfoUtil.getUserAgent(), request)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Third-party account form of register, with the same chain and no token.
     */
    public static Maybe<UserRegisterResponse> register(ThirdAccountRegisterRequest request) {
        return getService().register(InfoUtil.getUserAgent(), request)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Wraps the account record in a check request and sends it without a token.
     */
    public static Maybe<BaseContent> checkThirdAccount(ThirdAccountInfo accountInfo) {
        return getService().checkThirdAccount(InfoUtil.getUserAgent(), new CheckThirdAccountRequest(accountInfo))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Sends a token and user agent only, with no request body. The token goes before the user
     * agent in every call that carries both.
     */
    public static Maybe<UserInfoResponse> getUserInfo() {
        return getService().getUserInfo(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Requests a bind code for the current user with a token. BindCodeResponse.isValid can then
     * check that the code, expiry and user id were all filled.
     */
    public static Maybe<BindCodeResponse> getBindCode() {
        return getService().getBindCode(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Passes the bind code to the service as a plain argument rather than wrapping it in a body
     * object.
     */
    public static Maybe<UserInfoOfBindCodeResponse> getBindUserInfo(String bindCode) {
        return getService().getUserInfoOfBindCode(InfoUtil.getToken(), InfoUtil.getUserAgent(), bindCode)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Unlike getBindUserInfo, wraps the bind code in a BindRequest body. The reply carries the ids
     * of both bound users.
     */
    public static Maybe<BindUserInfoResponse> bindUser(String bindCode) {
        return getService().bindUser(InfoUtil.getToken(), InfoUtil.getUserAgent(), new BindRequest(bindCode))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Requires a token plus the old password. Compare resetPassword, which instead identifies the
     * user by telephone and code.
     */
    public static Maybe<BaseContent> changePassword(String oldPwd, String newPwd) {
        return getService().changePassword(InfoUtil.getToken(), InfoUtil.getUserAgent(), new ChangePwdRequest(oldPwd, newPwd))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Sends no token: the telephone number and verify code identify the account whose password is
     * replaced.
     */
    public static Maybe<BaseContent> resetPassword(String telephone, int verifyCode, String newPwd) {
        return getService().resetPassword(InfoUtil.getUserAgent(), new ResetPwdRequest(telephone, verifyCode, newPwd))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Binds the given third-party account to the signed-in user identified by the token.
     */
    public static Maybe<BaseContent> bindThirdAccount(ThirdAccountInfo accountInfo) {
        return getService().bindThirdAccount(InfoUtil.getToken(), InfoUtil.getUserAgent(), new BindThirdAccountRequest(accountInfo))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Same shape as bindThirdAccount but wraps the account in an unbind request.
     */
    public static Maybe<BaseContent> unbindThirdAccount(ThirdAccountInfo accountInfo) {
        return getService().unbindThirdAccount(InfoUtil.getToken(), InfoUtil.getUserAgent(), new UnbindThirdAccountRequest(accountInfo))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * The AvatarInfo argument is named backgroundInfo here. It is sent together with the nickname
     * in one update body.
     */
    public static Maybe<BaseContent> updateSingleUserInfo(AvatarInfo backgroundInfo, String nickname) {
        return getService().updateSingleUserInfo(InfoUtil.getToken(), InfoUtil.getUserAgent(), new UpdateSingleUserInfoRequest(backgroundInfo, nickname))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Passes xid as a plain service argument alongside token and user agent.
     */
    public static Maybe<CheckRecordCountResponse> checkRecordCount(String xid) {
        return getService().checkRecordCount(InfoUtil.getToken(), InfoUtil.getUserAgent(), xid)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Token-only call with no body or extra argument.
     */
    public static Maybe<ResumeRecordsResponse> getResumeRecords() {
        return getService().getResumeRecords(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Token-only call with no body or extra argument.
     */
    public static Maybe<FreezeInfoResponse> getFreezeInfo() {
        return getService().getFreezeInfo(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Sends both user ids in one body; the caller's own id comes first.
     */
    public static Maybe<RongTokenResponse> getRongToken(int mySingleUserId, int otherSingleUserId) {
        return getService().getRongToken(InfoUtil.getToken(), InfoUtil.getUserAgent(), new RongTokenRequest(mySingleUserId, otherSingleUserId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }

    /**
     * Posts the numeric device id without a token.
     */
    public static Maybe<BaseContent> postDevice(int deviceId) {
        return getService().postDevice(InfoUtil.getUserAgent(), new DeviceRequest(deviceId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<>());
    }
}
