package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for AdvertisingIdClient of Google Play services, which no package registry serves: only
 * the members that the project calls. Google Play services are not here, so asking for the
 * advertising id info fails, and callers take their fallbacks.
 */
public class AdvertisingIdClient {
    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) {
        throw new IllegalStateException("Google Play services are not available");
    }
}
