package com.dralatec.traceback;

import android.content.Context;

import com.dralatec.traceback.cache.SessionId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a connector to one SDK: it keeps the agent, the SDK's integrations (ConnectorAdListener)
 * and the web view JS and remote configuration it loads through the agent. Subclasses name the
 * SDK and its versions, and add their integrations in initialize().
 */
public abstract class DralatecConnector implements IConnector {

    private final Context context;
    private final IAgent agent;
    private final List<ConnectorAdListener> adListeners = new CopyOnWriteArrayList<ConnectorAdListener>();
    private volatile String webViewJs;
    private volatile JSONObject remoteConfig = new JSONObject();

    public DralatecConnector(Context context, IAgent agent) {
        this.context = context;
        this.agent = agent;
    }

    public IAgent getAgent() {
        return agent;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void initialize() {
    }

    // Adds an integration of the SDK and registers it.
    public void addAdListener(ConnectorAdListener listener) {
        adListeners.add(listener);
        listener.register();
    }

    // Hands the session's configuration to the integrations: each sets its listeners up again.
    @Override
    public void setConfig(SessionId session) {
        for (ConnectorAdListener listener : adListeners) {
            listener.setupListeners();
        }
    }

    @Override
    public void shutdown() {
        for (ConnectorAdListener listener : adListeners) {
            listener.destroy();
        }
        adListeners.clear();
    }

    // Loads the web view JS of the given name and version through the agent.
    protected void loadWebViewJs(String name, String version, String defaultValue) {
        String js = agent.getWebViewJs(name, version, new OnValueReceivedListener() {
            @Override
            public void onValueReceived(String key, String value) {
                webViewJs = value;
            }
        });
        webViewJs = js != null ? js : defaultValue;
    }

    // Loads the connector's remote configuration through the agent.
    protected void loadRemoteConfig(String name, String version, String defaultValue) {
        String config = agent.getConfig(name, version, new OnValueReceivedListener() {
            @Override
            public void onValueReceived(String key, String value) {
                remoteConfig = parseConfig(value);
            }
        });
        remoteConfig = parseConfig(config != null ? config : defaultValue);
    }

    public String getWebViewJs() {
        return webViewJs;
    }

    public JSONObject getRemoteConfig() {
        return remoteConfig;
    }

    private static JSONObject parseConfig(String value) {
        if (value == null || value.length() == 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            LogUtils.LogError("DralatecConnector", "remote config is no JSON object", e);
            return new JSONObject();
        }
    }

    // The regular expressions the remote configuration gives under the key (empty when none).
    public JSONArray getConfigRegexArray(String key) {
        JSONArray array = remoteConfig.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }
}
