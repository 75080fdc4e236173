package com.belvera.ui.plans;

import com.belvera.TestSupport;
import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/** The plan tests' signed-in user, with or without a verified phone, and a plan of their own. */
final class PlanUsers {
	private PlanUsers() {
	}

	static Store.User signIn(ApiServer server, boolean phoneVerified) {
		Store.User stored = TestSupport.signIn(server);
		if (phoneVerified) {
			stored.phone = "13900001111";
			User user = UserApis.getCurrentUser();
			user.phone = stored.phone;
			user.phone_verified = 1;
			UserApis.setCurrentUser(user);
		}
		return stored;
	}

	/** A plan of the user's own, as a paid order would have made it. */
	static Map<String, Object> ownPlan(Store.User user) {
		Map<String, Object> plan = new LinkedHashMap<String, Object>();
		plan.put("plan_id", "101");
		plan.put("plan_name", "数学提分计划");
		plan.put("subject_name", "数学");
		plan.put("coach_id", "201");
		plan.put("coach_name", "王老师");
		plan.put("coach_brief", "数学教研组长");
		plan.put("coach_phone", "13800000201");
		plan.put("coach_qq", "100201");
		plan.put("coach_avatar", null);
		long now = System.currentTimeMillis() / 1000;
		plan.put("plan_start_time", now - 86400L * 10);
		plan.put("plan_end_time", now + 86400L * 20);
		plan.put("finished", 0);
		plan.put("real_price", 99.95);
		plan.put("comment_writable", 1);
		plan.put("renew_term", 6);
		user.list("my_plans").add(plan);
		return plan;
	}
}
