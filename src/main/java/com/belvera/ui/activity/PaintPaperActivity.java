/*
 * Hosts a drawing surface (Paper) inside a container that can be panned within a free-scrolling
 * view. On the first launch, a stored preference that defaults to true starts the guide screen.
 * onResume fits the container to the screen and then wires the paper's state listener, the drag
 * touch handling and the close, clear, undo and redo buttons. The paper reports its undo and redo
 * availability through the StateChangeListener callbacks, which swap each button's icon and
 * clickability.
 */
package com.belvera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvera.R;
import com.belvera.ui.widget.draft.controller.DraggablePaperTouchListener;
import com.belvera.ui.widget.draft.model.PathCache$StateChangeListener;
import com.belvera.ui.widget.draft.views.FreeScrollView;
import com.belvera.ui.widget.draft.views.Paper;
import com.belvera.ui.widget.draft.views.PaperContainer;
import com.belvera.utils.SharedPreferencesUtil;

@SuppressLint("ClickableViewAccessibility")
public class PaintPaperActivity extends Activity implements PathCache$StateChangeListener{

	private PaperContainer paperContainer;
	private FreeScrollView scrollView;
	Paper paper;
	private ImageView undoButton;
	private ImageView redoButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint);
		scrollView = (FreeScrollView) findViewById(R.id.canvas_scrollview);
		paperContainer = (PaperContainer) findViewById(R.id.canvas_scrollview_child);
		paper = (Paper) findViewById(R.id.canvas_paper);
		// The default of true makes the guide appear until PaintPaperGuideActivity stores false
		// under the same key.
		Boolean isFirst = (Boolean) SharedPreferencesUtil.getPreference(this, "guide_paint_paper_key", true);
		if (isFirst) {
			Intent intent = new Intent(this, PaintPaperGuideActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This setup runs on every resume, so the touch listener and button listeners are replaced
		// each time the activity returns.
		paperContainer.fitToScreen(this);
		paper.setBackgroundColor(Color.TRANSPARENT);
		// The listener is registered before setupButtons assigns the buttons, so the callbacks
		// below must tolerate null buttons.
		paper.setCacheStateListener(this);
		paperContainer.setOnTouchListener(new DraggablePaperTouchListener(scrollView, paper));
		setupButtons();
	}

	private void setupButtons() {
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paper.clearDrawing();
			}
		});
		undoButton = (ImageView) findViewById(R.id.undo);
		undoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paper.undo();
			}
		});
		redoButton = (ImageView) findViewById(R.id.redo);
		redoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paper.redo();
			}
		});
	}
	
	@Override
	public void onUndoStateChanged(boolean disabled) {
		// A callback that arrives before the button is looked up is ignored.
		if(undoButton!=null){
			if(disabled){
				undoButton.setImageResource(R.drawable.paint_undo_pass);
			}else{
				undoButton.setImageResource(R.drawable.paint_undo);
			}
			// When undo is disabled, the button gets the "_pass" icon and stops accepting taps;
			// otherwise it gets the normal icon and becomes clickable again.
			undoButton.setClickable(!disabled);
		}
	}
	

	@Override
	public void onRedoStateChanged(boolean disabled) {
		if(redoButton!=null){
			if(disabled){
				redoButton.setImageResource(R.drawable.paint_redo_pass);
			}else{
				redoButton.setImageResource(R.drawable.paint_redo);
			}
			redoButton.setClickable(!disabled);
		}
	}
	
}
