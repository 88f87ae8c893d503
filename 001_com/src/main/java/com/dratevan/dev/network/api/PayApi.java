/*
 * Wraps the payment endpoints: product and diamond price lists, pre-pay order creation, user asset
 * lookup and diamond redemption. Each method gets the lazily cached PayService. Where the endpoint
 * takes a body, it builds a request object from its arguments. It returns a Maybe after
 * ConvertLNResponseFunction, ResumeErrorFunction, UIMaybeTransformer and FlatMapFunction. Every
 * call except createPrePayOrderWithUserId passes the token from InfoUtil, and none passes a user
 * agent.
 */
package com.dratevan.dev.network.api;

import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.PayWithDiamondExtraRequest;
import com.dratevan.dev.network.bean.PayWithDiamondRequest;
import com.dratevan.dev.network.bean.PayWithDiamondResult;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.bean.PrePayOrderRequest;
import com.dratevan.dev.network.bean.PrePayOrderRequestWithUserId;
import com.dratevan.dev.network.bean.UserAssets;
import com.dratevan.dev.network.manager.RetrofitManager;
import com.dratevan.dev.network.service.PayService;
import com.dratevan.dev.network.trans.ConvertLNResponseFunction;
import com.dratevan.dev.network.trans.FlatMapFunction;
import com.dratevan.dev.network.trans.ResumeErrorFunction;
import com.dratevan.dev.network.trans.UIMaybeTransformer;
import com.dratevan.dev.network.util.InfoUtil;

import io.reactivex.Maybe;

public class PayApi {
    private static final String PAY_HOST = "api.notes-server.example";
    /**
     * Null until getService first runs; all seven request methods then share this one instance.
     */
    private static PayService SERVICE;

    private static PayService getService() {
        if (SERVICE == null) {
            SERVICE = RetrofitManager.SINGLETON.getPayRetrofit(PAY_HOST).create(PayService.class);
        }

        return SERVICE;
    }

    /**
     * 获取货币列表
     *
     * @return
     */
    public static Maybe<PayProductInfos> getProductInfo(int type, int platform) {
        // type and platform are forwarded unchecked. The diamond list below takes type alone and
        // calls a different service method.
        return getService().getPayProductInfo(InfoUtil.getToken(), type, platform)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 创建预支付订单
     *
     * @param productId
     * @param method
     * @return
     */
    public static Maybe<PrePayOrder> createPrePayOrder(int productId, int method, int type) {
        // The three ints are packed into PrePayOrderRequest in the order productId, method, type,
        // so they must match that constructor's parameter order.
        return getService().createPrePayOrder(InfoUtil.getToken(), new PrePayOrderRequest(productId, method, type))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 创建预支付订单
     *
     * @param productId
     * @param method
     * @return
     */
    public static Maybe<PrePayOrder> createPrePayOrderWithUserId(int productId, int method, int type, int loverId) {
        // No token argument is passed here. loverId travels as the fourth field of
        // PrePayOrderRequestWithUserId, after the same three values that createPrePayOrder sends.
        return getService().createPrePayOrderWithUserId(new PrePayOrderRequestWithUserId(productId, method, type, loverId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 获取用户金币数、钻石数
     *
     * @param userId
     * @return
     */
    public static Maybe<UserAssets> getUserAssets(int userId) {
        // userId is sent as its own argument next to the token rather than being read from
        // InfoUtil.
        return getService().getUserAssets(InfoUtil.getToken(), userId)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }


    /**
     * 获取钻石列表
     *
     * @return
     */
    public static Maybe<PayProductInfos> getDiamondProductInfo(int type) {
        // Calls getDiamondProductInfo on the service rather than getPayProductInfo, and sends no
        // platform value.
        return getService().getDiamondProductInfo(InfoUtil.getToken(), type)
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 使用钻石去兑换商品
     *
     * @param productId
     * @return
     */
    public static Maybe<PayWithDiamondResult> payWithDiamond(int productId) {
        // Only productId goes into PayWithDiamondRequest; payWithDiamondExtra is the variant that
        // also carries a string.
        return getService().payWithDiamond(InfoUtil.getToken(), new PayWithDiamondRequest(productId))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }

    /**
     * 使用钻石去兑换商品 (带有Extra)
     *
     * @param productId
     * @return
     */
    public static Maybe<PayWithDiamondResult> payWithDiamondExtra(int productId, String extra) {
        // extra goes unchanged into PayWithDiamondExtraRequest. Nothing here checks it, so a null
        // or empty value is passed along as is.
        return getService().payWithDiamondExtra(InfoUtil.getToken(), new PayWithDiamondExtraRequest(productId, extra))
                .map(new ConvertLNResponseFunction())
                .onErrorResumeNext(new ResumeErrorFunction())
                .compose(new UIMaybeTransformer())
                .flatMap(new FlatMapFunction());
    }
}
