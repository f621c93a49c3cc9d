package com.solvelix.wordstacks;

/**
 * Orders ints ascending: the result is negative when first is smaller, zero when equal.
 */
class Subtractor extends IntComparer {
	@Override
	public final int subtract(int first, int second) {
		return first - second;
	}

	public final Subtractor reset() {
		super.init();
		return this;
	}
}
