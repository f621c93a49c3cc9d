package com.dralatec.traceback;

/**
 * A Runnable whose work (safeRun) can never throw out of run(): whatever it throws is logged
 * and dropped, so the layer never breaks the thread of the game that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void safeRun();

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            LogUtils.LogError("SafeRunnable", "error in " + getClass().getName(), e);
        }
    }
}
