/*
 * Holds a JSON payload whose getter and setter take the object's lock, and a JsonConfig reference
 * whose accessors take no lock.
 */
package com.dralatec.traceback.cache;

import org.json.JSONObject;

public class EventHolder {
    private JSONObject payload;
    private JsonConfig queue;

    public synchronized void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    public final synchronized JSONObject getPayload() {
        return payload;
    }

    public final JsonConfig getQueue() {
        return queue;
    }

    public final void setQueue(JsonConfig queue) {
        this.queue = queue;
    }
}
