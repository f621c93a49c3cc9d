package com.tenjin.android;

/**
 * Stand-in for Callback of the Tenjin attribution SDK, which no package registry serves: only the members
 * that the project calls.
 */
public interface Callback {
}
