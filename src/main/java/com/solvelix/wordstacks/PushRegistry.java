package com.solvelix.wordstacks;

/**
 * The push registration: the last token the messaging service gave and the service's name.
 */
class PushRegistry {
	static String token = "";
	static String service = "";

	public static void registerToken(String token, String service) {
		PushRegistry.token = token;
		PushRegistry.service = service;
	}

	/** Drops the token; the service stays. */
	public static void resetToken(String token) {
		PushRegistry.token = token;
	}
}
