package com.firebase.jobdispatcher;

/**
 * Stand-in for JobParameters of the Firebase JobDispatcher, which no package registry serves: only the members
 * that the project calls.
 */
public class JobParameters {
}
