/*
 * Callback whose getValue ignores its float argument and always returns zero.
 */
package com.solvelix.wordstacks;

class EmptyCallback {

	public final int getValue(float f) {
		return 0;
	}

}
