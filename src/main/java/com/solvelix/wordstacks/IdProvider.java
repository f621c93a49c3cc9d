/*
 * Exposes the device identifier by forwarding to DeviceIdHelper.getDeviceId.
 */
package com.solvelix.wordstacks;

class IdProvider {
    public static String getDeviceId() {
        return DeviceIdHelper.getDeviceId();
    }
}
