/*
 * Decides whether one newly built connector is used. safeRun first records the connector's name
 * against the loader's key, then takes the first matching case. An SDK version equal to one
 * decoded marker is only logged, and so is a name in the loader's name list. A supported SDK
 * version with a supported agent version posts initialization and adds the connector. An
 * unsupported agent version, or an unsupported SDK version, shows a dialog when enabled and logs
 * errors. The connector is not added in those cases.
 */
package com.dralatec.traceback.cache;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.dralatec.traceback.IConnector;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.SafeRunnable;

final class ConnectorManager$6$1 extends SafeRunnable {

    private static char[] decodeTable;
    private static long decodeKey;
    private ConnectorManager$6 loader;
    final IConnector connector;

    static {
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/ak$6$1;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/ak$6$1;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/dralatec/traceback/i/ak$6$1;-><clinit>()V");
        }
    }

    ConnectorManager$6$1(ConnectorManager$6 loader, IConnector connector) {
        super();
        this.loader = loader;
        this.connector = connector;
    }

    @Override
    public final void safeRun() {
        // One tag string is decoded once and shared by every log call in this run.
        String tag = decode(8, '\u9e16', 23).intern();
        // This runs before any check, so skipped and rejected connectors also get an entry, which
        // lets ConnectorManager$2$1 reload them later. A later load under the same name overwrites
        // the stored key.
        this.loader.manager.connectorVersions.put(this.connector.getConnectorName(), this.loader.key);
        String sdkVersion = this.connector.getSdkVersion();
        // The marker is checked before isSdkVersionSupported, which treats its own decoded marker
        // as supported. This branch therefore wins whenever the two strings are equal.
        if (decode(0, '\u6a42', 8).intern().equals(sdkVersion)) {
            LogUtils.LogDebug(tag, this.connector.getConnectorDisplayName() + decode(31, '\0', 22).intern());
        } else if (this.loader.connectorNames.contains(this.connector.getConnectorName())) {
            LogUtils.LogDebug(tag, this.connector.getConnectorDisplayName() + decode(53, '\u738a', 39).intern());
        } else if (ConnectorManager.isSdkVersionSupported(this.connector, sdkVersion)) {
            if (ConnectorManager.isAgentVersionSupported(this.connector)) {
                // Initialization is posted to the connector handler, while the add to the list
                // happens right away on this thread.
                this.loader.manager.agent.getConnectorHandler().post(new ConnectorManager$6$1$1(this));
                this.loader.manager.getConnectors().add(this.connector);
            } else {
                // The dialog appears only when the manager's enabled flag is set, while the error
                // logs below are always written.
                ConnectorManager.showDialogIfEnabled(this.loader.manager, this.loader.context, decode(92, '\u3a7b', 12).intern() + this.loader.key + decode(104, '\0', 74).intern());
                TraceLogger.logErrorWithLine(tag, this.loader.key + decode(178, '\0', 19).intern() + this.connector.getConnectorVersion() + decode(197, '\0', 34).intern() + this.connector.getMinAgentVersion() + decode(231, '\0', 29).intern() + decode(260, '\u48f6', 5).intern() + decode(265, '\u458d', 1).intern(), null, true, true);
                LogUtils.ExtLogError(tag, decode(266, '\0', 16).intern() + this.loader.key + decode(282, '\ub97a', 31).intern());
            }
        } else {
            ConnectorManager.showDialogIfEnabled(this.loader.manager, this.loader.context, decode(313, '\uc233', 5).intern() + this.loader.key + decode(318, '\u3c61', 36).intern() + this.loader.key + decode(354, '\0', 40).intern());
            TraceLogger.logErrorWithLine(tag, this.loader.key + decode(394, '\0', 13).intern() + this.connector.getSdkVersion() + decode(407, '\u04cb', 28).intern() + this.connector.getConnectorDisplayName() + decode(178, '\0', 19).intern() + this.connector.getConnectorVersion(), null, true, true);
            LogUtils.ExtLogError(tag, decode(266, '\0', 16).intern() + this.loader.key + decode(282, '\ub97a', 31).intern());
        }
    }

    @Override
    public final void onThrowableCaught(Throwable e) {
        // This reports the class name the loader tried, not the connector's display name.
        TraceLogger.logErrorWithLine(decode(8, '\u9e16', 23).intern(), decode(435, '\u8c8f', 29).intern() + this.loader.connName, e, true, true);
    }

    /**
     * Each char is table[start + n] XOR n * decodeKey XOR mask, cut to 16 bits by the cast.
     */
    private static String decode(int start, char mask, int length) {
        char[] result = new char[length];
        for (int n = 0; n < length; n++) {
            result[n] = (char) (int) (decodeTable[start + n] ^ n * decodeKey ^ mask);
        }
        return new String(result);
    }

    static void initStatics() {
        decodeTable = new char[]{};
        decodeKey = -8219435856040521342L;
    }
}
