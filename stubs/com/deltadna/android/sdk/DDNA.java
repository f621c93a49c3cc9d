package com.deltadna.android.sdk;

/**
 * Stand-in for DDNA of the DeltaDNA analytics SDK, which no package registry serves: only the members
 * that the project calls.
 */
public class DDNA {
}
