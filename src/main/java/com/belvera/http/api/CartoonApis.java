/*
 * Fetches the comic collection with no request parameters and decodes it as CartoonDto. The
 * caller's callback is wrapped in an ApiCallbackDecorator whose overrides only call the base
 * methods. Success and error handling are therefore those of the decorator itself.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CartoonDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

public class CartoonApis {

    /**
     * 获取漫画列表
     */
    public static void getComicCollection(ApiBaseCallback callback){
        ApiCallbackDecorator proxy = new ApiCallbackDecorator((ApiBaseCallback) callback) {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
                if (response.isSucceeded()) {
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "discover/comic_collection", new ApiParamsBuilder() {
            // Nothing is added to the request; the endpoint path alone selects the data.
            @Override
            public void populateParams(RequestParams params) {
            }

            @Override
            public Class<?> getResponseClass() {
                return CartoonDto.class;
            }
        }, proxy);
    }
}
