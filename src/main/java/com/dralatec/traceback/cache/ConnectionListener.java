package com.dralatec.traceback.cache;

/**
 * Listener of NetworkReceiver: told when the device's connectivity changes.
 */
interface ConnectionListener {

    void onConnectivityChanged();
}
