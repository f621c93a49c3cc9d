/*
 * Count listener that ignores every count and returns 0.
 */
package com.solvelix.wordstacks;

class NullSprite implements CountListener{
	@Override
	public final int onCount(int count) {
		return 0;
	}
	
	public final NullSprite self() {
		return this;
	}
}
