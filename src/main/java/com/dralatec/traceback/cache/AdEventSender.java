package com.dralatec.traceback.cache;

import android.content.Context;
import android.os.Handler;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.SafeRunnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The agent's event sender: an EventDispatcher that also tells the registered ad listeners of
 * each ad event, on the connector thread.
 */
public final class AdEventSender extends EventDispatcher {

    private final Context context;
    private final Handler connectorHandler;
    private final List<AdListener> listeners = new CopyOnWriteArrayList<AdListener>();

    public AdEventSender(Context context, Handler connectorHandler, EventManager eventManager, ConfigStore config) {
        super(eventManager, config);
        this.context = context;
        this.connectorHandler = connectorHandler;
    }

    public final void addListener(AdListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    // Sends the event, then hands its name and data to every ad listener on the connector thread.
    final void sendAdEvent(final String event, final JSONObject data) {
        sendEvent(event, data);
        for (final AdListener listener : listeners) {
            connectorHandler.post(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    listener.onAdEvent(event, data);
                }
            });
        }
    }
}
