/*
 * Static helpers that delegate profile reset and key lookup to DeviceIdHelper.
 */
package com.solvelix.wordstacks;

class ProfileStore {
	public static void clearProfile() {
		DeviceIdHelper.syncOpenUdid();
	}


	public static String getProfileKey() {
		return DeviceIdHelper.getDeviceId();
	}
};
