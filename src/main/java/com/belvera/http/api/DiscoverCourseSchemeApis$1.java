/*
 * Describes the course-scheme request to HttpApiBase: it adds no request parameters and has the
 * reply parsed as DiscoverCourseSchemeDto.
 */
package com.belvera.http.api;

import com.belvera.dto.DiscoverCourseSchemeDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class DiscoverCourseSchemeApis$1 extends HttpApiBase.ApiParamsBuilder {
    		@Override
    		public void populateParams(RequestParams params) {

    		}

    		@Override
    		public Class<? extends DiscoverCourseSchemeDto> getResponseClass() {
    			return DiscoverCourseSchemeDto.class;
    		}
}
