/*
 * Fetches the wiki list for a tag from wiki/wiki_list in two forms, which differ only in an extra
 * for_cache=1 parameter. Both name WikiListDto as the response class and route the result through
 * ResponseInterceptor. On success that interceptor forwards first, then logs a debug line if the
 * response reports success. On a network error it shows a toast, then forwards the error.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ToastUtils;

public class WikiListFetchApis {

    public static void getWikiList(final String tagId, HttpApiBase.ApiBaseCallback callback) {
        HttpApiBase.ApiCallbackDecorator decorator = new WikiListFetchApis.ResponseInterceptor(callback);
        HttpApiBase.ApiParamsBuilder builder = new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // tagId is captured as final so the anonymous builder can read it whenever
                // populateParams is called.
                params.put("tag_id", tagId);
            }

            @Override
            public Class<?> getResponseClass() {
                return WikiListDto.class;
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "wiki/wiki_list",
                builder, decorator);
    }

    public static void getWikiListForCache(final String tagId, HttpApiBase.ApiBaseCallback callback) {
        HttpApiBase.ApiCallbackDecorator decorator = new WikiListFetchApis.ResponseInterceptor(callback);
        HttpApiBase.ApiParamsBuilder builder = new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("tag_id", tagId);
                // The flag is sent as the string "1", not as a number.
                params.put("for_cache", "1");
            }

            @Override
            public Class<?> getResponseClass() {
                return WikiListDto.class;
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "wiki/wiki_list",
                builder, decorator);
    }


    //返回值的拦截器
    private static class ResponseInterceptor extends HttpApiBase.ApiCallbackDecorator {

        private ResponseInterceptor(HttpApiBase.RequestCallback callback) {
            super(callback);
        }

        @Override
        public void onSuccess(BaseDto response) {
            // The wrapped callback runs first, so the debug line is written after the caller has
            // handled the response. A response that is not succeeded is forwarded with no extra
            // logging or toast.
            super.onSuccess(response);
            if (response.isSucceeded()) {
                DebugTraceTool.debug(this, "获取知识库列表成功");
            }
        }

        @Override
        public void onError(VolleyError error) {
            // The toast comes before forwarding, so it appears for every error of both requests,
            // in addition to whatever the caller's onError does.
            ToastUtils.showToast("网络不给力");
            super.onError(error);
        }
    }
}
