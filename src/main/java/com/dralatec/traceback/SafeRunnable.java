package com.dralatec.traceback;

/**
 * A task of the layer that never lets an exception reach the thread that runs it: whatever
 * safeRun throws is logged and dropped, so the host app goes on.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            LogUtils.LogError("SafeRunnable", "task failed", t);
        }
    }

    public abstract void safeRun() throws Exception;
}
