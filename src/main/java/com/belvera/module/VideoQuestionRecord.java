package com.belvera.module;

/**
 * One question attached to a video, with the option the user selected.
 */
public class VideoQuestionRecord extends BaseModule {
	private static final long serialVersionUID = 1L;
	public String question;
	public String option_a;
	public String option_b;
	public String option_c;
	public String option_d;
	public String correct_option;
	public String selected;
}
