/*
 * Runs the one-time setup that ConnectorManager.initialize queues. It loads connectors for every
 * key in ConnectorNames.CONNECTORS using the stored name list. It then requests a configuration
 * whose listener, ConnectorManager$2$1, reloads them.
 */
package com.dralatec.traceback.cache;

import android.content.Context;

import com.dralatec.traceback.SafeRunnable;

import java.util.Arrays;

final class ConnectorManager$2 extends SafeRunnable {

    private Runnable callback;
    final ConnectorManager manager;
    final Context context;
    
    ConnectorManager$2(ConnectorManager manager, Context context, Runnable callback) {
        super();
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        this.manager.connectorNames = this.manager.config.getConnectorNames();
        ConnectorManager.loadConnectors(this.manager, this.context, this.manager.connectorNames, Arrays.asList(ConnectorNames.CONNECTORS), this.callback);

        // The callback is passed only to the first load and not to the reload the listener
        // triggers.
        this.manager.config.requestConfig(new ConnectorManager$2$1(this), true);
    }
}
