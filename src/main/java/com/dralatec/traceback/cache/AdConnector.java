package com.dralatec.traceback.cache;

import android.app.Activity;
import android.content.Context;

import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.LocalEvent;
import com.dralatec.traceback.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An integration's side of the agent: its event names, the connector thread, and the sending of
 * its ad and activity events through the agent's event sender. The relays and listener bridges of
 * this package hold one as their owner; the handler classes tag the events relayed to a second
 * listener on the connector thread.
 */
public abstract class AdConnector {

    public final String EVENT_INTG_AD_DISPLAYED = "intg_ad_displayed";
    public final String EVENT_INTG_AD_DISPLAYED_EXTRA = "intg_ad_displayed_extra";
    public final String EVENT_INTG_AD_CLICKED = "intg_ad_clicked";
    public final String EVENT_INTG_AD_CLOSED = "intg_ad_closed";
    public final String EVENT_INTG_WEBVIEW_ATTACHED = "intg_webview_attached";
    public final String EVENT_WEB_CHROME_CLIENT = "web_chrome_client";
    public final String EVENT_CUSTOM = "custom";
    public final String EVENT_ACT_RESUMED = "act_resumed";
    public final String EVENT_ACT_PAUSED = "act_paused";

    private final IAgent agent;
    private final Context context;

    protected AdConnector(IAgent agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    public IAgent getAgent() {
        return agent;
    }

    // Registers the event for the broadcasts of its name; it runs on the connector thread.
    protected void registerForEvent(String eventName, LocalEvent event) {
        LocalEventDispatcher.register(context, eventName, new ForwardingLocalEvent(this, event));
    }

    // Runs the task on the connector thread: at once when already there, else posted.
    protected final void runOnConnectorThread(Runnable task) {
        if (agent.getConnectorHandler().getLooper().isCurrentThread()) {
            task.run();
        } else {
            agent.getConnectorHandler().post(task);
        }
    }

    // Posts the task to the connector thread, to run after the current one.
    protected final void postOnConnectorThread(Runnable task) {
        agent.getConnectorHandler().post(task);
    }

    // Describes the activity for resume and pause events: its class name.
    protected final JSONObject describeActivity(Activity activity) {
        JSONObject data = new JSONObject();
        try {
            data.put("activity", activity != null ? activity.getClass().getName() : JSONObject.NULL);
        } catch (JSONException e) {
            LogUtils.LogError("AdConnector", "describeActivity", e);
        }
        return data;
    }

    protected final void sendEvent(String event, JSONObject data) {
        agent.getAdEventSender().sendAdEvent(event, data);
    }

    // Sends an ad event of the named integration with the ad's view and object.
    protected final void sendAdEvent(String event, String name, JSONObject data, Object view, Object object) {
        sendAdEventWithExtra(event, name, data, view, null, object);
    }

    // Sends an ad event with an extra value (the click handler, the chrome client's event).
    protected final void sendAdEventWithExtra(String event, String name, JSONObject data, Object view, Object extra, Object object) {
        JSONObject eventData = data != null ? agent.copyJSONObject(data) : new JSONObject();
        try {
            eventData.put("integration", name);
            if (view != null) {
                eventData.put("view", view.getClass().getName());
            }
            if (extra != null) {
                eventData.put("extra", String.valueOf(extra));
            }
            if (object != null) {
                eventData.put("object", object.getClass().getName());
            }
        } catch (JSONException e) {
            LogUtils.LogError("AdConnector", "sendAdEvent", e);
        }
        sendEvent(event, eventData);
    }

    static void fireAdEvent(AdConnector owner, String event, String name, JSONObject data, Object view, Object object) {
        owner.sendAdEvent(event, name, data, view, object);
    }

    static void fireAdEventWithExtra(AdConnector owner, String event, String name, JSONObject data, Object view, Object extra, Object object) {
        owner.sendAdEventWithExtra(event, name, data, view, extra, object);
    }

    // Tags of the events relayed to a second listener, one per kind of event.
    final class AdClickHandler<T> {
    }

    final class AdClickJsHandler<T> {
    }

    final class AdClosedHandler<T> {
    }

    final class AdDisplayHandler<T> {
    }

    final class AdDisplayExtraHandler<T> {
    }

    final class CustomEvent2<T> {
    }

    final class AttachedEvent<T> {
    }

    final class ChromeClientEvent<T> {
    }
}
