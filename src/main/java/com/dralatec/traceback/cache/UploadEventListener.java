/*
 * Holds one batch in flight: the JSON array, the EventItems its pages came from and the callback
 * to report to. When the uploader returns the built request JSON, it is inspected and posted to
 * the URL for the session's active endpoint. UploadResponseHandler handles the reply.
 */
package com.dralatec.traceback.cache;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// dispatches events to network layer

class UploadEventListener implements EventDispatcher2.EventListener {
    final EventManager eventManager;
    final JSONArray events;
    /**
     * Kept so that exactly these pages are removed after a 2xx response.
     */
    final List items;
    final LoadListener callback;
  
    UploadEventListener(final EventManager storage, final JSONArray array, final List sqns,
                        final LoadListener onResponse) {
        this.eventManager = storage;
        this.events = array;
        this.items = sqns;
        this.callback = onResponse;
    }
  
    @Override public void onEventGenerated(JSONObject event) {
        eventManager.eventStore.inspect(event);
        // The endpoint is read at send time, so a session switch to fast mode changes the URL for
        // the next batch.
        eventManager.lifecycleMonitor.loadPageJson(eventManager.config.getUrl(eventManager.getActiveEndpoint()), event,
                new UploadResponseHandler(this));
    }
}
