/*
 * Holds a text string, empty by default, set through chainable setText.
 */
package com.solvelix.wordstacks;

class TextHolder2 extends MonkeyCrashException {
	String text = "";
	
	public final TextHolder2 setText(String s) {
		text = s;
		return this;
	}
}
