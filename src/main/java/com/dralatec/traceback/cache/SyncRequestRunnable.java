/*
 * Task run after a new event is stored that asks for a non-immediate upload check, so events
 * collect until the batch size or the delay is reached.
 */
package com.dralatec.traceback.cache;

import com.dralatec.traceback.SafeRunnable;

final class SyncRequestRunnable extends SafeRunnable {
    private LocalEventListener listener;

    SyncRequestRunnable(LocalEventListener listener) {
        this.listener = listener;
    }

    @Override public final void safeRun() {
        listener.eventManager.scheduleUpdate(false);
    }
}
