/*
 * Fetches the course category list with an empty parameter set and decodes it as CategoryDto. The
 * caller's callback is passed to HttpApiBase.execute without wrapping.
 */
package com.belvera.http.api;

import com.belvera.dto.CategoryDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

/**
 * 课程分类
 */
public class CategoryApis {

    /**
     * 获取课程分类接口
     */
    public static void getCategories(ApiBaseCallback callback){
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/categories", new ApiParamsBuilder() {
            // No parameters are needed, so this override is empty.
            @Override
            public void populateParams(RequestParams params) {
            }

            @Override
            public Class<? extends CategoryDto> getResponseClass() {
                return CategoryDto.class;
            }
        }, callback);
    }
}
