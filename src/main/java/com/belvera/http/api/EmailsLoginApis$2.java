/*
 * Builds the login request body from the given username and password, plus a fixed "isFromLogin"
 * flag set to "yes". The reply is parsed as LoginUser, whose user field EmailsLoginApis$1 stores.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.LoginUser;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EmailsLoginApis$2 extends HttpApiBase.ApiParamsBuilder {
                    final String username;
                    final String password;

    /**
     * Both values are captured once here and sent unchanged on every populateParams call.
     */
    EmailsLoginApis$2(final String username, final String password) {
                        this.username = username;
                        this.password = password;
                    }
                    
                    @Override
                    public void populateParams(RequestParams params) {
                        params.put("username", username);
                        params.put("password", password);
                        //区别于注册，来自登录接口
                        params.put("isFromLogin", "yes");
                    }
                    
                    @Override
                    public Class<? extends BaseDto> getResponseClass() {
                        return LoginUser.class;
                    }
                }
