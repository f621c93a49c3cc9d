package com.tenjin.android;

/**
 * Stand-in for Callback of the Tenjin attribution SDK, which no package registry serves: the
 * project only names the type.
 */
public interface Callback {
}
