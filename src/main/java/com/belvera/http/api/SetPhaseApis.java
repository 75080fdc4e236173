/*
 * Wraps three user-settings endpoints: setting the education phase for a session, reading the
 * GaoKao year settings, and setting the gk_year value. Each one builds its parameters in an
 * anonymous ApiParamsBuilder and passes the caller's ApiBaseCallback unchanged to
 * HttpApiBase.execute. Only the settings read expects a GaoKaoYearDto; the two writes read a plain
 * BaseDto.
 */
package com.belvera.http.api;

import com.belvera.dto.BaseDto;
import com.belvera.dto.GaoKaoYearDto;
import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.HttpApiBase.ApiParamsBuilder;
import com.belvera.http.RequestParams;

public class SetPhaseApis {
	/**
	 * The session id is sent as a request parameter here, together with the phase.
	 */
	public static void setEducationPhase(final String sessionId,
			final int phase, ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "user/set_education_phase";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("session_id", sessionId);
				// The phase is sent as text, e.g. 2 becomes "2".
				params.put("phase", phase + "");
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Sends no parameters and reads the reply as a GaoKaoYearDto.
	 */
	public static void fetchGaokaoYearSetting(ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "user/gk_year_setting";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return GaoKaoYearDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				// no needed.
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}

	/**
	 * Sends the given gk_year string unchanged and reads back only the base status.
	 */
	public static void setGaokaoYear(final String gkYear, ApiBaseCallback callback) {
		String url = ApiConfig.API_BASE_URL + "user/set_gk";
		ApiParamsBuilder builder = new ApiParamsBuilder() {

			@Override
			public Class<? extends BaseDto> getResponseClass() {
				return BaseDto.class;
			}

			@Override
			public void populateParams(RequestParams params) {
				params.put("gk_year", gkYear);
			}
		};
		HttpApiBase.execute(url, builder, callback);
	}
}
