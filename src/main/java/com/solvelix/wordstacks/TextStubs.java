/*
 * Both methods ignore their arguments and always return 0.
 */
package com.solvelix.wordstacks;

class TextStubs {
	public static int resolveText(String s) {
		return 0;
	}

	public static int resolveTextFlag(String value, boolean flag) {
		return 0;
	}
}
