package com.dralatec.traceback.cache;

import com.dralatec.traceback.OnValueReceivedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The values the layer asks for by name and version (its scripts and configuration: JsonConfig,
 * the agent's getUtilsJs, getWebViewJs and getConfig): the values come in through put, are kept
 * under name and version, and listeners that asked for one are told when it comes in.
 */
public final class ValueCache {

    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, List<OnValueReceivedListener>> waiting = new HashMap<String, List<OnValueReceivedListener>>();

    private static String keyOf(String name, String version) {
        return name + "|" + version;
    }

    // The value kept under the name and version, or null; the listener is not kept.
    public final synchronized String fetchValue(String name, String version, OnValueReceivedListener listener) {
        return values.get(keyOf(name, version));
    }

    // Keeps the listener to be told when the value comes in; returns the value kept so far, or null.
    public final synchronized String requestValue(String name, String version, OnValueReceivedListener listener) {
        String key = keyOf(name, version);
        if (listener != null) {
            List<OnValueReceivedListener> listeners = waiting.get(key);
            if (listeners == null) {
                listeners = new ArrayList<OnValueReceivedListener>();
                waiting.put(key, listeners);
            }
            listeners.add(listener);
        }
        return values.get(key);
    }

    // The value kept under the name and version, or, when there is none yet, a request for it.
    public final String fetchOrRequest(String name, String version, OnValueReceivedListener listener) {
        String value = fetchValue(name, version, listener);
        if (value != null) {
            return value;
        }
        return requestValue(name, version, listener);
    }

    // Keeps a value that came in and tells the listeners waiting for it.
    public final void put(String name, String version, String value) {
        String key = keyOf(name, version);
        List<OnValueReceivedListener> listeners;
        synchronized (this) {
            values.put(key, value);
            listeners = waiting.remove(key);
        }
        if (listeners != null) {
            for (OnValueReceivedListener listener : listeners) {
                listener.onValueReceived(name, value);
            }
        }
    }
}
