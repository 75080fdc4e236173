/*
 * Builder extends NotificationCompat.Builder, and its setters also keep their own copy of the
 * title, text, icon, intent and duration. buildHeadsUp copies these into a new HeadsUp along with
 * the built notification. The constructor is private, so a HeadsUp comes only from buildHeadsUp;
 * after that, only id and sticky can change.
 */
package com.belvera.ui.widget.headsup;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

/**
 * One heads-up reminder for HeadsUpManager: its notification, and what the floating window shows
 * where the system has no heads-up of its own (title, text, icon, duration in seconds, sticky).
 */
public class HeadsUp {
	private int id;
	/**
	 * Not sticky by default, so the floating window hides itself after its duration.
	 */
	private boolean sticky = false;
	/**
	 * Stays 0 when setDuration is never called.
	 */
	private int duration;
	private int icon;
	private CharSequence title;
	private CharSequence text;
	private PendingIntent contentIntent;
	private View customView;
	/**
	 * Starts true; nothing shown in this class changes it.
	 */
	private boolean systemHeadsUp = true;
	private RemoteViews headsUpContent;
	private Builder builder;
	private Notification notification;
	private Notification floatNotification;

	private HeadsUp() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public int getDuration() {
		return duration;
	}

	public int getIcon() {
		return icon;
	}

	public CharSequence getTitle() {
		return title;
	}

	public CharSequence getText() {
		return text;
	}

	public PendingIntent getContentIntent() {
		return contentIntent;
	}

	public View getCustomView() {
		return customView;
	}

	public boolean isSystemHeadsUp() {
		return systemHeadsUp;
	}

	public RemoteViews getHeadsUpContent() {
		return headsUpContent;
	}

	public Builder getBuilder() {
		return builder;
	}

	public Notification getNotification() {
		return notification;
	}

	/** Posted while the floating window shows. */
	public Notification getFloatNotification() {
		return floatNotification;
	}

	public static class Builder extends NotificationCompat.Builder {
		private int duration;
		private int icon;
		private CharSequence title;
		private CharSequence text;
		private PendingIntent contentIntent;

		public Builder(Context context) {
			super(context);
			// The notification is cancelled when it is tapped.
			setAutoCancel(true);
		}

		/** How long the floating window stays, in seconds. */
		public Builder setDuration(int seconds) {
			this.duration = seconds;
			return this;
		}

		@Override
		public Builder setSmallIcon(int icon) {
			// Each overridden setter calls super so the notification gets the value, keeps a copy
			// for HeadsUp's getters, and returns Builder so calls can be chained.
			super.setSmallIcon(icon);
			this.icon = icon;
			return this;
		}

		@Override
		public Builder setContentTitle(CharSequence title) {
			super.setContentTitle(title);
			this.title = title;
			return this;
		}

		@Override
		public Builder setContentText(CharSequence text) {
			super.setContentText(text);
			this.text = text;
			return this;
		}

		@Override
		public Builder setContentIntent(PendingIntent intent) {
			super.setContentIntent(intent);
			this.contentIntent = intent;
			return this;
		}

		@Override
		public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
			// Adds nothing but the Builder return type, so this call can be chained too.
			super.setFullScreenIntent(intent, highPriority);
			return this;
		}

		public Builder setHeadsUpContent(RemoteViews content) {
			// A null view is ignored and the notification keeps its standard layout.
			if (content != null) {
				setContent(content);
			}
			return this;
		}

		/**
		 * Each call makes a new HeadsUp with id 0 until setId is called. It keeps a reference to
		 * this builder, so later builder changes can be rebuilt from it.
		 */
		public HeadsUp buildHeadsUp() {
			HeadsUp headsUp = new HeadsUp();
			headsUp.builder = this;
			headsUp.duration = duration;
			headsUp.icon = icon;
			headsUp.title = title;
			headsUp.text = text;
			headsUp.contentIntent = contentIntent;
			// The notification is built last, after all the copied fields are set.
			headsUp.notification = build();
			return headsUp;
		}
	}
}
