/*
 * Returns the same instance from self(), and 0 from update() for any float passed in.
 */
package com.solvelix.wordstacks;

class DefaultUpdater {
	public final DefaultUpdater self() {
		return this;
	}

	public int update(float arg0) {
		return 0;
	}
}
