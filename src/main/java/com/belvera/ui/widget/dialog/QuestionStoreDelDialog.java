/*
 * Two-choice dialog with confirm and cancel texts. It only builds the layout and leaves both
 * actions, including any dismissing, to listeners the caller supplies through setClickListeners.
 */
package com.belvera.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvera.R;

public class QuestionStoreDelDialog extends Dialog {

	private View rootView;
	
	private TextView confirmText;
	private TextView cancelText;
	
	@SuppressLint("InflateParams")
	public QuestionStoreDelDialog(Context context) {
		super(context );
		
		requestWindowFeature(1);
		rootView = LayoutInflater.from(context).inflate(R.layout.question_store_del_dialog, null);
		setContentView(rootView);
		
		confirmText = (TextView)rootView.findViewById(R.id.del_confirm_text);
		cancelText = (TextView)rootView.findViewById(R.id.del_cancel_text);
		
		
	}
	
	/**
	 * Call this after construction; until then neither text reacts to taps. Passing null for
	 * either listener removes that text's handler.
	 */
	public void setClickListeners(View.OnClickListener confirmLis , View.OnClickListener cancelLis){
		confirmText.setOnClickListener(confirmLis);
		cancelText.setOnClickListener(cancelLis);
	}

}
