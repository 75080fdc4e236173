/*
 * Builds order requests and sends them through HttpApiBase.execute to paths under
 * ApiConfig.API_BASE_URL. Each method passes an anonymous ApiParamsBuilder, which fills the form
 * fields and names the DTO class the reply is read into, together with the caller's callback.
 * Three methods create orders and differ only in the path and the order_type field: submitOrder
 * sends none, submitOrderType2 sends "2", and submitPromotionOrder sends "3". The other two post
 * an order id to the unified-order endpoints under order/ and coin/. Nothing is stored between
 * calls, so each request stands alone.
 */
package com.belvera.http.api;

import com.belvera.dto.OrderDto;
import com.belvera.dto.UnifiedOrderDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

public class OrderApis {

    /**
     * 创建本地订单
     * @param planId
     * @param planName
     * @param planDesc
     * @param spending
     * @param orderTerm
     * @param couponNo
     * @param callback
     */
    public static void submitOrder(final String planId, final String planName, final String planDesc, final double spending, final double orderTerm, final String couponNo, RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "order/submit", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // planId is already a String, so the empty-string prefix leaves its text as it is.
                params.put("plan_id", "" + planId);
                params.put("plan_name", planName);
                params.put("plan_desc", planDesc);
                // The doubles go out as Double.toString text. For example, spending 99.9 is sent
                // as "99.9" and an orderTerm of 12 is sent as "12.0".
                params.put("spending", "" + spending);
                params.put("order_term", "" + orderTerm);
                params.put("coupon_no", couponNo);
            }

            @Override
            public Class<? extends OrderDto> getResponseClass() {
                // OrderDto is the class the reply is read into, and callers receive this type.
                return OrderDto.class;
            }

        }, callback);
    }


    /**
     * 创建本地订单(order_type 为 2)
     * @param planId
     * @param planName
     * @param planDesc
     * @param spending
     * @param orderTerm
     * @param couponNo
     * @param callback
     */
    public static void submitOrderType2(final String planId, final String planName, final String planDesc, final double spending, final double orderTerm, final String couponNo, RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "order/submit", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("plan_id", "" + planId);
                params.put("plan_name", planName);
                params.put("plan_desc", planDesc);
                params.put("spending", "" + spending);
                // The field list matches submitOrder's, with the extra order_type "2" added.
                params.put("order_type", "2");
                params.put("order_term", "" + orderTerm);
                params.put("coupon_no", couponNo);
            }

            @Override
            public Class<? extends OrderDto> getResponseClass() {
                return OrderDto.class;
            }

        }, callback);
    }


    /**
     * 创建优惠价格的订单
     * @param planId
     * @param planName
     * @param planDesc
     * @param spending
     * @param couponNo
     * @param callback
     */
    public static void submitPromotionOrder(final String planId, final String planName, final String planDesc, final double spending, final String couponNo, RequestCallback callback) {

        // This uses a different path from the other two create methods, sends no order_term, and
        // fixes order_type at "3".
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "order/submit_promotion_order", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("plan_id", "" + planId);
                params.put("plan_name", planName);
                params.put("plan_desc", planDesc);
                params.put("spending", "" + spending);
                params.put("order_type", "3");
                params.put("coupon_no", couponNo);
            }

            @Override
            public Class<? extends OrderDto> getResponseClass() {
                return OrderDto.class;
            }
        }, callback);
    }

    /**
     * 支付本地订单
     * @param orderId
     * @param callback
     */
    public static void createWxUnifiedOrder(final String orderId, RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "order/wx_unified_order", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The order id is the only field sent.
                params.put("order_id", "" + orderId);
            }

            @Override
            public Class<? extends UnifiedOrderDto> getResponseClass() {
                // UnifiedOrderDto, not OrderDto, is the class the reply maps to, both here and in
                // createCoinWxUnifiedOrder.
                return UnifiedOrderDto.class;
            }
        }, callback);
    }


    /**
     * 创建学习币微信支付订单
     * @param orderId
     * @param callback
     */
    public static void createCoinWxUnifiedOrder(final String orderId, RequestCallback callback) {
        // This has the same body as createWxUnifiedOrder and differs only in the coin/ path.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coin/wx_unified_order", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("order_id", "" + orderId);
            }

            @Override
            public Class<? extends UnifiedOrderDto> getResponseClass() {
                return UnifiedOrderDto.class;
            }
        }, callback);
    }

}
