/*
 * Lists note assembles, each row showing title, note count, course icon and colour, and, when
 * source is "from_assemble", a mastery percentage. Mastery comes from computeProgress, which reads
 * every note of the assemble from the database, and is cached by list position in progressCache;
 * note counts are cached by assemble id in amountCache so each id is counted once per adapter.
 * Rows are recycled through NoteAssembleViewHolder, whose ripple callback opens the assemble
 * detail screen in from_assemble mode or the share grade chooser otherwise.
 */
package com.belvera.ui.adapter;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.ui.activity.AssembleDetailActivity;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.ui.activity.ShareChooseGradeActivity;
import com.belvera.ui.widget.RippleView;
import com.belvera.ui.widget.RippleView.OnRippleCompleteListener;
import com.belvera.ui.widget.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteAssembleAdapter extends BaseAdapter {

	private ArrayList<NoteAssemble> assembles;
	BaseActivity activity;
	String source;
	PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
	PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
	/**
	 * Mastery fractions in the range 0 to 1 keyed by row position, filled lazily in getView and
	 * reused on later binds of the same position.
	 */
	private SparseArray<Float> progressCache = new SparseArray<Float>();
	/**
	 * Note counts keyed by assemble id, so the database count query runs once per id for this
	 * adapter.
	 */
	HashMap<String, Integer> amountCache = new HashMap<String, Integer>();

	public NoteAssembleAdapter(BaseActivity activity, ArrayList<NoteAssemble> assembles, String source) {
		super();
		this.assembles = assembles;
		if (this.assembles == null)
			this.assembles = new ArrayList<NoteAssemble>();
		this.activity = activity;
		this.source = source;
	}

	@Override
	public int getCount() {
		return assembles.size();
	}

	@Override
	public Object getItem(int position) {
		return getAssemble(position);
	}

	public NoteAssemble getAssemble(int position) {
		return assembles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_note_assemble, null);
			if (source.equals("from_assemble"))
				progressCache.append(position, computeProgress(getAssemble(position)));
			convertView.setTag(new NoteAssembleViewHolder(convertView));
		}
		boolean isLast = position == getCount() - 1 ? true : false;// 最后的条目隐藏分割线
		NoteAssembleViewHolder viewHolder = (NoteAssembleViewHolder) convertView.getTag();
		// Only from_assemble mode needs mastery; the null check covers positions first reached
		// through a recycled view, which skip the inflation branch above.
		if (source.equals("from_assemble")) {
			if (progressCache.get(position) == null)
				progressCache.append(position, computeProgress(getAssemble(position)));
			viewHolder.bind(getAssemble(position), progressCache.get(position), isLast);
		} else {
			// Other modes pass 0 because their progress text is hidden.
			viewHolder.bind(getAssemble(position), 0, isLast);
		}

		return convertView;
	}

	class NoteAssembleViewHolder implements OnRippleCompleteListener {
		private LinearLayout background;
		private TextView titleText;
		private TextView amountText;
		private TextView progressText;
		private ImageView iconView;
		private RippleView rippleView;
		private NoteAssemble assemble;
		private View divider;
		final NoteAssembleAdapter adapter;
		private RoundProgressBar progressBar;

		public NoteAssembleViewHolder(View view) {
			adapter = NoteAssembleAdapter.this;
			background = (LinearLayout) view.findViewById(R.id.background);
			titleText = (TextView) view.findViewById(R.id.title_text);
			amountText = (TextView) view.findViewById(R.id.amountText);
			progressText = (TextView) view.findViewById(R.id.progressText);
			progressBar = (RoundProgressBar) view.findViewById(R.id.progressBar);
			iconView = (ImageView) view.findViewById(R.id.iconView);
			rippleView = (RippleView) view.findViewById(R.id.ripple);
			divider = view.findViewById(R.id.divider);
			rippleView.setOnRippleCompleteListener(this);
		}

		public void bind(NoteAssemble assemble, float progress, boolean isLast) {
			// A cached count is used when present; otherwise it is read from the database and
			// stored, and either way it is written into the assemble so the amount text below can
			// show it.
			if(adapter.amountCache.get(assemble.id) == null){
				assemble.noteAmount = DbUtils.getDbHelper().countNotesInAssemble(assemble.id);
				adapter.amountCache.put(assemble.id, assemble.noteAmount);
			}else{
				assemble.noteAmount = adapter.amountCache.get(assemble.id);
			}
			
			if (adapter.amountCache.get(assemble.id) == null) {
				assemble.noteAmount = DbUtils.getDbHelper().countNotesInAssemble(assemble.id);
				adapter.amountCache.put(assemble.id, assemble.noteAmount);
			} else {
				assemble.noteAmount = adapter.amountCache.get(assemble.id);
			}
			// Colours follow the app-wide night mode on every bind, so recycled rows pick up a
			// theme change.
			if (MyApplication.themeConfig.isNightMode()) {
				background.setBackgroundColor(adapter.activity.getResources().getColor(R.color.night_bg));
				titleText.setTextColor(adapter.activity.getResources().getColor(R.color.night_font_gray));
			} else {
				background.setBackgroundColor(adapter.activity.getResources().getColor(R.color.daylight_bg));
				titleText.setTextColor(adapter.activity.getResources().getColor(R.color.daylight_font_gray));
			}
			
			this.assemble = assemble;
			this.titleText.setText(assemble.title);
			this.amountText.setText("" + assemble.noteAmount);
			iconView.setImageResource(assemble.getCourseIconImg(true));
			progressBar.setCricleProgressColor(adapter.activity.getResources().getColor(assemble.getCourseColor()));
			if (adapter.source.equals("from_assemble")) {
				// progress is a fraction: 0.5 gives 50 on the bar and 50% in the text, and the int
				// cast truncates, so 0.666 gives 66.
				progressBar.setProgress((int) (progress * 100));
				progressText.setText("   " + (int) (progress * 100) + "% 掌握");
			} else {
				// source is set once in the constructor, so rows in this mode never need the text
				// made visible again.
				progressText.setVisibility(View.GONE);
			}
			// The else branch matters because a row recycled from the last position would
			// otherwise keep its divider hidden.
			if (isLast) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onRippleComplete(RippleView view) {
			if (adapter.source.equals("from_assemble")) {
				MobclickAgent.onEvent(view.getContext(), "4");
				Intent intent = new Intent(adapter.activity, AssembleDetailActivity.class);
				intent.putExtra("obj_note_assemble", assemble);// 传递笔记本对象
				adapter.activity.startActivity(intent);
			} else {
				Intent intent = new Intent(adapter.activity, ShareChooseGradeActivity.class);
				intent.putExtra("obj_note_assemble", assemble);// 传递笔记本对象
				adapter.activity.startActivity(intent);
			}
		}

	}

	/**
	 * Scores each note by its reviewTimes, counting 1 to 3 as that many points and any other value
	 * as 0, out of 3 points per note. For example notes with reviewTimes 1, 2, 3 and 0 score 6 of
	 * 12, giving 0.5. With no notes it divides 0 by 0f, giving NaN, which the int cast in bind
	 * turns into 0.
	 */
	private float computeProgress(NoteAssemble assemble) {
		List<Note> list = DbUtils.getDbHelper().getNotesByAssemble(assemble.id);
		int total = 0, one = 0, two = 0, three = 0;
		for (Note note : list) {
			total++;
			if (note.reviewTimes == 1)
				one++;
			else if (note.reviewTimes == 2)
				two++;
			else if (note.reviewTimes == 3)
				three++;
		}
		total *= 3;
		int score = one * 1 + two * 2 + three * 3;
		return score / (float) total;
	}
}
