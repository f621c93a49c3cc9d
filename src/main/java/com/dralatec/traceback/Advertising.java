package com.dralatec.traceback;

/**
 * The kinds the ad events carry, each with the int value the events put.
 */
public final class Advertising {

    private Advertising() {
    }

    public enum AdType {
        BANNER(1), INTERSTITIAL(2), REWARDED_VIDEO(3);

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CreativeType {
        HTML(1), VIDEO(2);

        private final int value;

        CreativeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AdvertiserIdType {
        PACKAGE_NAME(1), DOMAIN(2);

        private final int value;

        AdvertiserIdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
