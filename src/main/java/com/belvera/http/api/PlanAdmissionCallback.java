/*
 * Casts a success-flagged reply to PlanAdmissionDto and passes it, and any error, to the
 * ApiBaseCallback in its callback field. The base class gets a null delegate, so that field must
 * be set before a reply arrives.
 */
package com.belvera.http.api;

import com.android.volley.VolleyError;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanAdmissionDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiCallbackDecorator;

final class PlanAdmissionCallback extends ApiCallbackDecorator {

    ApiBaseCallback callback;
    @Override
    public void onSuccess(BaseDto dto) {
        if (dto.isSucceeded()) {
            PlanAdmissionDto planAdmission = (PlanAdmissionDto) dto;
            callback.onSuccess(planAdmission);
        }
    }

    @Override
    public void onError(VolleyError error) {
        callback.onError(error);
    }

    protected PlanAdmissionCallback() {
        super(null);
    }
}
