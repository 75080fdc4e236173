/*
 * Enables the submit button only while the comment field holds text, switching its background
 * color to match; the check reads the activity's field rather than the s argument.
 */
package com.belvera.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class CoachCommentActivity$1 implements TextWatcher {
	final  CoachCommentActivity activity;
	
	CoachCommentActivity$1(CoachCommentActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.commentInput.getText().toString().length() > 0) {
        	activity.submitButton.setBackgroundColor(Color.parseColor("#FF9F00"));
        	activity.submitButton.setEnabled(true);
        } else {
        	activity.submitButton.setBackgroundColor(Color.parseColor("#B3B3B3"));
        	activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

}
