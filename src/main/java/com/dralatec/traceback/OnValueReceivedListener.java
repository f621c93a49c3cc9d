package com.dralatec.traceback;

/**
 * Called when a value asked for by key (configuration, script) has arrived.
 */
public interface OnValueReceivedListener {

    void onValueReceived(String key, String value);
}
