package com.facebook;

/**
 * Stand-in for ProfileTracker of the Facebook login SDK, which no package registry serves: the
 * project only names the type.
 */
public abstract class ProfileTracker {
}
