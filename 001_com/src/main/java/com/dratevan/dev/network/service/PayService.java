package com.dratevan.dev.network.service;

import com.dratevan.dev.network.bean.PayProductInfos;
import com.dratevan.dev.network.bean.PayWithDiamondExtraRequest;
import com.dratevan.dev.network.bean.PayWithDiamondRequest;
import com.dratevan.dev.network.bean.PayWithDiamondResult;
import com.dratevan.dev.network.bean.PrePayOrder;
import com.dratevan.dev.network.bean.PrePayOrderRequest;
import com.dratevan.dev.network.bean.PrePayOrderRequestWithUserId;
import com.dratevan.dev.network.bean.UserAssets;

import h.c.a_2;
import h.c.f_2;
import h.c.i_2;
import h.c.o;
import h.c.t;

import io.a.s;

public interface PayService {
    /**
     * PrePayOrder.PrePayData in the result is handled by XPrePayDataDeserializer only when read
     * through the Gson from RetrofitManager.buildPayRetrofit.
     */
    @o(a = "/client/payment/orders/")
    s<h.s<PrePayOrder>> createPrePayOrder(@i_2(a = "access_token") String token, @a_2
    PrePayOrderRequest prePayOrderRequest);

    /**
     * Same path with no access_token; the user id travels inside PrePayOrderRequestWithUserId.
     */
    @o(a = "/client/payment/orders/")
    s<h.s<PrePayOrder>> createPrePayOrderWithUserId(@a_2
    PrePayOrderRequestWithUserId prePayOrderRequest);

    @f_2(a = "/client/payment/user/assets/")
    s<h.s<UserAssets>> getUserAssets(@i_2(a = "access_token") String token,
                                     @t(a = "type") int userAssetType);

    @o(a = "/client/payment/transactions/diamond/")
    s<h.s<PayWithDiamondResult>> payWithDiamond(@i_2(a = "access_token") String token, @a_2
    PayWithDiamondRequest body);

    /**
     * Same path as payWithDiamond; only the body type differs.
     */
    @o(a = "/client/payment/transactions/diamond/")
    s<h.s<PayWithDiamondResult>> payWithDiamondExtra(@i_2(a = "access_token") String token, @a_2
    PayWithDiamondExtraRequest body);

    /**
     * product_type and product_channel are ints; getDiamondProductInfo below takes only
     * product_type.
     */
    @f_2(a = "/client/payment/products/")
    s<h.s<PayProductInfos>> getPayProductInfo(@i_2(a = "access_token") String token,
                                              @t(a = "product_type") int productType,
                                              @t(a = "product_channel") int productChannel);

    @f_2(a = "/client/payment/products/diamond/")
    s<h.s<PayProductInfos>> getDiamondProductInfo(@i_2(a = "access_token") String token,
                                                  @t(a = "product_type") int productType);
}
