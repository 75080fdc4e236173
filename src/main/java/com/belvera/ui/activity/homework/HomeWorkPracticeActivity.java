/*
 * Loads the practice's questions and shows them one at a time behind four option buttons. current
 * tracks the shown question, and each tap appends a QuestionResult to questionResults. After the
 * last answer, three steps run, each started from the previous step's success callback: commit the
 * answers as JSON, fetch the data for every related wiki id, then build per-question wiki lists
 * and pass them with the counts and results to HomeWorkResultActivity. The loading indicator shown
 * before the commit is hidden by whichever step ends the chain.
 */
package com.belvera.ui.activity.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.HomeWorkPracticeQuestionDto;
import com.belvera.dto.HomeWorkSubmitResultDto;
import com.belvera.dto.HomeWorkWikiDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.HomeWorkPracticeApis;
import com.belvera.module.HomeWorkPracticeQuestion;
import com.belvera.module.HomeWorkWikiData;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Does one homework practice: the questions of "practice_id" (question/practice_question), one
 * at a time; then commits the answers (question/commit_practice_result), loads the questions'
 * wikis (wiki/data) and opens HomeWorkResultActivity with them.
 */
public class HomeWorkPracticeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Index i matches optionButtons[i] and the option texts, so the key recorded for a tap is the
	 * one compared with correct_option.
	 */
	private static final String[] OPTIONS = {"option_a", "option_b", "option_c", "option_d"};
	private int practiceId;
	private String practiceName;
	private int subjectId;
	private ArrayList<HomeWorkPracticeQuestion> questions;
	/**
	 * Gets one entry per tap. showQuestion only ever moves forward, so entry i belongs to question
	 * i.
	 */
	private ArrayList<QuestionResult> questionResults = new ArrayList<QuestionResult>();
	/**
	 * Zero-based index of the question currently shown.
	 */
	private int current;
	private TextView progressText;
	private LinearLayout questionContainer;
	private Button[] optionButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		practiceId = getIntent().getIntExtra("practice_id", 0);
		practiceName = getIntent().getStringExtra("practice_name");
		subjectId = getIntent().getIntExtra("subject_id", 0);
		setTitle(practiceName);
		setContentView(R.layout.activity_homework_practice);
		progressText = (TextView) findViewById(R.id.homework_progress);
		questionContainer = (LinearLayout) findViewById(R.id.homework_question);
		optionButtons = new Button[] {(Button) findViewById(R.id.homework_option_a), (Button) findViewById(R.id.homework_option_b),
				(Button) findViewById(R.id.homework_option_c), (Button) findViewById(R.id.homework_option_d)};
		for (Button button : optionButtons) {
			button.setOnClickListener(this);
		}
		showLoading(" ");
		HomeWorkPracticeApis.loadPracticeQuestion(practiceId, new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto data) {
				super.onSuccess(data);
				hideLoading();
				questions = ((HomeWorkPracticeQuestionDto) data).questions;
				// A failed response, a null list and an empty list all end the activity with a
				// toast, so showQuestion always has at least one question.
				if (!data.isSucceeded() || questions == null || questions.isEmpty()) {
					ToastUtils.showToast("当前作业没有题目");
					finish();
					return;
				}
				showQuestion(0);
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				hideLoading();
			}
		});
	}

	private void showQuestion(int index) {
		current = index;
		HomeWorkPracticeQuestion question = questions.get(index);
		progressText.setText((index + 1) + "/" + questions.size());
		questionContainer.removeAllViews();
		// A null question text is shown as empty.
		questionContainer.addView(new MixedTextView(this, question.question == null ? "" : question.question));
		String[] texts = {question.option_a, question.option_b, question.option_c, question.option_d};
		// An empty option hides its button, yet the label is still set: for i = 2 with no text,
		// the label is "C. ".
		for (int i = 0; i < 4; i++) {
			boolean empty = texts[i] == null || texts[i].equals("");
			optionButtons[i].setVisibility(empty ? View.GONE : View.VISIBLE);
			optionButtons[i].setText((char) ('A' + i) + ". " + (empty ? "" : StringUtils.normalizePunctuation(texts[i])));
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that come before the questions have loaded are ignored.
		if (questions == null) {
			return;
		}
		HomeWorkPracticeQuestion question = questions.get(current);
		QuestionResult result = new QuestionResult();
		// In this class, the four buttons are the only views given this listener, so one of them
		// always matches and selected_option is set.
		for (int i = 0; i < 4; i++) {
			if (v == optionButtons[i]) {
				result.selected_option = OPTIONS[i];
			}
		}
		// Calling equals on the selected key means a null correct_option yields false instead of
		// throwing.
		result.isRight = result.selected_option.equals(question.correct_option);
		result.question_id = question.question_id;
		// question_index is 1-based, so the third question records 3.
		result.question_index = current + 1;
		result.question = question;
		// Keeps only the first related wiki id, or "0" when there is none.
		result.wiki_id = question.related_wiki != null && question.related_wiki.length > 0 ? question.related_wiki[0] : "0";
		questionResults.add(result);
		// On the last question the answers are committed instead: with 5 questions, a tap while
		// current is 4 commits.
		if (current + 1 < questions.size()) {
			showQuestion(current + 1);
		} else {
			commitResult();
		}
	}

	private void commitResult() {
		// Each result becomes {"question_id", "selected", "is_correct": 1 or 0}. A JSONException
		// is only logged, and whatever array has been built so far is still sent.
		JSONArray results = new JSONArray();
		try {
			for (QuestionResult result : questionResults) {
				results.put(new JSONObject().put("question_id", result.question_id)
						.put("selected", result.selected_option).put("is_correct", result.isRight ? 1 : 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoading(" ");
		HomeWorkPracticeApis.commitPracticeResult(practiceId, subjectId, results.toString(), new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto data) {
				super.onSuccess(data);
				HomeWorkSubmitResultDto dto = (HomeWorkSubmitResultDto) data;
				// A commit counts only when the response succeeded, carries a result and that
				// result's done equals 1; anything else hides the loading indicator and shows a
				// toast.
				if (!dto.isSucceeded() || dto.result == null || dto.result.done != 1) {
					hideLoading();
					ToastUtils.showToast("提交作业失败");
					return;
				}
				loadWikis();
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				hideLoading();
			}
		});
	}

	private void loadWikis() {
		// The LinkedHashSet drops duplicate ids but keeps first-seen order: ["3","7"] and
		// ["7","9"] give [3, 7, 9], sent as the list's toString "[3, 7, 9]". A non-numeric id
		// makes Integer.valueOf throw NumberFormatException.
		LinkedHashSet<Integer> ids = new LinkedHashSet<Integer>();
		for (HomeWorkPracticeQuestion question : questions) {
			if (question.related_wiki != null) {
				for (String id : question.related_wiki) {
					ids.add(Integer.valueOf(id));
				}
			}
		}
		HomeWorkPracticeApis.loadWikiData(new ArrayList<Integer>(ids).toString(), new ApiBaseCallback() {
			@Override
			public void onSuccess(BaseDto data) {
				super.onSuccess(data);
				// Hiding the indicator here ends the chain on both outcomes of this last request.
				hideLoading();
				HashMap<Integer, HomeWorkWikiData> wikis = ((HomeWorkWikiDto) data).wikis;
				if (!data.isSucceeded() || wikis == null) {
					ToastUtils.showToast("获取知识点失败");
					return;
				}
				openResult(wikis);
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				hideLoading();
			}
		});
	}

	private void openResult(HashMap<Integer, HomeWorkWikiData> wikis) {
		int right = 0;
		for (QuestionResult result : questionResults) {
			right += result.isRight ? 1 : 0;
		}
		// Builds one list per question, in question order, from copies of the fetched data. Ids
		// the server did not return are skipped, so a list may be empty.
		ArrayList<ArrayList<Wiki>> relatedWikis = new ArrayList<ArrayList<Wiki>>();
		for (HomeWorkPracticeQuestion question : questions) {
			ArrayList<Wiki> related = new ArrayList<Wiki>();
			for (String id : question.related_wiki != null ? question.related_wiki : new String[0]) {
				HomeWorkWikiData data = wikis.get(Integer.valueOf(id));
				if (data != null) {
					Wiki wiki = new Wiki();
					wiki.wikiId = data.wikiId;
					wiki.tagId = data.tagId;
					wiki.title = data.title;
					wiki.subtitle = data.subtitle;
					wiki.imgUrl = data.imgUrl;
					wiki.content = data.content;
					related.add(wiki);
				}
			}
			relatedWikis.add(related);
		}
		Intent intent = new Intent(this, HomeWorkResultActivity.class);
		intent.putExtra("total_question_count", questions.size());
		intent.putExtra("right_question_count", right);
		intent.putExtra("practice_name", practiceName);
		intent.putExtra("subject_id", subjectId);
		// The map and the lists go through the Serializable overload of putExtra, so their element
		// types must be Serializable as well.
		intent.putExtra("wiki_datas", wikis);
		intent.putExtra("question_results", questionResults);
		intent.putExtra("all_question_relate_wiki", relatedWikis);
		startActivity(intent);
		// Finishing means Back from the results screen does not return to this completed practice.
		finish();
	}
}
