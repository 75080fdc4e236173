package com.belvera.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The note editor's one-time guide (PostActivity shows it while "guide_post_flag" in prefs
 * "guide" is unset): a tap closes it, and it is not shown again.
 */
public class DialogActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView guide = new TextView(this);
		guide.setPadding(40, 40, 40, 40);
		guide.setText("写下标题和内容，点右上角的图片按钮可以拍照或从相册添加图片，点“完成”保存。");
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(guide);
		getSharedPreferences("guide", MODE_PRIVATE).edit().putBoolean("guide_post_flag", false).commit();
	}
}
