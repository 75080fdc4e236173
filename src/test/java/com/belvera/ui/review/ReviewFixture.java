package com.belvera.ui.review;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvera.db.DbUtils;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.ReviewPlan;
import com.belvera.module.User;
import com.belvera.stub.ApiServer;
import com.belvera.stub.Store;
import com.belvera.utils.DateUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The review tests' world: a signed-in user the stand-in knows, note sets and notes due today in
 * the database (each note also kept by the stand-in, as a synced note is), and today's plan as the
 * home saves it.
 */
final class ReviewFixture {
	final ApiServer server;
	final Store.User user;

	ReviewFixture(ApiServer server) throws Exception {
		this.server = server;
		// DbUtils keeps its helper in a static, bound to an earlier test's application.
		Field helper = DbUtils.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		user = server.store.newUser();
		User signedIn = new User();
		signedIn.id = user.id;
		signedIn.token = server.store.openSession(user);
		signedIn.name = "学生";
		UserApis.setCurrentUser(signedIn);
	}

	NoteAssemble addSet(String title, int courseId) {
		NoteAssemble set = new NoteAssemble();
		set.title = title;
		set.setCourseId(courseId);
		DbUtils.getDbHelper().saveAssemble(set);
		return DbUtils.getDbHelper().findAssembleByTitle(title, courseId);
	}

	/** A note due today, synced: the stand-in keeps it under its memo id. */
	Note addNote(NoteAssemble set, String title, String content, int wikiId) {
		String memoId = String.valueOf(server.store.nextId());
		Map<String, Object> memo = new LinkedHashMap<String, Object>();
		memo.put("memo_id", memoId);
		memo.put("user_id", user.id);
		memo.put("title", title);
		memo.put("content", content);
		user.list("memos").add(memo);
		Note note = new Note();
		note.id = memoId;
		note.title = title;
		note.content = content;
		note.wikiID = wikiId;
		note.allowReview = 1;
		note.assemble_id = set.id;
		note.start_review_date_inplan = DateUtil.today();
		DbUtils.getDbHelper().insertNote(note);
		return note;
	}

	Map<String, Object> memo(Note note) {
		for (Map<String, Object> memo : user.list("memos")) {
			if (note.id.equals(memo.get("memo_id"))) {
				return memo;
			}
		}
		return null;
	}

	/** Today's plan as the home saves it: the due count of the courses. */
	static void planToday(String... courses) {
		ReviewPlan plan = new ReviewPlan();
		plan.date = DateUtil.today();
		for (String course : courses) {
			plan.needReviewCountInPlan += DbUtils.getDbHelper().getReviewNoteCount(course);
		}
		DbUtils.getDbHelper().saveReviewPlan(plan);
	}

	/** Runs the main looper for that long, so animations and delayed messages run. */
	static void runFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger dragged across the view by dx, as a user swipes. */
	static void swipe(View view, float dx) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE,
					x + dx * step / 4, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x + dx, y, 0));
	}
}
