/*
 * Defines a private, stateless ApiParamsBuilder that adds no request parameters and names
 * CourseAppointmentDto as the response type.
 */
package com.belvera.http.api;

import com.belvera.dto.CourseAppointmentDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

/**
 * 课程预约相关接口
 */
public class CourseAppointmentApis {

    private static final class CourseAppointmentParamsBuilder extends HttpApiBase.ApiParamsBuilder{
        @Override
        public void populateParams(RequestParams params) {
        }

        @Override
        public Class<? extends CourseAppointmentDto> getResponseClass() {
            return CourseAppointmentDto.class;
        }
    }
}
