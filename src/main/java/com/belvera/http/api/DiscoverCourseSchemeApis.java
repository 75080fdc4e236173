/*
 * Starts the course-scheme request against the configured API base URL, handing the parameterless
 * builder and the caller's callback straight to HttpApiBase.
 */
package com.belvera.http.api;

import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;

public class DiscoverCourseSchemeApis {

    public static void fetchCourseScheme(HttpApiBase.RequestCallback callback) {
        HttpApiBase.execute(ApiConfig.API_BASE_URL + "discover/course_scheme",
            new DiscoverCourseSchemeApis$1(), callback);
    }
}
