/*
 * Reloads connectors when a new configuration arrives. onConfigLoaded first reads the keys stored
 * for the current connector names. It then swaps in the configuration's name list and drops loaded
 * connectors named in it. Finally it queues a load for the saved keys, with a completion runnable
 * that does nothing. The manager's connectorNames and connectorVersions, reached through the outer
 * task, are the state it shares.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.LogUtils;

import java.util.List;

final class ConnectorManager$2$1 implements ConfigListener {

    private static long cipherKey = -3357161464307727576L;
    private ConnectorManager$2 task;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak$2$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak$2$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak$2$1;-><clinit>()V");
        }
    }

    ConnectorManager$2$1(ConnectorManager$2 task) {
        super();
        this.task = task;
    }

    @Override
    public final void onConfigLoaded(ConfigStore config) {

        // This must run before connectorNames is replaced, or the lookup would use the new names.
        // The values are the keys that ConnectorManager$6$1 stored per connector name.
        List<String> previousVersions = ConnectorManager.getConnectorVersions(this.task.manager, this.task.manager.connectorNames);

        this.task.manager.connectorNames = config.getConnectorNames();

        LogUtils.LogDebug(decode("").intern(), decode("").intern());
        // Loaded connectors whose name is in the new list are removed, and ConnectorManager$6$1
        // skips such names when it reloads them.
        ConnectorManager.removeConnectors(this.task.manager, this.task.manager.connectorNames);

        LogUtils.LogDebug(decode("").intern(), decode("").intern());
        ConnectorManager.loadConnectors(this.task.manager, this.task.context, this.task.manager.connectorNames, previousVersions, new ConnectorManager$2$1$1(this));
    }

    private static String decode(String source) {
        char[] chars = source != null ? source.toCharArray() : null;
        // The first four chars of the result act as a repeating mask for the rest. Each later char
        // is XORed with result[n % 4] and with (n - 4) * cipherKey, and the mask chars are then
        // dropped from the returned string.
        char[] result = StringCipher.decode(cipherKey, chars);
        for (int n = 4; n < result.length; n++) {
            result[n] = (char) (int) (result[n] ^ result[n % 4] ^ (n - 4) * cipherKey);
        }
        return new String(result, 4, result.length - 4);
    }

    static void initStatics() {
    }

}
