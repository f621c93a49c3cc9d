/*
 * Wraps a LocalEvent so that its handling runs on the agent's connector handler. onEvent copies
 * this wrapper's broadcast receiver to the wrapped event at once, then posts a task that calls the
 * wrapped onEvent with the same data and params.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class ForwardingLocalEvent extends LocalEvent {
    final LocalEvent event;
    private AdConnector outer;

    ForwardingLocalEvent(AdConnector outer, LocalEvent event) {
        this.outer = outer;
        this.event = event;
    }

    @Override
    public final void onEvent(final JSONObject data, final Object... params) {
        // The receiver is copied before the post, so the wrapped event already has it when its
        // onEvent runs later.
        event.setBroadcastReceiver(getBroadcastReceiver());
        outer.getAgent().getConnectorHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                event.onEvent(data, params);
            }
        });
    }
}
