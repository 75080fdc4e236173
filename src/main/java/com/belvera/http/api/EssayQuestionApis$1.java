/*
 * Builds an essay-question list request for one tag and page, sending both numbers as decimal
 * strings. For example, tagId 5 and page 2 become "5" and "2". The reply is parsed as
 * EssayQuestionListDto.
 */
package com.belvera.http.api;

import com.belvera.dto.EssayQuestionListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.RequestParams;

final class EssayQuestionApis$1 extends HttpApiBase.ApiParamsBuilder {
					
					final int tagId;
					final int page;

    EssayQuestionApis$1(final int tagId, final int page) {
						this.tagId = tagId;
						this.page = page;
					}
					
					@Override
					public void populateParams(RequestParams params) {
						params.put("tag_id", "" + tagId);
						params.put("page", "" + page);
					}
					
					@Override
					public Class<? extends EssayQuestionListDto> getResponseClass() {
						return EssayQuestionListDto.class;
					}
				}
