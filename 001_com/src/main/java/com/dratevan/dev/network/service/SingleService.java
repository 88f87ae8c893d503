/*
 * Declares the Retrofit endpoints for account handling: phone, verification-code and third-party
 * checks, registration by phone or third-party account, and login. It also covers device
 * reporting, messaging-token retrieval, bind codes, freeze and resume records, and profile and
 * password changes. The checks, both registrations, login, device update and password reset send
 * only a User-Agent header. The other calls also send access_token, so they need a token from an
 * earlier login or registration. Every method returns a Maybe of the raw Retrofit Response, which
 * leaves status-code handling to ConvertLNResponseFunction and the transformers in the trans
 * package.
 */
package com.dratevan.dev.network.service;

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

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import io.reactivex.Maybe;

/**
 * Every path here starts with a slash, so Retrofit resolves it from the host root rather than
 * under any path in the base URL. Each path also ends with a trailing slash, which is sent as part
 * of the URL. The two register overloads share a name but differ in path and body type, and
 * Retrofit treats them as separate Java methods. updateSingleUserInfo is the only PUT; the rest
 * use GET or POST. getUserInfoOfBindCode and checkRecordCount pass the bind code as a query value,
 * while bindUser carries its data in a body.
 */
public interface SingleService {
    //校验手机号
    @POST(value = "/client/account/single/check/telephone/")
    Maybe<Response<BaseContent>> checkTelephone(@Header("User-Agent") String userAgent,
                                                @Body CheckTelephoneRequest body);

    //验证短信验证码
    @POST(value = "/client/account/single/check/verify_code/")
    Maybe<Response<BaseContent>> checkVerifyCode(@Header("User-Agent") String userAgent,
                                                 @Body CheckVerifyCodeRequest body);

    //手机号注册账号
    @POST(value = "/client/account/single/telephone/registered/")
    Maybe<Response<UserRegisterResponse>> register(@Header("User-Agent") String userAgent,
                                                @Body UserRegisterRequest body);

    //登录
    @POST(value = "/client/account/single/login/")
    Maybe<Response<UserLoginResponse>> login(@Header("User-Agent") String userAgent,
                                             @Body UserLoginRequest body);
    //第三方账号注册
    @POST(value = "/client/account/single/third_count/registered/")
    Maybe<Response<UserRegisterResponse>> register(@Header("User-Agent") String userAgent,
                                                   @Body ThirdAccountRegisterRequest body);

    //第三方服务验证
    @POST(value = "/client/account/single/check/third_account/")
    Maybe<Response<BaseContent>> checkThirdAccount(@Header("User-Agent") String userAgent,
                                                   @Body CheckThirdAccountRequest body);
    //更新设备信息
    @POST(value = "/client/account/single/device/")
    Maybe<Response<BaseContent>> postDevice(@Header("User-Agent") String userAgent,
                                                    @Body DeviceRequest body);
    //获取融云token
    @POST(value = "/client/account/rong/token/")
    Maybe<Response<RongTokenResponse>> getRongToken(@Header("access_token") String oauth2Token,
                                                    @Header("User-Agent") String userAgent,
                                                    @Body RongTokenRequest body);

    //获取绑定码
    @GET(value = "/client/account/single/bind_code/")
    Maybe<Response<BindCodeResponse>> getBindCode(@Header("access_token") String oauth2Token,
                                                  @Header("User-Agent") String userAgent);

    //获取绑定码对应的用户信息
    @GET(value = "/client/account/single/bind/")
    Maybe<Response<UserInfoOfBindCodeResponse>> getUserInfoOfBindCode(@Header("access_token") String oauth2Token,
                                                            @Header("User-Agent") String userAgent,
                                                            @Query("bind_code") String bindCode);
    //绑定
    @POST(value = "/client/account/single/bind/")
    Maybe<Response<BindUserInfoResponse>> bindUser(@Header("access_token") String oauth2Token,
                                                   @Header("User-Agent") String userAgent,
                                                   @Body BindRequest body);

    //检测记录数量
    @GET(value = "/client/account/check/record_count/")
    Maybe<Response<CheckRecordCountResponse>> checkRecordCount(@Header("access_token") String oauth2Token,
                                                               @Header("User-Agent") String userAgent,
                                                               @Query("bind_code") String bindCode);


    //获取冻结信息
    @GET(value = "/client/account/freeze/info/")
    Maybe<Response<FreezeInfoResponse>> getFreezeInfo(@Header("access_token") String oauth2Token,
                                                      @Header("User-Agent") String userAgent);

    //获取恢复记录
    @GET(value = "/client/account/resume/records/")
    Maybe<Response<ResumeRecordsResponse>> getResumeRecords(@Header("access_token") String oauth2Token,
                                                            @Header("User-Agent") String userAgent);

    //获取个人信息
    @GET(value = "/client/account/user/info/")
    Maybe<Response<UserInfoResponse>> getUserInfo(@Header("access_token") String oauth2Token,
                                                  @Header("User-Agent") String userAgent);

    //修改密码
    @POST(value = "/client/account/change/password/")
    Maybe<Response<BaseContent>> changePassword(@Header("access_token") String oauth2Token,
                                                @Header("User-Agent") String userAgent,
                                                @Body ChangePwdRequest body);

    //解除第三方账号绑定
    @POST(value = "/client/account/unbind/third_account/")
    Maybe<Response<BaseContent>> unbindThirdAccount(@Header("access_token") String oauth2Token,
                                                    @Header("User-Agent") String userAgent,
                                                    @Body UnbindThirdAccountRequest body);
    //修改用户信息
    @PUT(value = "/client/account/single/info/")
    Maybe<Response<BaseContent>> updateSingleUserInfo(@Header("access_token") String oauth2Token,
                                                      @Header("User-Agent") String userAgent,
                                                      @Body UpdateSingleUserInfoRequest body);
    //绑定第三方账号
    @POST(value = "/client/account/bind/third_account/")
    Maybe<Response<BaseContent>> bindThirdAccount(@Header("access_token") String oauth2Token,
                                                  @Header("User-Agent") String userAgent,
                                                  @Body BindThirdAccountRequest body);

    //重置密码
    @POST(value = "/client/account/forget/password/")
    Maybe<Response<BaseContent>> resetPassword(@Header("User-Agent") String userAgent,
                                                @Body ResetPwdRequest body);
}
