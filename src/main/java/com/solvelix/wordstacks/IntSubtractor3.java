package com.solvelix.wordstacks;

/**
 * Integer tree ordered ascending by the sign of lhs - rhs; reset reinitializes it through the base
 * class.
 */
class IntSubtractor3 extends IntRedBlackTree {
	public final IntSubtractor3 reset() {
		super.self();
		return this;
	}

	@Override
	public final int compare(int lhs, int rhs) {
		return lhs - rhs;
	}
}
