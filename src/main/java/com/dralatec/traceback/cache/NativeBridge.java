package com.dralatec.traceback.cache;

import org.json.JSONObject;

/**
 * Listener of the events the event manager stores (EventManager.addListener): each stored event's
 * JSON is handed on, after it is stored (ListenersNotifier).
 */
public interface NativeBridge {

    void onEventReceived(JSONObject event);
}
