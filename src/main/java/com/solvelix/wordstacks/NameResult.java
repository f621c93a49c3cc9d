package com.solvelix.wordstacks;

/**
 * A looked-up user's name, as NativeBridge2.lookupUser answers it.
 */
class NameResult {
	String name = "";

	public final String getName() {
		return this.name;
	}
}
