/*
 * Runs the caller's callback through TaskRunner.runNow. loadConnectors posts this task after all
 * of its per-key load tasks.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class ConnectorManager$7 extends SafeRunnable {

    private Runnable callback;
    private ConnectorManager manager;
    
    ConnectorManager$7(ConnectorManager manager, Runnable callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void safeRun() {
        TaskRunner.runNow(callback);
    }
}
