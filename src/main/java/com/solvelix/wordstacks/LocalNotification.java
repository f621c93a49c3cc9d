package com.solvelix.wordstacks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the alarms that PlatformHelper and PlatformUtils schedule and shows them as
 * notifications. The extras are the ones scheduleNotification puts: message, title, sound,
 * appId, notifId and, when given, userInfo. notifId is the notification's id, so cancelNotification
 * removes a shown one too.
 */
public class LocalNotification extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String title = intent.getStringExtra("title");
		String sound = intent.getStringExtra("sound");
		int notifId = intent.getIntExtra("notifId", 0);
		if (message == null || message.length() == 0) {
			return;
		}

		// Touching the notification opens the game, carrying the userInfo extra along.
		Intent launch = new Intent(context, AndroidGame.class);
		launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (intent.hasExtra("userInfo")) {
			launch.putExtra("userInfo", intent.getStringExtra("userInfo"));
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifId, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat_gcm)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		if (title != null && title.length() != 0) {
			builder.setContentTitle(title);
		}
		// Any sound name plays the default notification sound; an empty one stays silent.
		if (sound != null && sound.length() != 0) {
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		}

		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.notify(notifId, builder.build());
		}
	}
}
