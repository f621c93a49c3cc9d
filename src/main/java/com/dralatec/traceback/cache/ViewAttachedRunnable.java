/*
 * Defers a view-attached notification: the listener, JSON payload, view and activity are stored at
 * construction and passed to onViewAttached when safeRun executes.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.cache.AdConnector.AttachedEvent;
import com.dralatec.traceback.IAdListener;
import com.dralatec.traceback.SafeRunnable;

import org.json.JSONObject;

final class ViewAttachedRunnable extends SafeRunnable {
    /**
     * Stored, but safeRun does not read it.
     */
    private AttachedEvent outer;
    private IAdListener listener;
    private JSONObject data;
    private Object view;
    private Object activity;

    ViewAttachedRunnable(AttachedEvent outer, IAdListener listener, JSONObject data, Object view,
                         Object activity) {
        this.outer = outer;
        this.listener = listener;
        this.data = data;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void safeRun() {
        this.listener.onViewAttached(this.data, this.view, this.activity);
    }
}
