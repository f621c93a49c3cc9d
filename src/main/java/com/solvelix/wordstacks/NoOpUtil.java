/*
 * Two helpers that ignore their arguments and always return 0.
 */
package com.solvelix.wordstacks;

class NoOpUtil {
	
	public static int noOpWithFlag(final String s,
            final boolean b) {
        return 0;
    }

    public static int noOp(final String s) {
        return 0;
    }
}
