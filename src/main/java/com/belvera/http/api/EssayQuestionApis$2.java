/*
 * Builds the request that asks whether a tag has essay questions, sending the tag id as a decimal
 * string and parsing the reply as HaveEssayQuestionDto.
 */
package com.belvera.http.api;

import com.belvera.dto.HaveEssayQuestionDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EssayQuestionApis$2 extends HttpApiBase.ApiParamsBuilder {

					final int tagId;

    EssayQuestionApis$2(final int tagId) {
						this.tagId = tagId;
					}

					@Override
					public void populateParams(RequestParams params) {
						params.put("tag_id", "" + tagId);
					}

					@Override
					public Class<? extends HaveEssayQuestionDto> getResponseClass() {
						return HaveEssayQuestionDto.class;
					}
				}
