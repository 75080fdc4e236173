/*
 * Fills one coach comment row with an avatar, nickname, content, posting time and a five-star
 * rating. The avatar comes from the comment's URL when one is set, otherwise from a bundled
 * default image, and both go through Universal Image Loader. The time is shown as hour and minute
 * when TimeUtils.isSameDay accepts it, and otherwise in TimeUtils.DATE_FORMAT. The rating paints
 * the first n stars green and the rest gray.
 */
package com.belvera.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvera.R;
import com.belvera.module.CoachComment;
import com.belvera.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

class CoachCommentViewHolder{
	final CoachCommentAdapter adapter;
	/**
	 * CircleImageView draws the avatar clipped to a circle.
	 */
	private CircleImageView avatar;
	private TextView        nickname;
	private ImageView		star1;
	private ImageView		star2;
	private ImageView		star3;
	private ImageView		star4;
	private ImageView		star5;
	private TextView	    content;
	private TextView	    time;

	public CoachCommentViewHolder(final CoachCommentAdapter adapter, View view) {
		this.adapter = adapter;
		avatar = (CircleImageView) view.findViewById(R.id.avatar);
		nickname = (TextView) view.findViewById(R.id.nickname);
		star1 = (ImageView) view.findViewById(R.id.star1);
		star2 = (ImageView) view.findViewById(R.id.star2);
		star3 = (ImageView) view.findViewById(R.id.star3);
		star4 = (ImageView) view.findViewById(R.id.star4);
		star5 = (ImageView) view.findViewById(R.id.star5);
		content = (TextView) view.findViewById(R.id.content);
		time = (TextView) view.findViewById(R.id.time);
	}
	
	public void bind(CoachComment comment) {
		// Only a non-null, non-empty URL is loaded. The default avatar serves as both the loading
		// image and the empty-URI image.
		if(comment.avatar != null && !comment.avatar.equals("") && comment.avatar.length() > 0) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.profile_student_default_avart)
					.showImageForEmptyUri(R.drawable.profile_student_default_avart)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
			ImageLoader.getInstance().displayImage(comment.avatar, avatar, options);
		} else {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.profile_student_default_avart, avatar);
		}
		
		
		nickname.setText(comment.nickname);
		content.setText(comment.content);
		// post_time is in seconds
		if (TimeUtils.isSameDay(comment.post_time*1000L)) {
			// Multiplying by 1000L makes each product a long, so a seconds value such as
			// 1,500,000,000 becomes 1,500,000,000,000 milliseconds without overflowing int.
			time.setText(TimeUtils.formatTime(comment.post_time*1000L, new SimpleDateFormat("HH:mm")));
		} else {
			time.setText(TimeUtils.formatTime(comment.post_time*1000L, TimeUtils.DATE_FORMAT));
		}
		
		
		// For example, stars equal to 3 gives green, green, green, gray, gray. Values outside 1 to
		// 5 reach default and leave all five images unchanged.
		switch (comment.stars) {
		case 1:
			star1.setImageResource(R.drawable.pop_comment_star_green);
			star2.setImageResource(R.drawable.pop_comment_star_gray);
			star3.setImageResource(R.drawable.pop_comment_star_gray);
			star4.setImageResource(R.drawable.pop_comment_star_gray);
			star5.setImageResource(R.drawable.pop_comment_star_gray);
			break;
			
		case 2:
			star1.setImageResource(R.drawable.pop_comment_star_green);
			star2.setImageResource(R.drawable.pop_comment_star_green);
			star3.setImageResource(R.drawable.pop_comment_star_gray);
			star4.setImageResource(R.drawable.pop_comment_star_gray);
			star5.setImageResource(R.drawable.pop_comment_star_gray);
			break;
			
		case 3:
			star1.setImageResource(R.drawable.pop_comment_star_green);
			star2.setImageResource(R.drawable.pop_comment_star_green);
			star3.setImageResource(R.drawable.pop_comment_star_green);
			star4.setImageResource(R.drawable.pop_comment_star_gray);
			star5.setImageResource(R.drawable.pop_comment_star_gray);
			break;
			
		case 4:
			star1.setImageResource(R.drawable.pop_comment_star_green);
			star2.setImageResource(R.drawable.pop_comment_star_green);
			star3.setImageResource(R.drawable.pop_comment_star_green);
			star4.setImageResource(R.drawable.pop_comment_star_green);
			star5.setImageResource(R.drawable.pop_comment_star_gray);
			break;
			
		case 5:
			star1.setImageResource(R.drawable.pop_comment_star_green);
			star2.setImageResource(R.drawable.pop_comment_star_green);
			star3.setImageResource(R.drawable.pop_comment_star_green);
			star4.setImageResource(R.drawable.pop_comment_star_green);
			star5.setImageResource(R.drawable.pop_comment_star_green);
			break;
			
		default:
			break;
		}
	}
	
}
