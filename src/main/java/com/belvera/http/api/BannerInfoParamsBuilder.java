/*
 * Describes a banner info request that adds no parameters and asks for the reply to be parsed as
 * BannerInfoDto.
 */
package com.belvera.http.api;

import com.belvera.dto.BannerInfoDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class BannerInfoParamsBuilder extends HttpApiBase.ApiParamsBuilder {
    @Override
    public void populateParams(RequestParams params) {
    }

    @Override
    public Class<? extends BannerInfoDto> getResponseClass() {
        return BannerInfoDto.class;
    }
}
