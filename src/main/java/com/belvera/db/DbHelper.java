/*
 * Local storage over one SQLite file for notes grouped into collections (note_assemble), a spaced
 * review schedule, review plans and records, wiki entries with a per-tag cache log, and answered
 * question records. open() must run first, since the methods use the database field it sets, and
 * nearly every query is limited to the user returned by UserApis.getCurrentUser(). The upload_flag
 * column carries sync state: notes marked 4 and collections marked 2 are hidden from the list
 * queries, and RequestQueue is handed collection changes. Two in-memory maps let the batch inserts
 * skip notes already stored, and today's review selection is kept in a per-user, per-course file
 * so repeated calls on one day return the same notes.
 */
package com.belvera.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionRecord;
import com.belvera.module.Review;
import com.belvera.module.ReviewCourse;
import com.belvera.module.ReviewPlan;
import com.belvera.module.Wiki;
import com.belvera.module.WikiCacheLog;
import com.belvera.utils.DateUtil;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.RequestQueue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class DbHelper {
	private final String TAG = "DbHelper";
	/**
	 * Passed to the open helper as the schema version; raising it makes Android call onUpgrade
	 * with the stored version, so DbHelper$DatabaseHelper.onUpgrade needs a matching case.
	 */
	private final int dbVersion = 13;

	/**
	 * reviewFromCursor reads each of these four columns by name, so a column it reads must stay
	 * listed here.
	 */
	public static final String[] reviewColumns = { "review_id", "note_id",
			"review_flag", "modify_time" };

	/**
	 * review_plan_id is left out; planFromCursor reads only these five.
	 */
	public static final String[] reviewPlanColumns = { "reviewed_plan_count",
			"all_count", "user_id", "reviewed_count", "plan_day" };

	/**
	 * noteFromCursor reads all 18 columns by name; a column missing here gives getColumnIndex -1
	 * and the read fails, so a new note field needs an entry here as well as in noteToValues.
	 */
	public static final String[] noteColumns = { "note_id", "row_id",
			"image_url", "title", "start_review_date_in_plan", "user_id",
			"content", "wiki_id", "upload_flag", "create_time",
			"mastered_time", "un_mastered_times", "mastered_times",
			"review_times", "modify_time", "allow_review", "img_local_url",
			"assemble_id" };

	/**
	 * assembleFromCursor reads all eight of these by name.
	 */
	public static final String[] assembleColumns = { "row_id", "title",
			"open_set_id", "course_id", "upload_flag", "user_id",
			"create_time", "modify_time" };

	public static final String[] wikiColumns = { "wiki_id", "title", "content",
			"img", "tag_id" };

	public static final String[] cacheLogColumns = { "tag_id", "child_tag",
			"modify_time" };

	/**
	 * Readers look columns up by name, so this order need not match the REPLACE column list in
	 * saveQuestionRecord.
	 */
	public static final String[] questionColumns = { "question_id", "user_id",
			"question_content", "option_a", "option_b", "option_c",
			"option_d", "correct_option", "selected_option", "is_right",
			"question_analysis", "is_show", "date", "subject_id",
			"relate_wiki", "is_stored" };
	/**
	 * Null until open(); isOpen and getCacheLogByTag check it, the other methods expect it to be
	 * set.
	 */
	private SQLiteDatabase database;
	private DbHelper$DatabaseHelper dbOpenHelper;
	private Context context;
	/**
	 * Used as a set of wiki ids, with key and value the same id; cacheWikiIdsOfNotes fills it and
	 * insertNoteIfWikiAbsent reads and grows it, and this class never clears it.
	 */
	public HashMap<Integer, Integer> wikiIdMap = new HashMap<Integer, Integer>();
	/**
	 * Set of note row ids kept as a map; cacheRowIdsOfNotes rebuilds it, insertNoteIfRowAbsent
	 * adds to it and deleteNote removes from it.
	 */
	public HashMap<String, String> rowIdMap = new HashMap<String, String>();

	public DbHelper(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new helper for the file NotesDb at dbVersion; getWritableDatabase creates
	 * or upgrades the file on first use. Returns this so open() can be chained onto the
	 * constructor.
	 */
	public synchronized DbHelper open() {
		dbOpenHelper = new DbHelper$DatabaseHelper(this, context, "NotesDb", null, dbVersion);
		database = dbOpenHelper.getWritableDatabase();

		return this;
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	/**
	 * Upserts by server note id: with no stored row for note.id and the current user it fills
	 * defaults and inserts, otherwise it overwrites the stored row. The insert path returns
	 * SQLite's own row id from insert (-1 on failure); the update path returns the stored row_id
	 * value, or -1 when no row changed.
	 */
	public long insertNote(Note note) {
		if (note == null) {
			return -1;
		}
		// Null when note.id is null or nobody is logged in, which sends the note down the insert
		// path.
		Cursor cursor = queryNoteCursorById(note.id);
		if (cursor == null
				|| (cursor != null && cursor.getCount() == 0)) {// note not
			// exist,insert
			if (cursor != null) {
				cursor.close();
			}
			if (note.createTime <= 0) {
				note.createTime = System.currentTimeMillis();
			}
			if (UserApis.getCurrentUser() != null) {
				note.user_id = UserApis.getCurrentUser().id;
			}
			// A note with no review start date begins at stage 0, so updateReviewDate makes it due
			// tomorrow.
			if (note.start_review_date_inplan == null
					|| "".equals(note.start_review_date_inplan)) {
				note.reviewTimes = 0;
				updateReviewDate(note);
			}
			// Bumps the owning assemble's modify_time before the insert when a user is logged in.
			if (UserApis.getCurrentUser() != null) {
				touchAssemble(note.assemble_id);
			}
			// noteToValues also assigns note.rowId from the clock when it is null, which is how a
			// new note gets its row_id.
			return database.insert("note", null, noteToValues(note));
		} else {
			// Copying the stored row_id into the note is what lets updateNote's row_id match hit
			// the existing row.
			long rowId = cursor.getLong(cursor.getColumnIndex("row_id"));
			note.rowId = rowId + "";
			note.modifyTime = System.currentTimeMillis();
			cursor.close();
			return updateNote(note) ? rowId : -1;
		}
	}

	/**
	 * Inserts a new note and returns the row_id it is stored under, which the sync and a later
	 * updateNote match on; -1 when nothing was stored.
	 */
	public long addNote(Note note) {
		// note.rowId is set whenever insertNote does not return -1: noteToValues fills it on
		// insert and the update path copies it. Long.parseLong throws if it is not all digits.
		return insertNote(note) == -1 ? -1 : Long.parseLong(note.rowId);
	}

	public void saveQuestionRecord(QuestionRecord record) {
		// REPLACE relies on question_id being the primary key, so saving a question already stored
		// overwrites that row. The bind array below must follow this column list, where is_right
		// comes before correct_option.
		String insertSql = " REPLACE INTO question_record ( "
				+ "question_id,user_id,question_content,option_a,option_b,option_c,option_d,"
				+ "is_right,correct_option,selected_option,question_analysis,"
				+ "date,is_show,subject_id,relate_wiki,is_stored" + " ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// When logged out nothing is written.
		if (UserApis.getCurrentUser() != null) {
			Object[] bindArgs = new Object[] { record.questionId,
					UserApis.getCurrentUser().id,
					record.questionContent, record.optionA, record.optionB,
					record.optionC, record.optionD, record.isRight,
					record.correctOption, record.selectedOption,
					record.questionAnalysis, record.date, record.isShow,
					record.subjectId, record.relateWikiId,record.is_stored };
			database.execSQL(insertSql, bindArgs);
		}

	}

	/**
	 * Returns null when logged out, otherwise every record of the user, newest date first. is_show
	 * is not read here, so isShow keeps the QuestionRecord default.
	 */
	public ArrayList<QuestionRecord> getAllQuestionRecords() {
		Cursor cursor = null;
		ArrayList<QuestionRecord> records = null;
		if (UserApis.getCurrentUser() != null) {
			cursor = database.query("question_record", questionColumns,
					"user_id  ==  " + UserApis.getCurrentUser().id, null,
					null, null, "date desc ");
			records = new ArrayList<QuestionRecord>();
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						QuestionRecord record = new QuestionRecord();
						record.questionId = cursor.getInt(cursor
								.getColumnIndex("question_id"));
						record.questionContent = cursor.getString(cursor
								.getColumnIndex("question_content"));
						record.optionA = cursor.getString(cursor
								.getColumnIndex("option_a"));
						record.optionB = cursor.getString(cursor
								.getColumnIndex("option_b"));
						record.optionC = cursor.getString(cursor
								.getColumnIndex("option_c"));
						record.optionD = cursor.getString(cursor
								.getColumnIndex("option_d"));
						record.questionAnalysis = cursor.getString(cursor
								.getColumnIndex("question_analysis"));
						record.date = cursor.getLong(cursor
								.getColumnIndex("date"));
						record.correctOption = cursor.getString(cursor
								.getColumnIndex("correct_option"));
						record.selectedOption = cursor.getString(cursor
								.getColumnIndex("selected_option"));
						record.isRight = cursor.getInt(cursor
								.getColumnIndex("is_right"));
						record.relateWikiId = cursor.getString(cursor
								.getColumnIndex("relate_wiki"));
						record.subjectId = cursor.getInt(cursor
								.getColumnIndex("subject_id"));
						record.is_stored = cursor.getInt(cursor.getColumnIndex("is_stored"));
						records.add(record);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * Matches wikiId as a whole entry of relate_wiki. Only stored records (is_stored 1) are
	 * returned, oldest first.
	 */
	public ArrayList<QuestionRecord> getQuestionRecordsByWikiId(int wikiId) {
		Cursor cursor = null;
		ArrayList<QuestionRecord> records = null;
		// Null when logged out. relate_wiki holds a comma list, so the wiki match is done per row
		// in Java after SQL has filtered by user and is_stored.
		if (UserApis.getCurrentUser() != null) {
			records = new ArrayList<QuestionRecord>();
			cursor = database
					.query("question_record", questionColumns,
							"is_stored == 1  and user_id  ==  " + UserApis.getCurrentUser().id,
							null, null, null, "date asc ");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String related = cursor.getString(cursor
								.getColumnIndex("relate_wiki"));
						// Padding both sides with commas matches whole entries: for relate_wiki
						// "5,12,30", wikiId 12 finds ",12," in ",5,12,30,", while wikiId 2 or 1
						// finds nothing.
						if (related != null && ("," + related + ",").contains("," + wikiId + ",")) {
							QuestionRecord record = new QuestionRecord();
							record.questionId = cursor.getInt(cursor
									.getColumnIndex("question_id"));
							record.questionContent = cursor.getString(cursor
									.getColumnIndex("question_content"));
							record.optionA = cursor.getString(cursor
									.getColumnIndex("option_a"));
							record.optionB = cursor.getString(cursor
									.getColumnIndex("option_b"));
							record.optionC = cursor.getString(cursor
									.getColumnIndex("option_c"));
							record.optionD = cursor.getString(cursor
									.getColumnIndex("option_d"));
							record.questionAnalysis = cursor.getString(cursor
									.getColumnIndex("question_analysis"));
							record.date = cursor.getLong(cursor
									.getColumnIndex("date"));
							record.correctOption = cursor.getString(cursor
									.getColumnIndex("correct_option"));
							record.selectedOption = cursor.getString(cursor
									.getColumnIndex("selected_option"));
							record.isRight = cursor.getInt(cursor
									.getColumnIndex("is_right"));
							record.relateWikiId = cursor.getString(cursor
									.getColumnIndex("relate_wiki"));
							record.subjectId = cursor.getInt(cursor
									.getColumnIndex("subject_id"));
							record.is_stored = cursor.getInt(cursor.getColumnIndex("is_stored"));
							records.add(record);
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * Uses the same match as getQuestionRecordsByWikiId, so the two stay consistent.
	 */
	public int countStoredQuestionsByWiki(int wikiId) {
		int count = 0;
		// 0 when logged out; the sort order has no effect on the count.
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("question_record", questionColumns,
					"is_stored == 1  and user_id  ==  " + UserApis.getCurrentUser().id,
					null, null, null, "date desc ");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String related = cursor.getString(cursor
								.getColumnIndex("relate_wiki"));
						if (related != null && ("," + related + ",").contains("," + wikiId + ",")) {
							count++;
						}
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Returns the first row with this id that is also stored (is_stored 1) for the current user,
	 * or null when logged out or absent.
	 */
	public QuestionRecord getStoredQuestionById(int questionId) {
		Cursor cursor = null;
		QuestionRecord record = null;
		if (UserApis.getCurrentUser() != null) {
			cursor = database.query("question_record", questionColumns,
					"is_stored  == 1  and question_id == " + questionId + " and user_id  ==  "
							+ UserApis.getCurrentUser().id, null, null, null,
					"date desc ");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					record = new QuestionRecord();
					record.questionId = cursor.getInt(cursor
							.getColumnIndex("question_id"));
					record.questionContent = cursor.getString(cursor
							.getColumnIndex("question_content"));
					record.optionA = cursor.getString(cursor
							.getColumnIndex("option_a"));
					record.optionB = cursor.getString(cursor
							.getColumnIndex("option_b"));
					record.optionC = cursor.getString(cursor
							.getColumnIndex("option_c"));
					record.optionD = cursor.getString(cursor
							.getColumnIndex("option_d"));
					record.questionAnalysis = cursor.getString(cursor
							.getColumnIndex("question_analysis"));
					record.date = cursor
							.getLong(cursor.getColumnIndex("date"));
					record.correctOption = cursor.getString(cursor
							.getColumnIndex("correct_option"));
					record.selectedOption = cursor.getString(cursor
							.getColumnIndex("selected_option"));
					record.isRight = cursor.getInt(cursor
							.getColumnIndex("is_right"));
					record.relateWikiId = cursor.getString(cursor
							.getColumnIndex("relate_wiki"));
					record.subjectId = cursor.getInt(cursor
							.getColumnIndex("subject_id"));
					record.is_stored = cursor.getInt(cursor.getColumnIndex("is_stored"));
					if (cursor != null) {
						cursor.close();
					}

				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return record;
	}

	/**
	 * Same as getStoredQuestionById without the is_stored filter.
	 */
	public QuestionRecord getQuestionById(int questionId) {
		Cursor cursor = null;
		QuestionRecord record = null;
		if (UserApis.getCurrentUser() != null) {
			cursor = database.query("question_record", questionColumns,
					"question_id == " + questionId + " and user_id  ==  " + UserApis.getCurrentUser().id,
					null, null, null, "date desc ");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					record = new QuestionRecord();
					record.questionId = cursor.getInt(cursor
							.getColumnIndex("question_id"));
					record.questionContent = cursor.getString(cursor
							.getColumnIndex("question_content"));
					record.optionA = cursor.getString(cursor
							.getColumnIndex("option_a"));
					record.optionB = cursor.getString(cursor
							.getColumnIndex("option_b"));
					record.optionC = cursor.getString(cursor
							.getColumnIndex("option_c"));
					record.optionD = cursor.getString(cursor
							.getColumnIndex("option_d"));
					record.questionAnalysis = cursor.getString(cursor
							.getColumnIndex("question_analysis"));
					record.date = cursor
							.getLong(cursor.getColumnIndex("date"));
					record.correctOption = cursor.getString(cursor
							.getColumnIndex("correct_option"));
					record.selectedOption = cursor.getString(cursor
							.getColumnIndex("selected_option"));
					record.isRight = cursor.getInt(cursor
							.getColumnIndex("is_right"));
					record.relateWikiId = cursor.getString(cursor
							.getColumnIndex("relate_wiki"));
					record.subjectId = cursor.getInt(cursor
							.getColumnIndex("subject_id"));
					record.is_stored = cursor.getInt(cursor.getColumnIndex("is_stored"));
					if (cursor != null) {
						cursor.close();
					}

				}
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return record;
	}

	/**
	 * isWrong narrows to wrong answers still shown (is_right 0 and is_show 1); otherwise every
	 * record of the subject. Newest first either way, null when logged out. Of the question
	 * readers, only this one fills isShow.
	 */
	public ArrayList<QuestionRecord> getQuestionRecordsBySubject(
			int categoryId, boolean isWrong) {
		Cursor cursor = null;
		ArrayList<QuestionRecord> records = null;
		if (UserApis.getCurrentUser() != null) {
			if (isWrong) {
				cursor = database.query("question_record", questionColumns,
						"subject_id == " + categoryId
								+ " and is_right ==  0  and is_show == 1  and user_id  ==  "
								+ UserApis.getCurrentUser().id, null, null,
						null, "date desc");
			} else {
				cursor = database.query("question_record", questionColumns,
						"subject_id == " + categoryId + " and user_id  ==  "
								+ UserApis.getCurrentUser().id, null, null,
						null, "date desc ");
			}

			records = new ArrayList<QuestionRecord>();
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						QuestionRecord record = new QuestionRecord();
						record.selectedOption = cursor.getString(cursor
								.getColumnIndex("selected_option"));
						record.questionId = cursor.getInt(cursor
								.getColumnIndex("question_id"));
						record.questionContent = cursor.getString(cursor
								.getColumnIndex("question_content"));
						record.optionA = cursor.getString(cursor
								.getColumnIndex("option_a"));
						record.optionB = cursor.getString(cursor
								.getColumnIndex("option_b"));
						record.optionC = cursor.getString(cursor
								.getColumnIndex("option_c"));
						record.optionD = cursor.getString(cursor
								.getColumnIndex("option_d"));
						record.questionAnalysis = cursor.getString(cursor
								.getColumnIndex("question_analysis"));

						record.date = cursor.getLong(cursor
								.getColumnIndex("date"));
						record.correctOption = cursor.getString(cursor
								.getColumnIndex("correct_option"));
						record.isRight = cursor.getInt(cursor
								.getColumnIndex("is_right"));
						record.isShow = cursor.getInt(cursor
								.getColumnIndex("is_show"));
						record.subjectId = cursor.getInt(cursor
								.getColumnIndex("subject_id"));
						record.relateWikiId = cursor.getString(cursor
								.getColumnIndex("relate_wiki"));
						record.is_stored = cursor.getInt(cursor.getColumnIndex("is_stored"));

						records.add(record);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;

	}

	/**
	 * The login check only gates the call; the delete matches question_id alone, with no user
	 * filter.
	 */
	public void deleteQuestionRecord(int questionId) {
		if (UserApis.getCurrentUser() != null) {
			String[] whereArgs = { String.valueOf(questionId) };
			database.delete("question_record", "question_id=?", whereArgs);
		}
	}

	/**
	 * Each note goes through insertNoteIfWikiAbsent, which skips a wiki already in wikiIdMap; call
	 * cacheWikiIdsOfNotes first so wikis already stored count, otherwise the map knows only ids
	 * added by earlier inserts. A null list does nothing.
	 */
	public void insertNotes(List<Note> notes) {
		if (notes == null) {
			return;
		}
		for (Note note : notes) {
			insertNoteIfWikiAbsent(note);
		}
	}

	/**
	 * Row-id counterpart of insertNotes: run cacheRowIdsOfNotes first so stored rows are
	 * recognised.
	 */
	public void insertNotesByRowId(List<Note> notes) {
		if (notes == null) {
			return;
		}
		for (Note note : notes) {
			insertNoteIfRowAbsent(note);
		}
	}

	/**
	 * Adds the wiki id of every note of the current user not marked deleted (upload_flag 4); the
	 * map is not cleared first, so ids from earlier calls remain.
	 */
	public void cacheWikiIdsOfNotes() {
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("note", new String[] { "wiki_id" },
					"user_id  ==  " + UserApis.getCurrentUser().id
							+ " and upload_flag!=4", null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						wikiIdMap.put(cursor.getInt(cursor
								.getColumnIndex("wiki_id")), cursor.getInt(cursor
										.getColumnIndex("wiki_id")));
					} while (cursor.moveToNext());
				}

			}

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Rebuilds rowIdMap from every note row of the current user, including those flagged 4, so
	 * insertNotesByRowId skips those rows too.
	 */
	public void cacheRowIdsOfNotes() {
		if (UserApis.getCurrentUser() != null) {
			rowIdMap.clear();
			Cursor cursor = database.query("note",
					new String[] { "row_id" }, "user_id  ==  "
							+ UserApis.getCurrentUser().id, null, null, null,
							null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						rowIdMap.put(cursor.getString(cursor
								.getColumnIndex("row_id")), cursor.getString(cursor
										.getColumnIndex("row_id")));
					} while (cursor.moveToNext());
				}

			}

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns -1 for a null note or a wiki id already in wikiIdMap, 0 when logged out, otherwise
	 * the insert result. The collection's modify_time is bumped even when the insert is skipped,
	 * and the id enters the map before the insert, so a failed insert still marks the wiki as
	 * seen. Example: two notes with wiki 7 in one batch insert once; the second returns -1.
	 */
	public long insertNoteIfWikiAbsent(Note note) {
		if (note == null) {
			return -1;
		}
		if (note.createTime <= 0) {
			note.createTime = System.currentTimeMillis();
		}
		if (UserApis.getCurrentUser() == null)// not logged, don't insert notes
			return 0;
		note.user_id = UserApis.getCurrentUser().id;
		if (note.start_review_date_inplan == null
				|| "".equals(note.start_review_date_inplan)) {
			note.reviewTimes = 0;
			updateReviewDate(note);
		}
		touchAssemble(note.assemble_id);
		if (!wikiIdMap.containsKey(note.wikiID)) {
			wikiIdMap.put(note.wikiID, note.wikiID);
			long nid = database.insert("note", null, noteToValues(note));
			return nid;
		}
		return -1;
	}

	/**
	 * Same steps as insertNoteIfWikiAbsent keyed on rowId; needs a logged-in user, since the user
	 * id is read directly. A null rowId goes into the map as the null key before noteToValues
	 * gives the note a clock-based row id.
	 */
	private long insertNoteIfRowAbsent(Note note) {
		if (note == null) {
			return -1;
		}
		if (note.createTime <= 0) {
			note.createTime = System.currentTimeMillis();
		}
		note.user_id = UserApis.getCurrentUser().id;
		if (note.start_review_date_inplan == null
				|| "".equals(note.start_review_date_inplan)) {
			note.reviewTimes = 0;
			updateReviewDate(note);
		}
		touchAssemble(note.assemble_id);
		if (!rowIdMap.containsKey(note.rowId)) {
			rowIdMap.put(note.rowId, note.rowId);
			long nid = database.insert("note", null, noteToValues(note));
			return nid;
		}
		return -1;
	}

	public void deleteNotes(List<Note> notes) {
		if (notes == null) {
			return;
		}
		for (Note note : notes) {
			deleteNote(note);
		}
	}

	/**
	 * Removes the row outright, not the flag-4 marking used elsewhere, and drops its row id from
	 * rowIdMap so a later insertNotesByRowId can store it again.
	 */
	private long deleteNote(Note note) {
		if (note == null)
			return -1;
		rowIdMap.remove(note.rowId);
		return database.delete("note", "row_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(note.rowId),
						String.valueOf(UserApis.getCurrentUser().id) });
	}

	/**
	 * Distinct query; the cursor is moved to its first row if there is one and must be closed by
	 * the caller. Needs a logged-in user.
	 */
	private Cursor queryNoteCursorByRowId(String id) {
		Cursor cursor = database
				.query(true, "note", noteColumns, "row_id  ==  ? and user_id  ==  ?",
						new String[] { String.valueOf(id),
								String.valueOf(UserApis.getCurrentUser().id) },
						null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Same shape as queryNoteCursorByRowId, matching wiki_id instead.
	 */
	private Cursor queryNoteCursorByWikiId(String wikiId) {
		Cursor cursor = database.query(true, "note", noteColumns,
				"wiki_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(wikiId),
						String.valueOf(UserApis.getCurrentUser().id) },
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	private Cursor queryNoteCursorById(String id) {
		// null when there is no id or no logged-in user
		Cursor cursor = null;
		if (id != null && UserApis.getCurrentUser() != null) {
			cursor = database.query("note", noteColumns, "note_id = ? and user_id  ==  ?",
					new String[] { id, String.valueOf(UserApis.getCurrentUser().id) },
					null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	/**
	 * Substring match on title or content with % on both ends; a % or _ inside keyWord also acts
	 * as a wildcard. There is no upload_flag filter, so notes flagged 4 are found too. Needs a
	 * logged-in user.
	 */
	public ArrayList<Note> searchNotes(String keyWord) {
		ArrayList<Note> notes = new ArrayList<Note>();
		String queryWord = "%" + keyWord + "%";
		String[] condition = new String[] { UserApis.getCurrentUser().id,
				queryWord, queryWord };
		Cursor cursor = database.query("note", noteColumns,
				"user_id  ==  ?  and (title like  ? or  content like  + ?)",
				condition, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					Note note = noteFromCursor(cursor, false);
					notes.add(note);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return notes;
	}

	/**
	 * Compares yyyyMMdd strings of create_time and of now in the device time zone, so a note made
	 * at 23:59 the day before is left out. Returns null when logged out.
	 */
	public ArrayList<Note> getTodayNotes() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		ArrayList<Note> notes = new ArrayList<Note>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("note", noteColumns,
					"user_id  ==  " + UserApis.getCurrentUser().id, null, null, null,
					"create_time desc");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Note note = noteFromCursor(cursor, false);
						if (note != null) {
							long createTime = note.createTime;
							Calendar createC = Calendar.getInstance();
							createC.setTimeInMillis(createTime);
							String st1 = sdf.format(createC.getTime());

							long now = System.currentTimeMillis();
							Calendar nowC = Calendar.getInstance();
							nowC.setTimeInMillis(now);

							String st2 = sdf.format(nowC.getTime());
							if (st1.equals(st2)) {
								Note addNote = noteFromCursor(cursor, false);
								// Only rows whose row id has more than one character are kept; a
								// row id of "1" is dropped.
								if (addNote.rowId.length() > 1) {
									notes.add(addNote);
								}
							}
						}

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}

			return notes;
		}
		return null;
	}

	/**
	 * Looks up by server note id; null when id is null, nobody is logged in or no row matches.
	 */
	public Note getNoteById(String id) {
		Cursor cursor = queryNoteCursorById(id);
		Note note = null;
		if (cursor == null
				|| (cursor != null && cursor.getCount() == 0)) {

			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		note = noteFromCursor(cursor, false);
		cursor.close();
		return note;
	}

	/**
	 * Same as getNoteById, matching row_id; needs a logged-in user.
	 */
	public Note getNoteByRowId(String id) {
		Cursor cursor = queryNoteCursorByRowId(id);
		Note note = null;
		if (cursor == null
				|| (cursor != null && cursor.getCount() == 0)) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		note = noteFromCursor(cursor, false);
		cursor.close();
		return note;
	}

	/**
	 * First note of the current user with that wiki id, or null.
	 */
	public Note getNoteByWikiId(String wikiId) {
		Note note = null;
		Cursor cursor = queryNoteCursorByWikiId(wikiId);
		if (cursor == null) {
			return null;
		} else if (cursor != null && cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			note = noteFromCursor(cursor, false);
			cursor.close();
		}
		return note;
	}

	/**
	 * Pass hasTitle true only for cursors from the joined queries that alias note_assemble.title
	 * as assemble_tilte; on a plain note cursor that column is missing and the read fails. row_id
	 * is read as text although the column is an integer.
	 */
	public Note noteFromCursor(Cursor cursor, boolean hasTitle) {
		Note note = new Note();
		note.rowId = cursor.getString(cursor.getColumnIndex("row_id"));
		note.id = cursor.getString(cursor.getColumnIndex("note_id"));
		note.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
		note.title = cursor.getString(cursor.getColumnIndex("title"));
		note.content = cursor.getString(cursor.getColumnIndex("content"));
		note.wikiID = cursor.getInt(cursor.getColumnIndex("wiki_id"));
		note.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
		note.isSyn = cursor.getInt(cursor.getColumnIndex("upload_flag"));
		note.reviewTimes = cursor.getInt(cursor.getColumnIndex("review_times"));
		note.modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
		note.un_master_times = cursor.getInt(cursor
				.getColumnIndex("un_mastered_times"));
		note.mastered_times = cursor.getInt(cursor
				.getColumnIndex("mastered_times"));
		note.mastered_time = cursor.getString(cursor
				.getColumnIndex("mastered_time"));
		note.allowReview = cursor.getInt(cursor.getColumnIndex("allow_review"));
		note.imgLocalUrl = cursor.getString(cursor
				.getColumnIndex("img_local_url"));
		note.start_review_date_inplan = cursor.getString(cursor
				.getColumnIndex("start_review_date_in_plan"));
		note.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
		note.assemble_id = cursor.getString(cursor
				.getColumnIndex("assemble_id"));
		if (hasTitle) {
			note.assemble_title = cursor.getString(cursor
					.getColumnIndex("assemble_tilte"));
		}

		return note;
	}

	/**
	 * Applies one review result, trying review.noteId as a server id and then as a row id. Flag 1
	 * counts a mastery and, when in plan and below stage 3, advances the stage and reschedules;
	 * flag 0 resets to stage 0, due tomorrow, and counts a miss; any other flag changes only the
	 * sync state. Example: stage 2, flag 1, in plan gives stage 3 with the date unchanged, and the
	 * review queries (review_times < 3) no longer pick the note.
	 */
	public Note markReviewed(Review review) {
		if (review.noteId != null) {
			Note note = getNoteById(review.noteId);
			if (note == null) {
				note = getNoteByRowId(review.noteId);
			}
			if (note != null) {
				if (review.reviewFlag == 1) {// mastered
					note.mastered_times += 1;
					if (note.reviewTimes < 3 && review.isInplan) {
						note.reviewTimes += 1;
						updateReviewDate(note);
						note.mastered_time = DateUtil.today();
					}
				} else if (review.reviewFlag == 0) {// unmastered
					note.reviewTimes = 0;
					updateReviewDate(note);
					note.un_master_times += 1;
				}
				// Flag 6 queues the review result for upload; countReviewsToSync counts it.
				note.setIsSyn(6);
				updateNote(note);
				return note;
			}
		}
		return null;
	}

	/**
	 * One note per distinct noteId in first-seen order; a getNoteById miss adds a null element.
	 */
	public List<Note> getNotesForReviews(List<Review> reviews) {
		ArrayList<Note> notes = null;
		notes = new ArrayList<Note>();
		if (reviews != null && reviews.size() != 0) {
			for (Review r : reviews) {
				if (!containsNoteId(notes, r.noteId))
					notes.add(getNoteById(r.noteId));
			}
		}
		return notes;
	}

	/**
	 * A null noteId counts as present only once the list has an element, so the first review
	 * without a note id still reaches getNoteById.
	 */
	private boolean containsNoteId(List<Note> notes, String noteId) {
		for (Note n : notes) {
			if (noteId == null || n != null && noteId.equals(n.id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Spacing ladder by stage: 0 makes the note due in 1 day, 1 in 4 days, 2 in 11 days; stage 3
	 * or more leaves the date as it is.
	 */
	private void updateReviewDate(Note note) {
		if (note.reviewTimes == 0) {
			note.start_review_date_inplan = DateUtil.dateAfterDays(1);
		} else if (note.reviewTimes == 1) {
			note.start_review_date_inplan = DateUtil.dateAfterDays(4);
		} else if (note.reviewTimes == 2) {
			note.start_review_date_inplan = DateUtil.dateAfterDays(11);
		}
	}

	/**
	 * The file holds the save date followed by ids, all comma-separated, as saveTodayNotes writes
	 * them; "D,a,b" splits into [D, a, b]. Returns null when the file does not exist, which
	 * getReviewNotes treats as nothing picked yet; a read error returns whatever was added before
	 * it. Needs a logged-in user for the file name.
	 */
	public ArrayList<String> readTodayNoteIds(String courseName) {

		String fileName = "TodayNotes_" + UserApis.getCurrentUser().id + "_"
				+ courseName + ".txt";
		File file = new File(context.getFilesDir(), fileName);
		ArrayList<String> ids = new ArrayList<String>();
		String res = "";
		if (file.exists()) {
			try {
				FileInputStream fin = new FileInputStream(file);
				// The whole file is read in one call, with available() taken as its length.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				res = EncodingUtils.getString(buffer, "UTF-8");
				fin.close();

				Pattern p = Pattern.compile(",");
				String[] s = p.split(res);

				for (String sub : s) {
					ids.add(sub);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ids = null;
		}

		return ids;

	}

	/**
	 * On first use the file is created. Afterwards it is rewritten only when the existing file
	 * reads back non-empty. Notes with no server id are stored by row id. Write
	 * errors are ignored.
	 */
	public void saveTodayNotes(List<Note> notes, String courseName) {
		// Must build the same name as readTodayNoteIds, or the two stop seeing each other's file.
		String fileName = "TodayNotes_" + UserApis.getCurrentUser().id + "_"
				+ courseName + ".txt";
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			try {
				if (file.createNewFile()) {
					FileWriter fw = new FileWriter(file, true);
					BufferedWriter bw = new BufferedWriter(fw);
					bw.write(DateUtil.today());// save date
					bw.flush();
					for (Note n : notes) {
						// Notes without a server id (null or the text "null") are written by row
						// id; getReviewNotes matches either.
						bw.write("," + (n.id == null || n.id.equals("null") ? n.rowId : n.id));
						bw.flush();
					}
					bw.close();
					fw.close();

				}
			} catch (Exception e) {
			}
		} else {
			ArrayList<String> ids = readTodayNoteIds(courseName);
			if (ids != null && !ids.isEmpty()) {
				try {
					// The file is deleted and recreated, so the old list is replaced rather than
					// appended to.
					file.delete();
					if (file.createNewFile()) {
						FileWriter fw = new FileWriter(file, true);
						BufferedWriter bw = new BufferedWriter(fw);
						bw.write(DateUtil.today());// save date
						bw.flush();
						for (Note n : notes) {
							String noteId = n.id;
							if (noteId == null || noteId.equals("null")) {
								bw.write("," + n.rowId);
								bw.flush();
							}
							else {
								bw.write("," + n.id);
								bw.flush();
							}

						}

						bw.close();
						fw.close();
					}

				}
				catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Daily review limit per course from the review_num preferences: each of the ten course names
	 * has its own key and default (50 for the first, 10 for the third and the last, 5 for the
	 * rest); null or any other name gets 10.
	 */
	private int getReviewNumber(String courseName) {
		int ret = 10;
		SharedPreferences sp = null;
		if (sp == null)
			sp = context.getSharedPreferences("review_num",
					Context.MODE_PRIVATE);
		if (courseName != null && courseName.equals("语文")) {
			ret = sp.getInt("review_num_chinese", 50);
		} else if (courseName != null && courseName.equals("数学")) {
			ret = sp.getInt("review_num_math", 5);
		} else if (courseName != null && courseName.equals("英语")) {
			ret = sp.getInt("review_num_english", 10);
		} else if (courseName != null && courseName.equals("政治")) {
			ret = sp.getInt("review_num_politics", 5);
		} else if (courseName != null && courseName.equals("历史")) {
			ret = sp.getInt("review_num_history", 5);
		} else if (courseName != null && courseName.equals("地理")) {
			ret = sp.getInt("review_num_geography", 5);
		} else if (courseName != null && courseName.equals("物理")) {
			ret = sp.getInt("review_num_physics", 5);
		} else if (courseName != null && courseName.equals("化学")) {
			ret = sp.getInt("review_num_chemistry", 5);
		} else if (courseName != null && courseName.equals("生物")) {
			ret = sp.getInt("review_num_biology", 5);
		} else if (courseName != null && courseName.equals("其他")) {
			ret = sp.getInt("review_num_others", 10);
		}
		return ret;
	}

	// course name can be 语文，数学，英语，物理，化学，生物，政治，历史，地理，其他
	public List<Note> getReviewNotes(String courseName) {
		// Three paths share one query for due notes (start date on or before today, review
		// allowed, not flagged 4, stage below 3, note and collection both the user's, collection
		// in the course's ids), capped at reviewNum. No saved file takes the query result; a file
		// dated today keeps only results already in the file; a file from another day takes a
		// fresh result. Each path rewrites the file, so within a day the list can shrink as notes
		// are reviewed but gains no new notes.
		Cursor cursor = null;
		List<Note> notes = null;
		String today = DateUtil.today();
		ArrayList<String> savedIdsToday = readTodayNoteIds(courseName);
		int reviewNum = getReviewNumber(courseName);
		if (savedIdsToday == null) {// not get today notes
			notes = new ArrayList<Note>();
			// In each path a null courseName skips the query, and an empty list is saved.
			if (courseName != null) {
				cursor = database
						.rawQuery(
								"SELECT note.*, note_assemble.title as assemble_tilte from note , note_assemble where  note.assemble_id  ==  note_assemble.row_id "
								+ " and note.start_review_date_in_plan <= "
								+ DateUtil.today()
								+ " and note.allow_review  ==  1 and  note.upload_flag != 4"
								+ " and note.review_times < 3 and note.user_id  ==  "
								+ UserApis.getCurrentUser().id
								+ " and note_assemble.user_id == "
								+ UserApis.getCurrentUser().id
								+ " and note_assemble.course_id in ("
								+ ReviewCourse.getQueryCourseIdByName(courseName)
								+ ")  limit " + reviewNum, new String[] {});
			}
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notes.add(noteFromCursor(cursor, true));
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			saveTodayNotes(notes, courseName);
		} else {
			// Index 0 is the save date, written first by saveTodayNotes.
			String saveDate = savedIdsToday.get(0);
			notes = new ArrayList<Note>();
			if (!saveDate.isEmpty() && saveDate.equals(today)) {
				// keep only the notes already picked for today
				if (courseName != null) {
					cursor = database
							.rawQuery(
									"SELECT note.*, note_assemble.title as assemble_tilte from note , note_assemble where  note.assemble_id  ==  note_assemble.row_id "
									+ " and note.start_review_date_in_plan <= "
									+ DateUtil.today()
									+ " and note.allow_review  ==  1 and  note.upload_flag != 4"
									+ " and note.review_times < 3 and note.user_id  ==  "
									+ UserApis.getCurrentUser().id
									+ " and note_assemble.user_id == "
									+ UserApis.getCurrentUser().id
									+ " and note_assemble.course_id in ("
									+ ReviewCourse.getQueryCourseIdByName(courseName)
									+ ")  limit " + reviewNum, new String[] {});
				}
				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							// check
							Note tempNote = noteFromCursor(cursor, true);
							// A note is kept if either its server id or its row id was saved,
							// matching how saveTodayNotes wrote it.
							if (savedIdsToday.contains(tempNote.id)
									|| savedIdsToday.contains(tempNote.rowId))
								notes.add(tempNote);

						} while (cursor.moveToNext());
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				saveTodayNotes(notes, courseName);
			} else {
				Cursor tempCursor = null;
				List<String> noteIdsToday = new ArrayList<String>();

				if (courseName != null) {
					tempCursor = database
							.rawQuery(
									"SELECT note.*, note_assemble.title as assemble_tilte from note , note_assemble where  note.assemble_id  ==  note_assemble.row_id "
									+ " and note.start_review_date_in_plan <= "
									+ DateUtil.today()
									+ " and note.allow_review  ==  1 and  note.upload_flag != 4"
									+ " and note.review_times < 3 and note.user_id  ==  "
									+ UserApis.getCurrentUser().id
									+ " and note_assemble.user_id == "
									+ UserApis.getCurrentUser().id
									+ " and note_assemble.course_id in ("
									+ ReviewCourse.getQueryCourseIdByName(courseName)
									+ ") limit " + reviewNum, new String[] {});
				}
				if (tempCursor != null && tempCursor.getCount() > 0) {
					if (tempCursor.moveToFirst()) {
						do {

							notes.add(noteFromCursor(tempCursor, true));
							noteIdsToday.add(noteFromCursor(tempCursor, true).id);
						} while (tempCursor.moveToNext());
					}
				}
				if (tempCursor != null) {
					tempCursor.close();
				}
				saveTodayNotes(notes, courseName);
			}
		}

		return notes;
	}
	
	/**
	 * Runs the full getReviewNotes, so it also writes the day's file; an exception leaves the
	 * initial empty list and gives 0.
	 */
	public int getReviewNoteCount(String courseName) {
		List<Note> notes = new ArrayList<Note>();
		try {
			notes = getReviewNotes(courseName);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return notes != null ? notes.size() : 0;
	}

	/**
	 * Ten notes of the user not flagged 4, lowest mastered_times first, each with its collection
	 * title. Needs a logged-in user.
	 */
	public List<Note> getTopMasteredNotes() {
		List<Note> notes = new ArrayList<Note>();
		Cursor cursor = database
				.rawQuery(
						"select distinct note.*, note_assemble.title as assemble_tilte from note , note_assemble where  note.assemble_id  ==  note_assemble.row_id "
						+ " and  note.upload_flag != 4"
						+ " and note.user_id  ==  "
						+ UserApis.getCurrentUser().id
						+ " order by mastered_times asc limit 10 ",

						new String[] {});
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					notes.add(noteFromCursor(cursor, true));
				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return notes;
	}

	/**
	 * Overwrites every column from the note, matching by row_id and the current user; true when a
	 * row changed.
	 */
	public boolean updateNote(Note note) {
		ContentValues values = noteToValues(note);
		return database.update("note", values, "row_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(note.rowId),
						String.valueOf(UserApis.getCurrentUser().id) }) > 0;
	}

	/**
	 * Merges a note from the server: date strings lose their dashes and both times are multiplied
	 * by 1000 to the millisecond scale used locally. The note is changed in place, so a second
	 * call on the same object scales the times again. A note not stored yet is inserted; a stored
	 * note whose upload_flag is 0 is left as it is and false is returned; otherwise the row with
	 * that note_id is overwritten.
	 */
	public boolean syncNote(Note note) {
		boolean flag = true;
		if (note.start_review_date_inplan != null
				&& note.start_review_date_inplan.contains("-")) {
			note.start_review_date_inplan = DateUtil
					.stripDashes(note.start_review_date_inplan);
		}
		if (note.mastered_time != null
				&& note.mastered_time.contains("-")) {
			note.mastered_time = DateUtil.stripDashes(note.mastered_time);
		}
		note.createTime *= 1000;
		note.modifyTime *= 1000;
		Note dbNote = getNoteById(note.id);
		if (dbNote == null) {
			if (insertNote(note) <= 0) {
				flag = false;
			}
		} else {
			if (dbNote.isSyn == 0) {
				flag = false;
			} else {
				if (database.update("note", noteToValues(note),
						"note_id = ? and user_id  ==  ?",
						new String[] { String.valueOf(note.id),
								String.valueOf(UserApis.getCurrentUser().id) }) <= 0) {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * A null rowId is filled from the clock in milliseconds and written back to the note, so
	 * callers see the id that was stored.
	 */
	private ContentValues noteToValues(Note note) {
		ContentValues values = new ContentValues();
		values.put("note_id", note.id);
		if (note.rowId == null) {
			note.rowId = System.currentTimeMillis() + "";
		}
		values.put("row_id", note.rowId);
		values.put("title", note.title);
		values.put("content", note.content);
		values.put("wiki_id", note.wikiID);
		values.put("image_url", note.imageUrl);
		values.put("review_times", note.reviewTimes);
		values.put("upload_flag", note.isSyn);
		values.put("create_time", note.createTime);
		values.put("modify_time", note.modifyTime);
		values.put("un_mastered_times", note.un_master_times);
		values.put("mastered_times", note.mastered_times);
		values.put("mastered_time", note.mastered_time);
		values.put("allow_review", note.allowReview);
		values.put("start_review_date_in_plan", note.start_review_date_inplan);
		values.put("img_local_url", note.imgLocalUrl);
		values.put("assemble_id", note.assemble_id);
		values.put("user_id", note.user_id);
		return values;
	}

	/**
	 * Deletes the row outright; rowIdMap is not updated here, unlike in deleteNote.
	 */
	public boolean deleteNoteByRowId(String noteId) {
		return database.delete("note", "row_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(noteId),
						String.valueOf(UserApis.getCurrentUser().id) }) > 0;
	}

	/**
	 * Notes of the user not flagged 4, last modified first; empty when logged out. getFirstNote
	 * takes element 0.
	 */
	public ArrayList<Note> getAllNotesOrdered() {
		ArrayList<Note> notes = new ArrayList<Note>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("note", noteColumns,
					"upload_flag != 4 and user_id  ==  " + UserApis.getCurrentUser().id,
					null, null, null, "modify_time desc");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notes.add(noteFromCursor(cursor, false));
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return notes;
	}

	/**
	 * Same filter and order as getAllNotesOrdered, limited to one collection.
	 */
	public ArrayList<Note> getNotesByAssemble(String id) {
		ArrayList<Note> notes = new ArrayList<Note>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("note", noteColumns,
					"upload_flag != 4 and assemble_id  ==  ? and user_id  ==  ?",
					new String[] { String.valueOf(id),
							String.valueOf(UserApis.getCurrentUser().id) },
							null, null, "modify_time desc");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notes.add(noteFromCursor(cursor, false));
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return notes;
	}

	/**
	 * Like getNotesByAssemble but keeps only notes with allow_review 1; due date and stage are not
	 * checked here.
	 */
	public ArrayList<Note> getReviewableNotesByAssemble(String id) {
		ArrayList<Note> notes = new ArrayList<Note>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query(
					"note",
					noteColumns,
					"upload_flag != 4 and allow_review  ==  1 and assemble_id  ==  ? and user_id  ==  ?",
					new String[] { String.valueOf(id),
							String.valueOf(UserApis.getCurrentUser().id) }, null, null,
					"modify_time desc");
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						notes.add(noteFromCursor(cursor, false));
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return notes;
	}

	/**
	 * Counts with the same due-note conditions as getReviewNotes but for one collection, with
	 * bound arguments and no limit.
	 */
	public int countReviewNotesInAssemble(String assembleId) {
		int count = 0;
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.rawQuery(
					"SELECT note.*, note_assemble.title as assemble_tilte from note , note_assemble where  note.assemble_id  ==  note_assemble.row_id "
					+ " and note.start_review_date_in_plan <= "
					+ DateUtil.today()
					+ " and note.allow_review  ==  1 and  note.upload_flag != 4"
					+ " and note.review_times < 3 and note.user_id  ==  ?"
					+ " and note_assemble.user_id == ?"
					+ "  and note_assemble.row_id = ?",
					new String[] { String.valueOf(UserApis.getCurrentUser().id),
							String.valueOf(UserApis.getCurrentUser().id),
							String.valueOf(assembleId) });

			if (cursor != null && cursor.getCount() > 0) {
				count = cursor.getCount();
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Lists what countReviewNotesInAssemble counts, without collection titles since hasTitle is
	 * false.
	 */
	public ArrayList<Note> getReviewNotesInAssemble(String assembleId) {
		ArrayList<Note> notes = new ArrayList<Note>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.rawQuery(
					"SELECT note.*, note_assemble.title as assemble_tilte from note , note_assemble where  note.assemble_id  ==  note_assemble.row_id "
					+ " and note.start_review_date_in_plan <= "
					+ DateUtil.today()
					+ " and note.allow_review  ==  1 and  note.upload_flag != 4"
					+ " and note.review_times < 3 and note.user_id  ==  ?"
					+ " and note_assemble.user_id == ?"
					+ "  and note_assemble.row_id = ?",
					new String[] { String.valueOf(UserApis.getCurrentUser().id),
							String.valueOf(UserApis.getCurrentUser().id),
							String.valueOf(assembleId) });

			if (UserApis.getCurrentUser() != null) {

				if (cursor != null && cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							notes.add(noteFromCursor(cursor, false));
						} while (cursor.moveToNext());
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return notes;
	}

	/**
	 * Notes not flagged 4; needs a logged-in user. Counts by loading the rows, unlike the count(*)
	 * queries below.
	 */
	public int countNotes() {
		int count = 0;
		Cursor cursor = database.query("note", noteColumns,
				"upload_flag != 4 and user_id  ==  "
						+ UserApis.getCurrentUser().id, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			count = cursor.getCount();
		}
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * Every note of the user whose upload_flag is not 0, which includes flags 1 to 6.
	 */
	public ArrayList<Note> getUploadedNotes() {
		ArrayList<Note> notes = new ArrayList<Note>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("note", noteColumns,
					"upload_flag != 0 and user_id  ==  "
							+ UserApis.getCurrentUser().id, null, null, null,
							null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						Note note = noteFromCursor(cursor, false);
						notes.add(note);
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return notes;
	}

	/**
	 * Notes waiting to upload a picture, an add, an edit or a delete (upload_flag 1 to 4).
	 */
	public int countNotesToSync() {
		return countNotesByUploadFlag(1, 4);
	}

	/**
	 * Notes whose review status or review result waits to upload (upload_flag 5 and 6).
	 */
	public int countReviewsToSync() {
		return countNotesByUploadFlag(5, 6);
	}

	/**
	 * BETWEEN is inclusive: (1, 4) counts flags 1, 2, 3 and 4. count(*) always yields one row, so
	 * the cursor is read without a row check.
	 */
	private int countNotesByUploadFlag(int from, int to) {
		int count = 0;
		Cursor cursor = database.rawQuery("select count(*) from note where upload_flag between ? and ?"
				+ " and user_id  ==  ?",
				new String[] { String.valueOf(from), String.valueOf(to),
						String.valueOf(UserApis.getCurrentUser().id) });
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * Most recently modified note not flagged 4, or null.
	 */
	public Note getFirstNote() {
		Note note = null;
		List<Note> notes = getAllNotesOrdered();
		if (notes != null && notes.size() > 0) {
			note = notes.get(0);
		}
		return note;
	}

	/**
	 * Collections not flagged 2 (the mark deleteAssembleLocally sets), newest created first; needs
	 * a logged-in user.
	 */
	public ArrayList<NoteAssemble> getAllAssembles() {
		ArrayList<NoteAssemble> assembles = new ArrayList<NoteAssemble>();
		Cursor cursor = database.query("note_assemble", assembleColumns,
				"upload_flag != 2 and user_id  ==  "
						+ UserApis.getCurrentUser().id, null, null, null,
						"create_time desc");
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					NoteAssemble nd = assembleFromCursor(cursor);
					assembles.add(nd);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return assembles;
	}

	/**
	 * Counts notes not flagged 4 in one collection.
	 */
	public int countNotesInAssemble(String id) {
		int count = 0;
		Cursor cursor = database.rawQuery(
				"select count(*) from note where upload_flag != 4 and "
						+ "assemble_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(id),
						String.valueOf(UserApis.getCurrentUser().id) });
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * A note counts as mastered from stage 3 on, the stage at which markReviewed stops advancing
	 * it.
	 */
	public int countMasteredNotes() {
		int count = 0;
		Cursor cursor = database.rawQuery(
				"select count(*) from note where upload_flag != 4 "
						+ " and "
						+ " review_times >= 3"
						+ " and user_id  ==  "
						+ UserApis.getCurrentUser().id, null);
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * Counts notes at stage 2 in one collection, those whose next mastery reaches stage 3.
	 */
	public int countSecondReviewInAssemble(String id) {
		int count = 0;
		Cursor cursor = database.rawQuery("select count(*) from note where upload_flag != 4 and "
				+ "assemble_id  ==  ?"
				+ " and review_times = 2"
				+ " and user_id  ==  ?",
				new String[] { String.valueOf(id),
						String.valueOf(UserApis.getCurrentUser().id) });
		if (cursor != null) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}
		return count;
	}

	/**
	 * With no collection it creates the default one and queues it; otherwise it picks the
	 * collection of the most recently modified note, falling back to the newest collection when
	 * there are no notes or that collection is not found.
	 */
	public NoteAssemble getDefaultAssemble() {
		NoteAssemble def = null;
		if (getAllAssembles().size() == 0) {// no assembles
			def = createDefaultAssemble();
			RequestQueue.enqueueAssemble(def);
		} else {
			Note firstNote = getFirstNote();
			if (firstNote != null) {
				def = getAssembleById(firstNote.assemble_id);
			}
			if (def == null) {
				def = getAllAssembles().get(0);
			}
		}
		return def;
	}

	/**
	 * First collection with an equal title and course id, or null.
	 */
	public NoteAssemble findAssembleByTitle(String title, int courseId) {
		List<NoteAssemble> assembles = getAllAssembles();
		if (assembles == null || assembles.size() == 0)
			return null;
		for (NoteAssemble na : assembles) {
			if (na.title != null && na.title.equals(title)
					&& na.getCourseId() == courseId)
				return na;
		}
		return null;
	}

	/**
	 * First collection whose open_set_id equals openSetId, or null; collections without one are
	 * skipped.
	 */
	public NoteAssemble findAssembleByOpenSetId(String openSetId) {
		NoteAssemble assemble = null;
		List<NoteAssemble> assembles = getAllAssembles();
		for (NoteAssemble na : assembles) {
			if (na.open_set_id != null)
				if (na.open_set_id != null && na.open_set_id.equals(openSetId)) {
					assemble = na;
					break;
				}
		}
		return assemble;
	}

	/**
	 * Upserts by collection id and always returns true. A new row gets modify time now, flag 0
	 * unless already 1, a creation time if missing and the current user, and is queued. An
	 * existing row moves from flag 1 to 3 and is queued only if the update changed a row.
	 */
	public boolean saveAssemble(NoteAssemble assemble) {
		Cursor temp = queryAssembleCursor(assemble.id);
		if (temp == null || (temp != null && temp.getCount() == 0)) {
			if (temp != null) {
				temp.close();
			}
			assemble.modifyTime = System.currentTimeMillis();
			if (assemble.isSyn != 1) {
				assemble.isSyn = 0;
			}
			if (assemble.createTime == 0) {
				assemble.createTime = System.currentTimeMillis();
				assemble.modifyTime = System.currentTimeMillis();
			}
			assemble.user_id = UserApis.getCurrentUser().id;
			database.insert("note_assemble", null, assembleToValues(assemble));
			RequestQueue.enqueueAssemble(assemble);
			return true;
		} else {
			assemble.modifyTime = System.currentTimeMillis();
			if (assemble.isSyn == 1) {
				assemble.isSyn = 3;
			}
			temp.close();
			if (updateAssemble(assemble)) {
				RequestQueue.enqueueAssemble(assemble);
			}
			return true;
		}
	}

	/**
	 * Server upsert: the row gets the current user and flag 1 either way. Returns false only when
	 * logged out.
	 */
	public boolean insertAssembleFromServer(NoteAssemble assemble) {
		boolean flag = true;
		if (UserApis.getCurrentUser() == null) {
			flag = false;
		} else {
			Cursor temp = queryAssembleCursor(assemble.id);

			if (temp == null || (temp != null && temp.getCount() == 0)) {
				if (temp != null) {
					temp.close();
				}
				assemble.user_id = UserApis.getCurrentUser().id;
				assemble.isSyn = 1;
				database.insert("note_assemble", null,
						assembleToValues(assemble));
			} else {
				assemble.user_id = UserApis.getCurrentUser().id;
				assemble.isSyn = 1;
				temp.close();
				updateAssemble(assemble);
			}
		}

		return flag;
	}

	/**
	 * Uses the fixed id "1", the value note.assemble_id defaults to in the schema, and course id
	 * 10; saveAssemble updates instead of inserting if that id already exists for the user.
	 */
	public NoteAssemble createDefaultAssemble() {
		NoteAssemble defaultAssemble = new NoteAssemble();
		defaultAssemble.id = 1 + "";
		defaultAssemble.user_id = UserApis.getCurrentUser().id;
		defaultAssemble.title = "随手记";
		defaultAssemble.createTime = System.currentTimeMillis();
		defaultAssemble.isSyn = 0;
		defaultAssemble.modifyTime = System.currentTimeMillis();
		defaultAssemble.user_id = UserApis.getCurrentUser().id;
		defaultAssemble.setCourseId(10);
		saveAssemble(defaultAssemble);
		return defaultAssemble;
	}

	/**
	 * Flag 1 takes the collection out of getUnsyncedAssembles; true when a row changed.
	 */
	public boolean markAssembleForUpload(NoteAssemble assemble) {
		assemble.isSyn = 1;
		return updateAssemble(assemble);
	}

	/**
	 * Deletes the collection and all its notes in one transaction; an exception rolls both back
	 * and returns false. Both deletes share whereArgs, so the collection's row_id is matched
	 * against note.assemble_id.
	 */
	public boolean deleteAssemble(NoteAssemble assemble) {
		database.beginTransaction();
		try {
			String[] whereArgs = { String.valueOf(assemble.id),
					String.valueOf(UserApis.getCurrentUser().id) };
			database.delete("note_assemble", "row_id  ==  ? and user_id  ==  ?",
					whereArgs);
			database.delete("note", "assemble_id  ==  ? and user_id  ==  ?",
					whereArgs);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	/**
	 * Marks instead of deleting: the collection gets flag 2 and its notes flag 4 in one
	 * transaction, which hides them from the list queries. The collection is queued only after a
	 * commit.
	 */
	public boolean deleteAssembleLocally(NoteAssemble assemble) {
		database.beginTransaction();
		try {
			assemble.isSyn = 2;
			updateAssemble(assemble);
			ContentValues cv = new ContentValues();
			cv.put("upload_flag", 4);
			database.update(
					"note",
					cv,
					"assemble_id  ==  ? and user_id  ==  ?",
					new String[] { String.valueOf(assemble.id),
							String.valueOf(UserApis.getCurrentUser().id) });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			database.endTransaction();
		}
		RequestQueue.enqueueAssemble(assemble);
		return true;
	}

	/**
	 * Null for a null id, no user or no match; queryAssembleCursor leaves the cursor on its first
	 * row.
	 */
	public NoteAssemble getAssembleById(String id) {
		NoteAssemble as = null;
		if (id != null) {
			Cursor cursor = queryAssembleCursor(id);
			if (cursor != null && cursor.getCount() > 0) {
				as = assembleFromCursor(cursor);
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return as;
	}

	private Cursor queryAssembleCursor(String id) {
		Cursor cursor = null;
		if (id != null && UserApis.getCurrentUser() != null) {
			cursor = database.query("note_assemble", assembleColumns,
					"row_id  ==  ? and user_id  ==  ?",
					new String[] { id,
							String.valueOf(UserApis.getCurrentUser().id) }, null, null, null,
							null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	/**
	 * Collections of the user whose flag is anything but 1, including those flagged 2.
	 */
	public ArrayList<NoteAssemble> getUnsyncedAssembles() {
		ArrayList<NoteAssemble> assembles = new ArrayList<NoteAssemble>();
		if (UserApis.getCurrentUser() != null) {
			Cursor cursor = database.query("note_assemble", assembleColumns,
					"upload_flag != 1 and user_id  ==  "
							+ UserApis.getCurrentUser().id, null, null, null,
							null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						assembles.add(assembleFromCursor(cursor));
					} while (cursor.moveToNext());
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return assembles;
	}

	public NoteAssemble assembleFromCursor(Cursor cursor) {
		NoteAssemble as = new NoteAssemble();
		as.id = cursor.getString(cursor.getColumnIndex("row_id"));
		as.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
		as.title = cursor.getString(cursor.getColumnIndex("title"));
		as.modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
		as.isSyn = cursor.getInt(cursor.getColumnIndex("upload_flag"));
		as.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
		as.setCourseId(cursor.getInt(cursor.getColumnIndex("course_id")));
		as.open_set_id = cursor.getString(cursor.getColumnIndex("open_set_id"));
		return as;
	}

	/**
	 * A missing id is made from the clock in seconds, where notes use milliseconds, and written
	 * back to the collection.
	 */
	private ContentValues assembleToValues(NoteAssemble assemble) {
		ContentValues cValues = new ContentValues();
		if (assemble.id == null) {
			assemble.id = System.currentTimeMillis() / 1000 + "";
		}
		cValues.put("row_id", assemble.id);
		cValues.put("create_time", assemble.createTime);
		cValues.put("title", assemble.title);
		cValues.put("modify_time", assemble.modifyTime);
		cValues.put("upload_flag", assemble.isSyn);
		cValues.put("user_id", assemble.user_id);
		cValues.put("course_id", assemble.getCourseId());
		cValues.put("open_set_id", assemble.open_set_id);
		return cValues;
	}

	public boolean updateAssemble(NoteAssemble assemble) {
		ContentValues values = assembleToValues(assemble);
		return database.update("note_assemble", values,
				"row_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(assemble.id),
						String.valueOf(UserApis.getCurrentUser().id) }) > 0;
	}

	/**
	 * Sets only modify_time; false when no collection of the user has that id. Needs a logged-in
	 * user.
	 */
	public boolean touchAssemble(String id) {
		ContentValues cv = new ContentValues();
		cv.put("modify_time", System.currentTimeMillis());
		return database.update("note_assemble", cv,
				"row_id  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(id),
						String.valueOf(UserApis.getCurrentUser().id) }) > 0;
	}

	/**
	 * Updates the plan of that day if one exists, otherwise inserts it for the current user.
	 */
	public boolean saveReviewPlan(ReviewPlan reviewPlan) {
		// Plans are keyed by plan_day per user; the insert runs only when logged in, so false is
		// returned when logged out and no plan exists.
		boolean flag = false;
		if (reviewPlan != null) {
			ReviewPlan temp = getReviewPlanByDate(reviewPlan.date);
			if (temp == null) {
				if (UserApis.getCurrentUser() != null) {
					reviewPlan.user_id = UserApis.getCurrentUser().id;
					if (database.insert("review_plan", null,
							planToValues(reviewPlan)) > 0) {
						flag = true;
					}
				}
			} else {
				flag = updateReviewPlan(reviewPlan);
			}
		}
		return flag;
	}

	/**
	 * Matches by plan_day and the current user and writes reviewPlan.user_id as given.
	 */
	public boolean updateReviewPlan(ReviewPlan reviewPlan) {
		return database.update(
				"review_plan",
				planToValues(reviewPlan),
				"plan_day  ==  ? and user_id  ==  ?",
				new String[] { String.valueOf(reviewPlan.date),
						String.valueOf(UserApis.getCurrentUser().id) }) > 0;
	}

	/**
	 * Column and field names differ: reviewed_plan_count fills reviewedCount, all_count fills
	 * needReviewCountInPlan and reviewed_count fills reviewedCountInPlan.
	 */
	public ReviewPlan planFromCursor(Cursor cursor) {
		ReviewPlan p = new ReviewPlan();
		p.date = cursor.getString(cursor.getColumnIndex("plan_day"));
		p.reviewedCount = cursor.getInt(cursor
				.getColumnIndex("reviewed_plan_count"));
		p.needReviewCountInPlan = cursor.getInt(cursor
				.getColumnIndex("all_count"));
		p.reviewedCountInPlan = cursor.getInt(cursor
				.getColumnIndex("reviewed_count"));
		p.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
		return p;
	}

	private ContentValues planToValues(ReviewPlan reviewPlan) {
		ContentValues cValues = new ContentValues();
		cValues.put("plan_day", reviewPlan.date);
		cValues.put("reviewed_plan_count", reviewPlan.reviewedCount);
		cValues.put("all_count", reviewPlan.needReviewCountInPlan);
		cValues.put("reviewed_count", reviewPlan.reviewedCountInPlan);
		cValues.put("user_id", reviewPlan.user_id);
		return cValues;
	}

	public ReviewPlan getReviewPlanByDate(String date) {
		ReviewPlan plan = null;
		if (date != null) {
			Cursor cursor = queryReviewPlanCursor(date);
			if (cursor != null && cursor.getCount() > 0) {
				plan = planFromCursor(cursor);
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return plan;
	}

	private Cursor queryReviewPlanCursor(String date) {
		Cursor cursor = null;
		if (date != null && UserApis.getCurrentUser() != null) {
			cursor = database.query("review_plan", reviewPlanColumns,
					"plan_day == ? and user_id  ==  ?",
					new String[] { date,
							String.valueOf(UserApis.getCurrentUser().id) }, null, null,
							null, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		}
		return cursor;
	}

	/**
	 * Not limited to a user: removes every review row whose review_id is not 0.
	 */
	public boolean deleteAllReviews() {
		return database.delete("review", "review_id != 0", null) > 0;
	}

	/**
	 * modify_time is set to now on each write; review_id is not set.
	 */
	public ContentValues reviewToValues(Review review) {
		ContentValues cValues = new ContentValues();
		cValues.put("note_id", review.noteId);
		cValues.put("modify_time", System.currentTimeMillis());
		cValues.put("review_flag", review.reviewFlag);
		return cValues;
	}

	public long insertReview(Review review) {
		return database.insert("review", null, reviewToValues(review));
	}

	/**
	 * Matches note_id alone, so every review row of that note is updated.
	 */
	public boolean updateReview(Review review) {
		return database.update("review", reviewToValues(review), "note_id = ?",
				new String[] { String.valueOf(review.noteId) }) > 0;
	}

	private Review reviewFromCursor(Cursor cursor) {
		Review r = new Review();
		r.id = cursor.getString(cursor.getColumnIndex("review_id"));
		r.noteId = cursor.getString(cursor.getColumnIndex("note_id"));
		r.reviewFlag = cursor.getInt(cursor.getColumnIndex("review_flag"));
		r.modfiyDate = cursor.getLong(cursor.getColumnIndex("modify_time"));
		return r;
	}

	/**
	 * Sorted by modify_time ascending, so the earliest of several rows for the note is returned.
	 */
	public Review getReviewByNoteId(String noteId) {
		Review r = null;
		Cursor cursor = database.query("review", reviewColumns, "note_id=?",
				new String[] { String.valueOf(noteId) },
				null, null, "modify_time");
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				r = reviewFromCursor(cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return r;
	}


	private ContentValues wikiToValues(Wiki wiki) {
		ContentValues values = new ContentValues();
		values.put("wiki_id", wiki.wikiId);
		values.put("title", wiki.title);
		values.put("content", wiki.content);
		values.put("img", wiki.imgUrl);
		values.put("tag_id", wiki.tagId);
		return values;
	}

	private long insertWiki(Wiki wiki) {
		return database.insert("wiki", null, wikiToValues(wiki));
	}

	/**
	 * Inserts only wikis whose id is not stored yet, adding each to the local list so a repeated
	 * id within the input is inserted once; stored wikis are not changed, unlike in saveWikis.
	 */
	public synchronized void insertWikis(List<Wiki> wikis) {
		ArrayList<Integer> allWikiIds = getAllWikiIds();
		for (Wiki wiki : wikis) {
			if (!allWikiIds.contains(wiki.wikiId)) {// not exist
				insertWiki(wiki);
				allWikiIds.add(wiki.wikiId);
			}
		}

	}

	private Wiki wikiFromCursor(Cursor cursor) {
		Wiki wiki = new Wiki();
		wiki.wikiId = cursor.getInt(cursor.getColumnIndex("wiki_id"));
		wiki.title = cursor.getString(cursor.getColumnIndex("title"));
		wiki.content = cursor.getString(cursor.getColumnIndex("content"));
		wiki.imgUrl = cursor.getString(cursor.getColumnIndex("img"));
		wiki.tagId = cursor.getInt(cursor.getColumnIndex("tag_id"));
		return wiki;
	}

	public ArrayList<Wiki> getAllWikis() {
		ArrayList<Wiki> wikis = new ArrayList<Wiki>();
		Cursor cursor = database.query("wiki", wikiColumns, null, null, null,
				null, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					wikis.add(wikiFromCursor(cursor));
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return wikis;
	}

	/**
	 * The cursor is closed whether or not a wiki is found.
	 */
	public Wiki getWikiById(int wikiId) {
		Wiki wiki = null;
		Cursor cursor = database.query("wiki", wikiColumns, "wiki_id == "
				+ wikiId, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				wiki = wikiFromCursor(cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return wiki;
	}

	public ArrayList<Wiki> getWikisByTag(int tagId) {
		ArrayList<Wiki> wikis = new ArrayList<Wiki>();
		Cursor cursor = database.query("wiki", wikiColumns, "tag_id == "
				+ tagId, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					wikis.add(wikiFromCursor(cursor));
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return wikis;
	}

	/**
	 * Distinct wiki ids, taken from a full read of the table.
	 */
	public ArrayList<Integer> getAllWikiIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<Wiki> wikis = getAllWikis();
		if (wikis != null) {
			for (Wiki wiki : wikis) {
				if (wiki != null && !ids.contains(wiki.wikiId)) {
					ids.add(wiki.wikiId);
				}
			}
		}
		return ids;
	}

	private boolean updateWiki(Wiki wiki) {
		return database.update("wiki", wikiToValues(wiki),
				"wiki_id == " + wiki.wikiId, null) > 0;
	}

	/**
	 * Upsert per wiki on the same id check as insertWikis; always returns true.
	 */
	public synchronized boolean saveWikis(List<Wiki> wikis) {
		ArrayList<Integer> allWikiIds = getAllWikiIds();
		for (Wiki wiki : wikis) {
			if (!allWikiIds.contains(wiki.wikiId)) {// not exist
				insertWiki(wiki);
				allWikiIds.add(wiki.wikiId);
			} else {
				updateWiki(wiki);
			}
		}
		return true;
	}

	// -------------------wiki cache-------------------------

	private ContentValues cacheLogToValues(WikiCacheLog item) {
		ContentValues values = new ContentValues();
		values.put("tag_id", item.tagId);
		values.put("child_tag", item.childTag);
		values.put("modify_time", item.modifyTime);
		return values;
	}

	/**
	 * One log per tag: returns the insert's row id (-1 on failure) for a new tag, or 1 after an
	 * update whatever its outcome.
	 */
	public synchronized long saveCacheLog(WikiCacheLog item) {
		long flag = -1;
		if (getCacheLogByTag(item.tagId) == null) {
			DebugTraceTool.debug(this, "log not exist, add...");
			flag = database.insert("wiki_cache_log", null,
					cacheLogToValues(item));
		} else {
			DebugTraceTool.debug(this, "log exist, update...");
			updateCacheLog(item);
			flag = 1;
		}
		return flag;
	}

	private boolean updateCacheLog(WikiCacheLog log) {
		return database.update("wiki_cache_log", cacheLogToValues(log),
				"tag_id == " + log.tagId, null) > 0;
	}

	private WikiCacheLog cacheLogFromCursor(Cursor cursor) {
		WikiCacheLog log = new WikiCacheLog();
		log.tagId = cursor.getInt(cursor.getColumnIndex("tag_id"));
		log.childTag = cursor.getString(cursor.getColumnIndex("child_tag"));
		log.modifyTime = cursor.getLong(cursor.getColumnIndex("modify_time"));
		return log;
	}

	/**
	 * Returns null before open() has set the database, rather than failing.
	 */
	public WikiCacheLog getCacheLogByTag(int tagId) {
		Cursor cursor;
		WikiCacheLog log = null;
		if (database != null) {
			cursor = database.query("wiki_cache_log", cacheLogColumns,
					"tag_id=" + tagId, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					log = cacheLogFromCursor(cursor);
				}
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return log;
	}
}
