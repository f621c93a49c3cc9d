/*
 * A static logging hook whose empty body discards every message.
 */
package com.solvelix.wordstacks;

class DebugLog {
	public static void log(final String message) {
	}
}
