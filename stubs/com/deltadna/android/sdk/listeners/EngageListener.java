package com.deltadna.android.sdk.listeners;

/**
 * Stand-in for EngageListener of the DeltaDNA analytics SDK, which no package registry serves: only the members
 * that the project calls.
 */
public interface EngageListener {
}
