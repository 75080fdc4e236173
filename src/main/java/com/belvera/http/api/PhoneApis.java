/*
 * Wraps three phone-number requests that share one pattern: send fixed form fields to a path under
 * ApiConfig.API_BASE_URL and read the reply as a plain BaseDto. sendCaptcha asks the server for a
 * code, and bindPhone and resetPassword then send that code back with the phone number. The class
 * keeps no state, so the order between sending a code and using it is left to the caller.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.RequestCallback;
import com.belvera.http.RequestParams;

public class PhoneApis {


    /**
     * 发送验证码
     * @param phone
     * @param captchaUse
     * @param callback
     */
    public static void sendCaptcha(final String phone, final String captchaUse, RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "sms_message/send_captcha", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("phone", phone);
                // captchaUse is forwarded unchanged, so the caller picks the value the server
                // expects.
                params.put("captcha_use", captchaUse);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                // The reply is read only as BaseDto, so callers get just the base fields and no
                // extra data.
                return BaseDto.class;
            }
        }, callback);
    }


    /**
     * 绑定手机号码
     * @param phone
     * @param captcha
     * @param callback
     */
    public static void bindPhone(final String phone, final String captcha, RequestCallback callback) {
        // The captcha sent here is the one the user received after sendCaptcha.
        HttpApiBase.execute(ApiConfig.API_BASE_URL +"user/bind_phone", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("phone", phone);
                params.put("captcha", captcha);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return BaseDto.class;
            }
        }, callback);
    }


    /**
     * 重置密码
     * @param phone
     * @param password
     * @param captcha
     * @param callback
     */
    public static void resetPassword(final String phone, final String password, final String captcha, ApiBaseCallback callback) {
        // The callback type here is ApiBaseCallback, unlike the RequestCallback the other two
        // methods take.
        HttpApiBase.execute(ApiConfig.API_BASE_URL +"user/reset_password", new HttpApiBase.ApiParamsBuilder() {
            @Override
            public void populateParams(RequestParams params) {
                params.put("phone", phone);
                // The password goes out as a normal form field, in the same request as the phone
                // number and the captcha.
                params.put("password", password);
                params.put("captcha", captcha);
            }

            @Override
            public Class<? extends BaseDto> getResponseClass() {
                return BaseDto.class;
            }
        }, callback);
    }

}
