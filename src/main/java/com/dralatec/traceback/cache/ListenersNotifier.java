/*
 * Task that delivers one stored event's JSON to each NativeBridge listener in a list that
 * eventSent copied from the manager, so registrations during delivery do not affect it.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

import java.util.List;

import org.json.JSONObject;

final class ListenersNotifier extends SafeRunnable {
    private EventManager manager;
    private List listeners;
    private JSONObject event;

    ListenersNotifier(EventManager storage, List listeners, JSONObject eventCreated) {
        manager = storage;
        this.listeners = listeners;
        event = eventCreated;
    }

    @Override public final void safeRun() {
        for (NativeBridge listener : (List<NativeBridge>) listeners) {
            listener.onEventReceived(event);
        }
    }
}
