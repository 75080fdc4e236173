package com.belvera.ui.plans;

import android.app.Activity;
import android.content.Intent;

import com.belvera.http.api.UserApis;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The plan tests' signed-in user, and the next screen a screen starts, launched as Android would. */
final class PlanUsers {
	private PlanUsers() {
	}

	static Store.User signIn(ApiServer server, boolean phoneVerified) {
		Store.User stored = server.store.newUser();
		stored.name = "学生";
		User user = new User();
		user.id = stored.id;
		user.token = server.store.openSession(stored);
		user.name = "学生";
		if (phoneVerified) {
			stored.phone = "13900001111";
			user.phone = stored.phone;
			user.phone_verified = 1;
		}
		UserApis.setCurrentUser(user);
		return stored;
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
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
