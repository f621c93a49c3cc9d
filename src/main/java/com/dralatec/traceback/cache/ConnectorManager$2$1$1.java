package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class ConnectorManager$2$1$1 extends SafeRunnable {

    private ConnectorManager$2$1 listener;

    ConnectorManager$2$1$1(ConnectorManager$2$1 listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void safeRun() {
        // No follow-up work once the reload has been queued.
    }
}
