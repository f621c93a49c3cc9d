package com.google.firebase.iid;

/**
 * Stand-in for FirebaseInstanceId of the Firebase instance id, which no package registry serves: only the members
 * that the project calls.
 */
public class FirebaseInstanceId {
}
