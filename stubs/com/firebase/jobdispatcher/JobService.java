package com.firebase.jobdispatcher;

/**
 * Stand-in for JobService of the Firebase JobDispatcher, which no package registry serves: only the members
 * that the project calls.
 */
public abstract class JobService {
}
