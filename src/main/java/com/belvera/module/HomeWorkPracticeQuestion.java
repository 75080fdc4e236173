package com.belvera.module;

/**
 * One question of a homework practice (question/practice_question); nothing reads its fields yet.
 */
public class HomeWorkPracticeQuestion extends BaseModule {
	private static final long serialVersionUID = 1L;
}
