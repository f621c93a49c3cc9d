/*
 * Orders the int tree by subtraction: a positive result means first sorts after second.
 */
package com.solvelix.wordstacks;

class Subtractor extends AbstractIntTree {
	@Override
	public final int compare(int first, int second) {
		return first - second;
	}

	public final Subtractor reset() {
		super.self();
		return this;
	}
}
