package com.dralatec.traceback.cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The layer's JSON helpers: copies of events, merges of extra data, string lists of the config.
 */
final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * A new object with the same keys; with deep set, nested objects are copied too, so changes to
     * the copy leave the original alone.
     */
    static JSONObject copy(JSONObject source, boolean deep) {
        JSONObject copy = new JSONObject();
        if (source == null) {
            return copy;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.opt(key);
            if (deep && value instanceof JSONObject) {
                value = copy((JSONObject) value, true);
            } else if (deep && value instanceof JSONArray) {
                value = copyArray((JSONArray) value);
            }
            try {
                copy.put(key, value);
            } catch (JSONException e) {
            }
        }
        return copy;
    }

    private static JSONArray copyArray(JSONArray source) {
        JSONArray copy = new JSONArray();
        for (int i = 0; i < source.length(); i++) {
            Object value = source.opt(i);
            if (value instanceof JSONObject) {
                value = copy((JSONObject) value, true);
            } else if (value instanceof JSONArray) {
                value = copyArray((JSONArray) value);
            }
            copy.put(value);
        }
        return copy;
    }

    /**
     * Puts every key of source into target, replacing the values target already has.
     */
    static void merge(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The strings of the array under key, or defaultValue when there is no such array.
     */
    static List<String> readStringList(JSONObject json, String key, List<String> defaultValue) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return defaultValue;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i, null);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }
}
