/*
 * Holds one recorded event: a JSON payload kept as a string, a timestamp, and a nested Detail
 * pairing a priority with a tag. The payload is parsed only when toJson is called.
 */
package com.dralatec.traceback.cache;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord {
    private String jsonData;

    public final String getJsonData() {
        return jsonData;
    }

    private long timeMillis;
    private Detail detail;

    public EventRecord(String jsonData, int priority, String tag, long timeMillis) {
        this.jsonData = jsonData;
        this.timeMillis = timeMillis;
        this.detail = new Detail(priority, tag);
    }

    public final JSONObject toJson() throws JSONException {
        // A null or empty payload gives a new empty JSONObject instead of a parse error. Any other
        // text is parsed on every call, so a malformed payload throws JSONException each time.
        return TextUtils.isEmpty(jsonData) ? new JSONObject() : new JSONObject(jsonData);
    }

    public final Detail getDetail() {
        return detail;
    }

    public final long getTimeMillis() {
        return timeMillis;
    }

    public static final class Detail {
        private int priority;
        private String tag;

        public Detail(int priority, String tag) {
            this.priority = priority;
            this.tag = tag;
        }

        public final int getPriority() {
            return priority;
        }

        public final String getTag() {
            return tag;
        }
    }
}
