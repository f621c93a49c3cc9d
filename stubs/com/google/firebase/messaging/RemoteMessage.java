package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RemoteMessage of Firebase Cloud Messaging, which no package registry serves: only
 * the members that the project calls. A message holds its data and, optionally, a notification.
 */
public class RemoteMessage {
    public static class Notification {
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data != null ? data : new HashMap<String, String>();
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
