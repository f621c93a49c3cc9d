package com.dralatec.traceback;

/**
 * A SafeRunnable run for an ad SDK's callback.
 */
public abstract class CallbackSafeRunnable extends SafeRunnable {
}
