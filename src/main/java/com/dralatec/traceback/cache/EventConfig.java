package com.dralatec.traceback.cache;

/**
 * What the layer's events say about the app: its key and version, the user, the SDK version, and
 * whether advertising ids may be tracked.
 */
public final class EventConfig {
    private final String appKey;
    private final String appVersion;
    private final String userId;
    private final String sdkVersion;
    private final boolean trackingEnabled;

    public EventConfig(String appKey, String appVersion, String userId, String sdkVersion, boolean trackingEnabled) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.userId = userId;
        this.sdkVersion = sdkVersion;
        this.trackingEnabled = trackingEnabled;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final boolean isTrackingEnabled() {
        return trackingEnabled;
    }
}
