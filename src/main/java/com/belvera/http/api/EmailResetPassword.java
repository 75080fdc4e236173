/*
 * Posts a forgotten-password request for the given email to user/forget_passwd and reports the
 * plain result to the caller's callback.
 */
package com.belvera.http.api;

import com.belvera.http.ApiConfig;
import com.belvera.http.HttpApiBase;

public class EmailResetPassword {

	public static void resetPassword(final String email,
			final HttpApiBase.ApiBaseCallback callback) {
		HttpApiBase.execute(ApiConfig.API_BASE_URL + "user/forget_passwd",
				new EmailResetPassword$1(email), callback);
	}

}
