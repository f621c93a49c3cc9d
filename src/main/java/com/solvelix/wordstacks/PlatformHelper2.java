/*
 * Returns AdvertisingId.getAdvertisingId() under the name getPlatformName.
 */
package com.solvelix.wordstacks;

class PlatformHelper2 {
    public static String getPlatformName() {
        return AdvertisingId.getAdvertisingId();
    }
}
