package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Wraps the notifications that the Firebase messaging service posts: logs, then posts when
 * the SDK is enabled.
 */
public class FirebaseCloudMessagingNotificationsBridge {

    private static final String BRIDGE_TARGET = "com.google.firebase.messaging";

    public static void notificationManagerNotify(NotificationManager manager, int id, Notification notification) {
        Logger.d("FirebaseCloudMessagingNotifications|SafeDK: Partial-Notifications> Landroid/app/NotificationManager;->notify(ILandroid/app/Notification;)V");
        if (DexBridge.isSDKEnabled(BRIDGE_TARGET)) {
            manager.notify(id, notification);
        }
    }
}
