/*
 * Keeps a plan tab switch value in the "plan_tab_switch" preferences file and refreshes it from
 * the server. syncPlanSwitch first resets the stored value to "on". It then asks plan/tab_switch
 * for the current value and overwrites the stored one when the reply carries a value.
 * getPlanSwitch reads the stored value back and also defaults to "on".
 */
package com.belvera.http.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.dto.BaseDto;
import com.belvera.dto.PlanSwtichDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

public class SwitchApis {

    /**
     * Posts with no parameters and has the reply parsed as PlanSwtichDto, which the cast in
     * syncPlanSwitch relies on.
     */
    private static void requestPlanSwitch(HttpApiBase.ApiBaseCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "plan/tab_switch", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
            }


            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return PlanSwtichDto.class;
            }
        }, callback);
    }

    public static void syncPlanSwitch() {
        //  request server to get switch value
        final SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("plan_tab_switch", Context.MODE_PRIVATE);
        // Because the value is reset before the request, readers see "on" while the request is
        // pending. They also see "on" after a failure, since onError leaves the value alone, and
        // when the reply has no value.
        sharedPreferences.edit().putString("switch", "on").commit();
        requestPlanSwitch(new HttpApiBase.ApiBaseCallback() {
            @Override
            public void onSuccess(BaseDto response) {
                super.onSuccess(response);
                // A missing nested planSwitch object yields null here. A null value at either
                // level is handled by the check below.
                PlanSwtichDto dto = (PlanSwtichDto) response;
                String planSwitch = dto.planSwitch == null ? null : dto.planSwitch.planSwitch;
                if (planSwitch != null) {
                    sharedPreferences.edit().putString("switch", planSwitch).commit();
                }
            }

            @Override
            public void onError(VolleyError e) {
                super.onError(e);
            }
        });
    }

    public static String getPlanSwitch() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("plan_tab_switch", Context.MODE_PRIVATE);
        // Returns "on" when nothing has been stored yet.
        return sharedPreferences.getString("switch", "on");
    }
}
