/*
 * Stand-in for the Baidu push SDK's notification style, which no registry serves: it keeps the layout, views,
 * flags, defaults and icons the app gives, and the stand-in push service builds each message's notification
 * from them.
 */
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class CustomPushNotificationBuilder {
	private final int layoutId, iconId, titleId, textId;
	private int flags, defaults, statusbarIcon, layoutDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		layoutDrawable = drawable;
	}

	/** The notification of a message: its title and text in the app's layout. */
	Notification build(Context context, String title, String text) {
		Notification n = new Notification();
		n.icon = statusbarIcon;
		n.flags = flags;
		n.defaults = defaults;
		n.contentView = new RemoteViews(context.getPackageName(), layoutId);
		n.contentView.setImageViewResource(iconId, layoutDrawable);
		n.contentView.setTextViewText(titleId, title);
		n.contentView.setTextViewText(textId, text);
		return n;
	}
}
