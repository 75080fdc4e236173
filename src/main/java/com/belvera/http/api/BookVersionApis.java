/*
 * Fetches the textbook versions for one course and decodes them as BookVersionDto. The caller's
 * callback is wrapped in an ApiCallbackDecorator. On success it first runs the decorator's base
 * handling. Then, only when isSucceeded() is true, it writes a debug trace naming the course code.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.BookVersionDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;
import com.belvera.utils.DebugTraceTool;

/**
 * 教材版本相关
 */
public class BookVersionApis {

    /**
     * 获取教材版本
     */
    public static void getBookVersions(final String courseCode, ApiBaseCallback callback){
        ApiCallbackDecorator proxyCallback = new ApiCallbackDecorator((ApiBaseCallback) callback) {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
                if (response.isSucceeded()) {
                    DebugTraceTool.debug(this, "获取课程编号为" + courseCode + "的教材版本信息成功");
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Errors get no extra handling; this override only calls the base.
                super.onError(error);
            }
        };
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "tag/book_versions", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                // The course code goes out under the key subject_id.
                params.put("subject_id", courseCode);
            }

            @Override
            public Class<?> getResponseClass() {
                return BookVersionDto.class;
            }
        }, proxyCallback);
    }
}
