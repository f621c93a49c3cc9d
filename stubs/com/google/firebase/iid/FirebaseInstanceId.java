package com.google.firebase.iid;

/**
 * Stand-in for FirebaseInstanceId of Firebase instance id, which no package registry serves: only
 * the members that the project calls. The app is never registered, so there is no token.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
