/*
 * Requests the subjects for one phase from tag/subject_list, sending the phase text as given and
 * reading the reply as PhaseCourseListDto.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.PhaseCourseListDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

public class PhaseCourseApis {

    public static void loadSubjectList(final String phase, ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "tag/subject_list", new ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("phase", phase);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // Because the declared type is only BaseDto, callers must cast the dto they
                // receive to PhaseCourseListDto to reach its fields.
                return PhaseCourseListDto.class;
            }

        }, callback);
    }
}
