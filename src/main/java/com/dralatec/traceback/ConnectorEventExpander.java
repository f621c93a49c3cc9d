package com.dralatec.traceback;

import org.json.JSONObject;

/**
 * Adds data to the events the agent sends: given an event's type and data, it returns the data
 * to merge into it, or null when it adds nothing.
 */
public interface ConnectorEventExpander {

    JSONObject getDataToExpand(String eventType, JSONObject data);
}
