/*
 * Runs a practice session over the questions fetched for the given card ids, one question per
 * pager page. Each answer goes through selectOption, which fills answerRecords for upload and
 * fills questionResults and allRelateWikis for the result screen. It also collects the wrong
 * questions. startWrongReview fetches a follow-up round on the cards behind the wrong answers and
 * excludes every question already answered. openResult sends any pending records, then passes the
 * totals and per-question results to PracticeResultActivity. Favoriting saves a local
 * QuestionRecord first and then tells the server.
 */
package com.belvera.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.http.api.QuestionApis;
import com.belvera.module.QuestionModel;
import com.belvera.module.QuestionRecord;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.utils.ToastUtils;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Practice on the questions of a chapter's knowledge cards: one question a page; the wrong ones
 * lead to a review round on their cards; the end opens the result.
 */
public class PracticeActivity extends BaseActivity {
    ArrayList<QuestionModel> questionList = new ArrayList<QuestionModel>();
    ArrayList<ArrayList<Wiki>> wikiLists = new ArrayList<ArrayList<Wiki>>();
    QuestionModel currentQuestion;
    MenuItem favMenuItem;
    boolean isFavorited;
    int totalNumber;
    /**
     * One-based number of the question on screen, shown over totalNumber as for example 3/10;
     * goNext increments it.
     */
    int currentNumber = 1;
    TextView progressText;
    ViewPager viewPager;
    PracticeActivity$QuestionViewPager adapter;
    ArrayList<QuestionModel> wrongQuestions = new ArrayList<QuestionModel>();
    /**
     * Holds answers not yet uploaded; submitRecord clears it after each send, so a batch is not
     * sent twice.
     */
    ArrayList<PracticeActivity$QuestionInfo> answerRecords = new ArrayList<PracticeActivity$QuestionInfo>();
    boolean allCorrect = true;
    AlertDialog.Builder reviewDialog;
    EditText feedbackInput;

    private ArrayList<Wiki> wikiList;
    /**
     * questionResults and allRelateWikis grow together, one entry per answered question, so index
     * i of each describes the same answer.
     */
    private ArrayList<QuestionResult> questionResults = new ArrayList<QuestionResult>();
    private ArrayList<ArrayList<Wiki>> allRelateWikis = new ArrayList<ArrayList<Wiki>>();
    /**
     * Every question id answered so far, sent with the review request so that those questions are
     * left out of the review round.
     */
    private ArrayList<Integer> answeredIds = new ArrayList<Integer>();
    private int rightCount;
    private String chapterName;
    private String setName;
    private String footPrint;
    private int chapterId;
    private int courseId;
    private int tagId;
    private int bookVersion;
    private boolean noChildGroup;
    private ArrayList<String> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The chapter's cards; refreshQuestions matches each question's related ids against them,
        // and a null list leaves every question with no cards.
        wikiList = (ArrayList<Wiki>) intent.getSerializableExtra("wiki_list");
        chapterName = intent.getStringExtra("chapter_name");
        setName = intent.getStringExtra("set_name");
        chapterId = intent.getIntExtra("chapter_id", 0);
        courseId = intent.getIntExtra("course_id", 0);
        tagId = intent.getIntExtra("tag_id", 0);
        footPrint = intent.getStringExtra("foot_print");
        bookVersion = intent.getIntExtra("book_version", 0);
        noChildGroup = intent.getBooleanExtra("isNoChildGroup", false);
        tags = (ArrayList<String>) intent.getSerializableExtra("tags");
        setContentView(R.layout.activity_practice);
        ActionBar actionBar = getSupportActionBar();
        applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
        actionBar.setTitle(chapterName);
        progressText = (TextView) findViewById(R.id.practice_progress);
        viewPager = (ViewPager) findViewById(R.id.practice_pager);
        adapter = new PracticeActivity$QuestionViewPager(this);
        viewPager.setAdapter(adapter);
        // The loading indicator stays up until the fetch callback answers; the wiki_ids extra is
        // passed on unchanged.
        showLoading("");
        QuestionApis.fetchPractiseInWiki(intent.getStringExtra("wiki_ids"), new PracticeActivity$7(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.practice, menu);
        favMenuItem = menu.findItem(R.id.favorite);
        // Before any question is loaded there is nothing to look up, so the icon keeps its menu
        // default.
        if (currentQuestion != null) {
            isFavorited = isFavorite(currentQuestion);
            favMenuItem.setIcon(isFavorited ? R.drawable.collected : R.drawable.favorite);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favorite && currentQuestion != null) {
            // An existing local record is reused so that its saved fields are kept. Otherwise a
            // new record is built from the current question, marked shown and stamped with the
            // current time.
            QuestionRecord record = DbUtils.getDbHelper().getQuestionById(currentQuestion.question_id);
            if (record == null) {
                record = new QuestionRecord();
                record.questionId = currentQuestion.question_id;
                record.questionContent = currentQuestion.question;
                record.optionA = currentQuestion.option_a;
                record.optionB = currentQuestion.option_b;
                record.optionC = currentQuestion.option_c;
                record.optionD = currentQuestion.option_d;
                record.correctOption = currentQuestion.correct_option;
                record.questionAnalysis = currentQuestion.analysis;
                record.relateWikiId = currentQuestion.wiki_mark;
                record.subjectId = courseId;
                record.date = System.currentTimeMillis();
                record.isShow = 1;
            }
            String wikiId = wikiIdOf(currentQuestion);
            // The flag flips before saving, so the stored is_stored and the server call both
            // reflect the new state. For example, favorited true becomes false, is_stored becomes
            // 0, and revokeFavorite is called.
            isFavorited = !isFavorited;
            record.is_stored = isFavorited ? 1 : 0;
            DbUtils.getDbHelper().saveQuestionRecord(record);
            if (isFavorited) {
                QuestionApis.favorQuestion(record.questionId, wikiId, new PracticeActivity$6(this));
            } else {
                QuestionApis.revokeFavorite(record.questionId, wikiId, new PracticeActivity$6(this));
            }
            item.setIcon(isFavorited ? R.drawable.collected : R.drawable.favorite);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final boolean isFavorite(QuestionModel question) {
        // Only a record with is_stored 1 counts; a record saved as unfavorited returns false.
        QuestionRecord record = DbUtils.getDbHelper().getStoredQuestionById(question.question_id);
        return record != null && record.is_stored == 1;
    }

    /** The cards each question is about, then the pages anew. */
    final void refreshQuestions() {
        // Cards are matched by comparing each card's wikiId as a string with each related id. A
        // question related to 12 and 40 gets the cards with wikiId 12 or 40, in related-id order.
        // Unknown ids add nothing.
        wikiLists.clear();
        for (QuestionModel question : questionList) {
            ArrayList<Wiki> wikis = new ArrayList<Wiki>();
            if (question.related_wiki != null && wikiList != null) {
                for (String id : question.related_wiki) {
                    for (Wiki wiki : wikiList) {
                        if (String.valueOf(wiki.wikiId).equals(id)) {
                            wikis.add(wiki);
                        }
                    }
                }
            }
            wikiLists.add(wikis);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        progressText.setText(currentNumber + "/" + totalNumber);
    }

    final void selectOption(String option, boolean isCorrect, int position) {
        QuestionModel question = questionList.get(position);
        PracticeActivity$QuestionInfo info = new PracticeActivity$QuestionInfo(this);
        info.questionId = question.question_id;
        info.selected = option;
        info.subjectId = courseId;
        info.isCorrect = isCorrect ? 1 : 0;
        // A null or empty wiki_mark is stored as 0; any other value must parse as an int, or this
        // throws NumberFormatException.
        info.wikiMark = question.wiki_mark == null || question.wiki_mark.isEmpty() ? 0 : Integer.parseInt(question.wiki_mark);
        answerRecords.add(info);
        answeredIds.add(question.question_id);
        QuestionResult result = new QuestionResult();
        result.isRight = isCorrect;
        result.selected_option = option;
        result.wiki_id = wikiIdOf(question);
        result.question_id = question.question_id;
        // One-based position across the whole session, so the third answer overall gets 3 even in
        // a review round.
        result.question_index = questionResults.size() + 1;
        result.question = question;
        questionResults.add(result);
        // Guards a position beyond wikiLists so that both parallel lists still get exactly one
        // entry.
        allRelateWikis.add(wikiLists.size() > position ? wikiLists.get(position) : new ArrayList<Wiki>());
        if (isCorrect) {
            rightCount++;
        } else {
            wrongQuestions.add(question);
        }
    }

    final void goNext(String option, boolean isCorrect, int position) {
        currentNumber++;
        // Posting defers the page change until the current event has finished; by then
        // currentNumber has already been increased.
        new Handler().post(new PracticeActivity$8(this, position));
    }

    /** A round on the cards of the wrong answers, without the questions already answered. */
    final void startWrongReview() {
        // Pending answers are sent before the review round is requested.
        submitRecord();
        // Ids are deduplicated: wrong questions related to [5] and [5, 7] give [5, 7].
        ArrayList<String> ids = new ArrayList<String>();
        for (QuestionModel question : wrongQuestions) {
            if (question.related_wiki != null) {
                for (String id : question.related_wiki) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        showLoading("");
        QuestionApis.fetchPractiseInReview(new JSONArray(ids).toString(), new JSONArray(answeredIds).toString(),
                new PracticeActivity$9(this));
    }

    /** Sends the answers not yet sent. */
    final void submitRecord() {
        // With nothing pending, repeated calls from openResult or startWrongReview send no empty
        // batch.
        if (answerRecords.isEmpty()) {
            return;
        }
        // Records are sent as Gson JSON; a null tags list is sent as an empty string rather than
        // [].
        QuestionApis.commitResult(new Gson().toJson(answerRecords), tags == null ? "" : new JSONArray(tags).toString(),
                new PracticeActivity$5(this));
        // The list is cleared as soon as the request is made, without waiting for the server's
        // answer.
        answerRecords.clear();
    }

    final void openResult() {
        submitRecord();
        Intent intent = new Intent(this, PracticeResultActivity.class);
        intent.putExtra("total_question_count", questionResults.size());
        intent.putExtra("right_question_count", rightCount);
        intent.putExtra("chapter_name", chapterName);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("course_id", courseId);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("set_name", setName);
        intent.putExtra("foot_print", footPrint);
        intent.putExtra("book_version", bookVersion);
        intent.putExtra("isNoChildGroup", noChildGroup);
        intent.putExtra("tags", tags);
        intent.putExtra("queston_results", questionResults);
        intent.putExtra("all_question_relate_wiki", allRelateWikis);
        startActivity(intent);
    }

    final void submitFeedback(int questionId) {
        // If no feedback field has been created, the content is empty and the toast below asks for
        // input.
        String content = feedbackInput == null ? "" : feedbackInput.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToast("您没有输入内容");
            return;
        }
        QuestionApis.submitFeedback(questionId, courseId, content, new PracticeActivity$5(this));
        // The success toast appears as soon as the request is made, before the server answers.
        ToastUtils.showToast("反馈成功");
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the confirm button, through ExitListener,
        // finishes the activity.
        new AlertDialog.Builder(this).setMessage("确定要退出练习吗？").setPositiveButton("确定", new ExitListener(this))
                .setNegativeButton("取消", new PracticeActivity$4(this)).show();
    }

    private static String wikiIdOf(QuestionModel question) {
        // The first related card id stands for the question in favorites and results; a question
        // with none gets "0".
        return question.related_wiki != null && question.related_wiki.length > 0 ? question.related_wiki[0] : "0";
    }

    static class ExitListener implements DialogInterface.OnClickListener {
        final PracticeActivity activity;

        ExitListener(PracticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
    }
}
