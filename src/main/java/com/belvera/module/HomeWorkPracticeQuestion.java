package com.belvera.module;

/**
 * One question of a homework practice (question/practice_question): a question with its
 * options, correct option and related wikis, read by HomeWorkPracticeActivity.
 */
public class HomeWorkPracticeQuestion extends QuestionModel {
	private static final long serialVersionUID = 1L;
}
