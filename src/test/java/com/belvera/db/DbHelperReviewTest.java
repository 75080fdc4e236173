/*
 * Tests DbHelper's review scheduling on a Robolectric database. Each test signs in a user with its
 * own id, clears the static helper, saves a set under the Chinese course, then inserts notes and
 * records reviews through DbHelper. The first test traces the intervals after remembering and
 * after forgetting; the second checks that the day's list for 语文 is capped by the stored
 * per-course count and stays fixed once a picked note is reviewed.
 */
package com.belvera.db;

import android.content.Context;

import com.belvera.MyApplication;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.Review;
import com.belvera.module.ReviewCourse;
import com.belvera.module.User;
import com.belvera.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The review rules the review screens rest on, through DbHelper as they call it: the spaced
 * schedule of one note, and the day's pick of due notes per course.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperReviewTest {
	private DbHelper db;
	private NoteAssemble set;

	/** DbUtils keeps its helper in a static, bound to an earlier test's application: start anew. */
	@Before
	public void forgetEarlierHelper() throws Exception {
		Field helper = DbUtils.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	private void signInWithChineseSet(String userId) {
		User user = new User();
		user.id = userId;
		UserApis.setCurrentUser(user);
		// Fetched after the user is set and the static cleared in forgetEarlierHelper, so the
		// helper belongs to this test's application.
		db = DbUtils.getDbHelper();
		set = new NoteAssemble();
		set.title = "古诗";
		set.setCourseId(ReviewCourse.HIGH_SCHOOL_COURSE_ID_CHINESE);
		db.saveAssemble(set);
	}

	private Note addNote(String id, String due) {
		Note note = new Note();
		note.id = id;
		note.rowId = id;
		note.title = "静夜思 " + id;
		note.content = "床前明月光";
		note.allowReview = 1;
		note.assemble_id = set.id;
		// With null, insertNote sets the first review one day ahead, as the first test asserts.
		note.start_review_date_inplan = due;
		db.insertNote(note);
		return note;
	}

	private Note review(Note note, boolean remembered) {
		Review review = new Review();
		review.noteId = note.id;
		review.reviewFlag = remembered ? 1 : 0;
		review.isInplan = true;
		db.markReviewed(review);
		// markReviewed receives only the note id, so the new schedule is read back from the
		// database.
		return db.getNoteById(note.id);
	}

	@Test
	public void rememberedNoteIsDueAfter1Then4Then11DaysAndForgottenStartsOver() {
		signInWithChineseSet("9101");
		Note note = addNote("91011", null);
		assertEquals(DateUtil.dateAfterDays(1), db.getNoteById(note.id).start_review_date_inplan);

		Note stored = review(note, true);
		assertEquals(1, stored.reviewTimes);
		// Intervals grow 1, then 4, then 11 days, each counted from today.
		assertEquals(DateUtil.dateAfterDays(4), stored.start_review_date_inplan);
		stored = review(note, true);
		assertEquals(DateUtil.dateAfterDays(11), stored.start_review_date_inplan);

		// Forgetting resets the count to 0 and the due date to tomorrow, however far along the
		// note was.
		stored = review(note, false);
		assertEquals(0, stored.reviewTimes);
		assertEquals(DateUtil.dateAfterDays(1), stored.start_review_date_inplan);
		assertEquals(1, stored.un_master_times);
	}

	@Test
	public void todaysPlanTakesTheCourseQuotaOfDueNotesAndKeepsIt() {
		signInWithChineseSet("9102");
		// The daily count for Chinese is 2, below the three notes due today, so the cap decides
		// the list size.
		MyApplication.getAppContext().getSharedPreferences("review_num", Context.MODE_PRIVATE)
				.edit().putInt("review_num_chinese", 2).commit();
		String today = DateUtil.today();
		addNote("91021", today);
		addNote("91022", today);
		addNote("91023", today);
		// Due tomorrow, so never part of today's pick.
		addNote("91024", DateUtil.dateAfterDays(1));

		List<Note> plan = db.getReviewNotes("语文");
		assertEquals(2, plan.size());
		assertEquals("古诗", plan.get(0).assemble_title);

		review(plan.get(0), true);
		// The reviewed note is now due in four days and drops out, but the list keeps its
		// remaining pick instead of refilling to 2 with the third due note.
		List<Note> left = db.getReviewNotes("语文");
		assertEquals(1, left.size());
		assertEquals(plan.get(1).id, left.get(0).id);
	}
}
