package com.solvelix.wordstacks;

/** Network utility wrapper for checking online connectivity. */
class NetworkUtil2 {
    static boolean initialized = false;
    static int lastCheckTime = 0;
    static boolean cachedOnline = false;

    /**
     * Initialize the network utility once.
     */
    static public int init() {
        if (!initialized) {
            initialized = true;
            NetworkUtil.init();
        }
        return 0;
    }

    /**
     * Check if the device is currently online.
     * <p>
     * The result is cached and only re-checked once the clock has advanced by more than 3.
     * <p>
     * @return true if online, false otherwise
     */
    static public boolean isOnline() {
        int currentTime = Browser.currentUnixTime();
        // The cached answer is refreshed only when the clock is more than 3 past the last check:
        // checked at 10, it is next refreshed at 14. Before the first refresh it is false.
        if (currentTime - lastCheckTime > 3) {
            cachedOnline = NetworkUtil.isOnline();
            lastCheckTime = currentTime;
        }
        return cachedOnline;
    }
}
