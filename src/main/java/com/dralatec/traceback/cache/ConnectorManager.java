/*
 * Manages pluggable connectors for the tracing agent. It builds the agent, loads connector classes
 * named after keys, and tracks the loaded connectors and their keys. It also passes configuration,
 * shutdown and ad listeners on to them. initialize queues a one-time setup, ConnectorManager$2,
 * which loads connectors and reloads them when a configuration arrives; later calls only run their
 * callback. Per-connector work is posted to the agent's connector handler or to TaskRunner.
 * getConnectors is synchronized on the manager, and every loop here copies the list before
 * iterating.
 */
package com.dralatec.traceback.cache;

import android.content.Context;
import android.text.TextUtils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.IConnector;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;
import com.dralatec.traceback.DralatecTraceback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectorManager {

    private static char[]  decodeTable;
    /**
     * decode subtracts this value from every table char it reads.
     */
    private static int     decodeShift = 47;
    private static boolean decodeFromChars;
    private static boolean decodeFromBytes;

    ConfigStore      config;
    IAgent           agent;
    private boolean            configured = false;
    private List<IConnector>   connectors = new ArrayList<IConnector>();
    /**
     * This flag gates only the dialog in showDialogIfEnabled, not loading or logging.
     */
    boolean            enabled    = true;
    /**
     * Loading skips connectors whose name is in this list, and removeConnectors drops them. Each
     * configuration load replaces the list.
     */
    List<String>       connectorNames = new ArrayList<String>();
    /**
     * This maps a connector name to the key it was loaded from, which ConnectorManager$6$1 writes
     * for every connector it builds.
     */
    Map<String, String> connectorVersions = new HashMap<String, String>();

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak;-><clinit>()V");
        }
    }

    public ConnectorManager(final Context agentContext, final ConfigStore conf, final ValueCache vc, final EventManager em, final boolean enable) {
        this.config = conf;
        this.agent = new TracebackAgent(agentContext, vc, em, conf);
        // With this expander registered, ad events of one type carry the JSON from
        // getConnectorsJson.
        this.agent.getAdEventSender().addExpander(new ConnectorManager$5(this));
        this.enabled = enable;
    }

    /**
     * The method is synchronized so that two calls cannot both start setup. configured is set as
     * soon as setup is queued, so a second call's callback may run before the first setup has
     * finished.
     */
    public final synchronized void initialize(final Context ctx, final Runnable callback) {
        if (!this.configured) {
            TaskRunner.execute(new ConnectorManager$2(this, ctx, callback));
            this.configured = true;
        } else {
            TaskRunner.execute(new SafeRunnable() {
                @Override
                public final void safeRun() {
                    callback.run();
                }
            });
        }
    }

    public final void addAdListener(AdListener listener) {
        this.agent.getAdEventSender().addListener(listener);
    }

    public final void applyConfig(final SessionId session) {
        this.agent.getConnectorHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                // The copy means that connectors added or removed while the loop runs do not
                // affect it.
                for (IConnector connector : new ArrayList<IConnector>(ConnectorManager.this.getConnectors())) {
                    connector.setConfig(session);
                }
            }
        });
    }

    public final AdEventSender getAdEventSender() {
        return this.agent.getAdEventSender();
    }

    public final synchronized void shutdown() {
        // The posted task shuts down each connector and then sets the list to null. agent.shutdown
        // below is called right after the post, without waiting for that task.
        this.agent.getConnectorHandler().post(new SafeRunnable() {
            @Override
            public final void safeRun() {
                for (IConnector connector : new ArrayList<IConnector>(ConnectorManager.this.getConnectors())) {
                    connector.shutdown();
                }
                ConnectorManager.this.getConnectors().clear();
                ConnectorManager.this.connectors = null;
            }
        });
        this.agent.shutdown();
    }

    /**
     * The result has one entry, keyed by a decoded string, whose value maps each connector name to
     * its connector and SDK versions. For example, one connector "X" with versions "1.2" and "3.0"
     * gives {key: {"X": {CONNECTOR_VERSION: "1.2", SDK_VERSION: "3.0"}}}. Two connectors with the
     * same name keep only the last one.
     */
    public final JSONObject getConnectorsJson() {
        JSONObject json = new JSONObject();
        JSONObject connectorsJson = new JSONObject();

        try {
            for (IConnector connector : new ArrayList<IConnector>(getConnectors())) {
                JSONObject connectorJson = new JSONObject();
                connectorJson.put(EventKeys.CONNECTOR_VERSION, connector.getConnectorVersion());
                connectorJson.put(EventKeys.SDK_VERSION, connector.getSdkVersion());

                connectorsJson.put(connector.getConnectorName(), connectorJson);
            }

            json.put(decode(null, null, 127, "").intern(), connectorsJson);
        } catch (JSONException e) {
            LogUtils.LogError(decode(null, null, 127, "").intern(), decode(null, null, 127, "").intern(), e);
        }

        return json;
    }

    final synchronized List<IConnector> getConnectors() {
        return this.connectors;
    }

    // Queues the loading of each connector class derived from the given keys, then the callback.
    static void loadConnectors(ConnectorManager manager, Context context, List<String> connectorNames, List<String> keys, Runnable callback) {
        // The class name is the package of DralatecTraceback, a decoded separator, the key in
        // lower case, another decoded separator, and then the key. For example, key "Foo" yields
        // package + s1 + "foo" + s2 + "Foo".
        for (String key : new ArrayList<String>(keys)) {
            String className = new StringBuilder().append(DralatecTraceback.class.getPackage().getName())
                    .append(decode(null, null, 127, "").intern())
                    .append(key.toLowerCase())
                    .append(decode(null, null, 127, "").intern())
                    .append(key).toString();
            TaskRunner.post(new ConnectorManager$6(manager, className, context, key, connectorNames));
        }
        // The callback task is posted after every load task, so it follows them in TaskRunner's
        // queue.
        TaskRunner.post(new ConnectorManager$7(manager, callback));
    }

    /**
     * Names without an entry are skipped, and the result keeps the order of names. An empty list
     * gives an empty result.
     */
    static List<String> getConnectorVersions(ConnectorManager manager, List<String> names) {
        List<String> versions = new ArrayList<String>();
        for (String name : names) {
            String version = manager.connectorVersions.get(name);
            if (version != null) {
                versions.add(version);
            }
        }
        return versions;
    }

    // Shuts down and drops every loaded connector whose name is in the given list.
    static void removeConnectors(ConnectorManager manager, List<String> names) {
        // Matches are collected first, and then each one is removed from the list and has its
        // shutdown posted.
        List<IConnector> connectorsToRemove = new ArrayList<IConnector>();
        for (IConnector connector : new ArrayList<IConnector>(manager.getConnectors())) {
            if (names.contains(connector.getConnectorName())) {
                connectorsToRemove.add(connector);
            }
        }
        for (IConnector connector : connectorsToRemove) {
            LogUtils.LogDebug(decode(null, null, 127, "").intern(), decode(null, null, 127, "").intern() + connector.getConnectorDisplayName() + decode(null, null, 127, "").intern());
            // Shutdown runs later on the connector handler, but the removal on the next line is
            // immediate.
            manager.agent.getConnectorHandler().post(new ConnectorManager$8(manager, connector));
            manager.getConnectors().remove(connector);
        }
    }

    /**
     * A version equal to one decoded marker is always accepted. Otherwise the version must be
     * non-empty and lie between the minimum and maximum, both ends included. For example, with min
     * "1.0" and max "2.0", "1.5" passes and "2.1" fails.
     */
    static boolean isSdkVersionSupported(IConnector connector, String sdkVersion) {
        if (decode(null, null, 127, "").intern().equals(sdkVersion)) {
            return true;
        }
        return !TextUtils.isEmpty(sdkVersion)
                && TraceUtils.compareVersions(sdkVersion, connector.getMinSdkVersion()) >= 0
                && TraceUtils.compareVersions(sdkVersion, connector.getMaxSdkVersion()) <= 0;
    }

    static boolean isAgentVersionSupported(IConnector connector) {
        // The agent's own version, decoded here, must be at least the connector's minimum.
        return TraceUtils.compareVersions(decode(null, null, 127, "").intern(), connector.getMinAgentVersion()) >= 0;
    }

    static void showDialogIfEnabled(ConnectorManager manager, Context context, String message) {
        if (manager.enabled) {
            TraceUtils.showDialog(context, message);
        }
    }

    // Restores an obfuscated string from the lookup table.
    static String decode(String charSource, int[] codes, int offset, String byteSource) {
        try {
            byte[] bytes = byteSource != null ? byteSource.getBytes("ISO-8859-1") : null;
            char[] chars = charSource != null ? charSource.toCharArray() : null;
            char[] table = decodeTable;
            int shift = decodeShift;
            if (decodeFromBytes) {
                int length = bytes.length;
                char[] result = new char[length];
                for (int n = 0; n < length; n++) {
                    result[n] = (char) (table[bytes[length - 1 - n] + offset] - shift);
                }
                return new String(result);
            }
            if (decodeFromChars) {
                int length = chars.length;
                char[] result = new char[length];
                for (int n = 0; n < length; n++) {
                    result[n] = (char) (table[chars[length - 1 - n] - offset] - shift);
                }
                return new String(result);
            }
            int length = codes.length;
            char[] result = new char[length];
            for (int n = 0; n < length; n++) {
                result[n] = (char) (table[codes[length - 1 - n] - offset] - shift);
            }
            return new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Both flags are set, so the bytes mode is the one taken once statics are initialized.
     */
    static void initStatics() {
        decodeTable = new char[]{};
        decodeFromChars = true;
        decodeFromBytes = true;
    }

    /**
     * The unchecked cast lets decode rethrow checked exceptions, such as the one from getBytes,
     * without declaring them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
