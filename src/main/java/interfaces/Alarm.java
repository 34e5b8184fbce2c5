/*
 * Lets alarm handling ask whether push notifications are enabled and show one notification by id
 * and text.
 */
package interfaces;

import android.content.Context;

/**
 * What Tasks.alarmReceived needs from the alarm that woke the game.
 */
public interface Alarm {

	boolean pushNotificationsEnabled();

	boolean showNotification(Context context, int id, String text);
}
