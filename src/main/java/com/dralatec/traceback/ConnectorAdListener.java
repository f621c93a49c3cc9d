package com.dralatec.traceback;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.cache.AdConnector;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One integration of a connector's SDK (an ad format, the browser): it registers, sets up and
 * drops the listeners it watches, builds its event data and sends its events through the agent.
 */
public abstract class ConnectorAdListener extends AdConnector {

    public final String EVENT_AD_DISPLAYED = "ad_displayed";
    public final String EVENT_AD_CLICKED = "ad_clicked";
    public final String EVENT_AD_CLOSED = "ad_closed";
    public final String EVENT_BROWSER_DISPLAYED = "browser_displayed";
    public final String EVENT_BROWSER_CLICKED = "browser_clicked";
    public final String EVENT_BROWSER_CLOSED = "browser_closed";
    public final String EVENT_VIDEO_COMPLETED = "video_completed";
    public final String EVENT_IMP_EXTRA = "imp_extra";

    public final String EVENT_KEY_INTEGRATION = "integration";
    public final String EVENT_KEY_IV = "iv";
    public final String EVENT_KEY_SIV = "siv";
    public final String EVENT_KEY_AD_TYPE = "ad_type";
    public final String EVENT_KEY_CREATIVE_TYPE = "creative_type";
    public final String EVENT_KEY_CLICK_URL = "click_url";
    public final String EVENT_KEY_DESTINATION_URL = "destination_url";
    public final String EVENT_KEY_BID_PRICE = "bid_price";
    public final String EVENT_KEY_ADVERTISER_ID = "advertiser_id";
    public final String EVENT_KEY_ADVERTISER_ID_TYPE = "advertiser_id_type";

    private final DralatecConnector connector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // What the integration listens to now: view listener parameters and activity keys.
    private final Set<String> viewListeners = new CopyOnWriteArraySet<String>();
    private final Set<String> activityListeners = new CopyOnWriteArraySet<String>();
    private volatile JSONObject currentJson = new JSONObject();

    public ConnectorAdListener(DralatecConnector connector) {
        super(connector.getAgent(), connector.getContext());
        this.connector = connector;
    }

    public abstract void register();

    public abstract void setupListeners();

    public abstract void destroy();

    public DralatecConnector getConnector() {
        return connector;
    }

    protected String getWebViewJs() {
        return connector.getWebViewJs();
    }

    // The event's parameter at the index, or null when the event has fewer.
    protected static Object getParam(int index, Object[] params) {
        return params != null && index >= 0 && index < params.length ? params[index] : null;
    }

    protected JSONObject getCurrentJson() {
        return currentJson;
    }

    protected void setCurrentJson(JSONObject json) {
        currentJson = json != null ? json : new JSONObject();
    }

    // Copies the event's data and adds the ad type and the ad's id when given.
    protected JSONObject buildEventData(JSONObject data, Advertising.AdType adType, String adId) {
        JSONObject eventData = data != null ? getAgent().copyJSONObject(data) : new JSONObject();
        try {
            eventData.put(EVENT_KEY_INTEGRATION, connector.getConnectorName());
            if (adType != null) {
                eventData.put(EVENT_KEY_AD_TYPE, adType.getValue());
            }
            if (adId != null) {
                eventData.put(EVENT_KEY_ADVERTISER_ID, adId);
            }
        } catch (JSONException e) {
            LogUtils.LogError("ConnectorAdListener", "buildEventData", e);
        }
        return eventData;
    }

    protected void setupViewListeners(JSONObject params) {
        viewListeners.add(String.valueOf(params));
    }

    protected void removeViewListeners(JSONObject params) {
        viewListeners.remove(String.valueOf(params));
    }

    protected void setupActivityListener(String activityKey) {
        activityListeners.add(activityKey);
    }

    protected void setupActivityListener(JSONObject params) {
        activityListeners.add(String.valueOf(params));
    }

    protected void removeActivityListener(String activityKey) {
        activityListeners.remove(activityKey);
    }

    protected void removeActivityListener(JSONObject params) {
        activityListeners.remove(String.valueOf(params));
    }

    // The key of an activity's event: the activity's class name and the event's name.
    protected static String activityKey(String activityClass, String event) {
        return activityClass + "." + event;
    }

    protected static String buildActivityName(String activityClass, String event) {
        return activityKey(activityClass, event);
    }

    protected JSONArray getConfigRegexArray(String key) {
        return connector.getConfigRegexArray(key);
    }

    // Whether the value matches one of the regular expressions the configuration gives under the key.
    protected boolean matchesOneFromRegexJson(String value, String key) {
        return value != null && getAgent().matchesOne(value, getConfigRegexArray(key));
    }

    // Runs an SDK's callback on the connector thread; at once when already there and asked to.
    protected void onCallbackReceived(CallbackSafeRunnable callback, boolean runNow) {
        if (runNow && getAgent().getConnectorHandler().getLooper().isCurrentThread()) {
            callback.run();
        } else {
            getAgent().getConnectorHandler().post(callback);
        }
    }

    protected void onCallbackReceived(CallbackSafeRunnable callback) {
        onCallbackReceived(callback, false);
    }

    protected void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    protected void postOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
