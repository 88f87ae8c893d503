/*
 * Wraps the check-in challenge endpoints of CheckChallengeService as static methods that return a
 * Maybe. They cover the entrance, info, records, main and client task completion, repair info, the
 * gift wheel, record clearing, discounts and invite codes. Every method reads the token and user
 * agent from InfoUtil at call time, then runs the shared chain of ConvertLNResponseFunction,
 * ResumeErrorFunction, UIMaybeTransformer and a typed FlatMapFunction. The service is created on
 * first use and cached in SERVICE. Only finishCheckChallengeClientTask adds a retry.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.BaseContent;
import com.dratevan.dev.network.bean.CheckChallengeClientTaskRequest;
import com.dratevan.dev.network.bean.CheckChallengeClientTaskResponse;
import com.dratevan.dev.network.bean.CheckChallengeEntrance;
import com.dratevan.dev.network.bean.CheckChallengeGiftRequest;
import com.dratevan.dev.network.bean.CheckChallengeGiftResponse;
import com.dratevan.dev.network.bean.CheckChallengeInfo;
import com.dratevan.dev.network.bean.CheckChallengeMainTaskRequest;
import com.dratevan.dev.network.bean.CheckChallengeMainTaskResponse;
import com.dratevan.dev.network.bean.CheckChallengeRecords;
import com.dratevan.dev.network.bean.CheckChallengeRepairInfoResponse;
import com.dratevan.dev.network.bean.ClearRecordResponse;
import com.dratevan.dev.network.bean.InviteCode;
import com.dratevan.dev.network.bean.InviteCodePopInfo;
import com.dratevan.dev.network.bean.TicketDiscountResponse;
import com.dratevan.dev.network.bean.VipRenewalDiscountResponse;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.CheckChallengeService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 打卡协议 api
 */

public class CheckChallengeApi {

    private static final String CHECK_CHALLENGE_HOST = "api.service.example";

    private static CheckChallengeService SERVICE;

    /**
     * Builds the service from RetrofitManager with CHECK_CHALLENGE_HOST on the first call and
     * keeps it in SERVICE; every public method below goes through this.
     */
    private static CheckChallengeService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getCheckChallengeRetrofit(CHECK_CHALLENGE_HOST)
                    .create(CheckChallengeService.class);
        }
        return SERVICE;
    }

    /**
     * 获取打卡协议的入口
     *
     * @return
     */
    public static Maybe<CheckChallengeEntrance> getCheckChallengeEntrance() {
        // getService() and InfoUtil are called here, while the chain is being built, so the Maybe
        // carries this moment's token and user agent even if it is subscribed later.
        // ResumeErrorFunction sits after map, so conversion failures also pass through it; errors
        // from FlatMapFunction do not.
        return getService().getCheckChallengeEntrance(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeEntrance>());
    }

    /**
     * 获取打卡协议的数据
     *
     * @return
     */
    public static Maybe<CheckChallengeInfo> getCheckChallengeInfo() {
        return getService().getCheckChallengeInfo(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeInfo>());
    }

    /**
     * 打卡协议的日志
     *
     * @return
     */
    public static Maybe<CheckChallengeRecords> getCheckChallengeRecords(int flag) {
        // flag is handed to the service unchanged; its allowed values are not checked here.
        return getService()
                .getCheckChallengeRecords(InfoUtil.getToken(), InfoUtil.getUserAgent(), flag)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeRecords>());
    }

    /**
     * 主任务完成的方法
     *
     * @return
     */
    public static Maybe<CheckChallengeMainTaskResponse> finishCheckChallengeMainTask() {
        // The token is read once into a local because it is sent twice: as the first service
        // argument and inside CheckChallengeMainTaskRequest along with the device id. Reading it
        // once keeps both copies the same value.
        String token = InfoUtil.getToken();
        String deviceId = InfoUtil.getDeviceId();
        return getService().finishCheckChallengeMainTask(token, InfoUtil.getUserAgent(), new CheckChallengeMainTaskRequest(token, deviceId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeMainTaskResponse>());
    }

    /**
     * 次任务完成方法的调用
     *
     * @param taskCode
     * @return
     */
    public static Maybe<CheckChallengeClientTaskResponse> finishCheckChallengeClientTask(String taskCode) {
        // retry(2L) comes last, so any error that reaches it resubscribes the whole chain at most
        // two more times, three tries in all. Each try reuses the token, user agent and
        // CheckChallengeClientTaskRequest built when this method was called.
        return getService().finishCheckChallengeClientTask(InfoUtil.getToken(), InfoUtil.getUserAgent(), new CheckChallengeClientTaskRequest(taskCode))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeClientTaskResponse>())
                .retry(2L);
    }

    /**
     * Takes only the token and user agent; no request object is built.
     */
    public static Maybe<TicketDiscountResponse> postTicketDiscount() {
        return getService().postTicketDiscount(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<TicketDiscountResponse>());
    }

    /**
     * 清空签到的数据
     *
     * @return
     */
    public static Maybe<ClearRecordResponse> clearChallengeRecord() {
        // This no-argument form calls the two-argument clearChallengeRecord on the service. The
        // overload below sends a JSON string as a third argument instead.
        return getService().clearChallengeRecord(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<ClearRecordResponse>());
    }

    /**
     * 服务端打卡协议清空签到数据的方法
     *
     * @param isTicketPackage 是否需要修复卡包
     * @param isTicket        是否使用修复卡
     * @return
     */
    public static Maybe<ClearRecordResponse> clearChallengeRecord(boolean isTicketPackage, boolean isTicket) {
        // Each key is added only when its flag is true, always with the value 1, so with both
        // flags false the string sent is {}. For example, isTicketPackage true and isTicket false
        // gives {"is_ticket_package":1}.
        JSONObject _json = new JSONObject();
        try {
            if (isTicket) {
                _json.put("is_ticket", 1);
            }
            if (isTicketPackage) {
                _json.put("is_ticket_package", 1);
            }
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed, and the request still goes out with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }

        // The JSON object is turned into a String before the call, so the service receives text
        // rather than a JSONObject.
        return getService()
                .clearChallengeRecord(InfoUtil.getToken(), InfoUtil.getUserAgent(), _json.toString())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<ClearRecordResponse>());
    }

    /**
     * 获取修复卡的数据
     *
     * @return
     */
    public static Maybe<CheckChallengeRepairInfoResponse> getCheckChallengeRepairInfo() {
        return getService().getCheckChallengeRepairInfo(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeRepairInfoResponse>());
    }

    /**
     * 获取免费抽奖转盘的数据
     *
     * @return
     */
    public static Maybe<CheckChallengeGiftResponse> getCheckChallengeGift() {
        return getService().getCheckChallengeGift(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeGiftResponse>());
    }

    /**
     * 免费抽奖转盘数据接口
     *
     * @param giftId
     * @return
     */
    public static Maybe<CheckChallengeGiftResponse> postCheckChallengeGift(int giftId) {
        // giftId is wrapped in CheckChallengeGiftRequest. getCheckChallengeGift and this method
        // both emit CheckChallengeGiftResponse, so the result type alone does not tell callers
        // which call produced it.
        return getService().postCheckChallengeGift(InfoUtil.getToken(), InfoUtil.getUserAgent(),new CheckChallengeGiftRequest(giftId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<CheckChallengeGiftResponse>());
    }

    /**
     * 对比测试，视频替换
     *
     * @return
     */
    public static Maybe<BaseContent> postVideoChoose() {
        return getService().postVideoChoose(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<BaseContent>());
    }

    /**
     * vip续费弹窗数据接口
     *
     * @return
     */
    public static Maybe<VipRenewalDiscountResponse> getVipRenewalDiscount() {
        // Served by CheckChallengeService and typed VipRenewalDiscountResponse, unlike
        // AccountApi.getVipRenewalDiscount, which returns AccountContents.
        return getService().getVipRenewalDiscount(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<VipRenewalDiscountResponse>());
    }

    /**
     * 获取输入邀请码弹窗的数据接口
     *
     * @return
     */
    public static Maybe<InviteCodePopInfo> getInviteCodePopInfo(){
        return getService().getInviteCodePopInfo(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<InviteCodePopInfo>());
    }

    /**
     * 上传用户看了输入邀请码弹窗信息接口
     *
     * @return
     */
    public static Maybe<BaseContent> postInviteCodePopInfo(){
        // Sends only the token and user agent and emits BaseContent, so this call returns no popup
        // data; getInviteCodePopInfo above is the one that fetches it.
        return getService().postInviteCodePopInfo(InfoUtil.getToken(), InfoUtil.getUserAgent())
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<BaseContent>());
    }

    /**
     * 使用邀请码
     *
     * @return
     */
    public static Maybe<BaseContent> acceptInviteCodePopInfo(String inviteCode){
        // The raw inviteCode string is wrapped in InviteCode with no trimming and no empty check
        // here, so an empty code is still sent.
        return getService().acceptInviteCodePopInfo(InfoUtil.getToken(), InfoUtil.getUserAgent(),new InviteCode(inviteCode))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction<BaseContent>());
    }

}
