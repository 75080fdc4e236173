/*
 * Serializable record of one question id, which Gson writes under the key question_id.
 */
package com.belvera.ui.activity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 题目信息，用于上传服务器
 */
 class PracticeActivity2$QuestionInfo implements Serializable {
	@SerializedName("question_id")
	public int questionId;

}
