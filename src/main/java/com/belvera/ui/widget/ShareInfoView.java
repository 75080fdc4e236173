/*
 * Inflates the same share_comment_item layout as the comment rows and fills it once from the
 * message passed in: nickname, the send time as relative text, the content, and the avatar through
 * Utils.loadAvatar. There is no setter to show another message.
 */
package com.belvera.ui.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvera.R;
import com.belvera.module.OpenSetUserMessage;
import com.belvera.utils.TimeUtils;
import com.belvera.utils.Utils;

/**
 * One message about the user's shared note sets: who sent it, when, and what.
 */
public class ShareInfoView extends LinearLayout {
	public ShareInfoView(Context context, OpenSetUserMessage message) {
		super(context);
		inflate(context, R.layout.share_comment_item, this);
		((TextView) findViewById(R.id.share_item_name)).setText(message.nickname);
		((TextView) findViewById(R.id.share_item_time)).setText(TimeUtils.formatTimeAgo(message.sendTime));
		((TextView) findViewById(R.id.share_item_content)).setText(message.content);
		Utils.loadAvatar(context, message.avatar, (ImageView) findViewById(R.id.share_item_avatar));
	}
}
