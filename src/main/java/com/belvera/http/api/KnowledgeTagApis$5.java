/*
 * Params builder that sends the subjectId field as subject_id and gives KnowledgeTagDto as the
 * reply class.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.KnowledgeTagDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class KnowledgeTagApis$5 extends HttpApiBase.ApiParamsBuilder {
    String subjectId;

    @Override
    public void populateParams(RequestParams mParams) {
        mParams.put("subject_id", subjectId);
    }

    @Override
    public Class<? extends BaseDto> getResponseClass() {
        return KnowledgeTagDto.class;
    }
}
