/*
 * Defers the ad-displayed notification: the listener, JSON payload, view and activity are captured
 * at construction and passed to onAdDisplayed when the task is run.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.cache.AdConnector.AdDisplayHandler;
import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class AdDisplayedRunnable extends SafeRunnable {
    private IAdListener listener;
    private JSONObject data;
    private Object view;
    private Object activity;
    /**
     * Declared last but assigned first in the constructor; safeRun does not read it.
     */
    private AdDisplayHandler outer;

    AdDisplayedRunnable(AdDisplayHandler outer, IAdListener listener, JSONObject data, Object view,
                        Object activity) {
        this.outer = outer;
        this.listener = listener;
        this.data = data;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void safeRun() {
        this.listener.onAdDisplayed(this.data, this.view, this.activity);
    }
}
