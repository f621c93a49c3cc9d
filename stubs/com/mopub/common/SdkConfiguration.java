package com.mopub.common;

/**
 * Stand-in for SdkConfiguration of the MoPub ads SDK, which no package registry serves: only the
 * members that the project calls. It keeps the ad unit id; bidders and mediation settings are taken
 * and dropped, as no network is reached.
 */
public class SdkConfiguration {
    private final String adUnitId;

    SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdvancedBidder(Class bidder) {
            return this;
        }

        public Builder withMediationSettings(MediationSettings... settings) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId);
        }
    }
}
