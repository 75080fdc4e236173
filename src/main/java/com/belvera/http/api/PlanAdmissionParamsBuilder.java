/*
 * Adds no request parameters and names PlanAdmissionDto as the class the reply is read into, so
 * the callback can cast it to that type.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanAdmissionDto;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

final class PlanAdmissionParamsBuilder extends ApiParamsBuilder {
    @Override
    public void populateParams(RequestParams params) {

    }

    @Override
    public Class<? extends BaseDto> getResponseClass() {
        return PlanAdmissionDto.class;
    }
}
