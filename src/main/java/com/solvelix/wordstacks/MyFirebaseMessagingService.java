/*
 * Receives Firebase Cloud Messaging messages and, when a message carries data but no notification
 * part, posts a system notification that shows its "alert" data value and opens AndroidGame when
 * tapped. Reads of the message go through static wrappers. Each wrapper logs the call, skips
 * reading the message when DexBridge reports the messaging SDK disabled, and otherwise times the
 * read with the shared StartTimeStats instance. The constructors follow the same pattern: a static
 * helper starts the measurement, and the instance it returns stops the measurement once the
 * superclass constructor has finished.
 */
package com.solvelix.wordstacks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.FirebaseCloudMessagingNotificationsBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

	public MyFirebaseMessagingService() {
		// The helper's result is passed to the private constructor so the measurement starts
		// before super() runs, which a plain statement could not do because super() must come
		// first.
		this(startConstructorMeasure());
	}

	private MyFirebaseMessagingService(StartTimeStats startTimeStats) {
		super();
		startTimeStats.stopMeasure("Lcom/solvelix/wordstacks/MyFirebaseMessagingService;-><init>()V");
	}

	// Logs the construction and starts the SafeDK measurement before the superclass constructor runs
	private static StartTimeStats startConstructorMeasure() {
		Logger.d("FirebaseCloudMessaging|SafeDK: Execution> Lcom/solvelix/wordstacks/MyFirebaseMessagingService;-><init>()V");
		StartTimeStats instance = StartTimeStats.getInstance();
		Logger.d("FirebaseCloudMessaging|SafeDK: Execution> Lcom/solvelix/wordstacks/MyFirebaseMessagingService;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.google.firebase.messaging|Lcom/solvelix/wordstacks/MyFirebaseMessagingService;-><init>()V");
		return instance;
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		if ( remoteMessageGetData(message).size() > 0 )
		{
			handleDataPayload();

		}
		// Custom message ("data" in Firebase console)
		if ( remoteMessageGetNotification(message) == null && remoteMessageGetData(message).size() > 0 )
		{
			// Only data-only messages reach this point, and the data map is fetched again through
			// the timed wrapper on each use.
			Object alert = remoteMessageGetData(message).get("alert");
			if ( alert != null )
			{
				String string = alert.toString();
				// A value whose text is empty or the literal "null" is skipped, so a payload with
				// alert set to "null" posts nothing.
				if ( !string.isEmpty() && !"null".equals(string) )
				{
					showNotification( string );
				}
			}
		}
	}

	private void showNotification(String message) {
		// Builds an auto-cancelling notification with the default notification sound, whose tap
		// starts AndroidGame.
		Intent intent = new Intent(this, AndroidGame.class);
		// CLEAR_TOP brings an existing AndroidGame in the task to the top and removes the
		// activities above it, instead of stacking a new instance.
		intentAddFlags(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_stat_gcm)
				.setContentTitle("Wordscapes")
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		// The notification id is always 0, so each new message replaces the notification already
		// shown rather than adding another.
		FirebaseCloudMessagingNotificationsBridge.notificationManagerNotify((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE), 0, notificationBuilder.build());
	}

	private void handleDataPayload() {
		// Custom data
	}

	/**
	 * Logs the call, then returns the intent with the flags added; a null intent yields an object
	 * from DexBridge.generateEmptyObject instead of a NullPointerException.
	 */
	public static Intent intentAddFlags(Intent intent, int flags) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addFlags(flags);
	}

	/**
	 * Returns the message's data map and times the read under the messaging SDK key; when that SDK
	 * is disabled, the message is not touched and DexBridge supplies the Map.
	 */
	public static Map remoteMessageGetData(RemoteMessage message) {
		Logger.d("FirebaseCloudMessaging|SafeDK: Call> Lcom/google/firebase/messaging/RemoteMessage;->getData()Ljava/util/Map;");
		if (!DexBridge.isSDKEnabled("com.google.firebase.messaging")) {
			return (Map) DexBridge.generateEmptyObject("Ljava/util/Map;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.firebase.messaging",
				"Lcom/google/firebase/messaging/RemoteMessage;->getData()Ljava/util/Map;");
		Map<String, String> data = message.getData();
		instance.stopMeasure("Lcom/google/firebase/messaging/RemoteMessage;->getData()Ljava/util/Map;");
		return data;
	}

	/**
	 * Works like remoteMessageGetData for the notification part, but returns null when the SDK is
	 * disabled, which onMessageReceived then handles like a data-only message.
	 */
	public static RemoteMessage.Notification remoteMessageGetNotification(RemoteMessage message) {
		Logger.d("FirebaseCloudMessaging|SafeDK: Call> Lcom/google/firebase/messaging/RemoteMessage;->getNotification()Lcom/google/firebase/messaging/RemoteMessage$Notification;");
		if (!DexBridge.isSDKEnabled("com.google.firebase.messaging")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.firebase.messaging",
				"Lcom/google/firebase/messaging/RemoteMessage;->getNotification()Lcom/google/firebase/messaging/RemoteMessage$Notification;");
		RemoteMessage.Notification notification = message.getNotification();
		instance.stopMeasure("Lcom/google/firebase/messaging/RemoteMessage;->getNotification()Lcom/google/firebase/messaging/RemoteMessage$Notification;");
		return notification;
	}
}
