package com.google.android.gms.tasks;

/**
 * Stand-in for Task of the Google Play services tasks, which no package registry serves: only the members
 * that the project calls.
 */
public class Task {
}
