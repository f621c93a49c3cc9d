package com.mopub.mraid;

/**
 * Stand-in for MraidBridge of MoPub's MRAID support, which no package registry serves: only the
 * member that the project calls. No MRAID ad is ever loaded, so the bridge is never ready.
 */
public class MraidBridge {

    // Whether the bridge's web view has loaded and is ready: never, as no ad is loaded.
    public boolean c() {
        return false;
    }
}
