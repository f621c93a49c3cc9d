/*
 * Calls NetworkUtil.init only on the first ensureInit call, and reports readiness as the network
 * online state.
 */
package com.solvelix.wordstacks;

class LazyInit
{
    public static int ensureInit() {
        if (!initialized) {
            initialized = true;
            NetworkUtil.init();
        }
        return 0;
    }
    public static boolean isReady() {
        return NetworkUtil.isOnline();
    }

    static boolean initialized = false;
}
