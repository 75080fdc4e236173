/*
 * Volley callback for loadWikisAndSave, the load that onCreate starts. On success it keeps the
 * returned wikis that some question links to and builds one child per wiki holding every question
 * linked to it. It then files each child as wrong or right and checks the unlocked wrong ones.
 * Next it finds or creates the note assemble named by setName for the course and passes it to
 * saveCheckedNotes. That method writes the checked children as notes, and its async task redraws
 * the list. Errors show an empty list with a retry hook.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.NoteAssemble;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

class PracticeResultActivity$2 extends HttpApiBase.ApiBaseCallback {
	final PracticeResultActivity activity;

	PracticeResultActivity$2(final PracticeResultActivity practiceResultActivity) {
		super();
		this.activity = practiceResultActivity;
	}

	@Override
	public void onError(final VolleyError volleyError) {
		super.onError(volleyError);
		this.activity.hideLoading();
		this.activity.resultList.setAdapter(new PracticeResultActivity$ExpandableListAdapter(this.activity));
		this.activity.loadingError.show();
		this.activity.loadingError.setOnRefreshListener(new PracticeResultActivity$2$1(this));
		ToastUtils.showToast("\u4ece\u4e91\u7aef\u83b7\u53d6\u6570\u636e\u5931\u8d25");
	}

	@Override
	public void onSuccess(final BaseDto baseDto) {
		super.onSuccess(baseDto);
		if (baseDto.isSucceeded()) {
			final WikiListDto wikiListDto = (WikiListDto) baseDto;
			this.activity.wikis = wikiListDto.wikiList;
			this.activity.hideLoading();
			this.activity.loadingError.hide();
			final HashMap<Integer, Integer> wikiMap = DbUtils.getDbHelper().wikiIdMap;
			final ArrayList<PracticeResultActivity$PracticeChildData> children = new ArrayList<PracticeResultActivity$PracticeChildData>();
			if (this.activity.questionResults != null && this.activity.wikis != null
					&& this.activity.wikisPerQuestion != null) {

				// 查看题目中是否有漏算入经过内容的知识点
				final ArrayList<Integer> wikisIdFromWiki = new ArrayList<Integer>();
				for (Wiki wiki : this.activity.wikis) {
					wikisIdFromWiki.add(wiki.wikiId);
				}
				// Collects, without duplicates and in first-seen order, the ids of returned wikis
				// that any question links to. Example: questions linking [3, 5] and [5, 8], with
				// wikis 3 and 5 returned, give [3, 5].
				final ArrayList<Integer> relateWikisId = new ArrayList<Integer>();
				for (int i = 0; i < this.activity.questionResults.size(); i++) {
					for (int j = 0; j < this.activity.wikisPerQuestion.get(i).size(); j++) {
						if (wikisIdFromWiki.contains(this.activity.wikisPerQuestion.get(i).get(j).wikiId)
								&& !relateWikisId.contains(this.activity.wikisPerQuestion.get(i).get(j).wikiId)) {
							relateWikisId.add(this.activity.wikisPerQuestion.get(i).get(j).wikiId);
						}
					}
				}

				// relateWikis follows the order in which the server returned the wikis, not the
				// order of relateWikisId.
				final ArrayList<Wiki> relateWikis = new ArrayList<Wiki>();
				for (Wiki wiki : this.activity.wikis) {
					if (relateWikisId.contains(wiki.wikiId)) {
						relateWikis.add(wiki);
					}
				}
				// 遍历wikis， 添加进children
				for (Wiki wiki : relateWikis) {
					final PracticeResultActivity$PracticeChildData child = new PracticeResultActivity$PracticeChildData(
							this.activity);
					child.setTitle(wiki.title);
					child.setTitle(StringUtils.normalizePunctuation(wiki.title));
					child.setContent(StringUtils.normalizePunctuation(wiki.content));
					child.setId(wiki.wikiId);
					if (wikiMap.containsKey(child.getId())) {
						child.setLocked(true);
					} else {
						child.setLocked(false);
					}
					child.setType(2);
					child.setChecked(false);
					children.add(child);
				}

				// Each child gathers every result whose question links its wiki, so a question
				// linked to two wikis appears under both children.
				for (int i = 0; i < this.activity.questionResults.size(); i++) {
					for (int j = 0; j < this.activity.wikisPerQuestion.get(i).size(); j++) {
						for (PracticeResultActivity$PracticeChildData child : children) {
							if (this.activity.wikisPerQuestion.get(i).get(j).wikiId == child.getId()) {
								ArrayList<QuestionResult> temp = child.getQuestionResults();
								if (temp == null) {
									temp = new ArrayList<QuestionResult>();
								}
								temp.add(this.activity.questionResults.get(i));
								child.setQuestionResults(temp);
							}
						}
					}
				}

				// Ids of every wiki linked to at least one wrongly answered question, including
				// wikis the server did not return.
				final ArrayList<Integer> wikis_should_add_to_note = new ArrayList<Integer>();
				for (int i = 0; i < this.activity.questionResults.size(); i++) {
					if (!this.activity.questionResults.get(i).isRight) {
						for (int j = 0; j < this.activity.wikisPerQuestion.get(i).size(); j++) {
							if (!wikis_should_add_to_note.contains(this.activity.wikisPerQuestion.get(i).get(j).wikiId)) {
								wikis_should_add_to_note.add(this.activity.wikisPerQuestion.get(i).get(j).wikiId);
							}
						}
					}
				}

				// Every child here came from relateWikisId, so the loop above gave it at least one
				// result and getQuestionResults is non-null.
				for (PracticeResultActivity$PracticeChildData data : children) {

					boolean attachOtherQuestion = false;
					for (QuestionResult questionResult : data.getQuestionResults()) {
						// The test reads each result's own wiki_id as it arrived, not this child's
						// id, and wiki_id must be numeric. One matching result is enough to put
						// the whole child in the wrong group.
						if (wikis_should_add_to_note.contains(Integer.valueOf(questionResult.wiki_id))) {
							attachOtherQuestion = true;
							break;
						}
					}
					if (attachOtherQuestion) {
						// Locked children, whose wikis are already in wikiMap, stay unchecked, so
						// saveCheckedNotes skips them.
						if (!data.isLocked()) {
							data.setChecked(true);
						}
						data.allRight = false;
						this.activity.wrongChildren.add(data);
					} else {
						data.setChecked(false);
						data.allRight = true;
						this.activity.rightChildren.add(data);
					}
				}

			}
			// questionResults must be non-null here. With no results nothing is saved and the list
			// is drawn directly. Otherwise SaveDataAsyncTask draws it after the notes are written.
			if (this.activity.questionResults.size() == 0) {
				this.activity.resultList.setAdapter(new PracticeResultActivity$ExpandableListAdapter(this.activity));
			} else {
				final NoteAssemble noteAssemble = new NoteAssemble();
				noteAssemble.title = this.activity.setName;
				noteAssemble.setCourseId(this.activity.courseId);
				NoteAssemble assembleSearchByTitle = DbUtils.getDbHelper().findAssembleByTitle(noteAssemble.title,
						noteAssemble.getCourseId());
				// A missing assemble is saved and then looked up again to obtain its database id.
				// If that second lookup also returns null, only a debug line is written: no notes
				// are saved and no adapter is set here.
				if (assembleSearchByTitle == null) {
					DbUtils.getDbHelper().saveAssemble(noteAssemble);
					assembleSearchByTitle = DbUtils.getDbHelper().findAssembleByTitle(noteAssemble.title,
							noteAssemble.getCourseId());
					if (assembleSearchByTitle == null) {
						DebugTraceTool.debug(this, "assemble\u4e3a\u7a7a");
					} else {
						DebugTraceTool.debug(this, "assemble\u5df2\u7ecf\u6709\u4e86");
						this.activity.saveCheckedNotes(assembleSearchByTitle);
					}
				} else {
					this.activity.saveCheckedNotes(assembleSearchByTitle);
				}
			}
		}
	}
}
