package com.tapjoy;

/**
 * Stand-in for TJConnectListener of the Tapjoy ads SDK, which no package registry serves: only the
 * members that the project calls.
 */
public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
