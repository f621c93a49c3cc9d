package com.tapjoy;

import java.util.Hashtable;

/**
 * Stand-in for TapjoyConnectFlag of the Tapjoy ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public class TapjoyConnectFlag {
    public static final Hashtable<String, Object> CONNECT_FLAG_DEFAULTS = new Hashtable<String, Object>();
}
