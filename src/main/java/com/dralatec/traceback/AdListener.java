package com.dralatec.traceback;

import org.json.JSONObject;

/**
 * Listener of the ad events the layer sends (ConnectorManager.addAdListener): each event's name
 * and data, on the connector thread.
 */
public interface AdListener {

    void onAdEvent(String event, JSONObject data);
}
