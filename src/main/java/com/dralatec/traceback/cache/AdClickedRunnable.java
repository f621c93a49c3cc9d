/*
 * Defers one ad click notification. The constructor takes a snapshot of the listener, JSON
 * payload, view, config and activity, and safeRun hands them in the same order to onAdClicked, on
 * whichever handler executes this task.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.cache.AdConnector.AdClickHandler;
import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class AdClickedRunnable extends SafeRunnable {
    private AdClickHandler outer;
    private IAdListener listener;
    private JSONObject data;
    private Object view;
    private Object config;
    private Object activity;

    AdClickedRunnable(AdClickHandler outer, IAdListener listener, JSONObject data, Object view,
                      Object config, Object activity) {
        this.outer = outer;
        this.listener = listener;
        this.data = data;
        this.view = view;
        this.config = config;
        this.activity = activity;
    }

    @Override
    public final void safeRun() {
        // All four arguments are passed as captured, so a change to the data object after
        // construction but before the run is visible to the listener.
        this.listener.onAdClicked(this.data, this.view, this.config, this.activity);
    }
}
