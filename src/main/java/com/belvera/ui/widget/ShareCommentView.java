/*
 * Inflates share_comment_item into itself and fills it once from the comment passed in: nickname,
 * the comment time as relative text, the text, and the avatar loaded through Utils.loadAvatar.
 * There is no setter, so a different comment needs a new view.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.OpenSetComment;
import com.belvera.utils.TimeUtils;
import com.belvera.utils.Utils;

/**
 * One comment on a shared note set: who wrote it, when, and what.
 */
public class ShareCommentView extends LinearLayout {
	public ShareCommentView(Context context, OpenSetComment comment) {
		super(context);
		inflate(context, R.layout.share_comment_item, this);
		((TextView) findViewById(R.id.share_item_name)).setText(comment.nickname);
		((TextView) findViewById(R.id.share_item_time)).setText(TimeUtils.formatTimeAgo(comment.commentime));
		((TextView) findViewById(R.id.share_item_content)).setText(comment.commentext);
		Utils.loadAvatar(context, comment.avatar, (ImageView) findViewById(R.id.share_item_avatar));
	}
}
