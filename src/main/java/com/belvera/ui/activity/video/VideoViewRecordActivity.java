/*
 * Lists the videos the current user has watched, most recent order as stored, and reopens one on
 * tap. onCreate builds two parallel lists in the same loop, videos and their names. A row's
 * position therefore indexes both, and a tap sends the VideoRecommend at that position to
 * VideoDetailActivity as the "video_info" extra.
 */
package com.belvera.ui.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvera.R;
import com.belvera.http.api.UserApis;
import com.belvera.module.VideoRecommend;
import com.belvera.ui.activity.BaseActivity;
import com.belvera.utils.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * The videos this user has watched, as CustomVideoPlayer records them: the ids under
 * "<uid>viewed_videos_ids" ("[3, 7]") and each video under "<uid>viewed_videos_data<id>".
 * A row opens the video again.
 */
public class VideoViewRecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("观看记录");
		setContentView(R.layout.activity_video_more_relative);
		// Both preference keys start with the user id as text, so each user reads only their own
		// record.
		String uid = "" + UserApis.getCurrentUser().id;
		String ids = (String) SharedPreferencesUtil.getPreference(this, uid + "viewed_videos_ids", "");
		final ArrayList<VideoRecommend> videos = new ArrayList<VideoRecommend>();
		ArrayList<String> names = new ArrayList<String>();
		// Brackets and spaces are stripped, then the rest is split on commas: "[3, 7]" becomes "3"
		// and "7". A missing key gives "", which splits into one empty id that is skipped below.
		for (String id : ids.replace("[", "").replace("]", "").replaceAll(" ", "").split(",")) {
			VideoRecommend video = id.equals("") ? null : VideoRecommend.toObject(
					(String) SharedPreferencesUtil.getPreference(this, uid + "viewed_videos_data" + id, ""));
			// An id that yields no video is dropped from both lists together, so names and videos
			// stay aligned.
			if (video != null) {
				videos.add(video);
				names.add(video.name);
			}
		}
		ListView listView = (ListView) findViewById(R.id.video_relative_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VideoViewRecordActivity.this, VideoDetailActivity.class);
				intent.putExtra("video_info", videos.get(position));
				startActivity(intent);
			}
		});
	}
}
