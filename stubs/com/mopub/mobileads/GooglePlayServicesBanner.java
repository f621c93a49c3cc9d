package com.mopub.mobileads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

/**
 * Stand-in for GooglePlayServicesBanner of the MoPub ads SDK (its Google adapter), which no package
 * registry serves: only the members that the project calls.
 */
public class GooglePlayServicesBanner {
    public static final class GooglePlayServicesMediationSettings implements MediationSettings {
        private final Bundle extras;

        public GooglePlayServicesMediationSettings(Bundle extras) {
            this.extras = extras;
        }
    }
}
