/*
 * Requests Alipay payment parameters from the server for two kinds of order: product orders and
 * coin orders. Each method sends the order id to its own endpoint through HttpApiBase.execute and
 * names AlipaySignDto as the response type. The caller's callback is passed through without
 * wrapping.
 */
package com.belvera.http.api;

import com.belvera.dto.AlipaySignDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

/**
 * 支付宝签名相关接口
 */
public class AlipaySignApis {

    /**
     * 订单签名
     * @param orderId
     * @param callback
     */
    public static void requestOrderSign(final String orderId, RequestCallback callback){
        // orderId is final so the anonymous builder can read it. It is the only parameter sent.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "order/alipay_request_param", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("order_id", orderId);
            }

            @Override
            public Class<? extends AlipaySignDto> getResponseClass() {
                return AlipaySignDto.class;
            }
        }, callback);
    }

    /**
     * 获取金币商品签名信息
     * @param orderId 订单ID
     * @param callback 回调函数
     */
    public static void requestCoinSign(final String orderId, RequestCallback callback){
        // Same request shape as requestOrderSign; only the coin/ path differs.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coin/alipay_request_param", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("order_id", orderId);
            }

            @Override
            public Class<? extends AlipaySignDto> getResponseClass() {
                return AlipaySignDto.class;
            }
        }, callback);
    }
}
