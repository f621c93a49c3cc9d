package com.dralatec.traceback;

/**
 * A SafeRunnable that runs a callback reported by an SDK.
 */
public abstract class CallbackSafeRunnable extends SafeRunnable {
}
