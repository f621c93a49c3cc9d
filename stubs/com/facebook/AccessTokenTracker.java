package com.facebook;

/**
 * Stand-in for AccessTokenTracker of the Facebook login SDK, which no package registry serves: the
 * project only names the type.
 */
public abstract class AccessTokenTracker {
}
