/*
 * Shuts down one connector. removeConnectors posts this to the agent's connector handler, while
 * the connector is dropped from the manager's list right away.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.IConnector;
import com.dralatec.traceback.SafeRunnable;

final class ConnectorManager$8 extends SafeRunnable {

    private IConnector connector;
    private ConnectorManager manager;
    
    ConnectorManager$8(ConnectorManager manager, IConnector connector) {
        super();
        this.manager = manager;
        this.connector = connector;
    }

    @Override
    public final void safeRun() {
        this.connector.shutdown();
    }
}
