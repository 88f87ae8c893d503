/*
 * Posts and removes the status-bar notices that report how a font download ended. Both notify
 * methods fill the same custom RemoteViews layout with the font name, an icon and status text,
 * make the notice auto-cancel, and attach a PendingIntent whose "notify_task" extra marks success
 * or failure. The font id is used both as the notification id and as the PendingIntent request
 * code, so a later notice for the same font replaces the earlier one, and cancelNotify removes it
 * by that same id.
 */
package com.torberio.fontsdk.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dratevan.dev.R;
import com.torberio.fontsdk.bean.Font;

public class DownloadNotificationManager {
	@SuppressWarnings("deprecation")
	public static void notifyComplete(Context context, Font font) {
		NotificationManager mNotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = new Notification();
		// The ticker text and status text come from string resources given by raw id, so they
		// follow the app's resource table.
		note.icon = R.drawable.abbar_icon_chat_normal;
		note.tickerText = context.getString(2131034115);
		note.when = System.currentTimeMillis();
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.abc_action_bar_decor_overlay);
		remoteView.setTextViewText(R.dimen.abc_action_bar_subtitle_bottom_margin,
				font.getFontName());
		remoteView.setImageViewResource(R.dimen.abc_action_bar_icon_vertical_padding,
				R.drawable.abbar_icon_aiya_cusmos_normal);
		remoteView.setTextViewText(R.dimen.abc_action_bar_subtitle_top_margin,
				context.getString(2131034115));
		// FLAG_AUTO_CANCEL makes a tap on the notice both open the intent and dismiss the notice.
		note.flags = Notification.FLAG_AUTO_CANCEL;
		note.contentView = remoteView;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notify_task", "notify_success");
		// The success and failure intents differ only in extras and flags, so for one font id they
		// map to the same PendingIntent, and FLAG_UPDATE_CURRENT makes the extras from the latest
		// call win.
		PendingIntent contentIntent = PendingIntent.getActivity(context, font.getFontId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		note.contentIntent = contentIntent;
		mNotification.notify(font.getFontId(), note);
	}

	@SuppressWarnings("deprecation")
	public static void notifyFailure(Font font, String urlPath, Context context) {
		NotificationManager mNotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.abbar_icon_chat_cusmos_normal,
				context.getString(2131034117),
				System.currentTimeMillis());
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.abc_action_bar_decor_overlay);
		remoteView.setTextViewText(R.dimen.abc_action_bar_subtitle_bottom_margin,
				font.getFontName());
		remoteView.setImageViewResource(R.dimen.abc_action_bar_icon_vertical_padding,
				com.dtr.zbar.build.R.drawable.ic_launcher);
		remoteView.setTextViewText(R.dimen.abc_action_bar_subtitle_text_size,
				context.getString(2131034116));
		remoteView.setTextViewText(R.dimen.abc_action_bar_subtitle_top_margin,
				context.getString(2131034117));
		Intent intent = new Intent();
		// Only the failure intent carries the Font object, next to the "notify_failure" marker.
		intent.putExtra("font", font);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notify_task", "notify_failure");
		PendingIntent contentIntent = PendingIntent.getActivity(context, font.getFontId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = remoteView;
		notification.contentIntent = contentIntent;
		mNotification.notify(font.getFontId(), notification);
	}

	/**
	 * Cancels by the font's id, the same id both notify methods post under.
	 */
	public static void cancelNotify(int id, Font font, Context context) {
		NotificationManager mNotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.cancel(font.getFontId());
	}
}
