/*
 * Static helper returning the result of calling c() on a given MraidBridge.
 */
package com.mopub.mraid;

public class TBMraidBridge {
    public static boolean isReady(MraidBridge mraidBridge) {
        return mraidBridge.c();
    }
}
