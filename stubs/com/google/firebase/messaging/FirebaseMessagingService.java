package com.google.firebase.messaging;

/**
 * Stand-in for FirebaseMessagingService of the Firebase Cloud Messaging, which no package registry serves: only the members
 * that the project calls.
 */
public class FirebaseMessagingService {
}
