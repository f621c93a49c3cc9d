/*
 * Joins the stack's items, as returned by toArray, with the given separator through
 * Utils.joinStrings.
 */
package com.solvelix.wordstacks;

class StringFormatter extends StringStack {
	public final StringFormatter reset() {
		super.self();
		return this;
	}

	public final String format(String separator) {
		return Utils.joinStrings(separator, this.toArray());
	}
}
