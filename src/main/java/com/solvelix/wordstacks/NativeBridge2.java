package com.solvelix.wordstacks;

/**
 * Stand-in for the native social sign-in bridge, which this build does not have: never linked,
 * so no user is ever found and ending or resetting a session has nothing to do.
 */
class NativeBridge2 {
	/**
	 * Not linked: no user is known, so this answers null.
	 */
	public static NameResult lookupUser(String userId) {
		return null;
	}

	public static int endSession() {
		return 0;
	}

	public static int reset() {
		return 0;
	}
}
