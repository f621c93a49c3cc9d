package com.deltadna.android.sdk.helpers;

/**
 * Stand-in for Settings of the DeltaDNA analytics SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class Settings {
}
