/*
 * Ordered map keyed by Template, ordered by Template.compareTo; prepare initialises it.
 */
package com.solvelix.wordstacks;

class TextLineIndex extends OrderedMap {
	@Override
	public final int compare(Template tplA, Template tplB) {
		return tplA.compareTo(tplB);
	}

	public final TextLineIndex prepare() {
		super.init();
		return this;
	}

}
