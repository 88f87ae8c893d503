/*
 * Declares payment calls: creating pre-pay orders, reading user assets, paying with diamonds and
 * listing products. Every path starts with "/", so each resolves from the host root.
 * RetrofitManager.getPayRetrofit builds a client that decodes PrePayOrder.PrePayData with
 * XPrePayDataDeserializer and passes every request through PayRequestParamsInterceptor before
 * logging.
 */
package com.dratevan.dev.network.service;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.PayWithDiamondExtraRequest;
import com.dratevan.dev.network.bean.PayWithDiamondRequest;
import com.dratevan.dev.network.bean.PayWithDiamondResult;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.bean.PrePayOrderRequest;
import com.dratevan.dev.network.bean.PrePayOrderRequestWithUserId;
import com.dratevan.dev.network.bean.UserAssets;


import io.reactivex.Maybe;

public interface PayService {
    @POST("/client/payment/orders/")
    Maybe<Response<PrePayOrder>> createPrePayOrder(@Header("access_token") String token, @Body
    PrePayOrderRequest prePayOrderRequest);

    /**
     * Same path as createPrePayOrder but with no access_token header; apart from that, only the
     * body type differs.
     */
    @POST("/client/payment/orders/")
    Maybe<Response<PrePayOrder>> createPrePayOrderWithUserId(@Body
    PrePayOrderRequestWithUserId prePayOrderRequest);

    /**
     * userAssetType is a primitive int, so the type query is always sent.
     */
    @GET("/client/payment/user/assets/")
    Maybe<Response<UserAssets>> getUserAssets(@Header("access_token") String token,
                                     @Query("type") int userAssetType);

    @POST("/client/payment/transactions/diamond/")
    Maybe<Response<PayWithDiamondResult>> payWithDiamond(@Header("access_token") String token, @Body
    PayWithDiamondRequest body);

    /**
     * Same endpoint as payWithDiamond. Only the body type differs, so Gson writes whatever fields
     * PayWithDiamondExtraRequest has.
     */
    @POST("/client/payment/transactions/diamond/")
    Maybe<Response<PayWithDiamondResult>> payWithDiamondExtra(@Header("access_token") String token, @Body
    PayWithDiamondExtraRequest body);

    /**
     * Both product filters are primitive ints and always go into the query. Example: type 1 and
     * channel 2 send product_type=1&product_channel=2.
     */
    @GET("/client/payment/products/")
    Maybe<Response<PayProductInfos>> getPayProductInfo(@Header("access_token") String token,
                                              @Query("product_type") int productType,
                                              @Query("product_channel") int productChannel);

    /**
     * Uses its own diamond products path with only the product_type filter.
     */
    @GET("/client/payment/products/diamond/")
    Maybe<Response<PayProductInfos>> getDiamondProductInfo(@Header("access_token") String token,
                                                  @Query("product_type") int productType);
}
