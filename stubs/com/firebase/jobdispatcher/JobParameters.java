package com.firebase.jobdispatcher;

/**
 * Stand-in for JobParameters of Firebase JobDispatcher, which no package registry serves: the
 * project only names the type.
 */
public interface JobParameters {
}
