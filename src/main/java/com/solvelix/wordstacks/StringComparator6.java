/*
 * Orders strings by String.compareTo, which compares UTF-16 code units lexicographically.
 */
package com.solvelix.wordstacks;

class StringComparator6 extends EffectMap {
	@Override
	public final int compare(String first, String second) {
		return first.compareTo(second);
	}

	public final StringComparator6 reset() {
		super.self();
		return this;
	}
}
