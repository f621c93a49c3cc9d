package com.solvelix.wordstacks;

/**
 * Static holder of a shared StringAppender together with a ready flag and a label; getInstance
 * returns whatever has been assigned, which is null until then.
 */
class SessionHolder implements Marker {
	static StringAppender instance;
	static boolean ready = false;
	static String label;

	public static StringAppender getInstance() {
		return instance;
	}
}
