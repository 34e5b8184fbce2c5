/*
 * Handles the repeating alarm broadcast. Each onReceive fetches the NotificationManager and hands
 * this receiver to Tasks.alarmReceived. Tasks then calls back through the Alarm methods, so those
 * methods work only after onReceive has stored the manager.
 */
package engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sparklingsociety.ciabasis.R;

import game.Tasks;

import interfaces.Alarm;

/**
 * The repeating alarm that GameActivity sets when paused: it lets Tasks notify or reward the
 * player, with or without a running game.
 */
public class AlarmReceiver extends BroadcastReceiver implements Alarm {

	private NotificationManager notifications;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched on every broadcast, because a new receiver instance may handle each one.
		notifications = context.getSystemService(NotificationManager.class);
		Tasks.alarmReceived(this, context);
	}

	public boolean pushNotificationsEnabled() {
		// Answers false when the user has turned off this app's notifications.
		return notifications.areNotificationsEnabled();
	}

	public boolean showNotification(Context context, int id, String text) {
		// Creating the channel on every call is harmless, because Android keeps one channel per
		// id.
		notifications.createNotificationChannel(new NotificationChannel("game", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		// Tapping the notification opens GameActivity. FLAG_IMMUTABLE is required by current
		// Android versions for pending intents.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, GameActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// The same id replaces an earlier notification instead of adding another. Auto-cancel
		// removes it once tapped.
		notifications.notify(id, new Notification.Builder(context, "game").setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(text)
				.setContentIntent(open).setAutoCancel(true).build());
		return true;
	}
}
