/*
 * Covers the coin wallet: reading the balance, creating a top-up order, and spending coins on a
 * video or on video VIP time. Each method wraps the caller's RequestCallback in an
 * ApiCallbackDecorator whose only override calls super.onSuccess, so it behaves as the base
 * decorator does. The wrapped callback goes to HttpApiBase.execute with a builder that adds the
 * method's arguments as text and names the response DTO.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.CoinBalanceDto;
import com.belvera.dto.CoinOrderDto;
import com.belvera.dto.CoinPurchaseVideoDto;
import com.belvera.dto.CoinPurchaseVideoVipDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

/**
 * 金币购买相关
 */
public class CoinPurchaseApis {

    /**
     * 获取金币余额
     * @param callback 回调函数
     */
    public static void getCoinBalance(RequestCallback callback){
        ApiCallbackDecorator proxy = new ApiCallbackDecorator(callback){
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coin/balance", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // The balance comes back as CoinBalanceDto; no parameters are sent.
                return CoinBalanceDto.class;
            }
        }, proxy);
    }

    /**
     * 获取金币充值
     * @param coinNum 金币数量
     * @param spending 花费金额
     * @param callback 回调函数
     */
    public static void topUpCoin(final int coinNum, final int spending, RequestCallback callback){
        ApiCallbackDecorator proxy = new ApiCallbackDecorator(callback){
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coin/top_up", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // Amounts go out as decimal text. coinNum and spending are not checked against
                // each other here.
                params.put("coin_num", coinNum + "");
                params.put("spending", spending + "");
                // The product name is built from spending, so spending 30 gives "金币充值30元".
                params.put("product_name", "金币充值" + spending + "元");
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return CoinOrderDto.class;
            }
        }, proxy);
    }

    /**
     * 使用金币购买视频VIP
     * @param days 天数
     * @param price 价格
     * @param callback 回调函数
     */
    public static void purchaseVideoVip(final int days, final long price, RequestCallback callback){
        // As in the other methods, this decorator only defers to the base. Callback behaviour
        // matches wrapping callback in a bare ApiCallbackDecorator.
        ApiCallbackDecorator decorator = new ApiCallbackDecorator(callback){
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        // Buys VIP time by sending both days and price. The long price becomes text the same way,
        // so 1500 is sent as "1500".
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coin/purchase_video_vip", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("days", days + "");
                params.put("price", price + "");
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // This reply type, CoinPurchaseVideoVipDto, differs from the one for a
                // single-video purchase.
                return CoinPurchaseVideoVipDto.class;
            }
        }, decorator);
    }

    /**
     * 使用金币购买视频
     * @param vid 视频ID
     * @param price 视频价格
     * @param callback 回调函数
     */
    public static void purchaseVideo(final int vid, final long price, RequestCallback callback){
        ApiCallbackDecorator decorator = new ApiCallbackDecorator(callback){
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
            }
        };
        // Buys one video by its id; the client sends the price alongside vid.
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "coin/purchase_video", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("vid", vid + "");
                params.put("price", price + "");
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return CoinPurchaseVideoDto.class;
            }
        }, decorator);
    }

}
