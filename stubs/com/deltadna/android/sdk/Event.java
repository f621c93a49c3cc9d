package com.deltadna.android.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Event of the DeltaDNA analytics SDK, which no package registry serves: only the
 * members that the project calls. An event only keeps its name and parameters.
 */
public class Event {
    final String name;
    final Map<String, Object> params = new HashMap<String, Object>();

    public Event(String name) {
        this.name = name;
    }

    public Event putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }
}
