/*
 * Volley callback for loadWikis. On failure it shows an empty list with a retry hook. On success
 * it groups the chapter's wikis into the activity's wrongChildren and rightChildren, rebuilds the
 * adapter and expands the groups. First, each question result takes the id of the first of its
 * related wikis that the server returned. Then each returned wiki that matches at least one result
 * becomes one child. The first matching result decides the child's group, and later results are
 * appended to it. No notes are saved on this path.
 */
package com.belvera.ui.activity;

import com.android.volley.VolleyError;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.HttpApiBase;
import com.belvera.module.QuestionResult;
import com.belvera.module.Wiki;
import com.belvera.utils.StringUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class PracticeResultActivity$1 extends HttpApiBase.ApiBaseCallback {
	final PracticeResultActivity activity;

	PracticeResultActivity$1(final PracticeResultActivity practiceResultActivity) {
		super();
		this.activity = practiceResultActivity;
	}

	@Override
	public void onError(final VolleyError volleyError) {
		super.onError(volleyError);
		this.activity.hideLoading();
		// The adapter reads the activity's lists, which loadWikis reset before the request, so
		// this draws an empty result list under the error view.
		this.activity.resultList.setAdapter(new PracticeResultActivity$ExpandableListAdapter(this.activity));
		this.activity.loadingError.show();
		// The retry listener clears itself before reloading, so taps during the reload do nothing.
		this.activity.loadingError.setOnRefreshListener(new PracticeResultActivity$1$1(this));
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
			// Ids found in this map are treated as already added: such children are locked, and
			// their checked flag is kept false.
			final HashMap<Integer, Integer> wikiMap = DbUtils.getDbHelper().wikiIdMap;
			final ArrayList<Integer> ids = new ArrayList<Integer>();
			final List<PracticeResultActivity$PracticeChildData> children = new ArrayList<PracticeResultActivity$PracticeChildData>();
			// If any of the three inputs is null, no children are built, but the adapter is still
			// rebuilt below.
			if (this.activity.questionResults != null && this.activity.wikis != null
					&& this.activity.wikisPerQuestion != null) {

				// 查看题目中是否有漏算入经过内容的知识点
				final ArrayList<Integer> wikisIdFromWiki = new ArrayList<Integer>();
				for (Wiki wiki : this.activity.wikis) {
					wikisIdFromWiki.add(wiki.wikiId);
				}
				// wikisPerQuestion is indexed in step with questionResults. Example: if result 0
				// links wikis [7, 9] and only 9 was returned, wiki_id becomes "9". If none of its
				// wikis were returned, wiki_id keeps the value it came with.
				for (int i = 0; i < this.activity.questionResults.size(); i++) {
					for (int j = 0; j < this.activity.wikisPerQuestion.get(i).size(); j++) {
						if (wikisIdFromWiki.contains(this.activity.wikisPerQuestion.get(i).get(j).wikiId)) {
							// 设置题目对应的知识点
							this.activity.questionResults.get(i).wiki_id = String
									.valueOf(this.activity.wikisPerQuestion.get(i).get(j).wikiId);
							break;
						}
					}
				}

				// Every (wiki, result) pair whose ids match is handled, and wiki_id must hold a
				// numeric string for Integer.valueOf. ids records wikis that already have a child:
				// the first match creates the child, and later matches only append to it.
				for (Wiki wiki : this.activity.wikis) {
					for (QuestionResult questionResult : this.activity.questionResults) {
						if (wiki.wikiId == Integer.valueOf(questionResult.wiki_id)) {
							if (ids.contains(wiki.wikiId)) {
								// A later right answer appends the result to the matching child in
								// whichever list holds it, without changing its group or checked
								// state.
								if (questionResult.isRight) {
									for (PracticeResultActivity$PracticeChildData childData : this.activity.wrongChildren) {
										if (wiki.wikiId == childData.getId()) {
											childData.getQuestionResults().add(questionResult);
										}
									}
									for (PracticeResultActivity$PracticeChildData childData : this.activity.rightChildren) {
										if (wiki.wikiId == childData.getId()) {
											childData.getQuestionResults().add(questionResult);
										}
									}
								} else {
									// A later wrong answer appends the result and re-applies the
									// checked rule. If the child sits in rightChildren, it is
									// moved to wrongChildren below.
									for (PracticeResultActivity$PracticeChildData childData : this.activity.wrongChildren) {
										if (wiki.wikiId == childData.getId()) {
											childData.getQuestionResults().add(questionResult);
											if (wikiMap.containsKey(childData.getId())) {
												childData.setChecked(false);
											} else {
												childData.setChecked(true);
											}
										}
									}

									// An explicit Iterator is used because removing from
									// rightChildren inside a for-each loop would throw
									// ConcurrentModificationException.
									final Iterator<PracticeResultActivity$PracticeChildData> rightIterator = this.activity.rightChildren
											.iterator();
									while (rightIterator.hasNext()) {
										final PracticeResultActivity$PracticeChildData childData = rightIterator.next();
										if (wiki.wikiId == childData.getId()) {
											childData.getQuestionResults().add(questionResult);
											if (wikiMap.containsKey(childData.getId())) {
												childData.setChecked(false);
											} else {
												childData.setChecked(true);
											}
											this.activity.wrongChildren.add(childData);
											rightIterator.remove();
										}
									}
								}

								continue;
							}
							// First match for this wiki: build its child from the wiki's title and
							// content, with punctuation normalized.
							ids.add(wiki.wikiId);
							final PracticeResultActivity$PracticeChildData childData = new PracticeResultActivity$PracticeChildData(
									this.activity);
							childData.setTitle(StringUtils.normalizePunctuation(wiki.title));
							childData.setContent(StringUtils.normalizePunctuation(wiki.content));
							childData.setId(wiki.wikiId);

							// imgUrl must be non-null. An empty string means no image, so the
							// answer stays unset and the view holder shows text only.
							if (!wiki.imgUrl.equals("")) {
								childData.setAnswer(wiki.imgUrl);
							}
							// 如果包含， 则表示已经添加了
							if (wikiMap.containsKey(childData.getId())) {
								childData.setLocked(true);
							} else {
								childData.setLocked(false);
							}
							// Type 2 makes the row start collapsed, showing the hint instead of
							// the answer (see ViewHolder.bind).
							childData.setType(2);

							// 如果正确
							if (questionResult.isRight) {
								childData.setChecked(false);
								this.activity.rightChildren.add(childData);
							} else {
								// 添加就没无法再次勾选
								if (wikiMap.containsKey(childData.getId())) {
									childData.setChecked(false);
								} else {
									childData.setChecked(true);
								}
								this.activity.wrongChildren.add(childData);
							}
							// A new child has no result list yet, so one is created and seeded
							// with this result.
							ArrayList<QuestionResult> temp = childData.getQuestionResults();
							if (temp == null) {
								temp = new ArrayList<QuestionResult>();
							}
							temp.add(questionResult);
							childData.setQuestionResults(temp);
							children.add(childData);
						}
					}
				}

			}
			this.activity.resultList.setAdapter(new PracticeResultActivity$ExpandableListAdapter(this.activity));
			// This mirrors the adapter's group count: one group per non-empty list, so 0, 1 or 2
			// groups are expanded.
			int groupCount = 0;
			if (this.activity.rightChildren.size() != 0) {
				groupCount++;
			}
			if (this.activity.wrongChildren.size() != 0) {
				groupCount++;
			}

			for (int i = 0; i < groupCount; i++)
				this.activity.resultList.expandGroup(i);
			// Group clicks are consumed so the expanded groups stay open, and the default expand
			// arrow is removed.
			this.activity.resultList.setOnGroupClickListener(new PracticeResultActivity$1$2(this));
			this.activity.resultList.setGroupIndicator(null);
		}
	}
}
