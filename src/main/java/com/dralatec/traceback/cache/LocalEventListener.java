/*
 * Receives a single built event from the uploader, passes it to the event store's inspect and then
 * to EventManager.eventSent, whose completion task requests a delayed upload check.
 */
package com.dralatec.traceback.cache;

import org.json.JSONObject;

class LocalEventListener implements EventDispatcher2.EventListener {
    final EventManager eventManager;

    LocalEventListener(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public void onEventGenerated(JSONObject local) {
        eventManager.eventStore.inspect(local);
        EventManager.eventSent(eventManager, local, new SyncRequestRunnable(this));
    }
}
